/*
 * Stand-in for the WeChat SDK's event handler (com.tencent.mm.sdk.openapi.IWXAPIEventHandler):
 * what WXEntryActivity is told when WeChat opens it.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * onResp takes no argument in this stub, whereas the SDK's handler gets the BaseResp.
 */
public interface IWXAPIEventHandler {

    /**
     * WeChat answered a message the app sent.
     */
    void onResp();

    /**
     * WeChat sends a request (BaseReq.TYPE_GET_MESSAGE or TYPE_SHOW_MESSAGE).
     */
    void onReq(BaseReq request);
}
