/*
 * Runs the about screen's update link: every click builds a new UpdateAction from the activity's
 * current updateInfo, attaches a ButtonEnableCallback over this listener and starts it.
 */
package com.fenreren.ie.lolaroid3;

import android.view.View;

import com.fenreren.ie.lolaroid3.actions.UpdateAction;

/**
 * Opens the update dialog for the check result the about screen holds, or runs a new check when
 * it holds none. The link is disabled while the update runs (ButtonEnableCallback).
 */
final class AboutClickListener
	implements
		View.OnClickListener {
	final AboutActivity activity;

	AboutClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// A fresh action per click, so each click reads the updateInfo field as it stands at that
		// moment.
		UpdateAction action = new UpdateAction(activity, activity.updateInfo);

		action.setListener(new ButtonEnableCallback(this));
		action.start();
	}
}
