/*
 * Ends a rename. When the save task reports it has saved, it reports true through the action
 * reached via the confirm listener, then closes the progress dialog.
 */
package com.fenreren.ie.lolaroid3.actions;

import com.fenreren.ie.lolaroid3.player.SaveListener;
import com.fenreren.ie.lolaroid3.ui.dialogs.CustomDialog;

final class RenameCallback implements SaveListener {

    final RenameConfirmListener listener;
    final CustomDialog progressDialog;

    RenameCallback(RenameConfirmListener listener, CustomDialog dialog){
        this.listener = listener;
        this.progressDialog = dialog;
    }

    @Override
    public final void onSaved() {
        listener.action.notifyValue(true);
        progressDialog.dismiss();
    }
}
