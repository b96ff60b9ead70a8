/*
 * Stand-in for the WeChat SDK's API (com.tencent.mm.sdk.openapi.IWXAPI, a class here), with the
 * WeChat app it talks to played here: WeChat registers the app, says whether it is installed (the
 * setting "installed", from the system property "wechat.installed", default true), takes the app's
 * requests (kept in "received" for runs and tests) and answers a sent message by opening the app's
 * <package>.wxapi.WXEntryActivity, as WeChat does; sendToApp is WeChat calling the app (a
 * get-message or show-message request). The intent's extras carry the call
 * (EXTRA_TYPE, EXTRA_TRANSACTION, EXTRA_RESPONSE); handleIntent reads them back.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

public class IWXAPI {

    /** setting: WeChat is installed (and takes the app's requests) */
    public static boolean installed = !"false".equals(System.getProperty("wechat.installed"));
    /** the app id registered with WeChat, or null */
    public static String registeredAppId = null;
    /** what WeChat received from the app (SendMessageToWX.Req and GetMessageFromWX.Resp), oldest first */
    public static final List<Object> received =
            new ArrayList<Object>();

    public static final String EXTRA_TYPE = "wechat_command_type";
    public static final String EXTRA_TRANSACTION = "wechat_transaction";
    public static final String EXTRA_RESPONSE = "wechat_response";

    private final Context context;

    IWXAPI(Context context) {
        this.context = context;
    }

    /**
     * Registers the app with WeChat.
     *
     * @return false when WeChat is not installed
     */
    public boolean registerApp(String appId) {
        if (!installed) {
            return false;
        }
        registeredAppId = appId;
        return true;
    }

    /**
     * @return true when WeChat is installed
     */
    public boolean isWXAppInstalled() {
        return installed;
    }

    /**
     * @return true when the installed WeChat takes the app's requests
     */
    public boolean isWXAppSupportAPI() {
        // The SDK checks the installed WeChat's supported API level here, but this stub returns
        // the installed setting alone.
        return installed;
    }

    /**
     * Sends a message to a chat or the timeline; WeChat takes it and answers through
     * WXEntryActivity.
     *
     * @return false when WeChat is not installed
     */
    public boolean sendReq(SendMessageToWX.Req request) {
        if (!take(request)) {
            return false;
        }
        Intent intent = entryIntent(context, request.getType(), request.transaction);
        intent.putExtra(EXTRA_RESPONSE, true);
        context.startActivity(intent);
        return true;
    }

    /**
     * Answers WeChat's get-message request with a message; WeChat takes it.
     *
     * @return false when WeChat is not installed
     */
    public boolean sendResp(GetMessageFromWX.Resp response) {
        return take(response);
    }

    private static boolean take(Object call) {
        if (!installed) {
            return false;
        }
        synchronized (received) {
            received.add(call);
        }
        return true;
    }

    /**
     * Reads WeChat's call from the intent that opened WXEntryActivity and tells the handler.
     *
     * @return false when the intent does not come from WeChat
     */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
            return false;
        }
        if (intent.getBooleanExtra(EXTRA_RESPONSE, false)) {
            // The SDK passes onResp the parsed response with its error code, but here the handler
            // gets nothing.
            handler.onResp();
        } else {
            // The SDK hands onReq the typed request built from the extras, such as
            // GetMessageFromWX.Req, but here it gets a bare BaseReq holding only the type.
            handler.onReq(new BaseReq(intent.getIntExtra(EXTRA_TYPE, 0)));
        }
        return true;
    }

    /**
     * WeChat calls the app: opens its WXEntryActivity with a request of this type
     * (BaseReq.TYPE_GET_MESSAGE or TYPE_SHOW_MESSAGE) and transaction id.
     */
    public static void sendToApp(Context context, int type, String transaction) {
        context.startActivity(entryIntent(context, type, transaction));
    }

    private static Intent entryIntent(Context context, int type, String transaction) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(),
                context.getPackageName() + ".wxapi.WXEntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TRANSACTION, transaction);
        return intent;
    }
}
