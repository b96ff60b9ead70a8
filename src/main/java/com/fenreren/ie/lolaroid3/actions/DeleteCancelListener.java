/*
 * Cancels a delete: it reports false to the action's listener, then closes the confirm dialog
 * without touching the records.
 */
package com.fenreren.ie.lolaroid3.actions;

import android.view.View;

import com.fenreren.ie.lolaroid3.ui.dialogs.TwoButtonDialog;

final class DeleteCancelListener implements View.OnClickListener {

    final DeleteAction action;
    final TwoButtonDialog dialog;

    DeleteCancelListener(DeleteAction cAction, TwoButtonDialog cDialog){
        action = cAction;
        dialog = cDialog;
    }

    @Override
    public final void onClick(View v) {
        action.notifyValue(false);
        dialog.dismiss();
    }
}
