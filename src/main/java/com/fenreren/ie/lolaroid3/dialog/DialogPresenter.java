package com.fenreren.ie.lolaroid3.dialog;

import android.content.Context;

import com.fenreren.ie.lolaroid3.data.VoiceRecord;
import com.fenreren.ie.lolaroid3.ui.dialogs.DialogFactory;
import com.fenreren.ie.lolaroid3.ui.dialogs.DialogType;
import com.fenreren.ie.lolaroid3.ui.dialogs.TwoButtonDialog;

public abstract class DialogPresenter {
	
	private boolean isConfirmed = false;
	private VoiceRecord voice = null;
	private TwoButtonDialog dialog = null;
	
	public DialogPresenter(Context context, VoiceRecord voice) {
		this.voice = voice;
		dialog = (TwoButtonDialog)DialogFactory.create(DialogType.TWO_BUTTON, context);
		dialog.setCanceledOnTouchOutside(false);
		// setupDialogView runs inside this constructor, so a subclass override sees its own fields
		// before their initializers have run.
		setupDialogView(dialog);
	}

	public abstract boolean prepareShare(VoiceRecord voice);
	public abstract void processSharedFile(VoiceRecord voice);
	public abstract void setupDialogView(TwoButtonDialog dialog);
	
	protected final void invokeAction(){
		processSharedFile(voice);
	}
	
	/**
	 * The flag is set even when prepareShare refuses. processSharedFile runs only when
	 * prepareShare returns true.
	 */
	public final void confirm() {
		isConfirmed = true;
		if (prepareShare(voice))
			processSharedFile(voice);
	}
}
