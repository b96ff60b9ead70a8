/*
 * Inflates callback_dialog with its own style and changes only how back and search key releases
 * are handled.
 */
package com.fenreren.ie.lolaroid3.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fenreren.ie.lolaroid3.R;

public final class CallbackDialog extends Dialog {
	private DialogCallback callback;

	public CallbackDialog(Context context) {
		super(context, R.style.callbackStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callback_dialog);

	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean isBackKeyPress = keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH;

		// Back with a callback set returns false, marking the key as not handled. Search, or back
		// without a callback, returns true and is consumed before the base class can react.
		if (isBackKeyPress) {
			// the back key is left unhandled when a callback is set
			if ((keyCode == KeyEvent.KEYCODE_BACK) && callback != null) {
				
				return false;
			}
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}
}
