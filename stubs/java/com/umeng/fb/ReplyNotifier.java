/*
 * Stand-in for the Umeng feedback reply check (new ReplyNotifier(context).checkReplies()): looks in
 * the local message store for developer replies the user has not seen and posts one notification
 * for them (NotificationReplyListener words it); a tap opens ConversationActivity.
 */
package com.umeng.fb;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.umeng.common.ResourceUtils;

public class ReplyNotifier {

    /** tag of the reply notification */
    public static final String NOTIFICATION_TAG = "umeng_fb_reply";

    final Context context;

    public ReplyNotifier(Context context) {
        this.context = context;
    }

    /**
     * Syncs the conversation; new replies raise the notification.
     */
    public void checkReplies() {
        new FeedbackAgent(context).getDefaultConversation()
                .sync(new NotificationReplyListener(this));
    }

    void showNotification(String content) {
        ResourceUtils.getInstance(context);
        String title = context.getString(ResourceUtils.string("umeng_fb_notification_ticker_text"));
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_TAG, title,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, NOTIFICATION_TAG);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pending)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_TAG, 0, builder.build());
    }
}
