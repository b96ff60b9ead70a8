/*
 * Handles the dialog's first button: it stores that the floating button is on, closes the dialog
 * and reports true to the action's listener.
 */
package com.fenreren.ie.lolaroid3.actions;

import android.view.View;

import com.fenreren.ie.lolaroid3.data.AppSettings;
import com.fenreren.ie.lolaroid3.ui.dialogs.TwoButtonDialog;

final class ConfirmYesListener implements View.OnClickListener {

    final ConfirmAction action;
    final TwoButtonDialog dialog;

    ConfirmYesListener(ConfirmAction cAction, TwoButtonDialog cDialog){
        action = cAction;
        dialog = cDialog;
    }

    @Override
    public final void onClick(View v) {
        // Saved before reporting, so a listener that reads the settings already sees true.
        AppSettings.getInstance().saveFloatingButtonOpen(true);
        dialog.dismiss();
        action.notifyValue(true);
    }
}
