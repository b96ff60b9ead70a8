/*
 * Interface whose single method, handle, receives a Dialog to act on.
 */
package com.fenreren.ie.lolaroid3.ui.dialog.listener;

import android.app.Dialog;

public interface DialogCallback {
	public void handle(Dialog dialog);
}
