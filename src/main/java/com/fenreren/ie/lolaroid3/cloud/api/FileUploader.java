/*
 * Sends one file plus form fields as a multipart POST and reports through a ProgressListener. run
 * uploads on the calling thread, and each chunk sent triggers onResult with a percentage and null.
 * Afterwards the response body arrives with 100, or "failed" with -1 if anything throws.
 */
package com.fenreren.ie.lolaroid3.cloud.api;

import com.fenreren.ie.lolaroid3.helpers.DebugLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class FileUploader implements Runnable {
	private Map<String, String> params;
	private String filePath;
	private String url;
	private ProgressListener callback;

	public FileUploader(String url, Map<String, String> params,
			String filePath, final ProgressListener l) {
		this.url = url;
		this.params = params;
		this.filePath = filePath;
		this.callback = l;
	}

	private String upload(String path) throws IOException {
		URL url_ = new URL(this.url);
		HttpURLConnection conn = (HttpURLConnection) url_.openConnection();
		// Only the read is bounded, at 30 seconds; the connect timeout keeps its default.
		conn.setReadTimeout(30000);
		conn.setDoInput(true); // 允许输入流
		conn.setDoOutput(true); // 允许输出流
		conn.setUseCaches(false); // 不允许使用缓存
		conn.setRequestMethod("POST"); // 请求方式
		conn.setRequestProperty("Connection", "Keep-Alive");
		// The boundary here must match the delimiter lines written below, which add two leading
		// dashes to it.
		conn.setRequestProperty("Content-Type",
				"multipart/form-data; boundary=---------------------------7db1c523809b2");
		DataOutputStream request = new DataOutputStream(conn.getOutputStream());
		try {
			// Each field becomes its own part, and a null value is sent as an empty part. A
			// failure here is only logged, so the file part is still written.
			if (params != null) {
				Set<String> set = params.keySet();
				Iterator<String> iterator = set.iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					request.writeBytes("-----------------------------7db1c523809b2\r\n");
					request.writeBytes("Content-Disposition: form-data; name=\""
							+ key.toString() + "\"");
					request.writeBytes("\r\n\r\n");
					request.writeBytes(params.get(key) == null ? "" : params
							.get(key));
					request.writeBytes("\r\n");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.writeBytes("-----------------------------7db1c523809b2\r\n");
		request.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\""
				+ path + "\"\r\n");
		request.writeBytes("Content-Type: file\r\n");
		request.writeBytes("\r\n");

		File file = new File(path);
		InputStream in = new FileInputStream(file);
		// The chunk size is the bytes available, capped at 10240. For a 0-byte file this is 0, so
		// read returns 0 and no file data or progress is sent.
		int bytes = Math.min(in.available(), 10240);
		byte[] buffer = new byte[bytes];
		try {
			int count = in.read(buffer, 0, bytes);
			long current = 0;
			while (count > 0) {
				current += count;
				// Percentage of the file sent so far, e.g. 20480 of 51200 bytes gives 40.
				int precent = (int) (100 * current / (file.length()));
				if (current != 0) {
					DebugLog.logDebugWithTag("FileUpLoader", "Precent: "
							+ precent);
					callback.onResult(precent, null);
				}
				request.write(buffer, 0, count);
				count = in.read(buffer, 0, bytes);
			}
			request.writeBytes("\r\n");
			request.writeBytes("-----------------------------7db1c523809b2--\r\n");
		} finally {
			in.close();
			request.flush();
			request.close();
		}

		String line = "";
		StringBuffer result = new StringBuffer();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				conn.getInputStream(), "UTF-8"));
		// The response body is collected line by line, each line ending in a newline.
		while ((line = reader.readLine()) != null) {
			result.append(line).append("\n");
		}

		reader.close();
		String resultRost = result.toString();
		conn.disconnect();
		return resultRost;
	}

	@Override
	public void run() {
		try {
			String ret = upload(filePath);
			callback.onResult(100, ret);
		} catch (Exception ex) {
			ex.printStackTrace();
			callback.onResult(-1, "failed");
		}
	}
}
