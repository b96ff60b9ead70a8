/*
 * Asks the user, through a two-button dialog, whether to create the floating window, and records
 * the answer. One shared action is created lazily, and each getInstance call points it at the
 * caller's context before perform is called. perform reports a start. The yes and no listeners
 * then save the choice in the app settings and report it as true or false.
 */
package com.fenreren.ie.lolaroid3.actions;

import android.content.Context;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.callback.EventDispatcher;
import com.fenreren.ie.lolaroid3.ui.dialogs.DialogFactory;
import com.fenreren.ie.lolaroid3.ui.dialogs.DialogType;
import com.fenreren.ie.lolaroid3.ui.dialogs.TwoButtonDialog;

public class ConfirmAction extends EventDispatcher {

    private ConfirmAction(Context context){
        super(context);
    }

    /**
     * Shared by every caller, and its context is replaced on each getInstance call, so the last
     * caller's screen hosts the dialog.
     */
    private static ConfirmAction instance = null;
    /**
     * Double-checked creation. Each call hands the action the caller's context, so the dialog
     * opens on the current screen.
     */
    public static final ConfirmAction getInstance(Context context) {
        if (instance == null) {
            synchronized(ConfirmAction.class){
                if (instance == null) instance = new ConfirmAction(context);
            }
        }
        instance.context = context;
        return instance;
    }

    @Override
    public final void perform() {
        notifyStart();
        TwoButtonDialog dialog = (TwoButtonDialog) DialogFactory.create(DialogType.TWO_BUTTON, context);
        dialog.setTitle(LolaroidApplication.getContext().getString(R.string.create_floating_window_title));
        dialog.setMessage(LolaroidApplication.getContext().getString(R.string.create_floating_window_message));
        dialog.setFirstListener( new ConfirmYesListener(ConfirmAction.this, dialog) );
        dialog.setSecondListener( new ConfirmNoListener(ConfirmAction.this, dialog) );
        // Touches outside the dialog don't close it, so the choice comes from one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
