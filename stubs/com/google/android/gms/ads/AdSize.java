/*
 * Stand-in for Google Mobile Ads' ad size: an ad service, not rebuilt here. SMART_BANNER, a banner
 * as wide as the screen, is the one size the app asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
