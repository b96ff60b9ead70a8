/*
 * Stand-in for the WeChat SDK's request type (under the name the app uses, com.tencent.mm.sdk.d.a_2):
 * a call between the app and WeChat, told apart by its type (a()).
 */
package com.tencent.mm.sdk.d;

public class a_2 {

    /** the app sends a message to a chat or the timeline (modelmsg.i_2) */
    public static final int TYPE_SEND_MESSAGE = 2;
    /** WeChat asks the app for a message; the app answers with modelmsg.c_2 */
    public static final int TYPE_GET_MESSAGE = 3;
    /** WeChat shows a message of the app */
    public static final int TYPE_SHOW_MESSAGE = 4;

    private final int type;

    public a_2(int type) {
        this.type = type;
    }

    /**
     * @return the type, one of the TYPE_ constants
     */
    public int a() {
        return type;
    }
}
