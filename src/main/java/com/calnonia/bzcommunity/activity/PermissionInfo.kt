package com.calnonia.bzcommunity.activity

/**
 *权限
 *permission:授权项
 *title:标题
 *desc:描述
 */
data class PermissionInfo(val permission: String, val title: String, val desc: String)
