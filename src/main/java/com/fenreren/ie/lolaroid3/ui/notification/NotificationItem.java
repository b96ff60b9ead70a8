/*
 * Base for notifications the center manages. Subclasses update the shared notification object in
 * handleEvent and refresh, and release drops the held references.
 */
package com.fenreren.ie.lolaroid3.ui.notification;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.service.NotificationCenter;

/**
 * Base class for notifications managed by the notification center.
 */
public abstract class NotificationItem {

    protected Context context;
    protected Notification notification;
    protected NotificationCenter center;
    protected long lastUpdate;
    protected int type;

    public final long timestamp = 0;

    public NotificationItem(int type, NotificationCenter center) {
        lastUpdate = 0;
        this.center = center;
        this.context = LolaroidApplication.getContext();
        this.type = type;

        // This runs before subclass field initializers, so an override sees only the fields set
        // above and its own fields at their defaults.
        notification = buildNotification();
    }

    public abstract Notification buildNotification();
    public abstract Bundle buildActionBundle();

    public abstract void refresh();
    public abstract void handleEvent(Bundle actionBundle);

    public final Notification getNotification() {
        return notification;
    }

    public final int getType() {
        return type;
    }

    /**
     * Subclass methods dereference these fields, so no other method should be called after
     * release.
     */
    public final void release() {
        notification = null;
        center = null;
        context = null;
    }

}
