/*
 * Runs on its own thread, started by CloudUploader.verifyUpload. It makes one request to the url,
 * gives a true answer only for a 200 response, and dispatches the result through the uploader's
 * verifier to the check listener.
 */
package com.fenreren.ie.lolaroid3.cloud;

import com.fenreren.ie.lolaroid3.helpers.DebugLog;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the store for an uploaded file and tells CloudUploader's check listener whether it is
 * there (HTTP 200). Any failure counts as not there.
 */
final class UploadVerifier implements Runnable {
	final CloudUploader uploader;
	final String url;

	UploadVerifier(final CloudUploader uploader, String url) {
		this.uploader = uploader;
		this.url = url;
	}

	@Override
	public void run() {
		boolean stored = false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			// Any other status, such as 404 or 500, leaves stored false.
			stored = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		DebugLog.logDebugWithTag("CloudUploader", "Stored: " + stored + " " + url);
		uploader.verifier.dispatch(stored);
	}
}
