/*
 * When the animation ends, sets the voice list's bottom panel to visibility 4, which is
 * View.INVISIBLE, so it keeps its layout space; start and repeat events are ignored.
 */
package com.fenreren.ie.lolaroid3;

import android.view.animation.Animation;

final class HideSecondViewAnimationListener
	implements
		Animation.AnimationListener {
	final VoiceListActivity activity;

	HideSecondViewAnimationListener(VoiceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation a) {
		activity.bottomPanel.setVisibility(4);
	}

	@Override
	public void onAnimationRepeat(Animation a) {
	}

	@Override
	public void onAnimationStart(Animation a) {
	}
}
