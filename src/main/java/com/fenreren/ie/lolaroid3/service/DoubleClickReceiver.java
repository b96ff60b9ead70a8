/*
 * Handles the service's double-click broadcast by choosing between two actions. When the device is
 * locked, the player activity is already on top, or the effect engine is running, it forwards the
 * event to the service's record listeners. Otherwise it opens the player activity in a new task
 * with a start-mode extra.
 */
package com.fenreren.ie.lolaroid3.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.helpers.AppPreferences;

final class DoubleClickReceiver extends BroadcastReceiver {

    final QuickRecordService service;

    /**
     * Constructor for {@link QuickRecordService} Double Click Receiver
     * 
     * @param service
     *        An instance of {@link QuickRecordService}
     */
    DoubleClickReceiver(QuickRecordService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && action.equals("com.fenreren.ie.lolaroid3.service.START_QUICK_RECORD_SERVICE.DOUBLE_CLICK")) {
            // The name negates isActivityOnTop, so !playerNotOnTop below is true exactly when the
            // player activity is in front.
            boolean playerNotOnTop = !LolaroidApplication
                    .isActivityOnTop(LolaroidApplication.getContext().getPackageName(), ".FXPlayerActivity");
            // Example: with the screen unlocked, the player in the background and the engine idle,
            // every test is false, so the else branch launches the activity.
            if (LolaroidApplication.isKeyguardLocked() || !playerNotOnTop || service.effectEngine.isRunning()) {
                service.notifyRecordListeners();
            } else {
                Intent launchIntent = new Intent(context, AppPreferences.fxPlayerActivity);
                // A receiver's context is not an activity, so starting an activity from it needs a
                // new task.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // ServiceRecordControlListener.onMainToggled sends the same extra name and value
                // 4096, so both paths open the player the same way.
                launchIntent.putExtra("com.fenreren.ie.lolaroid3.service.START_QUICK_RECORD.START_MODE", 4096);
                context.startActivity(launchIntent);
            }
        }
    }
}
