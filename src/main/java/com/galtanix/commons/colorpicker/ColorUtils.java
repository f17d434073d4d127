/*
 * Static helpers around android.graphics.Color for the picker: extracting hue, converting HSV with
 * clamped inputs, and inverting RGB.
 */
package com.galtanix.commons.colorpicker;

import android.graphics.Color;

public class ColorUtils {

	public static float getHue(final int color) {
		final float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		return hsv[0];
	}

	/**
	 * Clamps hue to 0 to 360 degrees, and saturation and value to 0 to 1, so callers can pass raw
	 * touch math.
	 */
	public static int hsvToColor(float hue, float sat, float value) {
		float[] hsv = new float[3];
		if (hue > 360f) {
			hue = 360f;
		} else if (hue < 0f) {
			hue = 0f;
		}
		if (sat > 1f) {
			sat = 1f;
		} else if (sat < 0f) {
			sat = 0f;
		}
		if (value > 1f) {
			value = 1f;
		} else if (value < 0f) {
			value = 0f;
		}
		hsv[0] = hue;
		hsv[1] = sat;
		hsv[2] = value;
		return Color.HSVToColor(hsv);
	}

	public static float[] colorToHsv(int color, float[] hsv) {
		Color.colorToHSV(color, hsv);
		return hsv;
	}

	/**
	 * Inverts each RGB channel and keeps alpha; 0xFF336699 becomes 0xFFCC9966.
	 */
	public static int invertColor(final int c) {
		return Color.argb((c >>> 24) & 0xFF, 0xFF - Color.red(c), 0xFF - Color.green(c), 0xFF - Color.blue(c));
	}

}
