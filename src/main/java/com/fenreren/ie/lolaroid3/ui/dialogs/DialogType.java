/*
 * One constant per dialog shape, from a plain message to input and progress dialogs.
 */
package com.fenreren.ie.lolaroid3.ui.dialogs;

/**
 * Kinds of dialog that DialogFactory can create.
 *
 */
public enum DialogType {
	SIMPLE,
	PROGRESS,
	TWO_BUTTON,
	THREE_BUTTON,
	BASIC,
	CALLBACK,
	CUSTOM,
	INPUT,
	MESSAGE
}
