/*
 * Stand-in for the WeChat SDK's request type (com.tencent.mm.sdk.modelbase.BaseReq):
 * a call between the app and WeChat, told apart by its type (getType()).
 */
package com.tencent.mm.sdk.modelbase;

public class BaseReq {

    /** the app sends a message to a chat or the timeline (modelmsg.SendMessageToWX.Req) */
    public static final int TYPE_SEND_MESSAGE = 2;
    /** WeChat asks the app for a message; the app answers with modelmsg.GetMessageFromWX.Resp */
    public static final int TYPE_GET_MESSAGE = 3;
    /** WeChat shows a message of the app */
    public static final int TYPE_SHOW_MESSAGE = 4;

    private final int type;

    /**
     * Here the constructor fixes the type, while the SDK's BaseReq is abstract.
     */
    public BaseReq(int type) {
        this.type = type;
    }

    /**
     * @return the type, one of the TYPE_ constants
     */
    public int getType() {
        return type;
    }
}
