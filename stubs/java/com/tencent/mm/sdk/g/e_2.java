/*
 * Stand-in for the WeChat SDK's API factory (under the name the app uses, com.tencent.mm.sdk.g.e_2):
 * gives the API for the app's context; the app id is registered afterwards with a_2.a(String).
 */
package com.tencent.mm.sdk.g;

import android.content.Context;

public class e_2 {

    public static a_2 a(Context context, String appId) {
        return new a_2(context);
    }
}
