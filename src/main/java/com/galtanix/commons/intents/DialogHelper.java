/*
 * Builds and shows an alert with a warning icon, a fixed title and a single Close button taken
 * from Res string ids, and returns the shown dialog. The three-argument form does the work, and
 * the other forms delegate to it with no listener.
 */
package com.galtanix.commons.intents;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.galtanix.commons.Res;

public class DialogHelper {

	public static AlertDialog showAlert(final Context context, final int messageId) {
		return showAlert(context, context.getString(messageId), null);
	}

	public static AlertDialog showAlert(final Context context, final CharSequence message) {
		return showAlert(context, message, null);
	}

	public static AlertDialog showAlert(final Context context, final CharSequence message,
			final DialogInterface.OnClickListener listener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage(message);
		// A null listener is allowed; the button then only dismisses the dialog.
		builder.setNeutralButton(Res.StringIds.commons_close, listener);
		builder.setTitle(Res.StringIds.commons_oops);
		if (listener != null) {
			// Cancelling the dialog counts as pressing the neutral button
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					listener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
				}
			});
		}
		return builder.show();

	}

}
