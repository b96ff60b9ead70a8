/*
 * Tracks one share through start, failure and completion. handleEvent reads an event code: 1 shows
 * the start text and reapplies ongoing and no-clear, 2 shows failure and 3 shows completion. Every
 * call then sends the center a message carrying an ACTION_TYPE 4 bundle, with what 3 for known
 * codes and 0 otherwise. onDismiss does nothing.
 */
package com.fenreren.ie.lolaroid3.ui.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.RemoteViews;

import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.service.NotificationCenter;

/**
 * Tracks one share in progress. It stays ongoing and uncleared until onUpdate makes it dismissible.
 */
public final class WechatSharedNotification extends BaseNotificationTask {

    public WechatSharedNotification(int notificationId, NotificationCenter center) {
        super(notificationId, center);
    }

    @Override
    public final Bundle buildActionExtras() {
        final Bundle actionBundle = new Bundle();
        // ACTION_TYPE 4 identifies this notification kind and goes with every message.
        actionBundle.putInt("ACTION_TYPE", 4);
        return actionBundle;
    }

    @Override
    public final void handleEvent(Bundle actionBundle) {
        // Locks on this instance rather than the class, and onUpdate takes no lock, so the two are
        // not serialized.
        synchronized (WechatSharedNotification.this) {
            // Bundle.getInt yields 0 for a missing key, so an absent event falls to the default
            // case.
            final int event = actionBundle.getInt("wechat_shared_event");
            // For an unknown code, what stays 0, yet the message is still sent below.
            Message message = new Message();

            switch (event) {
                case 1:
                    message.what = 3;
                    // Starting reapplies ongoing and no-clear, replacing any auto-cancel set by
                    // onUpdate, so the user cannot swipe away a share in progress.
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    notification.flags |= Notification.FLAG_NO_CLEAR;
                    // Ticker and title both use the start string.
                    notification.tickerText = context.getString(R.string.wechat_shared_start);
                    String wechatSharedStart = context.getString(R.string.wechat_shared_start);
                    notification.contentView.setTextViewText(R.id.title, wechatSharedStart);
                    break;

                // Failure and completion keep the current flags; only onUpdate makes the
                // notification dismissible.
                case 2:
                    message.what = 3;
                    // Title and ticker both show the failure string.
                    String wechatSharedFailed = context.getString(R.string.wechat_shared_failed);
                    notification.contentView.setTextViewText(R.id.title, wechatSharedFailed);
                    notification.tickerText = context.getString(R.string.wechat_shared_failed);
                    break;

                case 3:
                    message.what = 3;
                    // Title and ticker both show the completion string.
                    String wechatSharedComplete = context.getString(R.string.wechat_shared_complete);
                    notification.contentView.setTextViewText(R.id.title, wechatSharedComplete);
                    notification.tickerText = context.getString(R.string.wechat_shared_complete);
                    break;

                default:
                    break;
            }

            message.setData(buildActionExtras());
            // This runs while the instance lock is held, so the center's handling happens inside
            // it.
            notificationCenter.handleMessage(message);
        }
    }

    @Override
    public final Notification buildNotification() {
        Notification notification = new Notification(R.drawable.icon,
                context.getString(R.string.wechat_shared_start), System.currentTimeMillis());
        // Built ongoing and no-clear from the outset, with the same flags that event 1 sets.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.wechat_shared_notification);

        Intent notificationIntent = new Intent(context, NotificationCenter.EmptyActivity.class);
        // Tapping opens the empty activity. CLEAR_TOP with SINGLE_TOP reuses an instance already
        // on top instead of stacking a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notification.contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        return notification;
    }

    @Override
    public final void onUpdate(Bundle eventBundle) {
        // Assignment drops ongoing and no-clear so the user can dismiss the notification; a later
        // start event puts them back.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        Message message = new Message();
        message.what = 0;
        message.setData(buildActionExtras());
    }

    @Override
    public final void onDismiss(Bundle eventBundle) {
        return;
    }

}
