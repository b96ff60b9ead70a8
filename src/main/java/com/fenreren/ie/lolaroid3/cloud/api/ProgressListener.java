/*
 * Receives a percentage and a result string, which is null while the upload is still in progress.
 */
package com.fenreren.ie.lolaroid3.cloud.api;

public interface ProgressListener {
	void onResult(int progress, String url);
}
