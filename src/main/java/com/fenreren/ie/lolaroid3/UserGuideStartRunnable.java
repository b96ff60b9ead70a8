/*
 * Leaves the welcome screen for the user guide: it starts UserGuideActivity, finishes the welcome
 * activity, then sets the fade-out and hold transition.
 */
package com.fenreren.ie.lolaroid3;

import android.content.Intent;

final class UserGuideStartRunnable
	implements
		Runnable {
	final WelcomeActivity activity;

	UserGuideStartRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, UserGuideActivity.class);

		activity.startActivity(intent);
		activity.finish();
		// overridePendingTransition affects the transition just requested, so it has to follow
		// startActivity and finish.
		activity.overridePendingTransition(R.anim.activity_out_fade,
			R.anim.activity_in_hold);
	}
}
