/*
 * Unless the voice list is in state 3, stops the player control and refreshes the activity's
 * views; in state 3 a click does nothing.
 */
package com.fenreren.ie.lolaroid3;

import android.view.View;

final class RefreshAltClickListener
	implements
		View.OnClickListener {
	final VoiceListActivity activity;

	RefreshAltClickListener(VoiceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.state != 3) {
			activity.playerControl.stop();
			activity.updateViews();
		}
	}
}
