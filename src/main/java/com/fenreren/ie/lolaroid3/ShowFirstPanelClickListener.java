/*
 * Brings the beats panel back in place of the voice panel, the same as
 * ShowFirstPanelAltClickListener. The beats panel becomes visible with fx_push_left_in, and the
 * voice panel goes GONE with fx_push_right_out.
 */
package com.fenreren.ie.lolaroid3;

import android.view.View;
import android.view.animation.AnimationUtils;

final class ShowFirstPanelClickListener
	implements
		View.OnClickListener {
	final FXPlayerActivity activity;

	ShowFirstPanelClickListener(FXPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.beatsPanel.setVisibility(View.VISIBLE);
		activity.voicePanel.setVisibility(View.GONE);
		activity.beatsPanel.startAnimation(AnimationUtils.loadAnimation(
			activity, R.anim.fx_push_left_in));
		activity.voicePanel.startAnimation(AnimationUtils.loadAnimation(
			activity, R.anim.fx_push_right_out));
	}
}
