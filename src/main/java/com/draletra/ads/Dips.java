/*
 * Reads the current screen width and height in pixels from the display metrics of the given
 * context's resources; nothing is cached between calls.
 */
package com.draletra.ads;

import android.content.Context;

/**
 * Screen sizes in pixels, from the display metrics.
 */
public class Dips {
	public static int screenWidthAsIntPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int screenHeightAsIntPixels(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
