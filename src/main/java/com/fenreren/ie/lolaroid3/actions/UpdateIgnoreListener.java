package com.fenreren.ie.lolaroid3.actions;

import android.view.View;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

final class UpdateIgnoreListener implements View.OnClickListener {

    final UpdateCheckListener listener;
    final UpdateResponse updateInfo;

    UpdateIgnoreListener(UpdateCheckListener listener, UpdateResponse info){
        this.listener = listener;
        updateInfo = info;
    }

    @Override
    public final void onClick(View v) {
        // Ignore is reported first, then the info is marked ignored before the dialog closes.
        listener.action.notifyValue("Ignore");

        UmengUpdateAgent.ignoreUpdate(listener.action.context, updateInfo);
        listener.action.updateDialog.dismiss();
    }
}
