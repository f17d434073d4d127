/*
 * Wraps common intents: sharing a stream, file or text, opening a URI for viewing, and returning a
 * URI as an activity's result. The share methods catch ActivityNotFoundException and show the
 * no-app alert through DialogHelper, while viewUri only logs it. The file variants convert a File
 * to a file URI and reuse the stream or result paths.
 */
package com.galtanix.commons.intents;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.galtanix.commons.Res;

import java.io.File;

public class IntentHelper {

	/**
	 * The chooser appears even when only one app matches; the title id is resolved through the
	 * activity.
	 */
	public static void shareStream(Activity activity, final int chooserTitleId, Uri streamUri, String mimeType) {
		try {
			activity.startActivity(Intent.createChooser(streamIntent(streamUri, mimeType),
					activity.getString(chooserTitleId)));
		} catch (ActivityNotFoundException e) {
			DialogHelper.showAlert(activity, Res.StringIds.commons_no_available_app);
		}
	}

	private static Intent streamIntent(Uri streamUri, String mimeType) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType(mimeType);
		shareIntent.putExtra(Intent.EXTRA_STREAM, streamUri);
		return shareIntent;
	}

	public static void shareFile(Activity activity, final int chooserTitleId, File file, String mimeType) {
		shareStream(activity, chooserTitleId, Uri.fromFile(file), mimeType);
	}

	/**
	 * Sends the file straight to the app that handles the type, without a chooser; with none, the
	 * no-app alert shows.
	 */
	public static void shareFile(Activity activity, File file, String mimeType) {
		try {
			activity.startActivity(streamIntent(Uri.fromFile(file), mimeType));
		} catch (ActivityNotFoundException e) {
			DialogHelper.showAlert(activity, Res.StringIds.commons_no_available_app);
		}
	}

	public static void viewUri(Activity activity, Uri uri) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_TASK and CLEAR_TOP are set on every view request.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e("IntentHelper", e.toString(), e);
		}
	}

	/**
	 * Reuses the intent that started the activity as the result, overwriting its data, then
	 * finishes the activity. setData also clears any existing type.
	 */
	public static void setResultUri(final Activity activity, final Uri uri, final String mimeType) {
		final Intent intent = activity.getIntent();
		if (mimeType != null) {
			intent.setDataAndType(uri, mimeType);
		} else {
			intent.setData(uri);
		}
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	public static void setResultFile(final Activity activity, final File file) {
		setResultUri(activity, Uri.fromFile(file), null);
	}

	public static void setResultFile(final Activity activity, final File file, final String mimeType) {
		setResultUri(activity, Uri.fromFile(file), mimeType);
	}

	public static void shareText(Activity activity, final CharSequence chooserTitle, final String text) {
		try {

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, text);
			activity.startActivity(Intent.createChooser(shareIntent, chooserTitle));
		} catch (ActivityNotFoundException e) {
			DialogHelper.showAlert(activity, Res.StringIds.commons_no_available_app);
		}
	}

	public static void viewUrl(final Activity activity, final String url) {
		viewUri(activity, Uri.parse(url));
	}

}
