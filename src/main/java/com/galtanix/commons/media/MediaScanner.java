/*
 * Fire-and-forget entry point: the client it creates drives the whole scan through its callbacks.
 */
package com.galtanix.commons.media;

import android.content.Context;

import java.io.File;

public class MediaScanner {
	public static void scanFile(Context context, File file, String mimeType) {
		new MediaScanClient(context, file, mimeType);
	}
}
