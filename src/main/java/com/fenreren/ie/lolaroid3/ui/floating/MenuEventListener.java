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
	 * The first toggle of the effect panel changed: the first effect slot is turned on or off.
	 * @param isChecked Whether the toggle is checked.
	 */
	public void onFirstEffectToggled(boolean isChecked);

	/**
	 * The second toggle of the effect panel changed: the second effect slot is turned on or off.
	 * @param isChecked Whether the toggle is checked.
	 */
	public void onSecondEffectToggled(boolean isChecked);

	/** The left button of the four-button panel was clicked: the nice voice clip. */
	public void onNiceVoice();

	/** The right button of the four-button panel was clicked: the bad voice clip. */
	public void onBadVoice();

	/** The bottom button of the four-button panel was clicked: the applause clip. */
	public void onApplaud();

	/** The left label of the action panel was clicked: normal beats. */
	public void onNormalBeats();

	/** The top label of the action panel was clicked: middle beats. */
	public void onMiddleBeats();

	/** The right label of the action panel was clicked: high beats. */
	public void onHighBeats();

	/** The left button of the small panel was clicked: no voice effect. */
	public void onNoEffect();

	/** The right button of the small panel was clicked: the cat voice effect. */
	public void onCatEffect();

	/** The bottom button of the small panel was clicked: the dog voice effect. */
	public void onDogEffect();

	/** The centre button of the small panel was clicked: the robot voice effect. */
	public void onRobotEffect();
}
