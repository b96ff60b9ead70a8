/*
 * Turns loaded developer replies into a notification through the ReplyNotifier. For exactly one
 * reply, the single-message format string is filled with that reply's content. For several
 * replies, the multiple-message format is filled with the count, so 3 replies give the string
 * formatted with 3. Formatting uses Locale.US, and onRepliesChanged does nothing.
 */
package com.umeng.fb;

import android.content.res.Resources;

import com.umeng.common.ResourceUtils;
import com.umeng.fb.model.ReplyListener;
import com.umeng.fb.model.ReplyMessage;

import java.util.List;
import java.util.Locale;

final class NotificationReplyListener implements ReplyListener {
    final ReplyNotifier builderRef;

    NotificationReplyListener(ReplyNotifier notifier) {
        this.builderRef = notifier;
    }

    @Override
    public void onRepliesChanged() {
    }

    @Override
    public void onRepliesLoaded(List<ReplyMessage> dev_reply) {
        // A null or empty list shows no notification.
        if (dev_reply != null && dev_reply.size() > 0) {
            Resources resource = builderRef.context.getResources();
            String content = null;
            if (dev_reply.size() == 1) {
                // getInstance is called for its effect before the static string lookup; its return
                // value is unused.
                ResourceUtils.getInstance(builderRef.context);
                content = String
                        .format(Locale.US, resource.getString(ResourceUtils.string("umeng_fb_notification_content_formatter_single_msg")),
                                dev_reply.get(0).getContent());
            } else {
                ResourceUtils.getInstance(builderRef.context);
                content = String
                        .format(Locale.US,
                                resource.getString(ResourceUtils.string("umeng_fb_notification_content_formatter_multiple_msg")),
                                dev_reply.size());
            }
            // A failure while showing the notification is printed and swallowed, so the callback
            // never throws from here.
            try {
                builderRef.showNotification(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
