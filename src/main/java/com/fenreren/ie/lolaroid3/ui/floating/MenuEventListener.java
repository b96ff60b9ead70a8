package com.fenreren.ie.lolaroid3.ui.floating;

import java.util.EventListener;

/**
 * Receives the user's actions on the floating menu panels from MenuController.
 */
public interface MenuEventListener extends EventListener {
	/**
	 * The record toggle of the main panel changed.
	 * @param isChecked Whether the toggle is checked.
	 */
	public void onMainToggled(boolean isChecked);

	/**
	 * The first toggle of the effect panel changed.
	 * @param isChecked Whether the toggle is checked.
	 */
	public void onEffectToggled(boolean isChecked);

	/**
	 * The second toggle of the effect panel changed.
	 * @param isChecked Whether the toggle is checked.
	 */
	public void onMenuToggled(boolean isChecked);

	/** The left button of the four-button panel was clicked. */
	public void onClose();

	/** The right button of the four-button panel was clicked. */
	public void onExpand();

	/** The bottom button of the four-button panel was clicked. */
	public void onSettings();

	/** The left label of the action panel was clicked. */
	public void onPrev();

	/** The top label of the action panel was clicked. */
	public void onNext();

	/** The right label of the action panel was clicked. */
	public void onPlay();

	/** The left button of the small panel was clicked. */
	public void onRefresh();

	/** The right button of the small panel was clicked. */
	public void onShare();

	/** The bottom button of the small panel was clicked. */
	public void onMore();

	/** The centre button of the small panel was clicked. */
	public void onDelete();
}
