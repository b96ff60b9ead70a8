/*
 * Deletes one or more voice records after the user confirms in a two-button dialog. perform
 * reports a start, builds the player task over the records and hands it to the confirm listener,
 * so the task runs only if the first button is pressed. A confirm ends with true once the task
 * completes, while a cancel reports false at once.
 */
package com.fenreren.ie.lolaroid3.actions;

import android.content.Context;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.callback.EventDispatcher;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;
import com.fenreren.ie.lolaroid3.player.PlaylistPlayer;
import com.fenreren.ie.lolaroid3.ui.dialogs.DialogFactory;
import com.fenreren.ie.lolaroid3.ui.dialogs.DialogType;
import com.fenreren.ie.lolaroid3.ui.dialogs.TwoButtonDialog;

import java.util.ArrayList;

public final class DeleteAction extends EventDispatcher {

    private ArrayList<VoiceRecord> records = null;

    /**
     * A single record is wrapped in a one-element list, so perform handles both constructors the
     * same way.
     */
    public DeleteAction(Context context, VoiceRecord record){
        super(context);
        records = new ArrayList<VoiceRecord>();
        records.add(record);
    }

    public DeleteAction(Context context, ArrayList<VoiceRecord> records){
        super(context);
        this.records = records;
    }

    @Override
    public final void perform() {
        notifyStart();
        TwoButtonDialog dialog = (TwoButtonDialog) DialogFactory.create(DialogType.TWO_BUTTON, context);
        PlaylistPlayer task = new PlaylistPlayer(records);
        dialog.setTitle(LolaroidApplication.getContext().getString(R.string.dialog_delete_file_title));
        dialog.setMessage(LolaroidApplication.getContext().getString(R.string.dialog_delete_file_message));
        dialog.setFirstListener( new DeleteConfirmListener(DeleteAction.this, task, dialog) );
        dialog.setSecondListener( new DeleteCancelListener(DeleteAction.this, dialog) );
        // Touches outside the dialog don't close it, so one of the two buttons ends the action.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
