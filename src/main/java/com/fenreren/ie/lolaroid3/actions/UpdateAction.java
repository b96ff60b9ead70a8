/*
 * Checks for an app update through the Umeng update agent and offers it. Without update info,
 * perform registers UpdateCheckListener and asks the agent to check, showing a progress dialog for
 * forced checks. The listener then fills in updateInfo and may show the update dialog. With info
 * already known, perform shows the update dialog at once, wired to the direct download and ignore
 * listeners. The package-private fields are shared state that these listener classes read and
 * write.
 */
package com.fenreren.ie.lolaroid3.actions;

import android.app.Dialog;
import android.content.Context;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.callback.EventDispatcher;
import com.fenreren.ie.lolaroid3.helpers.DeviceInfo;
import com.fenreren.ie.lolaroid3.ui.dialogs.DialogFactory;
import com.fenreren.ie.lolaroid3.ui.dialogs.DialogType;
import com.fenreren.ie.lolaroid3.ui.dialogs.MessageDialog;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

public final class UpdateAction extends EventDispatcher {

    /**
     * Created by perform or by UpdateCheckListener, and closed by whichever download or ignore
     * listener handles the click.
     */
    MessageDialog updateDialog = null;
    Dialog progressDialog = null;
    UpdateResponse updateInfo = null;
    boolean forced = false;

    public UpdateAction(Context context, UpdateResponse info){
        super(context);
        forced = true;
        updateInfo = info;
    }

    @Override
    public final void perform() {
        notifyStart();

        if(updateInfo == null) {
            UmengUpdateAgent.setDefault();
            UmengUpdateAgent.setUpdateListener(new UpdateCheckListener(UpdateAction.this));
            if (forced) {
                UmengUpdateAgent.update(context);
                progressDialog = DialogFactory.create(DialogType.CUSTOM, context);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }else {
                UmengUpdateAgent.update(context);
            }
        }else{
            updateDialog = (MessageDialog) DialogFactory.create(DialogType.MESSAGE, context);
            updateDialog.setTitle(LolaroidApplication.getContext().getString(R.string.update_title));
            // If update_version reads "Version" and the info's version is "2.1", the subtitle
            // becomes "Version V 2.1".
            updateDialog.setSubtitle(context.getString(R.string.update_version) + " V " + updateInfo.version);
            updateDialog.setMessage(updateInfo.updateLog);
            updateDialog.setShowCheck(DeviceInfo.getConnectedNetworkScore() != 2);
            updateDialog.setDefaultIcon();
            updateDialog.setFirstListener(new UpdateDirectDownloadListener(UpdateAction.this));
            updateDialog.setSecondListener(new UpdateDirectIgnoreListener(UpdateAction.this));
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.show();
        }
    }

}
