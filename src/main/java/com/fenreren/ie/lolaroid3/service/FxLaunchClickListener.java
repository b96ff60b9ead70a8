/*
 * Opens the player activity when the floating record window's launch view is clicked, unless that
 * activity is already on top. A click while the activity is in front does nothing.
 */
package com.fenreren.ie.lolaroid3.service;

import android.content.Intent;
import android.view.View;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.helpers.AppPreferences;

final class FxLaunchClickListener implements View.OnClickListener {

    final FloatingRecordWindow owner;

    /**
     * Constructor for FX Launch Click Listener
     * 
     * @param owner
     *        An instance of {@link FloatingRecordWindow}
     */
    FxLaunchClickListener(FloatingRecordWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (!LolaroidApplication.isActivityOnTop(LolaroidApplication.getContext().getPackageName(), ".FXPlayerActivity")) {
            Intent intent = new Intent(LolaroidApplication.getContext(), AppPreferences.fxPlayerActivity);
            // The application context is not an activity, so the launch needs a new task. Unlike
            // the double-click path, no start-mode extra is added.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LolaroidApplication.getContext().startActivity(intent);
        }
    }
}
