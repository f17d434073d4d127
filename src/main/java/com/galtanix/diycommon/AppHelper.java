/*
 * Builds the app's about dialog, shares image files, and keeps three static strings (folder name,
 * file name prefix, file name regex) that decide where saved images live and which files count as
 * history entries. setFileConfig must run before getStorageFolder or any history listing;
 * saveState and restoreState copy the strings to and from an activity Bundle so they survive the
 * process being recreated. getStorageFolder creates the named folder under external storage and
 * falls back to the storage root when it cannot.
 */
package com.galtanix.diycommon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galtanix.babydiy.R;
import com.galtanix.commons.intents.IntentHelper;
import com.galtanix.commons.intents.MarketHelper;

import java.io.File;

public class AppHelper {
	private static String fileNamePattern;
	private static String fileNamePrefix;
	private static String folderName;

	/**
	 * Builds a vertical layout of text views and buttons, wraps it in a ScrollView and sets that
	 * as the dialog body. The upgrade button is added only when upgradeUrl is non-null. The title
	 * is the titleRes string, a space and the package versionName, for example "Baby DIY 1.2".
	 */
	public static AlertDialog createAboutDialog(final Activity activity,
			final int titleRes, int iconRes, final String upgradeUrl) {
		Theme theme = activity.getTheme();
		// Index 0 is the background colour and index 1 the primary text colour; the getColor calls
		// below rely on this order and fall back to white and black when the theme lacks an
		// attribute.
		TypedArray typedArray = theme.obtainStyledAttributes(new int[] {
				android.R.attr.background, android.R.attr.textColorPrimary });
		LinearLayout layout = new LinearLayout(activity);
		LinearLayout.LayoutParams params;
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(typedArray.getColor(0, Color.WHITE));
		// Copyright
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		TextView copyright = new TextView(activity);
		copyright.setLayoutParams(params);
		copyright.setText("Copyright (c) 2017 Example Studio");
		copyright.setTextColor(typedArray.getColor(1, Color.BLACK));
		copyright.setTextSize(18);
		layout.addView(copyright);
		typedArray.recycle();
		// website
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// This params object is reused by the privacy link and every button below, so all of them
		// share centred gravity and this 10 pixel top margin.
		params.topMargin = 10;
		TextView website = new TextView(activity);
		website.setLayoutParams(params);
		// WEB_URLS makes the address text open in a browser when tapped.
		website.setAutoLinkMask(Linkify.WEB_URLS);
		website.setText("www.example-studio.example");
		website.setTextSize(18);
		layout.addView(website);
		// privacy link
		TextView link = new TextView(activity);
		link.setLayoutParams(params);
		link.setAutoLinkMask(Linkify.WEB_URLS);
		link.setText("www.example-studio.example/privacy/");
		link.setTextSize(18);
		layout.addView(link);
		if (upgradeUrl != null) {
			final Button upgrade = new Button(activity);
			upgrade.setLayoutParams(params);
			upgrade.setText(activity.getString(R.string.upgrade));
			upgrade.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					MarketHelper.openMarket(activity, upgradeUrl);
				}
			});
			layout.addView(upgrade);
		}
		final Button rateIt = new Button(activity);
		rateIt.setLayoutParams(params);
		rateIt.setCompoundDrawablePadding(4);
		rateIt.setCompoundDrawablesWithIntrinsicBounds(
				activity.getResources().getDrawable(R.drawable.commons_star),
				null, null, null);
		rateIt.setText(R.string.commons_rate_it);
		rateIt.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				MarketHelper.openAppListing(activity);
			}
		});
		layout.addView(rateIt);
		final Button visitFB = new Button(activity);
		visitFB.setCompoundDrawablePadding(4);
		visitFB.setCompoundDrawablesWithIntrinsicBounds(
				activity.getResources().getDrawable(R.drawable.commons_fb),
				null, null, null);
		visitFB.setLayoutParams(params);
		visitFB.setText(R.string.commons_fb);
		visitFB.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				IntentHelper.viewUrl(activity,
						"http://www.facebook.com/SampleAppPage");

			}
		});
		layout.addView(visitFB);
		ScrollView scrollView = new ScrollView(activity);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scrollView.addView(layout);
		// dialog
		Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(iconRes);
		// If the package lookup fails the title is never set, so the dialog shows only its icon.
		try {
			PackageInfo packageInfo = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0);
			builder.setTitle(activity.getString(titleRes) + " "
					+ packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
		// A null listener means the button just dismisses the dialog.
		builder.setNeutralButton(R.string.commons_close, null);
		AlertDialog dlg = builder.create();
		// Zero spacing lets the scroll view fill the whole content area.
		dlg.setView(scrollView, 0, 0, 0, 0);
		return dlg;
	}

	/**
	 * Throws NullPointerException from the File constructor if folderName is still null, so the
	 * file config must be set first.
	 */
	public static File getStorageFolder() {
		File path = new File(Environment.getExternalStorageDirectory(),
				folderName);
		if (!path.exists()) {
			path.mkdirs();
		}
		// mkdirs can fail, or a plain file of that name can already exist; either way the external
		// storage root is returned instead.
		if (!(path.exists() && path.isDirectory())) {
			path = Environment.getExternalStorageDirectory();
		}
		return path;
	}

	/**
	 * Shares an image file.
	 * 
	 * @param chooser
	 *            shows an application chooser
	 */
	public static void shareImage(Activity activity, File file, boolean chooser) {
		// Both branches share the file as image/png; only the chooser branch passes a chooser
		// title.
		if (chooser)
			IntentHelper.shareFile(activity,
					R.string.share_image_via, file,
					"image/png");
		else
			IntentHelper.shareFile(activity, file,
					"image/png");
	}

	/**
	 * Fills the config only while at least one string is still null, so values already set in this
	 * process are not overwritten; the keys must match those written by saveState.
	 */
	public static void restoreState(Bundle savedInstanceState) {
		if (!isConfigured() && savedInstanceState != null) {
			setFileConfig(savedInstanceState.getString("folderName"),
					savedInstanceState.getString("fileNamePrefix"),
					savedInstanceState.getString("fileNamePattern"));
		}
	}

	public static void setFileConfig(String folderName, String fileNamePrefix,
			String fileNamePattern) {
		AppHelper.folderName = folderName;
		AppHelper.fileNamePrefix = fileNamePrefix;
		AppHelper.fileNamePattern = fileNamePattern;
	}

	public static String getFileNamePattern() {
		return fileNamePattern;
	}

	public static void saveState(Bundle outState) {
		if (outState != null) {
			outState.putString("folderName", folderName);
			outState.putString("fileNamePrefix", fileNamePrefix);
			outState.putString("fileNamePattern", fileNamePattern);
		}
	}

	public static String getFileNamePrefix() {
		return fileNamePrefix;
	}

	/**
	 * True only when all three strings are non-null; empty strings still count as configured.
	 */
	public static boolean isConfigured() {
		return !(folderName == null || fileNamePrefix == null || fileNamePattern == null);
	}
}
