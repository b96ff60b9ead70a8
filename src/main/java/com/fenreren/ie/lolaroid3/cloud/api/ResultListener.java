/*
 * Receives CloudApi's final outcome: the uploaded url on success, or an error message.
 */
package com.fenreren.ie.lolaroid3.cloud.api;

import java.util.EventListener;

public interface ResultListener extends EventListener {
	void onSuccess(String msg);

	void onError(String errMsg);
}
