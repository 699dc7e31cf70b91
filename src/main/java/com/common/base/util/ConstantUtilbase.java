/*
 * Holds four string constants naming the common service, image path, Java interface and payment
 * server entries, as plain names rather than addresses.
 */
package com.common.base.util;

public class ConstantUtilbase {
	
	/**
	 * 公用接口地址 
	 */
	public static final String SERVICE = "service";
	/**
	 * 公用图片路径 
	 */
	public static final String SERVICEIMG = "serviceimg";
	/**
	 * Java接口路径
	 */
	public static final String java_SERVICE = "java_SERVICE";
	/**
	 * 支付宝钱包和银行卡支付服务器接口
	 */
	public static final String CENTER_SERVICE = "center_service";
}
