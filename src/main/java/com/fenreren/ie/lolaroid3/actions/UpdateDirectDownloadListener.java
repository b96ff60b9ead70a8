/*
 * Handles the first button of the update dialog shown from known info. It installs the already
 * downloaded file if the agent has one, or otherwise starts a download that installs when it
 * finishes. The dialog closes either way.
 */
package com.fenreren.ie.lolaroid3.actions;

import android.view.View;

import com.umeng.update.UmengUpdateAgent;

final class UpdateDirectDownloadListener implements View.OnClickListener {

    final UpdateAction action;

    UpdateDirectDownloadListener(UpdateAction action){
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        // Only the download branch reports a value later, Finish, through its callback, and the
        // install branch reports nothing.
        if(UmengUpdateAgent.getDownloadedFile( action.context, action.updateInfo) == null){
            UmengUpdateAgent.setDownloadListener( new UpdateDirectFinishCallback(this) );
            UmengUpdateAgent.startDownload( action.context, action.updateInfo);
        }else{
            UmengUpdateAgent.startInstall( action.context, UmengUpdateAgent.getDownloadedFile(action.context, action.updateInfo) );
        }

        action.updateDialog.dismiss();
    }
}
