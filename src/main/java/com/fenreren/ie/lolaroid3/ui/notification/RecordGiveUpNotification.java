/*
 * Notification shown when a recording is given up; it auto-cancels when tapped. Its handleEvent
 * ignores the event contents and sends NotificationCenter a Message with what 2 and ACTION_TYPE 5.
 * onUpdate and onDismiss do nothing.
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

public class RecordGiveUpNotification  extends BaseNotificationTask {

	public RecordGiveUpNotification(int notificationId, NotificationCenter notificationCenter) {
		super(notificationId, notificationCenter);
	}
	
	public Bundle buildActionExtras() {
		Bundle bundle = new Bundle();
		bundle.putInt("ACTION_TYPE", 5);
		return	bundle;
	}


	@Override
	public void handleEvent(Bundle eventBundle) {

		Message msg = new Message();
		msg.what = 2;
		msg.setData(buildActionExtras());
		notificationCenter.handleMessage(msg);
	
	}


	@Override
	public Notification buildNotification() {

		// The ticker text reuses the same stop-record title string as RecordStopNotification.
		Notification notification = new Notification(R.drawable.float_window_icon,
				context.getString(R.string.notification_title_when_stop_record),
				System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.record_giveup_notification_remoteview);
		
		Intent notificationIntent = new Intent(context, NotificationCenter.EmptyActivity.class);
		
		// The tap action is a broadcast PendingIntent built from an Intent that names
		// NotificationCenter.EmptyActivity; FLAG_UPDATE_CURRENT replaces the extras of a matching
		// existing PendingIntent instead of creating another.
		notification.contentIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		return notification;
	}


	@Override
	public void onUpdate(Bundle eventBundle) {
		return;
		
	}


	@Override
	public void onDismiss(Bundle eventBundle) {
		return;
	}

}
