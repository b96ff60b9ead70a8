package com.fenreren.ie.lolaroid3.actions;

import com.umeng.update.b_2;
import com.umeng.update.c_2;

final class UpdateFinishCallback implements b_2 {

    final UpdateDownloadListener listener;

    UpdateFinishCallback(UpdateDownloadListener listener){
        this.listener = listener;
    }

    @Override
    public final void a() {
        // Reports Finish, then repeats the lookup and passes its result on.
        listener.listener.action.notifyValue("Finish");
        c_2.a( listener.listener.action.context, c_2.a(listener.listener.action.context, listener.updateInfo) );
    }
}
