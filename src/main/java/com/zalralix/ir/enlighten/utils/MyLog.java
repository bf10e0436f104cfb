/*
 * Wraps android.util.Log at the debug, info and error levels and logs only in debug builds. The
 * one-argument forms use a fixed tag. Each message passes through String.valueOf, so a null
 * message is logged as "null" instead of failing.
 */
package com.zalralix.ir.enlighten.utils;

import android.util.Log;

import com.zalralix.ir.enlighten.BuildConfig;

/**
 * Logs only while BuildConfig.DEBUG is set.
 */
public class MyLog {
	private static final String TAG = "enlighten";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.d(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.i(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.e(tag, String.valueOf(msg));
	}
}
