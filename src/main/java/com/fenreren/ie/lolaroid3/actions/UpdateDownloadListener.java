package com.fenreren.ie.lolaroid3.actions;

import android.view.View;

import com.umeng.update.c_2;
import com.umeng.update.f_2;

final class UpdateDownloadListener implements View.OnClickListener {

    final UpdateCheckListener listener;
    final f_2 updateInfo;

    UpdateDownloadListener(UpdateCheckListener listener, f_2 info){
        this.listener = listener;
        updateInfo = info;
    }

    @Override
    public final void onClick(View v) {
        // Start is reported before the lookup result is known.
        listener.action.notifyValue("Start");
        // A null lookup result registers the finish callback and starts c_2.d. Otherwise the
        // lookup result is passed on at once.
        if(c_2.a( listener.action.context, updateInfo) == null){
            c_2.a( new UpdateFinishCallback(this) );
            c_2.d( listener.action.context, updateInfo);
        }else{
            c_2.a( listener.action.context, c_2.a(listener.action.context, updateInfo) );
        }

        // The dialog closes on both branches.
        listener.action.updateDialog.dismiss();
    }
}
