/*
 * Runs when a download started from the check path finishes. It reports Finish on the action,
 * reached through two listener levels, then installs the file found for the captured info.
 */
package com.fenreren.ie.lolaroid3.actions;

import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;

final class UpdateFinishCallback implements UmengDownloadListener {

    final UpdateDownloadListener listener;

    UpdateFinishCallback(UpdateDownloadListener listener){
        this.listener = listener;
    }

    @Override
    public final void onDownloadFinished() {
        listener.listener.action.notifyValue("Finish");
        UmengUpdateAgent.startInstall( listener.listener.action.context, UmengUpdateAgent.getDownloadedFile(listener.listener.action.context, listener.updateInfo) );
    }
}
