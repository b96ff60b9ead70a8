/*
 * On a click, calls access$5200 on the voice list activity and does nothing else; the clicked view
 * is not used.
 */
package com.fenreren.ie.lolaroid3;

import android.view.View;

final class ResetSelectionClickListener
	implements
		View.OnClickListener {
	final VoiceListActivity activity;

	ResetSelectionClickListener(VoiceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		VoiceListActivity.access$5200(activity);
	}
}
