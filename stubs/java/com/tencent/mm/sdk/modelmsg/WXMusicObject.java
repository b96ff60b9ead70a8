/*
 * Stand-in for the WeChat SDK's music object: a shared piece of music, its web page and its data URL.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMusicObject implements WXMediaMessage.MediaObject {

    public String musicUrl;
    public String musicDataUrl;
}
