/*
 * Stand-in for the WeChat SDK's send-message request (com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req):
 * a message the app sends to a chat or to the timeline.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {

        /** transaction id */
        public String transaction;
        public WXMediaMessage message;
        /** 0 a chat, 1 the timeline */
        public int scene;

        public Req() {
            super(TYPE_SEND_MESSAGE);
        }
    }
}
