/*
 * Handles the result of an update check started by UpdateAction. It stores the returned info on
 * the action, closes any progress dialog, then branches on the status code. Status 0 may show the
 * update dialog, 1 shows a no-update alert and 2 or 3 an error alert for forced checks only, and
 * any other code does nothing. The dialog's buttons get their own copy of the info instead of
 * reading the action's field.
 */
package com.fenreren.ie.lolaroid3.actions;

import android.app.Activity;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.helpers.DeviceInfo;
import com.fenreren.ie.lolaroid3.ui.dialogs.DialogFactory;
import com.fenreren.ie.lolaroid3.ui.dialogs.DialogType;
import com.fenreren.ie.lolaroid3.ui.dialogs.MessageDialog;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

final class UpdateCheckListener implements UmengUpdateListener {

    final UpdateAction action;

    UpdateCheckListener(UpdateAction action){
        this.action = action;
    }

    @Override
    public final void onUpdateReturned(int statusCode, UpdateResponse info) {
        // Stored before any branch, so it is replaced on every answer, whatever the status.
        action.updateInfo = info;
        // A progress dialog only exists for forced checks that started without info. Every answer
        // closes it.
        if (action.progressDialog != null) {
            action.progressDialog.dismiss();
        }
        switch (statusCode) {
            case 0: {
                // For status 0, the dialog shows when forced, or when this version is not ignored.
                if ((!UmengUpdateAgent.isIgnore(action.context, info)) || action.forced) {
                    action.updateDialog = (MessageDialog) DialogFactory.create(DialogType.MESSAGE, action.context);
                    action.updateDialog.setTitle(LolaroidApplication.getContext().getString(R.string.update_title));
                    action.updateDialog.setSubtitle(action.context.getString(R.string.update_version) + " V " + info.version);
                    action.updateDialog.setMessage(info.updateLog);
                    // The check box shows unless the connected network score is 2.
                    action.updateDialog.setShowCheck(DeviceInfo.getConnectedNetworkScore() != 2);
                    action.updateDialog.setDefaultIcon();
                    // These listeners carry the info directly, so they don't depend on
                    // action.updateInfo staying unchanged.
                    action.updateDialog.setFirstListener(new UpdateDownloadListener(this, info));
                    action.updateDialog.setSecondListener(new UpdateIgnoreListener(this, info));
                    action.updateDialog.setCanceledOnTouchOutside(false);
                    action.updateDialog.show();
                }
            }
            break;
            case 1: {
                if (action.forced) {
                    // Only forced checks tell the user, and the action's context must be an
                    // Activity for this cast to succeed.
                    Crouton.makeText((Activity) action.context, action.context.getString(R.string.check_no_update), Style.ALERT).show();
                }
            }
            break;
            case 2:
            case 3: {
                if (action.forced) {
                    Crouton.makeText((Activity) action.context, action.context.getString(R.string.check_update_error), Style.ALERT).show();
                }
            }
            break;
            // Unlisted status codes are ignored once the progress dialog has closed.
            default:
                break;
        }
    }
}
