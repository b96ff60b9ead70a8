package com.fenreren.ie.lolaroid3.actions;

import android.view.View;

import com.umeng.update.c_2;

final class UpdateDirectDownloadListener implements View.OnClickListener {

    final UpdateAction action;

    UpdateDirectDownloadListener(UpdateAction act){
        action = act;
    }

    /**
     * Works like the check-path download, but reads the info from the action and reports no Start
     * value.
     */
    @Override
    public final void onClick(View v) {
        if(c_2.a( action.context, action.updateInfo) == null){
            c_2.a( new UpdateDirectFinishCallback(this) );
            c_2.d( action.context, action.updateInfo);
        }else{
            c_2.a( action.context, c_2.a(action.context, action.updateInfo) );
        }

        action.updateDialog.dismiss();
    }
}
