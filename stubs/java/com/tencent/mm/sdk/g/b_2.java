/*
 * Stand-in for the WeChat SDK's event handler (under the name the app uses, com.tencent.mm.sdk.g.b_2):
 * what WXEntryActivity is told when WeChat opens it.
 */
package com.tencent.mm.sdk.g;

public interface b_2 {

    /**
     * WeChat answered a message the app sent.
     */
    void a();

    /**
     * WeChat sends a request (d.a_2.TYPE_GET_MESSAGE or TYPE_SHOW_MESSAGE).
     */
    void a(com.tencent.mm.sdk.d.a_2 request);
}
