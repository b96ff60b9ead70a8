/*
 * Shows the custom_dialog layout in the shared dialog style and keeps the user from leaving it
 * with the back or search key.
 */
package com.fenreren.ie.lolaroid3.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.ui.dialogs.actions.TagMarker;

/**
 * The purpose of this class is for Implement your own AlertDialog.
 *
 */
public final class CustomDialog extends Dialog {
	
	private TagMarker listener=null;


	public CustomDialog(Context context){
		super(context, R.style.dialogStyle);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog);

	}
	
	/**
	 * Handles the up event to consume the back and search keys.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean isBackKeyPress = keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH;

		// Back and search releases always return true, whether or not listener is set, so
		// super.onKeyUp never sees them and the dialog stays open. All other keys go to the base
		// class.
		if (isBackKeyPress) {
			if (listener != null) {
				TagMarker currentListener = listener;
			}

			return true;
		}

		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Adds nothing to Dialog.show; onCreate still runs on the first call.
	 */
	@Override
	public void show() {
		super.show();
	}
}
