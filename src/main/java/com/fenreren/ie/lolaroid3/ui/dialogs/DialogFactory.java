/*
 * Maps each DialogType to a new instance of the matching dialog class, built with the given
 * context. The result is typed as plain Dialog, so callers cast it to reach that class's own
 * setters.
 */
package com.fenreren.ie.lolaroid3.ui.dialogs;

import android.app.Dialog;
import android.content.Context;

/**
 * Factory class that contains a static method to instantiate a specific dialog based
 * on the DialogType parameter that indicates the type of dialog.
 *
 */
public final class DialogFactory {

	/**
	 * Method to instantiate a specific dialog based on a DialogType parameter that 
	 * indicates the type of dialog.
	 * @param type - DialogType parameter that indicates the type of dialog.
	 * @param context - Context used by the dialog.
	 * @return Instance of the specified class.
	 */
	public static Dialog create(DialogType type, Context context) {
		Dialog dialog = null;
		// Switching on a null type throws NullPointerException, and a constant with no case here
		// makes the method return null.
		switch (type) {
			case SIMPLE:
				dialog = new SimpleDialog(context);
				break;
			case PROGRESS:
				dialog = new ProgressBarDialog(context);
				break;
			case TWO_BUTTON:
				dialog = new TwoButtonDialog(context);
				break;
			case THREE_BUTTON:
				dialog = new ThreeButtonDialog(context);
				break;
			case BASIC:
				dialog = new BasicDialog(context);
				break;
			case CALLBACK:
				dialog = new CallbackDialog(context);
				break;
			case CUSTOM:
				dialog = new CustomDialog(context);
				break;
			case INPUT:
				dialog = new InputDialog(context);
				break;
			case MESSAGE:
				dialog = new MessageDialog(context);
				break;
		}
		return dialog;
	}
}
