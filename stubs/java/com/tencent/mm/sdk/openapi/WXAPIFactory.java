/*
 * Stand-in for the WeChat SDK's API factory (com.tencent.mm.sdk.openapi.WXAPIFactory):
 * gives the API for the app's context; the app id is registered afterwards with IWXAPI.registerApp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        // The app id is ignored here, while the SDK's API object keeps it.
        return new IWXAPI(context);
    }
}
