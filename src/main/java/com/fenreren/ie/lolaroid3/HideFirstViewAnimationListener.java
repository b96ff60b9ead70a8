/*
 * When the animation ends, sets the voice list's top panel to visibility 4, which is
 * View.INVISIBLE, so it keeps its layout space; start and repeat events are ignored.
 */
package com.fenreren.ie.lolaroid3;

import android.view.animation.Animation;

final class HideFirstViewAnimationListener
	implements
		Animation.AnimationListener {
	final VoiceListActivity activity;

	HideFirstViewAnimationListener(VoiceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation a) {
		activity.topPanel.setVisibility(4);
	}

	@Override
	public void onAnimationRepeat(Animation a) {
	}

	@Override
	public void onAnimationStart(Animation a) {
	}
}
