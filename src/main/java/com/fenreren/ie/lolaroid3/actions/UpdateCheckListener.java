package com.fenreren.ie.lolaroid3.actions;

import android.app.Activity;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.helpers.DeviceInfo;
import com.fenreren.ie.lolaroid3.ui.dialogs.DialogFactory;
import com.fenreren.ie.lolaroid3.ui.dialogs.DialogType;
import com.fenreren.ie.lolaroid3.ui.dialogs.MessageDialog;
import com.umeng.update.c_2;
import com.umeng.update.e_2;
import com.umeng.update.f_2;

/**
 * Gets the check result, stores it on the action, and shows the matching dialog or message.
 */
final class UpdateCheckListener implements e_2 {

    final UpdateAction action;

    UpdateCheckListener(UpdateAction a){
        action = a;
    }

    @Override
    public final void a(int statusCode, f_2 info) {
        // Stored for every status code, failures included.
        action.updateInfo = info;
        switch (statusCode) {
            case 0: {
                // For status 0, the dialog shows when forced, or when c_2.b returns false for this
                // info.
                if ((!c_2.b(action.context, info)) || action.forced) {
                    // A progress dialog only exists for forced checks that started without info.
                    if (action.progressDialog != null) {
                        action.progressDialog.dismiss();
                    }
                    action.updateDialog = (MessageDialog) DialogFactory.create(DialogType.MESSAGE, action.context);
                    action.updateDialog.setTitle(LolaroidApplication.getContext().getString(R.string.newversion_info_version));
                    action.updateDialog.setSubtitle(action.context.getString(R.string.systemsettings_version) + " V " + info.c);
                    action.updateDialog.setMessage(info.b);
                    action.updateDialog.setShowCheck(DeviceInfo.getConnectedNetworkScore() != 2);
                    action.updateDialog.setDefaultIcon();
                    action.updateDialog.setFirstListener(new UpdateDownloadListener(this, info));
                    action.updateDialog.setSecondListener(new UpdateIgnoreListener(this, info));
                    action.updateDialog.setCanceledOnTouchOutside(false);
                    action.updateDialog.show();
                }
            }
            break;
            // Status 1 only shows a message, and only when forced. No value is reported.
            case 1: {
                if (action.forced) {
                    n.a.a.a.a.c_2.a((Activity) action.context, action.context.getString(R.string.update_no), n.a.a.a.a.h_2.a).b();
                }
            }
            break;
            // Statuses 2 and 3 share the timeout message.
            case 2:
            case 3: {
                if (action.forced) {
                    n.a.a.a.a.c_2.a((Activity) action.context, action.context.getString(R.string.timeout), n.a.a.a.a.h_2.a).b();
                }
            }
            break;
            // Any other code is ignored, with no message and no value reported.
            default:
                break;
        }
    }
}
