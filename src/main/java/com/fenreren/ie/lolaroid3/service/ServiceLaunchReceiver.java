/*
 * Opens one of the app's activities on any broadcast it receives, without checking the action. It
 * opens the player activity when the service has no engine, the engine is running, or the service
 * is active, and the voice list otherwise.
 */
package com.fenreren.ie.lolaroid3.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenreren.ie.lolaroid3.helpers.AppPreferences;

final class ServiceLaunchReceiver extends BroadcastReceiver {

    final QuickRecordService service;

    /**
     * Constructor for {@link QuickRecordService} Launch Receiver
     * 
     * @param service
     *        An instance of {@link QuickRecordService}
     */
    ServiceLaunchReceiver(QuickRecordService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent launchIntent = null;
        if (service.effectEngine == null || service.effectEngine.isRunning() || service.active) 
            launchIntent = new Intent(service, AppPreferences.fxPlayerActivity);
        else launchIntent = new Intent(service, AppPreferences.voiceListActivity);
        // The activity is started from the service context, so a new task is required.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(launchIntent);
    }
}
