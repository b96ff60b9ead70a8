/*
 * Base for notification tasks: the constructor takes the application context and keeps the id and
 * NotificationCenter. It then calls the subclass's buildNotification, whose result subclasses
 * later change in handleEvent and onUpdate.
 */
package com.fenreren.ie.lolaroid3.ui.notification;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.service.NotificationCenter;

public abstract class BaseNotificationTask {


	final public long startTime = 0;
	protected long pauseTime = 0;
	
	
	protected Context context = null;
	protected int notificationId = 0;
	protected Notification notification = null;
	protected NotificationCenter notificationCenter = null;
	

	
	
	public abstract void handleEvent(Bundle eventBundle);
	
	public abstract Bundle buildActionExtras();
	
	public abstract Notification buildNotification();
	
	public abstract void onUpdate(Bundle eventBundle);
	
	public abstract void onDismiss(Bundle eventBundle);
	
	public int getNotificationId() {
		return notificationId;
	}
	
	public BaseNotificationTask(int id, NotificationCenter notificationCenter) {
		this.notificationCenter = notificationCenter;
		// The context must be set before buildNotification runs, because subclass implementations
		// call context.getString while building.
		this.context = LolaroidApplication.getContext();
		this.notificationId = id;
		this.notification = buildNotification();
		
	}
	
	public Notification getNotification() {
		return this.notification;
	}
	
	/**
	 * Drops the references; afterwards handleEvent and onUpdate would reach null fields, so this
	 * must be the last call.
	 */
	public void release() {
		notification = null;
		notificationCenter = null;
		context = null;
	}
	
	
}
