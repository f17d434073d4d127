/*
 * Asks the system media scanner to index one file. The constructor stores the path and MIME type
 * and connects; the scan is issued only from the connected callback, and the connection is closed
 * once the scanner reports that the scan has finished.
 */
package com.galtanix.commons.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaScanClient implements
		MediaScannerConnection.MediaScannerConnectionClient {
	private MediaScannerConnection connection;
	private File file;
	private String mimeType;

	public MediaScanClient(Context context, File file, String mimeType) {
		this.file = file;
		this.mimeType = mimeType;
		connection = new MediaScannerConnection(context, this);
		connection.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		connection.scanFile(file.getAbsolutePath(), mimeType);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		connection.disconnect();
	}

}
