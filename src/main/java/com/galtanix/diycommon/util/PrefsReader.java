/*
 * Reads app settings from the default SharedPreferences, with one static method per key. Each
 * returns a default when its key is unset: true for swipe_indicator, shake, sound, dashed_line and
 * rotate, Color.RED for color, and 0 for effect.
 */
package com.galtanix.diycommon.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

public class PrefsReader {
	public static boolean isSwipeIndicator(Context a_context) {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(a_context);
		// The preferences are fetched on every call with nothing cached, so a value saved
		// elsewhere is seen on the next call.
		return preferences.getBoolean("swipe_indicator", true);
	}

	public static boolean isShake(Context a_context) {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(a_context);
		return preferences.getBoolean("shake", true);
	}

	public static boolean isSound(Context a_context) {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(a_context);
		return preferences.getBoolean("sound", true);
	}

	public static int getColor(Context a_context) {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(a_context);
		// getInt throws ClassCastException if the key holds a value of another type.
		return preferences.getInt("color", Color.RED);
	}

	public static int getEffect(Context a_context) {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(a_context);
		return preferences.getInt("effect", 0);
	}

	public static boolean isDashedLine(Context a_context) {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(a_context);
		return preferences.getBoolean("dashed_line", true);
	}

	public static boolean isRotate(Context a_context) {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(a_context);
		return preferences.getBoolean("rotate", true);
	}
}
