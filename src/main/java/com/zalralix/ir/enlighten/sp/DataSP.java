/*
 * Wraps one private SharedPreferences file with boolean and string setters and getters; each
 * setter commits on the calling thread before returning, so a read right after sees the new value.
 */
package com.zalralix.ir.enlighten.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file, opened by name.
 */
public class DataSP {
	private SharedPreferences sp;

	public DataSP(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void setValue(String key, boolean value) {
		// commit writes to disk synchronously, unlike apply, so avoid calling these setters in
		// tight loops on the main thread.
		sp.edit().putBoolean(key, value).commit();
	}

	public void setValue(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public boolean getBValue(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public String getSValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}
}
