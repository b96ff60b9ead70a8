/*
 * Keeps one ongoing notification that counts running backups. handleEvent raises the count on
 * start events and lowers it on finish or error events. It then rewrites the text and ticker of
 * the notification built by the base constructor and forwards a Message tagged with ACTION_TYPE 3
 * to NotificationCenter. onUpdate decides whether the notification stays pinned or becomes
 * dismissible. Both methods lock on the class object, so the count and notification are changed by
 * one thread at a time across all instances.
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

public class BaiduBackupNotification  extends BaseNotificationTask {

	/**
	 * Number of backups started but not yet finished or failed; onUpdate resets it to 0 when it
	 * drops to or below zero.
	 */
	private int backupCount = 0;




	public BaiduBackupNotification(int notificationId, NotificationCenter notificationCenter) {
		super(notificationId, notificationCenter);
	}
	
	public Bundle buildActionExtras() {
		Bundle bundle = new Bundle();
		bundle.putInt("ACTION_TYPE", 3);
		return	bundle;

	}


	@Override
	public void handleEvent(Bundle eventBundle) {
		synchronized (BaiduBackupNotification.class) {
			int backupEvent = eventBundle.getInt("backup_event");
			Message msg = new Message();
			// backup_event 1 is start, 2 is finish and 3 is error; any other value, including a
			// missing key read as 0, changes nothing and sends the message with what left at 0.
			switch (backupEvent) {
				case 1:
					backupCount++;
					msg.what = 3;
					notification.flags = notification.flags | Notification.FLAG_SHOW_LIGHTS;
				
					notification.tickerText = 
							context.getString(R.string.notification_baidu_backup_start_title);

					// The text is prefix + count + suffix, so two starts followed by one finish
					// show a count of 1.
					String startTitle = context.getString(R.string.notification_backup_pre_words)
							+ backupCount
							+ context.getString(R.string.notification_backup_after_words);
					notification.contentView.setTextViewText(R.id.notifyInfoText, startTitle);
					break;
				case 2:
					backupCount--;
					msg.what = 3;
					String finishTitle = context.getString(R.string.notification_backup_pre_words)
							+ backupCount
							+ context.getString(R.string.notification_backup_after_words);
					notification.contentView.setTextViewText(R.id.notifyInfoText, finishTitle);
					notification.tickerText = 
							context.getString(R.string.notification_baidu_backup_finish_title);
					break;
				case 3:
					backupCount--;
					msg.what = 3;
					String errorTitle = context.getString(R.string.notification_backup_pre_words)
							+ backupCount
							+ context.getString(R.string.notification_backup_after_words);
					notification.contentView.setTextViewText(R.id.notifyInfoText, errorTitle);
					notification.tickerText = 
								context.getString(R.string.notification_backup_error);
					break;
			}
			msg.setData(buildActionExtras());
			notificationCenter.handleMessage(msg);

		}

	}

	@Override
	public Notification buildNotification() {
		
		Notification notification = new Notification(R.drawable.float_window_icon,
				context.getString(R.string.notification_baidu_backup_start_title),
				System.currentTimeMillis());
		// Ongoing plus no-clear keeps the notification pinned while backups run, until onUpdate
		// relaxes the flags.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
		notification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.baidu_backup_notification_remoteview);
		
		Intent notificationIntent = new Intent(context, NotificationCenter.EmptyActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notification.contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		return notification;
	}

	@Override
	public void onUpdate(Bundle eventBundle) {
		synchronized (BaiduBackupNotification.class) {
			// With the count at or below 0, for example -1 after one start and two finish events,
			// the count resets to 0 and the notification switches to auto-cancel with the
			// completion text.
			if (backupCount <= 0 ) {
				backupCount = 0;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				String finishTitle = context.getString(R.string.notification_backup_complete);
				notification.contentView.setTextViewText(R.id.notifyInfoText, finishTitle);
				Message msg = new Message();
				
				msg.what = 0;
				msg.setData(buildActionExtras());
				
			} else {
				notification.flags = Notification.FLAG_ONGOING_EVENT;
				notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
			}
		}
		
	}
	
	@Override
	public void onDismiss(Bundle eventBundle) {
		return;
	}

}
