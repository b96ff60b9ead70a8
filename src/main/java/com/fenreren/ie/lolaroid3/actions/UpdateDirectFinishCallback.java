package com.fenreren.ie.lolaroid3.actions;

import com.umeng.update.b_2;
import com.umeng.update.c_2;

final class UpdateDirectFinishCallback implements b_2 {

    final UpdateDirectDownloadListener listener;

    UpdateDirectFinishCallback(UpdateDirectDownloadListener listener){
        this.listener = listener;
    }

    @Override
    public final void a() {
        // Reports Finish, then repeats the lookup with the action's info.
        listener.action.notifyValue("Finish");
        c_2.a( listener.action.context, c_2.a(listener.action.context, listener.action.updateInfo) );
    }
}
