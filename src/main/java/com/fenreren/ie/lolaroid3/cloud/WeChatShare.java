/*
 * Keeps one lazily created WeChat SDK handle, registered with the app id when first built, and
 * shares music-type cards through it. Each share method builds the same card from title,
 * description and the caller's url, with a scaled app logo as the thumbnail. It then either sends
 * the card as a new request to a chat or the timeline, or answers a request that arrived in a
 * Bundle. The constructor needs LolaroidApplication's context to be ready.
 */
package com.fenreren.ie.lolaroid3.cloud;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.helpers.ConversionUtils;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public final class WeChatShare {
	private static WeChatShare instance = null;
	private IWXAPI api = null;

	private WeChatShare() {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(LolaroidApplication.getContext(), "YOUR_WECHAT_APP_ID");
			api.registerApp("YOUR_WECHAT_APP_ID");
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
		if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
			result = true;
		}
		return result;
	}

	private static String makeId(String str) {
		// The transaction id is the prefix plus the current millisecond time, e.g. "music" at
		// 12345 ms gives "music12345"; two shares in the same millisecond get the same id.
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
		// The logo is scaled to a fixed 150x150 thumbnail, and the full-size bitmap is recycled
		// because only the scaled copy is encoded to PNG.
		Bitmap results = Bitmap.createScaledBitmap(bmp, 150, 150, true);
		bmp.recycle();
		result.thumbData = ConversionUtils.toPngBytes(results);
		return result;
	}

	// Share to friends
	public void shareToFriends(final String title, final String description,
			String url) {
		WXMediaMessage msg = buildMessage(title, description, url);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = makeId("music");
		req.message = msg;
		// Scene 0 targets a chat session; shareToTimeline uses 1 for the timeline.
		req.scene = 0;
		api.sendReq(req);
	}

	// Share to timeline
	public void shareToTimeline(final String title, final String description,
			String url) {
		WXMediaMessage msg = buildMessage(title, description, url);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = makeId("music");
		req.message = msg;
		req.scene = 1;
		api.sendReq(req);
	}

	public void shareWithBundle(final String title, final String description,
			String url, Bundle extras) {
		WXMediaMessage msg = buildMessage(title, description, url);
		GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
		// The incoming request is rebuilt from the Bundle so the reply can reuse its transaction
		// id, which ties this response to that request.
		GetMessageFromWX.Req params = new GetMessageFromWX.Req(extras);
		resp.transaction = params.transaction;
		resp.message = msg;
		api.sendResp(resp);
	}

	public IWXAPI getApi() {
		return api;
	}

}
