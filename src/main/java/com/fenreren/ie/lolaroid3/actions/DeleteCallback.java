/*
 * Ends a confirmed delete. When the player task completes, it reports true through the action
 * reached via the confirm listener, then closes the progress dialog.
 */
package com.fenreren.ie.lolaroid3.actions;

import com.fenreren.ie.lolaroid3.player.PlaylistCallback;
import com.fenreren.ie.lolaroid3.ui.dialogs.CustomDialog;

final class DeleteCallback implements PlaylistCallback {

    final DeleteConfirmListener listener;
    final CustomDialog progressDialog;

    DeleteCallback(DeleteConfirmListener listener, CustomDialog dialog){
        this.listener = listener;
        this.progressDialog = dialog;
    }

    @Override
    public final void onComplete() {
        listener.action.notifyValue(true);
        progressDialog.dismiss();
    }
}
