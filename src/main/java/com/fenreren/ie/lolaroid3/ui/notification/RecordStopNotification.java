/*
 * Notification shown when a recording stops; tapping it auto-cancels it and broadcasts a
 * start-replay action. Its handleEvent ignores the event contents and sends NotificationCenter a
 * Message with what 2 and ACTION_TYPE 1. It differs from the give-up task's message only in that
 * ACTION_TYPE. onUpdate and onDismiss do nothing.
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

public class RecordStopNotification  extends BaseNotificationTask {

	public RecordStopNotification(int notificationId, NotificationCenter notificationCenter) {
		super(notificationId, notificationCenter);
	}


	public Bundle buildActionExtras() {
		Bundle bundle = new Bundle();
		bundle.putInt("ACTION_TYPE", 1);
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
		
		Notification notification = new Notification(R.drawable.float_window_icon,
				context.getString(R.string.notification_title_when_stop_record),
				System.currentTimeMillis());
		// Auto-cancel removes the notification once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.record_finish_notification_remoteview);

		// The broadcast is addressed by action string only, so any receiver registered for this
		// action handles the tap; request code 0 with FLAG_UPDATE_CURRENT reuses a matching
		// pending intent.
		Intent reOpenIntent = new Intent("com.fenreren.ie.lolaroid3.service.START_QUICK_RECORD.START_REPLAY");
		notification.contentIntent = PendingIntent.getBroadcast(context, 0, reOpenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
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
