/*
 * Singleton uploader for the direct cloud path. upload checks that the file exists and is at most
 * 5 MiB, then posts it with fixed params to client.php on a new thread. The resulting key or error
 * reaches the listener through CloudApi, and buildUrl turns that key into the file's address on
 * the same store.
 */
package com.fenreren.ie.lolaroid3.cloud;

import com.fenreren.ie.lolaroid3.cloud.api.CloudApi;
import com.fenreren.ie.lolaroid3.cloud.api.CloudService;
import com.fenreren.ie.lolaroid3.cloud.api.FileUploader;
import com.fenreren.ie.lolaroid3.cloud.api.ResultListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class DirectCloudUploader implements CloudService {
	private static int maxFileSize = 5 * 1024 * 1024;
	/**
	 * Base url of the store: uploads go to client.php under it, and an uploaded file is served
	 * under it by its key. CloudUploader uses the same store. The system property "cloud.server"
	 * points it at another host (the local stand-in in runs and tests).
	 */
	public static String serverUrl = System.getProperty("cloud.server", "https://cloud.example/");
	private static DirectCloudUploader instance = new DirectCloudUploader();

	CloudApi api = null;

	private DirectCloudUploader() {
		api = new CloudApi();
	}

	public static DirectCloudUploader getInstance() {
		return instance;
	}

	/**
	 * Plain concatenation, so serverUrl keeps its trailing slash for this and for the upload url
	 * alike.
	 */
	public static String buildUrl(String key) {
		return serverUrl + key;
	}

	@Override
	public void setListener(ResultListener listener) {
		api.setListener(listener);
	}

	public void upload(String fileName) {
		File f = new File(fileName);
		if (!f.exists()) {
			api.reportError("{code:-257}");
		} else if (f.length() > maxFileSize) {
			api.reportError("{code:-258}");
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("apikey", "YOUR_API_KEY");
			params.put("accesstoken", "YOUR_ACCESS_TOKEN");

			String uploadUrl = serverUrl + "client.php?a=upload";
			Thread t = new Thread(new FileUploader(uploadUrl, params, fileName,
					new UploadCallback(api)));
			t.start();
		}
	}
}
