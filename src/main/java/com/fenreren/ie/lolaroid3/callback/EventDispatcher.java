/*
 * Subclasses put their work in perform and call notifyStart and notifyValue from it. Both report
 * methods skip a null listener, so an action can run with none set. A dispatcher can chain
 * another, as QuickShareTask does, by listening to an inner action and reporting its values again.
 */
package com.fenreren.ie.lolaroid3.callback;

import android.content.Context;

/**
 * Base of the user actions (confirm, delete, rename, share, update). An action runs its work in
 * perform, started through start() or show(), and reports its start and its values to the one
 * listener set through setListener. The reports are made on the calling thread.
 */
public abstract class EventDispatcher {

	/**
	 * The context the action shows its dialogs in. The action's listener classes read it too.
	 */
	public Context context = null;

	private DispatchListener listener = null;

	public EventDispatcher(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the listener; null means nobody is told.
	 */
	public void setListener(DispatchListener listener) {
		this.listener = listener;
	}

	public final void notifyStart() {
		if (listener != null) {
			listener.onStart();
		}
	}

	public final void notifyValue(Object value) {
		if (listener != null) {
			listener.onValue(value);
		}
	}

	/**
	 * The action's work.
	 */
	public abstract void perform();

	/**
	 * Final, so subclasses cannot bypass perform; each call runs the work again.
	 */
	public final void start() {
		perform();
	}

	/**
	 * The same as start(), for the actions that open with a dialog.
	 */
	public final void show() {
		perform();
	}
}
