/*
 * Ongoing notification that counts backups in progress. handleEvent reads a backup_event code,
 * adjusts the count (start adds one; completion and failure subtract one) and rewrites the title
 * and ticker text. It then sends the center a message carrying an ACTION_TYPE 3 bundle. refresh
 * makes the notification dismissible once the count is zero or below, and ongoing otherwise. Both
 * methods lock on the class object, so their updates never interleave, even across instances.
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

public class BackupNotification extends NotificationItem {

    /**
     * Number of backups started but not yet finished. handleEvent can drive it below zero; only
     * refresh clamps it back to 0.
     */
    private int count = 0;

    public BackupNotification(int type, NotificationCenter center) {
        super(type, center);
    }

    @Override
    public final Bundle buildActionBundle() {
        final Bundle actionBundle = new Bundle();
        // ACTION_TYPE 3 marks this notification kind in every message the class sends.
        actionBundle.putInt("ACTION_TYPE", 3);
        return actionBundle;
    }

    @Override
    public final void handleEvent(Bundle actionBundle) {
        synchronized (BackupNotification.class) {
            // Bundle.getInt yields 0 for a missing key, which falls through to the default case.
            final int event = actionBundle.getInt("backup_event");
            // For an unknown code, what stays 0, yet the message is still sent below.
            Message message = new Message();

            switch (event) {
                case 1:
                    count++;
                    message.what = 3;
                    // Only the start event adds FLAG_SHOW_LIGHTS; refresh later overwrites the
                    // flags and drops it.
                    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                    notification.tickerText = context.getString(R.string.backup_start_hint);
                    // The title puts the count between two strings, so after two starts it shows
                    // 2.
                    String backupStart = context.getString(R.string.backup_notification_content_start) +
                            count + context.getString(R.string.backup_notification_content_end);
                    notification.contentView.setTextViewText(R.id.title, backupStart);
                    break;

                case 2:
                    // Completion and failure differ only in the ticker text; both decrement, for
                    // example from 2 to 1.
                    count--;
                    message.what = 3;
                    String backupCompleted = context.getString(R.string.backup_notification_content_start) +
                            count + context.getString(R.string.backup_notification_content_end);
                    notification.contentView.setTextViewText(R.id.title, backupCompleted);
                    notification.tickerText = context.getString(R.string.backup_completed_hint);
                    break;

                case 3:
                    count--;
                    message.what = 3;
                    String backupFailed = context.getString(R.string.backup_notification_content_start) +
                            count + context.getString(R.string.backup_notification_content_end);
                    notification.contentView.setTextViewText(R.id.title, backupFailed);
                    notification.tickerText = context.getString(R.string.backup_failed_hint);
                    break;

                default:
                    break;
            }

            // update all information
            message.setData(buildActionBundle());
            // This runs while the class lock is held, so the center's handling happens inside it.
            center.handleMessage(message);
        }
    }

    @Override
    public final Notification buildNotification() {
        Notification notification = new Notification(R.drawable.icon,
                context.getString(R.string.backup_start_hint), System.currentTimeMillis());
        // Plain assignment replaces the default flags; ongoing plus no-clear stops the user from
        // dismissing the notification.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.backup_notification_layout);

        // Tapping opens the empty activity. CLEAR_TOP with SINGLE_TOP reuses an instance already
        // on top instead of stacking a new one.
        Intent notificationIntent = new Intent(context, NotificationCenter.EmptyActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notification.contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        return notification;
    }

    @Override
    public final void refresh() {
        synchronized (BackupNotification.class) {
            // Extra completions can leave the count negative; it is clamped to 0 here.
            if (count <= 0) {
                count = 0;
                // Assignment drops ongoing, no-clear and show-lights, so a tap now dismisses the
                // notification.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                String autoCancelHint = context.getString(R.string.backup_all_completed_hint);
                notification.contentView.setTextViewText(R.id.title, autoCancelHint);

                Message message = new Message();
                message.what = 0;
                message.setData(buildActionBundle());
            } else {
                // Restores the same flags that buildNotification sets.
                notification.flags = Notification.FLAG_ONGOING_EVENT;
                notification.flags |= Notification.FLAG_NO_CLEAR;
            }
        }
    }

}
