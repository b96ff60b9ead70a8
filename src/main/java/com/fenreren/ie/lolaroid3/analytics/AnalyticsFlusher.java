/*
 * Forces Umeng to send pending analytics, but only while the static switch is on.
 */
package com.fenreren.ie.lolaroid3.analytics;

import com.umeng.analytics.MobclickAgent;

public final class AnalyticsFlusher {

	public static boolean enabled = false;

	public static void flush() {
		if (enabled) {
			MobclickAgent.flush();
		}
	}

}
