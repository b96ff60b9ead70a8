/*
 * Stand-in for the WeChat SDK's get-message call (com.tencent.mm.sdk.modelmsg.GetMessageFromWX).
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;

public final class GetMessageFromWX {

    private GetMessageFromWX() {
    }

    /**
     * WeChat's request parameters: reads the transaction id of WeChat's request from the extras
     * of the intent WeChat opened the app with.
     */
    public static class Req {

        /** transaction id */
        public String transaction;

        public Req(Bundle bundle) {
            transaction = bundle.getString(IWXAPI.EXTRA_TRANSACTION);
        }
    }

    /**
     * The answer to WeChat's get-message request: the message the app gives back, with the
     * request's transaction.
     */
    public static class Resp extends BaseResp {

        /** transaction id of WeChat's request */
        public String transaction;
        public WXMediaMessage message;
    }
}
