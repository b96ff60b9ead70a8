/*
 * Keeps a legacy Notification object and, on API 14 and above, a platform Notification.Builder in
 * step, copying each chained setting onto both. Each setter returns this so calls can be chained.
 * Below API 14 the builder stays null, so every method repeats the same SDK check before touching
 * it.
 */
package com.umeng.common.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import java.lang.reflect.Field;

public class NotificationBuilder {
	protected Context context;
	protected Notification notification;
	protected android.app.Notification.Builder builder;

	public NotificationBuilder(Context context) {
		notification = new Notification();
		this.context = context.getApplicationContext();
		// The builder is created from the caller's context, while the field keeps the application
		// context.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder = new android.app.Notification.Builder(context);
		}
	}

	public final NotificationBuilder setWhen(long when) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder.setWhen(when);
		}
		notification.when = when;
		return this;
	}

	public final NotificationBuilder setContentIntent(PendingIntent contentIntent) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder.setContentIntent(contentIntent);
		}
		notification.contentIntent = contentIntent;
		return this;
	}

	public final NotificationBuilder setSmallIcon(int icon) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder.setSmallIcon(icon);
		}
		notification.icon = icon;
		return this;
	}

	public final NotificationBuilder setContentView(RemoteViews contentView) {
		// The custom view goes to the builder only on API 14 and 15; on API 16 and above only the
		// legacy notification's contentView field is set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				builder.setContent(contentView);
			}
		}
		notification.contentView = contentView;
		return this;
	}

	public final NotificationBuilder setTicker(CharSequence tickerText) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder.setTicker(tickerText);
		}
		notification.tickerText = tickerText;
		return this;
	}

	/**
	 * Replaces the builder's action list with a fresh, empty instance of the same class.
	 */
	final public void resetActions() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			try {
				// Reflection on the builder's private mActions field: the action list's own class
				// is instantiated through its no-arg constructor and put back, so previously added
				// actions are dropped. Any failure, such as a missing field, is swallowed and the
				// builder is left unchanged.
				Field mActions = Notification.Builder.class
						.getDeclaredField("mActions");
				mActions.setAccessible(true);
				Object actions = mActions.get(builder);
				Class<?> actionListClass = actions.getClass();
				Object list = actionListClass.newInstance();
				mActions.set(builder, list);

			} catch (Exception e) {
			}
		}
	}

	final public NotificationBuilder clearOngoing() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder.setOngoing(false);
		}
		// Clears only the ongoing bit and keeps every other flag.
		notification.flags &= ~Notification.FLAG_ONGOING_EVENT;
		return this;
	}

	final public NotificationBuilder setAutoCancel() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder.setAutoCancel(true);
		}
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		return this;
	}
}
