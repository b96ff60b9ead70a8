package com.fenreren.ie.lolaroid3.actions;

import android.view.View;

import com.umeng.update.c_2;
import com.umeng.update.f_2;

final class UpdateIgnoreListener implements View.OnClickListener {

    final UpdateCheckListener listener;
    final f_2 updateInfo;

    UpdateIgnoreListener(UpdateCheckListener listener, f_2 info){
        this.listener = listener;
        updateInfo = info;
    }

    @Override
    public final void onClick(View v) {
        // Ignore is reported first, then c_2.c gets the info before the dialog closes.
        listener.action.notifyValue("Ignore");

        c_2.c(listener.action.context, updateInfo);
        listener.action.updateDialog.dismiss();
    }
}
