/*
 * Wraps one private SharedPreferences file opened by name, offering string and boolean reads with
 * defaults, and matching writes.
 */
package com.renvoto.guoshantang.image;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写一个SharedPreferences文件
 */
public class PreferenceHelper {

	private final SharedPreferences preferences;

	public PreferenceHelper(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// following get already sees the new value.
		preferences.edit().putString(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}
}
