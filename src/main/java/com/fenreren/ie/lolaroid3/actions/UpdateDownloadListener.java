/*
 * Handles the first button of the update dialog built by UpdateCheckListener. It reports Start,
 * then either installs an already downloaded file or starts a download whose finish callback
 * installs it, and closes the dialog. It uses the info captured when the dialog was built.
 */
package com.fenreren.ie.lolaroid3.actions;

import android.view.View;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

final class UpdateDownloadListener implements View.OnClickListener {

    final UpdateCheckListener listener;
    final UpdateResponse updateInfo;

    UpdateDownloadListener(UpdateCheckListener listener, UpdateResponse info){
        this.listener = listener;
        updateInfo = info;
    }

    @Override
    public final void onClick(View v) {
        // Start is reported on both branches, before any download or install begins.
        listener.action.notifyValue("Start");
        // A null lookup result registers the finish callback and starts the download. Otherwise the
        // lookup result is passed on at once.
        if(UmengUpdateAgent.getDownloadedFile( listener.action.context, updateInfo) == null){
            UmengUpdateAgent.setDownloadListener( new UpdateFinishCallback(this) );
            UmengUpdateAgent.startDownload( listener.action.context, updateInfo);
        }else{
            UmengUpdateAgent.startInstall( listener.action.context, UmengUpdateAgent.getDownloadedFile(listener.action.context, updateInfo) );
        }

        listener.action.updateDialog.dismiss();
    }
}
