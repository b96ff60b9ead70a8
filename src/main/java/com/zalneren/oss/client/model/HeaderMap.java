/*
 * Keeps headers as a string map that subclasses can filter or merge values into.
 */
package com.zalneren.oss.client.model;

import java.util.HashMap;
import java.util.Map;

public class HeaderMap {
	/**
	 * getHeaders returns this map itself, so callers can change it directly.
	 */
	private Map<String, String> headers = new HashMap<String, String>();

	public final Map<String, String> getHeaders() {
		return headers;
	}

	public void addHeader(String key, String value) {
		// A repeated key replaces the earlier value here; appendHeader keeps both.
		headers.put(key, value);
	}

	// Joins repeated values of the same key with ':'
	protected final void appendHeader(String key, String value) {
		if (headers.containsKey(key)) {
			// For example, adding "a" and then "b" under the same key stores "a:b".
			headers.put(key, headers.get(key) + ":" + value);
		} else {
			headers.put(key, value);
		}
	}
}
