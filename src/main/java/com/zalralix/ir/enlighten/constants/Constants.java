/*
 * Holds the key names, setting bounds and process-wide flags that other classes share. SERVICE_URL
 * is read once from the enlighten.service system property when the class loads. ISMODIFY,
 * SENDSUCCESS and ISFirstMODIFY are plain mutable statics that any class can read and change.
 */
package com.zalralix.ir.enlighten.constants;

public class Constants {

	public final static String USERNAME = "userName";
	public final static String PASSWORD = "password";
	public final static String USERID = "userId";
	public final static String ISALREADYSEND = "isAlreadySend";
	public final static String LASTTIME = "lastTime";
	public static final String ISFIRSTINAPP = "isFirstInApp";
	public static final String DEVICEID = "deviceId";
	// 服务器地址: the system property enlighten.service points it at another server
	public static String SERVICE_URL = System.getProperty("enlighten.service", "https://api.vendor.example/");

	/**
	 * 10 * 60 evaluates to 600.
	 */
	public static final int MAX_TIME = 10 * 60;// 最大时间
	public static final int MIN_TIME = 12;// 最小时间
	public static final int MIN_STAND = 1;// 最小待机灯光
	public static final int MIN_FULL = 40; // 最小感应灯光
	public static final int MAX_FULL = 100;// 最大感应灯光 百分比
	public static final int TIME_SCALE = 1;
	public static final int FULL_SCALE = 1;
	public static final int STAND_SCALE = 1;
	/**
	 * These three flags are not final and carry no synchronization, so every thread reads and
	 * writes the same values directly.
	 */
	public static boolean ISMODIFY = false; // 是否正在修改
	public static boolean SENDSUCCESS = false;// 是否已经发送过了，防止频繁发送
	public static boolean ISFirstMODIFY = true; // 是否第一次修改
	public static final int TIME_SECOND = 8; // 设置时间占得秒数
}
