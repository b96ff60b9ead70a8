/*
 * Runs a confirmed delete. It shows a progress dialog that outside touches don't close, starts the
 * player task and closes the confirm dialog. DeleteCallback later reports true and closes the
 * progress dialog.
 */
package com.fenreren.ie.lolaroid3.actions;

import android.view.View;

import com.fenreren.ie.lolaroid3.player.PlaylistPlayer;
import com.fenreren.ie.lolaroid3.ui.dialogs.CustomDialog;
import com.fenreren.ie.lolaroid3.ui.dialogs.DialogFactory;
import com.fenreren.ie.lolaroid3.ui.dialogs.DialogType;
import com.fenreren.ie.lolaroid3.ui.dialogs.TwoButtonDialog;

final class DeleteConfirmListener implements View.OnClickListener {

    final DeleteAction action;
    final PlaylistPlayer task;
    final TwoButtonDialog dialog;

    DeleteConfirmListener(DeleteAction cAction, PlaylistPlayer task, TwoButtonDialog cDialog){
        action = cAction;
        this.task = task;
        dialog = cDialog;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog customDialog = (CustomDialog) DialogFactory.create(DialogType.CUSTOM, action.context);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
        // The callback is attached before activate, so a completion that arrives right away is
        // still caught and reported.
        task.setCallback( new DeleteCallback(this, customDialog) );
        task.activate();
        dialog.dismiss();
    }
}
