/*
 * Eagerly created singleton that starts both cloud fetches with the application context. Each
 * fetch is gated by its AppPreferences flag, read at the moment of the call, so a disabled feature
 * makes no request.
 */
package com.fenreren.ie.lolaroid3.cloud;

import android.content.Context;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.download.CoverUrlFetcher;
import com.fenreren.ie.lolaroid3.download.MusicDownloadTask;
import com.fenreren.ie.lolaroid3.helpers.AppPreferences;

/**
 * Fetches what the cloud publishes for the app: the newest splash cover and the recommended
 * music. Both downloads run in the background and only over Wi-Fi; the next launches show the
 * cover and import the music.
 */
public final class CloudManager {
	private static CloudManager instance = new CloudManager();

	private CloudManager() {
	}

	public static CloudManager getInstance() {
		return instance;
	}

	/**
	 * Must be called on the main thread, where the music task is started.
	 */
	public void fetchConfiguration() {
		Context context = LolaroidApplication.getContext();
		if (AppPreferences.coverEnabled) {
			CoverUrlFetcher.fetchCoverUrl(context);
		}
		if (AppPreferences.musicEnabled) {
			// A new task on every call, so repeated calls start repeated downloads.
			new MusicDownloadTask(context).execute();
		}
	}
}
