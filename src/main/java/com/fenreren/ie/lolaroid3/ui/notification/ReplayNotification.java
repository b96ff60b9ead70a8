/*
 * Auto-cancelling notification with the replay layout, whose tap sends a broadcast carrying a
 * custom action string. handleEvent ignores its bundle and always sends the center a message with
 * what 2 and ACTION_TYPE 1.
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
 * Quick start replay notification. Tapping it broadcasts the start replay action.
 *
 */
public final class ReplayNotification extends NotificationItem {

    public ReplayNotification(int type, NotificationCenter center) {
        super(type, center);
    }

    @Override
    public final Bundle buildActionBundle() {
        final Bundle actionBundle = new Bundle();
        // ACTION_TYPE 1 identifies this notification kind to the center.
        actionBundle.putInt("ACTION_TYPE", 1);
        return actionBundle;
    }

    @Override
    public final void handleEvent(Bundle actionBundle) {
        Message message = new Message();

        message.what = 2;
        message.setData(buildActionBundle());
        center.handleMessage(message);
    }

    @Override
    public final Notification buildNotification() {
        Notification notification = new Notification(R.drawable.icon,
                context.getString(R.string.started_replay_hint), System.currentTimeMillis());
        // Using |= keeps the default flags while adding auto-cancel, so the notification
        // disappears when tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.start_replay_layout);

        // The intent carries only an action, so only receivers registered for that action get it.
        Intent notificationIntent = new Intent("com.fenreren.ie.lolaroid3.service.START_QUICK_RECORD.START_REPLAY");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and replaces
        // its extras.
        notification.contentIntent = PendingIntent.getBroadcast(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        return notification;
    }

    @Override
    public final void refresh() {
        // Do nothing
    }

}
