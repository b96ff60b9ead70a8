/*
 * Auto-cancelling notification with the plain layout and the replay hint as ticker text.
 * handleEvent ignores its bundle and always sends the center a message with what 2 and ACTION_TYPE
 * 5.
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
 * Plain notification that is dismissed when tapped.
 *
 */
public final class PlainNotification extends NotificationItem {

    public PlainNotification(int type, NotificationCenter center) {
        super(type, center);
    }

    @Override
    public final Bundle buildActionBundle() {
        Bundle actionBundle = new Bundle();
        // ACTION_TYPE 5 identifies this notification kind to the center.
        actionBundle.putInt("ACTION_TYPE", 5);
        return actionBundle;
    }

    @Override
    public final void handleEvent(Bundle actionBundle) {
        // The incoming bundle is never read; every call produces the same message.
        Message message = new Message();

        message.what = 2;
        message.setData(buildActionBundle());
        center.handleMessage(message);
    }

    @Override
    public final Notification buildNotification() {
        Notification notification = new Notification(R.drawable.icon,
                context.getString(R.string.started_replay_hint), System.currentTimeMillis());
        // Using |= keeps the constructor's default flags and adds auto-cancel, so tapping
        // dismisses the notification.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.plain_notification);

        Intent notificationIntent = new Intent(context, NotificationCenter.EmptyActivity.class);
        // FLAG_UPDATE_CURRENT with request code 0 reuses a matching pending intent and replaces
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
