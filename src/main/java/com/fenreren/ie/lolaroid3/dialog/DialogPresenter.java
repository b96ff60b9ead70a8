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
	
	public DialogPresenter(Context contex, VoiceRecord voice) {
		this.voice = voice;
		dialog = (TwoButtonDialog)DialogFactory.create(DialogType.TWO_BUTTON, contex);
		dialog.setCanceledOnTouchOutside(false);
		// setupDialog runs inside this constructor, so a subclass override sees its own fields
		// before their initializers have run.
		setupDialog(dialog);
	}

	public abstract boolean canConfirm(VoiceRecord voice);
	public abstract void onAction(VoiceRecord voice);
	public abstract void setupDialog(TwoButtonDialog dialog);
	
	protected final void invokeAction(){
		onAction(voice);
	}
	
	/**
	 * The flag is set even when canConfirm refuses. onAction runs only when canConfirm returns
	 * true.
	 */
	public final void confirm() {
		isConfirmed = true;
		if (canConfirm(voice))
			onAction(voice);
	}
}
