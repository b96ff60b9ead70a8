package com.fenreren.ie.lolaroid3.ui.floating;

import android.content.Context;
import android.view.View;

import com.fenreren.ie.lolaroid.fxeffect.FxEffect;

/**
 * Manager controller for layout panels, tracker button, and event
 * listeners.
 */
public final class MenuController
		implements View.OnClickListener {
	FloatingDraggableButton touchTracker = null;
	MenuPanel menuPanel = null;
	FloatingFourButtonPanel sidePanel = null;
	FloatingActionPanel topPanel = null;
	FloatingEffectPanel effectPanel = null;
	CompactPanel smallPanel = null;

	/**
	 * True only while a setter below changes a toggle in code. Checked listeners skip forwarding
	 * while it is set.
	 */
	boolean suppressCallbacks = false;

	MenuEventListener listener = null;

	/**
	 * Constructs the menu.
	 * @param context The context.
	 * @param effect1 The first effect.
	 * @param effect2 The next effect.
	 */
	public MenuController(Context context,
						  FxEffect.FXEffectType effect1,
						  FxEffect.FXEffectType effect2) {
		menuPanel = (MenuPanel)new MenuPanel(context).initialize();
		sidePanel = (FloatingFourButtonPanel)new FloatingFourButtonPanel(context).initialize();
		topPanel = (FloatingActionPanel)new FloatingActionPanel(context).initialize();
		effectPanel = (FloatingEffectPanel)new FloatingEffectPanel(context, effect1, effect2).initialize();
		smallPanel = (CompactPanel)new CompactPanel(context).initialize();

		touchTracker = new FloatingDraggableButton(context);

		// The tracker gets the slow duration; every panel gets the short one.
		effectPanel.useShortDuration();
		sidePanel.useShortDuration();
		topPanel.useShortDuration();
		menuPanel.useShortDuration();
		smallPanel.useShortDuration();
		touchTracker.useSlowDuration();

		// A tap on any panel's root, outside its clickable inner area, lands in onClick and
		// collapses everything back to the tracker.
		menuPanel.setRootClickListener(this);
		sidePanel.setRootClickListener(this);
		topPanel.setRootClickListener(this);
		effectPanel.setRootClickListener(this);
		smallPanel.setRootClickListener(this);

		touchTracker.setClickListener(new RestoreClickListener(this));
		menuPanel.setSecondClickListener(new HideAllListener(this));
		menuPanel.setMainClickListener(new CollapseSideListener(this));
		menuPanel.setThirdClickListener(new CollapseTopListener(this));
		menuPanel.setFourthClickListener(new CollapseEffectListener(this));

		sidePanel.setFirstClickListener(new ExpandSideListener(this));
		topPanel.setIconClickListener(new ExpandTopListener(this));
		smallPanel.setFirstClickListener(new ExpandSmallListener(this));
		effectPanel.setIconClickListener(new ExpandEffectListener(this));

		menuPanel.setToggleCheckedListener(new ToggleCheckedListener(this));

		sidePanel.setThirdClickListener(new ExpandClickListener(this));
		sidePanel.setFourthClickListener(new SettingsClickListener(this));
		sidePanel.setSecondClickListener(new CloseClickListener(this));

		topPanel.setLeftLabelClickListener(new PrevClickListener(this));
		topPanel.setTopLabelClickListener(new NextClickListener(this));
		topPanel.setRightLabelClickListener(new PlayClickListener(this));

		smallPanel.setSecondClickListener(new RefreshClickListener(this));
		smallPanel.setThirdClickListener(new ShareClickListener(this));
		smallPanel.setFifthClickListener(new DeleteClickListener(this));
		smallPanel.setFourthClickListener(new MoreClickListener(this));

		effectPanel.setFirstCheckedListener(new ToggleEffectListener(this));
		effectPanel.setSecondCheckedListener(new ToggleMenuListener(this));
	}

	/**
	 * Releases the resources held by the menu.
	 */
	public void releaseAll() {
		// menuPanel clears its view tree through releaseViews; the other panels use release.
		touchTracker.release();
		menuPanel.releaseViews();
		sidePanel.release();
		topPanel.release();
		effectPanel.release();
		smallPanel.release();
	}

	/**
	 * Sets the event listener for the menu.
	 * @param listener The listener.
	 */
	public void setListener(MenuEventListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets the menu toggle state without notifying the listener.
	 * @param isChecked Whether this menu is toggled on.
	 */
	public void setMenuVisible(boolean isChecked) {
		// setChecked calls the listener synchronously, so clearing the flag right afterwards
		// covers the whole callback. If the state is unchanged, no callback fires.
		suppressCallbacks = true;
		menuPanel.setToggleChecked(isChecked);
		suppressCallbacks = false;
	}

	/**
	 * Shows the tracker button.
	 */
	public void startTracking() {
		touchTracker.show();
	}

	/**
	 * Sets the first toggle of the effect panel without notifying the listener.
	 * @param isChecked Whether the toggle is checked.
	 */
	public void setFirstEffectChecked(boolean isChecked) {
		suppressCallbacks = true;
		effectPanel.setFirstChecked(isChecked);
		suppressCallbacks = false;
	}

	/**
	 * Hides the tracker button.
	 */
	public void stopTracking() {
		touchTracker.hide();
	}

	/**
	 * Sets the second toggle of the effect panel without notifying the listener.
	 * @param isChecked Whether the toggle is checked.
	 */
	public void setSecondEffectChecked(boolean isChecked) {
		suppressCallbacks = true;
		effectPanel.setSecondChecked(isChecked);
		suppressCallbacks = false;
	}

	/**
	 * Hides all the panels and shows the tracker button.
	 */
	public void refreshAllPanels() {
		// Every panel moves or hides toward the tracker's current position: its distance from the
		// right edge and its centre Y. The tracker is shown last.
		effectPanel.moveTo(touchTracker.getDistanceFromRightEdge(), touchTracker.getCenterY());
		topPanel.moveTo(touchTracker.getDistanceFromRightEdge(), touchTracker.getCenterY());
		sidePanel.moveTo(touchTracker.getDistanceFromRightEdge(), touchTracker.getCenterY());
		smallPanel.hideAt(touchTracker.getDistanceFromRightEdge(), touchTracker.getCenterY());
		menuPanel.hideAt(touchTracker.getDistanceFromRightEdge(), touchTracker.getCenterY());
		touchTracker.show();
	}

	/**
	 * Hides all the panels and shows the tracker button.
	 * @param v The clicked view.
	 */
	@Override
	public void onClick(View v) {
		refreshAllPanels();
	}
}
