package com.calnonia.bzcommunity.activity;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * 魅族平台的消息处理类
 */
public class MfrMzMessageReceiver extends MeizuPushReceiver{}
