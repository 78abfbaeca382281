/*
 * Asks the system media scanner to index one file path. scan opens a connection, the connected
 * callback requests the scan, and the completion callback closes the connection again. Calling
 * scan while an earlier connection is still open disconnects that one before replacing it.
 */
package com.dalmeno.golf.gui.team.album;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
	private MediaScannerConnection mediaScannerConnection;
	private Context context;
	private String scanPath;

	public MediaScanner(Context context, String scanPath) {
		this.context = context;
		this.scanPath = scanPath;
	}

	public void scan() {
		if (mediaScannerConnection != null && mediaScannerConnection.isConnected()) {
			mediaScannerConnection.disconnect();
		}
		mediaScannerConnection = new MediaScannerConnection(this.context, this);
		mediaScannerConnection.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		// A null MIME type leaves the scanner to infer the type from the file.
		mediaScannerConnection.scanFile(this.scanPath, null);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		mediaScannerConnection.disconnect();
	}
}
