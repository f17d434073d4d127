/*
 * Gates an activity behind a license text read from the app's assets, and remembers acceptance as
 * a boolean in the default shared preferences. requireEula checks the flag and, only when it is
 * unset, builds a dialog whose message comes from readEulaText; the call returns at once while the
 * dialog stays open. Accepting writes the flag, so later calls return true without showing
 * anything. Declining or cancelling finishes the activity and leaves the flag unset, so the dialog
 * appears again on the next launch.
 */
package com.galtanix.commons.license;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galtanix.commons.Res.StringIds;
import com.galtanix.commons.io.IoUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class EulaDialog {

	/**
	 * Reads EULA.txt from the assets as UTF-8 and rebuilds it line by line, appending '\n' after
	 * every line, the last one included; any failure to open or read gives an empty message rather
	 * than an exception.
	 */
	private static CharSequence readEulaText(Context context) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context
					.getAssets().open("EULA.txt"), "UTF-8"), 8192);
			StringBuilder buffer = new StringBuilder(4096);
			String line = null;
			try {
				while ((line = reader.readLine()) != null) {
					buffer.append(line).append('\n');
				}
			} catch (IOException e) {
				return "";
			}
			return buffer;
		} catch (IOException e) {
			return "";
		} finally {
			IoUtils.closeQuietly(reader);
		}
	}

	/**
	 * Shows the EULA dialog box if it hasn't already been accepted.
	 * 
	 * @param activity
	 *            The activity to show the dialog box in. The activity will be
	 *            closed if the user declines EULA.
	 * @return true if the EULA has already been accepted, false if the dialog
	 *         box was shown.
	 */
	public static boolean requireEula(final Activity activity) {
		// Acceptance stored under this default key is not seen by calls that pass a different key,
		// and the reverse is also true.
		return requireEula(activity, "commons_eula_accept");
	}

	/**
	 * Shows the EULA dialog box if it hasn't already been accepted.
	 * 
	 * @param activity
	 *            The activity to show the dialog box in. The activity will be
	 *            closed if the user declines EULA.
	 * @param acceptKey
	 *            The preference key that stores the acceptance.
	 * @return true if the EULA has already been accepted, false if the dialog
	 *         box was shown.
	 */
	public static boolean requireEula(final Activity activity,
			final String acceptKey) {
		final SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(activity);
		// A missing key counts as not accepted.
		if (preferences.getBoolean(acceptKey, false)) {
			return true;
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setMessage(readEulaText(activity));
			builder.setTitle(StringIds.commons_license);
			// Cancelling, for example with the back key, is treated like declining.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					exitActivity(activity);
				}
			});
			builder.setNegativeButton(StringIds.commons_decline,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							exitActivity(activity);
						}
					});
			builder.setPositiveButton(StringIds.commons_accept,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							saveAccepted(preferences, acceptKey);
						}
					});
			builder.show();
			// False means the dialog is showing now and the caller should not go on until the user
			// answers; accepting only changes the stored flag and does not notify the caller.
			return false;
		}
	}

	/**
	 * Closes the specified activity.
	 */
	private static void exitActivity(Activity activity) {
		activity.finish();
	}

	/**
	 * Stores the EULA as accepted.
	 */
	private static void saveAccepted(SharedPreferences preferences, String key) {
		preferences.edit().putBoolean(key, true).commit();
	}

}
