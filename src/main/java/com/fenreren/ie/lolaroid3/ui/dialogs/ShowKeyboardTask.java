/*
 * A task posted by InputDialog that fetches the input method manager through the application
 * context and asks it to show the soft keyboard for the dialog's input field.
 */
package com.fenreren.ie.lolaroid3.ui.dialogs;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.fenreren.ie.lolaroid3.LolaroidApplication;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
	final InputDialog dialog;
	
	ShowKeyboardTask(InputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
	    InputMethodManager inputMethodManager=(InputMethodManager)LolaroidApplication.getContext()
	    		.getSystemService(Context.INPUT_METHOD_SERVICE);
	    inputMethodManager.showSoftInput(this.dialog.inputField, InputMethodManager.SHOW_FORCED);
		// A direct showSoftInput on the field is followed by a forced toggle of the keyboard.
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
		
	}
}
