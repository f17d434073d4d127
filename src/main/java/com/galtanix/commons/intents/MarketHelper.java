/*
 * Opens a store details page by viewing a market URI built from a package id, by default the
 * caller's own package.
 */
package com.galtanix.commons.intents;

import android.app.Activity;

public class MarketHelper {
	public static void openAppListing(Activity activity) {
		openMarket(activity, activity.getPackageName());
	}

	public static void openMarket(Activity activity, String appId) {
		IntentHelper.viewUrl(activity, "market://details?id=" + appId);
	}
}
