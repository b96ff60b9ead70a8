/*
 * Forwards page events to MobclickAgent with the application context, so callers need no Context
 * of their own.
 */
package com.fenreren.ie.lolaroid3.analytics;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 页面事件统计类
 */
public final class EventReporter {

	/**
	 * Sends one event named after the page, for example "WelcomeActivity".
	 */
	public static void reportEvent(String pageName) {
		MobclickAgent.onEvent(LolaroidApplication.getContext(), pageName);
	}
}
