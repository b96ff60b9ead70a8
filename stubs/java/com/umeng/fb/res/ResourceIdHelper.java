/*
 * Stand-in for the Umeng feedback resource helper: the id of a reply row's content view
 * (umeng_fb_reply_content in layout umeng_fb_list_item), looked up by name.
 */
package com.umeng.fb.res;

import android.content.Context;

import com.umeng.common.ResourceUtils;

public class ResourceIdHelper {

    public static int replyContentId(Context context) {
        ResourceUtils.getInstance(context);
        return ResourceUtils.id("umeng_fb_reply_content");
    }
}
