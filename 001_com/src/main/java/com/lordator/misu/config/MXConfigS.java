/*
 * Gathers app-wide settings: server host and port strings, static page links, the default red
 * packet greeting, the instalment limit and relative save folders. The server addresses, the
 * rename flag and the sender number are non-final statics, so other code may reassign them at
 * runtime; the rest are fixed constants.
 */
package com.lordator.misu.config;

/**
 * 常量配置
 *
 */
public final class MXConfigS {

	/**
	 * 包名
	 */
	public final static String PNAME = "mixun";

	/**
	 * 服务器地址
	 */
	 public static  String mx_mainServer = "mx.appsite.example/2500";
	 public static  String mx_pushServer = "mx.appsite.example/9999";

	public static boolean CHANGE_MIXUN_NAME = false;

	/**
	 * 默认红包名称
	 */
	public static final String defaultRPName = "恭喜发财，大吉大利！";

	public static String MX_CHECK_CODE_SENDER = "106900000000000000";
	
	/**
	 * 版本号
	 */
	public static final int NEW_VERSION = Integer.MIN_VALUE; 
	
	public static final String SYSTEM_NOTICE="http://static.appsite.example/mx/notice.html";
	
	/**
	 * app功能介绍
	 * 
	 */
	public static final String FUNCTION_INTRODUCTION ="http://static.appsite.example/mx/";
	
	//用户协议
	public static final String USER_PROTOCOL="http://item.appsite.example/mobile/ServiceAgreement.html";
	
	//常见问题
	public static final String ASK_VS_ANSWER = "http://static.appsite.example/mx/qa.html";
	
	//未注册用户协议
	public static final String URL_CONTACT_NOT_REGIST ="http://www.appsite.example/mobile/index.html";
	
	
	/**保单最大可分期支付数*/
	public static final int MISUBAO_MAX_PAY_COUNT = 5;

	/**
	 * Base folder for saved files. The video and image paths below append a subfolder to it,
	 * giving "save/video" and "save/images".
	 */
	private static final String FILE_SAVE_PATH = "save";
	public static final String VIDEO_SAVE_PATH = FILE_SAVE_PATH + "/video";

	public static final String IMAGE_SAVE_PATH = FILE_SAVE_PATH + "/images";
	public static final String IMAGE_APPEND_PATH = "";

}
