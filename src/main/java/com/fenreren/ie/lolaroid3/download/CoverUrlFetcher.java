/*
 * Asks the Bmob cloud function getCoverUrl for the current cover, but only over Wi-Fi.
 * CoverUrlListener handles the reply.
 */
package com.fenreren.ie.lolaroid3.download;

import android.content.Context;

import cn.bmob.v3.AsyncCustomEndpoints;

import com.fenreren.ie.lolaroid3.helpers.WifiUtils;

/**
 * 封面照片地址获取辅助类
 */
public final class CoverUrlFetcher {

	/**
	 * 从Bmob获取照片地址
	 */
	public static void fetchCoverUrl(Context context) {
		// 检测当前是否为wifi连接，不是wifi不进行下载
		if (WifiUtils.isWifiConnected(context)) {
			AsyncCustomEndpoints ace = new AsyncCustomEndpoints();
			ace.callEndpoint(context, "getCoverUrl", null,
					new CoverUrlListener(context));
		}
	}
}
