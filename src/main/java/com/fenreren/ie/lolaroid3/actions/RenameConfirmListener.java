/*
 * Checks the typed name and, when it fits, renames the record and saves it behind a progress
 * dialog. A name of 1 to 22 characters is accepted. Any other input shows an alert over the
 * action's context, which must be an Activity for the cast to succeed, and reports false. On the
 * save path, true is reported later by RenameCallback, not here.
 */
package com.fenreren.ie.lolaroid3.actions;

import android.app.Activity;
import android.view.View;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.player.SaveTask;
import com.fenreren.ie.lolaroid3.ui.dialogs.CustomDialog;
import com.fenreren.ie.lolaroid3.ui.dialogs.DialogFactory;
import com.fenreren.ie.lolaroid3.ui.dialogs.DialogType;
import com.fenreren.ie.lolaroid3.ui.dialogs.InputDialog;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

final class RenameConfirmListener implements View.OnClickListener {

    final RenameAction action;
    final InputDialog dialog;

    RenameConfirmListener(RenameAction cAction, InputDialog cDialog){
        action = cAction;
        dialog = cDialog;
    }

    @Override
    public final void onClick(View v) {
        String inputStr = dialog.getInputText();
        // Empty or null input shows a message, nothing is saved and false is reported.
        if((inputStr == null) || (inputStr.length() == 0)) {
            Crouton.makeText((Activity) action.context, LolaroidApplication.getContext().getString(R.string.toast_none_name), Style.ALERT).show();
            action.notifyValue(false);
        }else if((inputStr != null) && (inputStr.length() > 0) && (inputStr.length() <= 22)){
            // Both the display name and the description are set before the save task is built, so
            // the task receives the new name.
            action.record.setDisplayname(inputStr);
            action.record.editDescription(inputStr);

            CustomDialog progressDialog = (CustomDialog) DialogFactory.create(DialogType.CUSTOM, action.context);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            SaveTask task = new SaveTask(action.record, action.record.getDisplayname());

            // The callback is attached before activate, so a save that finishes right away is
            // still reported.
            task.setCallback( new RenameCallback(this, progressDialog) );
            task.activate();
        }else if(inputStr.length() >= 22){
            Crouton.makeText((Activity) action.context, LolaroidApplication.getContext().getString(R.string.toast_too_long_name), Style.ALERT).show();
            action.notifyValue(false);
        }
        // The input dialog closes on every branch. After either error message, false is
        // reported.
        dialog.dismiss();
    }
}
