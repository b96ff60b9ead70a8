/*
 * Lets the held task run only when the sharing service reports ready. perform reports a start. It
 * then either reports true and calls the task's confirm, or shows an error message and reports
 * false.
 */
package com.fenreren.ie.lolaroid3.actions;

import android.content.Context;

import com.fenreren.ie.lolaroid3.callback.EventDispatcher;
import com.fenreren.ie.lolaroid3.cloud.WeChatShare;
import com.fenreren.ie.lolaroid3.cloud.api.Listener;
import com.fenreren.ie.lolaroid3.dialog.DialogPresenter;
import com.fenreren.ie.lolaroid3.helpers.ErrorMessages;

public final class ConnectivityAction extends EventDispatcher implements Listener {

    private DialogPresenter task = null;
    private int flag = 0;

    public ConnectivityAction(Context context, DialogPresenter task, int flag){
        super(context);
        this.task = task;
        this.flag = flag;
    }

    @Override
    public final void perform(){
        notifyStart();

        if(WeChatShare.getInstance().isReady()){
            // True is reported before confirm, so the listener learns the check passed before the
            // task starts.
            notifyValue(Boolean.valueOf(true));
            task.confirm();
        }else{
            // When not ready, false is reported and the task does not run.
            ErrorMessages.showMessage(context, -4104, 1);
            notifyValue(Boolean.valueOf(false));
        }
    }
}
