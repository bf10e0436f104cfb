/*
 * Short toast helpers; the debug variant shows nothing in release builds, because
 * BuildConfig.DEBUG is a compile-time constant.
 */
package com.zalralix.ir.enlighten.utils;

import android.content.Context;
import android.widget.Toast;

import com.zalralix.ir.enlighten.BuildConfig;

public class MyToast {

	public static void showToast(Context context, String msg) {
		// Must be called on a thread with a Looper, normally the main thread.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shown only while BuildConfig.DEBUG is set.
	 */
	public static void showDebugToast(Context context, String msg) {
		if (BuildConfig.DEBUG)
			showToast(context, msg);
	}
}
