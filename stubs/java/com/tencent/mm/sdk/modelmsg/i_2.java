/*
 * Stand-in for the WeChat SDK's send-message request (under the name the app uses,
 * com.tencent.mm.sdk.modelmsg.i_2): a message the app sends to a chat or to the timeline.
 */
package com.tencent.mm.sdk.modelmsg;

public class i_2 extends com.tencent.mm.sdk.d.a_2 {

    /** transaction id */
    public String a;
    public WXMediaMessage c;
    /** 0 a chat, 1 the timeline */
    public int d;

    public i_2() {
        super(TYPE_SEND_MESSAGE);
    }
}
