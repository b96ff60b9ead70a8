/*
 * Runs when a download started from the direct path finishes. It reports Finish, then asks the
 * agent for the downloaded file that matches the action's info and installs it.
 */
package com.fenreren.ie.lolaroid3.actions;

import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;

final class UpdateDirectFinishCallback implements UmengDownloadListener {

    final UpdateDirectDownloadListener listener;

    UpdateDirectFinishCallback(UpdateDirectDownloadListener listener){
        this.listener = listener;
    }

    @Override
    public final void onDownloadFinished() {
        listener.action.notifyValue("Finish");
        UmengUpdateAgent.startInstall( listener.action.context, UmengUpdateAgent.getDownloadedFile(listener.action.context, listener.action.updateInfo) );
    }
}
