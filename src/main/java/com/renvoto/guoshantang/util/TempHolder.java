/*
 * Single-slot static holders that hand one Activity and one Object from one caller to another.
 * Each take returns the stored value and clears the slot.
 */
package com.renvoto.guoshantang.util;

import android.app.Activity;

/**
 * 临时静态变量，取出后即清空。
 *
 */
public class TempHolder {
	private static final Activity[] activities = new Activity[1];
	private static Object[] objects = new Object[1];

	public static void setActivity(Activity activity) {
		TempHolder.activities[0] = activity;
	}

	public static Activity takeActivity() {
		Activity activity = TempHolder.activities[0];
		// Because the slot is cleared, a second take returns null, and the holder no longer
		// references the Activity.
		TempHolder.activities[0] = null;
		return activity;
	}

	public static void setObject(Object object) {
		TempHolder.objects[0] = object;
	}

	public static Object takeObject() {
		Object object = TempHolder.objects[0];
		TempHolder.objects[0] = null;
		return object;
	}
}
