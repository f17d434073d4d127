/*
 * Keeps a counter for each prefix in the default shared preferences, starting at 1; formatCounter
 * renders it and incrementCounter advances it.
 */
package com.galtanix.commons.naming;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.DecimalFormat;

public class SdioCounter {

	public static String formatCounter(Context context, String prefix,
			String format) {
		String preferenceKey = "sdio_counter_" + prefix;
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		int value = preferences.getInt(preferenceKey, 1);
		// For example, prefix "IMG_", format "0000" and a stored 7 give "IMG_0007".
		return prefix + new DecimalFormat(format).format(value);
	}

	public static void incrementCounter(Context context, String prefix, int max) {
		String preferenceKey = "sdio_counter_" + prefix;
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		int value = preferences.getInt(preferenceKey, 1);
		value++;
		// Wraps back to 1 after max: with max 3, a stored 3 becomes 4 and is reset to 1.
		if (value > max) {
			value = 1;
		}
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		editor.putInt(preferenceKey, value);
		editor.commit();
	}

}
