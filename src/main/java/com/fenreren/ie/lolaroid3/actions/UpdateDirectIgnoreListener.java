package com.fenreren.ie.lolaroid3.actions;

import android.view.View;

import com.umeng.update.c_2;

final class UpdateDirectIgnoreListener implements View.OnClickListener {

    final UpdateAction action;

    UpdateDirectIgnoreListener(UpdateAction act){
        action = act;
    }

    @Override
    public final void onClick(View v) {
        // Reports Ignore, then passes the action's info to c_2.c.
        action.notifyValue("Ignore");

        c_2.c(action.context, action.updateInfo);
        action.updateDialog.dismiss();
    }
}
