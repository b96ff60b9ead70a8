/*
 * Forwards each seek event's count of item panels shown to access$3800 on the voice list activity,
 * unchanged.
 */
package com.fenreren.ie.lolaroid3;

final class VoiceItemSelectionListener
	implements
		com.fenreren.ie.lolaroid3.ui.SeekListener {
	final VoiceListActivity activity;

	VoiceItemSelectionListener(VoiceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSeek(int totalItemPanelShown) {
		VoiceListActivity.access$3800(activity, totalItemPanelShown);
	}
}
