/*
 * Stand-in for Google Mobile Ads' ad size: an ad service, not rebuilt here. g is the one size the
 * app asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize g = new AdSize();

	private AdSize() {
	}
}
