package com.fenreren.ie.lolaroid3.cloud;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.helpers.ConversionUtils;
import com.tencent.mm.sdk.g.a_2;
import com.tencent.mm.sdk.g.e_2;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.b_2;
import com.tencent.mm.sdk.modelmsg.c_2;
import com.tencent.mm.sdk.modelmsg.i_2;

public final class WeChatShare {
	private static WeChatShare instance = null;
	private a_2 api = null;

	private WeChatShare() {
		if (api == null) {
			api = e_2.a(LolaroidApplication.getContext(), "YOUR_WECHAT_APP_ID");
			api.a("YOUR_WECHAT_APP_ID");
		}
	}

	public static WeChatShare getInstance() {
		if (instance == null) {
			instance = new WeChatShare();
		}
		return instance;
	}

	public boolean isReady() {
		boolean result = false;
		if (api.a() && api.b()) {
			result = true;
		}
		return result;
	}

	private static String makeId(String str) {
		return str + System.currentTimeMillis();
	}

	@SuppressWarnings("deprecation")
	private static WXMediaMessage buildMessage(final String title,
			final String description, String url) {
		WXMusicObject item = new WXMusicObject();
		// The card's web link; the system property "wechat.web" points it at another host.
		item.musicUrl = System.getProperty("wechat.web", "http://203.0.113.10/");
		item.musicDataUrl = url;

		WXMediaMessage result = new WXMediaMessage();
		result.mediaObject = item;
		result.title = title;
		result.description = description;

		Bitmap bmp = BitmapFactory.decodeResource(LolaroidApplication
				.getContext().getResources(), R.drawable.remote_logo);
		Bitmap results = Bitmap.createScaledBitmap(bmp, 150, 150, true);
		bmp.recycle();
		result.thumbData = ConversionUtils.toPngBytes(results);
		return result;
	}

	// Share to friends
	public void shareToFriends(final String title, final String description,
			String url) {
		WXMediaMessage msg = buildMessage(title, description, url);
		i_2 req = new i_2();
		req.a = makeId("music");
		req.c = msg;
		req.d = 0;
		api.a(req);
	}

	// Share to timeline
	public void shareToTimeline(final String title, final String description,
			String url) {
		WXMediaMessage msg = buildMessage(title, description, url);
		i_2 req = new i_2();
		req.a = makeId("music");
		req.c = msg;
		req.d = 1;
		api.a(req);
	}

	public void shareWithBundle(final String title, final String description,
			String url, Bundle extras) {
		WXMediaMessage msg = buildMessage(title, description, url);
		c_2 req = new c_2();
		b_2 params = new b_2(extras);
		req.c = params.a;
		req.e = msg;
		api.a(req);
	}

	public a_2 getApi() {
		return api;
	}

}
