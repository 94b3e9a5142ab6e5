package com.wellaren.util;

import android.graphics.Color;

public final class ColorUtils {

	private ColorUtils() {
	}

	/**
	 * White on dark colours, black on light ones, by the colour's perceived brightness.
	 */
	public static int getContrastColor(int color) {
		int brightness = (299 * Color.red(color) + 587 * Color.green(color) + 114 * Color.blue(color)) / 1000;
		return brightness < 128 ? Color.WHITE : Color.BLACK;
	}
}
