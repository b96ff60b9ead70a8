/*
 * Lets the user rename a voice record through an input dialog. perform reports a start and shows
 * the dialog prefilled with the record's display name. The confirm listener checks and saves the
 * new name, and the cancel listener reports false. The confirm listener reads the record field
 * directly.
 */
package com.fenreren.ie.lolaroid3.actions;

import android.content.Context;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.callback.EventDispatcher;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;
import com.fenreren.ie.lolaroid3.ui.dialogs.DialogFactory;
import com.fenreren.ie.lolaroid3.ui.dialogs.DialogType;
import com.fenreren.ie.lolaroid3.ui.dialogs.InputDialog;

public final class RenameAction extends EventDispatcher {

    VoiceRecord record = null;

    public RenameAction(Context context, VoiceRecord record){
        super(context);
        this.record = record;
    }

    @Override
    public final void perform() {
        notifyStart();
        InputDialog dialog = (InputDialog) DialogFactory.create(DialogType.INPUT, context);
        dialog.setTitle(LolaroidApplication.getContext().getString(R.string.dialog_rename_file_title));
        dialog.setMessage(LolaroidApplication.getContext().getString(R.string.dialog_rename_file_message));
        // Prefilled, so confirming without edits saves the current name again through the normal
        // save path.
        dialog.setInputText(record.getDisplayname());
        dialog.setConfirmListener( new RenameConfirmListener(RenameAction.this, dialog) );
        dialog.setCancelListener( new RenameCancelListener(RenameAction.this, dialog) );
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
