/*
 * Opens ContactActivity from the conversation screen. On API levels above 4, the default
 * transition is replaced with slide-in-from-right and slide-out-from-left animations looked up by
 * resource name.
 */
package com.umeng.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.umeng.common.ResourceUtils;

final class OpenContactListener implements View.OnClickListener {
    final ConversationActivity activity;

    OpenContactListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent();
        intent.setClass(this.activity, ContactActivity.class);
        this.activity.startActivity(intent);
        // overridePendingTransition must come right after startActivity to affect that launch.
        if (Build.VERSION.SDK_INT > 4) {
            // The wrapper only leads back to this same activity, which serves as the context for
            // the resource lookups.
            OpenContactRef ref = new OpenContactRef(this);
            Activity current = this.activity;
            ResourceUtils.getInstance(ref.listener.activity);
            int enterAnim = ResourceUtils.anim("umeng_fb_slide_in_from_right");
            ResourceUtils.getInstance(ref.listener.activity);
            current.overridePendingTransition(enterAnim,
                    ResourceUtils.anim("umeng_fb_slide_out_from_left"));
        }
    }
}
