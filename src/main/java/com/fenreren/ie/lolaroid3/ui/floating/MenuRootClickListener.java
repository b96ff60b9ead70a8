package com.fenreren.ie.lolaroid3.ui.floating;

import android.view.View;

/**
 * Click listener for the menu panel root; consumes clicks without action.
 */
final class MenuRootClickListener implements View.OnClickListener {
	final MenuPanel owner;

	/**
	 * Constructs the listener.
	 * @param owner The owner of this listener.
	 */
	MenuRootClickListener(MenuPanel owner)
	{
		this.owner = owner;
	}

	/**
	 * Does nothing; registering it is what makes panelRoot clickable and absorbs taps.
	 */
	@Override
	public void onClick(View v) {
	}
}
