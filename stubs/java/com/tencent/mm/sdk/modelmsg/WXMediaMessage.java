/*
 * Stand-in for the WeChat SDK's media message: what the app shares (a media object, a title, a
 * description and a thumbnail picture).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** what a message carries (WXMusicObject) */
    public interface MediaObject {
    }

    public MediaObject mediaObject;
    public String title;
    public String description;
    /** the thumbnail, PNG bytes */
    public byte[] thumbData;
}
