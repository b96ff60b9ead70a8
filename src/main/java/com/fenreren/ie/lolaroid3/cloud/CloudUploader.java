/*
 * Singleton that pairs a CloudApi, which reports upload results, with a BooleanNotifier, which
 * reports the stored-file check. uploadFile checks the file on the calling thread and then runs a
 * FileUploader on a new thread, with an UploadCallback reporting through the CloudApi. Listeners
 * are set on the one shared instance, so a later setListener or reportResult replaces the earlier
 * one for every caller.
 */
package com.fenreren.ie.lolaroid3.cloud;

import android.content.Context;

import com.fenreren.ie.lolaroid3.cloud.api.BooleanListener;
import com.fenreren.ie.lolaroid3.cloud.api.BooleanNotifier;
import com.fenreren.ie.lolaroid3.cloud.api.CloudApi;
import com.fenreren.ie.lolaroid3.cloud.api.CloudService;
import com.fenreren.ie.lolaroid3.cloud.api.FileUploader;
import com.fenreren.ie.lolaroid3.cloud.api.ResultListener;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploader of the S3 share path. It uses the store of DirectCloudUploader: it checks whether a record's
 * file is still stored there, and uploads a file within the size its FileType allows. Results
 * reach the listeners on the main thread: the upload's key (onSuccess) or error (onError), and the
 * check's answer (onChanged).
 */
public final class CloudUploader implements CloudService {
	/**
	 * 5242880 bytes, the store-wide cap, checked before the FileType limit.
	 */
	private static int maxFileSize = 5 * 1024 * 1024;
	private static CloudUploader instance = new CloudUploader();

	CloudApi api = null;
	BooleanNotifier verifier = null;

	private CloudUploader() {
		api = new CloudApi();
		verifier = new BooleanNotifier();
	}

	public static CloudUploader getInstance() {
		return instance;
	}

	@Override
	public void setListener(ResultListener listener) {
		api.setListener(listener);
	}

	/**
	 * Sets the listener of verifyUpload's answer.
	 */
	public void reportResult(BooleanListener listener) {
		verifier.setListener(listener);
	}

	/**
	 * Answers true when the record has a server url and the store still serves it, false
	 * otherwise. The file type does not change the answer.
	 */
	public void verifyUpload(VoiceRecord record, FileType type) {
		String url = record.getServerSaveUrl();
		// A null or empty url answers false at once on the calling thread, without any network
		// use.
		if (url == null || "".equals(url)) {
			verifier.dispatch(false);
		} else {
			// The verifier reports through this instance's verifier field, so the listener must be
			// set through reportResult before this call.
			new Thread(new UploadVerifier(this, url)).start();
		}
	}

	/**
	 * A missing file gives {code:-257}, a file over the store's 5 MiB {code:-258}, and a file
	 * over its type's limit {code:-259}; a failed upload gives {code:-512}.
	 */
	public void uploadFile(Context context, String fileName, FileType type) {
		File f = new File(fileName);
		if (!f.exists()) {
			api.reportError("{code:-257}");
		} else if (f.length() > maxFileSize) {
			api.reportError("{code:-258}");
		} else if (f.length() > type.getSizeLimit()) {
			api.reportError("{code:-259}");
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("apikey", "YOUR_API_KEY");
			params.put("accesstoken", "YOUR_ACCESS_TOKEN");

			String uploadUrl = DirectCloudUploader.serverUrl + "client.php?a=upload";
			Thread t = new Thread(new FileUploader(uploadUrl, params, fileName,
					new UploadCallback(api)));
			t.start();
		}
	}
}
