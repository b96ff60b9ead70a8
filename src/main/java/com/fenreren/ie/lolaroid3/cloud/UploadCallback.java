/*
 * Bridges upload callbacks to CloudApi: a null result is forwarded as a progress percentage, while
 * a non-null result is parsed as JSON and reported as success with its url or as an error.
 */
package com.fenreren.ie.lolaroid3.cloud;

import com.fenreren.ie.lolaroid3.cloud.api.CloudApi;
import com.fenreren.ie.lolaroid3.cloud.api.ProgressListener;
import com.fenreren.ie.lolaroid3.helpers.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadCallback implements ProgressListener {
	final CloudApi api;

	UploadCallback(final CloudApi api) {
		this.api = api;
	}

	@Override
	public void onResult(int progress, String result) {
		DebugLog.logDebugWithTag("DirectCloudSupport", "Result: " + result);
		if (result != null) {
			JSONObject response;
			try {
				response = new JSONObject(result);
				// A missing "code" yields 0, so such a reply lands in default and is reported as
				// an error.
				int status = response.optInt("code");
				switch (status) {
				case 200:
					String url;
					url = response.optString("url");
					api.reportSuccess(url);
					break;
				case 500:
				default:
					api.reportError("{code:-512}");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				api.reportError("{code:-512}");
			}
		} else {
			api.reportProgress(progress);
		}
	}
}
