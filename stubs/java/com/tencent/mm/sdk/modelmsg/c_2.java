/*
 * Stand-in for the WeChat SDK's answer to WeChat's get-message request (under the name the app uses,
 * com.tencent.mm.sdk.modelmsg.c_2): the message the app gives back, with the request's transaction.
 */
package com.tencent.mm.sdk.modelmsg;

public class c_2 extends com.tencent.mm.sdk.d.a_2 {

    /** transaction id of WeChat's request */
    public String c;
    public WXMediaMessage e;

    public c_2() {
        super(TYPE_GET_MESSAGE);
    }
}
