/*
 * A background thread that downloads a cover image, stores it in the app's private files, and then
 * records its id in preferences.
 */
package com.fenreren.ie.lolaroid3.download;

import android.content.Context;

import com.fenreren.ie.lolaroid3.helpers.AppPreferences;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 封面照片下载辅助类，下载后会保存到应用私有文件目录下
 */
final class CoverDownloadThread extends Thread {
	final StreamUtil owner;
	final String url;
	final Context context;
	final int coverId;

	CoverDownloadThread(StreamUtil owner, String url, Context context,
			int coverId) {
		super();
		this.owner = owner;
		this.url = url;
		this.context = context;
		this.coverId = coverId;
	}

	@Override
	public final void run() {
		try {
			URL downloadUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) downloadUrl
					.openConnection();
			// The whole response is read into memory first, so the file is opened only after the
			// download has finished.
			byte[] byteArray = StreamUtil.readBytes(connection
					.getInputStream());
			connection.disconnect();

			// The file name is always the same and the file is opened in private mode, so each
			// download replaces the previous cover.
			FileOutputStream fos = context.openFileOutput(
					"COVER_NAME", Context.MODE_PRIVATE);
			try {
				fos.write(byteArray);
			} finally {
				fos.close();
			}

			// 记录保存的封面照片的id
			AppPreferences.setSavedCoverId(context, coverId);

		} catch (FileNotFoundException e) {
			// Any failure is only printed and the saved id stays unchanged, so a later fetch with
			// the same id tries the download again.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

}
