/*
 * Handles the getCoverUrl reply. It parses the JSON and picks the China or the other cover URL by
 * the device locale. It starts a CoverDownloadThread only when the reply's id is larger than the
 * saved one. A null reply, failures and malformed JSON lead to no download; malformed JSON only
 * prints a trace.
 */
package com.fenreren.ie.lolaroid3.download;

import android.content.Context;

import cn.bmob.v3.listener.CloudCodeListener;

import com.fenreren.ie.lolaroid3.helpers.AppPreferences;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bmob服务器获取封面照片地址辅助类
 */
final class CoverUrlListener implements CloudCodeListener {
	final Context context;

	CoverUrlListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onFailure(int code, String msg) {
	}

	@Override
	public final void onSuccess(Object object) {
		if (object == null)
			return;

		StreamUtil streamUtil = new StreamUtil();
		String json = object.toString();

		try {
			JSONObject jo = new JSONObject(json);
			// 读取实体类对象中的各个字段
			int id = jo.getInt("id");
			Locale locale = Locale.getDefault();
			String country = locale.getCountry();
			String language = locale.getLanguage();
			country = country.toLowerCase();
			// The country was lowercased above, so CN matches. For example, zh with CN becomes
			// zh-CN and zh with TW becomes zh-TW, and both choose cover_url_china. zh with HK
			// stays zh and falls to cover_url_other.
			if ("zh".equals(language)) {
				if ("cn".equals(country)) {
					language = "zh-CN";
				} else if ("tw".equals(country)) {
					language = "zh-TW";
				}
			}
			boolean isChina = (language != null)
					&& (language.trim().equals("zh-CN") || language.trim()
							.equals("zh-TW"));

			String coverUrl;
			if (isChina) {
				coverUrl = jo.getString("cover_url_china");
			} else {
				coverUrl = jo.getString("cover_url_other");
			}

			if (id > AppPreferences.getSavedCoverId(context)) {
				// 如果获取到的封面照片id比之前的新就开启后台线程下载最新的封面照片
				new CoverDownloadThread(streamUtil, coverUrl, context, id)
						.start();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
