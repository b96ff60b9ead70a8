package com.fenreren.ie.lolaroid3.analytics;

import com.umeng.a.a_2;

public final class AnalyticsFlusher {

	public static boolean enabled = false;

	/**
	 * Does nothing unless enabled was set true first; enabled starts false.
	 */
	public static void flush() {
		if (enabled) {
			a_2.a();
		}
	}

}
