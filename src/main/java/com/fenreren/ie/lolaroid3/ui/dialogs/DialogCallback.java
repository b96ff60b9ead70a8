package com.fenreren.ie.lolaroid3.ui.dialogs;

/**
 * Callback interface used by CallbackDialog.
 *
 */
public interface DialogCallback {
}
