/*
 * Handles the second button of the update dialog shown from known info. It tells the agent to
 * ignore this update, so later non-forced checks skip the dialog for it, then closes the dialog.
 */
package com.fenreren.ie.lolaroid3.actions;

import android.view.View;

import com.umeng.update.UmengUpdateAgent;

final class UpdateDirectIgnoreListener implements View.OnClickListener {

    final UpdateAction action;

    UpdateDirectIgnoreListener(UpdateAction action){
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        // Reports Ignore, then the action's info is marked ignored.
        action.notifyValue("Ignore");

        UmengUpdateAgent.ignoreUpdate(action.context, action.updateInfo);
        action.updateDialog.dismiss();
    }
}
