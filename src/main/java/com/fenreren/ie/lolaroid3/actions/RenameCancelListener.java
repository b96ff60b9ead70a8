/*
 * Cancels a rename: it reports false, then closes the input dialog, and the record keeps its old
 * name.
 */
package com.fenreren.ie.lolaroid3.actions;

import android.view.View;

import com.fenreren.ie.lolaroid3.ui.dialogs.InputDialog;

final class RenameCancelListener implements View.OnClickListener {

    final RenameAction action;
    final InputDialog dialog;

    RenameCancelListener(RenameAction cAction, InputDialog cDialog){
        action = cAction;
        dialog = cDialog;
    }

    @Override
    public final void onClick(View v) {
        action.notifyValue(false);
        dialog.dismiss();
    }
}
