/*
 * Closes the SD card dialog and then finishes the voice list activity; sdCardDialog must already
 * exist when the click arrives.
 */
package com.fenreren.ie.lolaroid3;

import android.view.View;

final class DismissAndFinishClickListener
	implements
		View.OnClickListener {
	final VoiceListActivity activity;

	DismissAndFinishClickListener(VoiceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sdCardDialog.dismiss();
		activity.finish();
	}
}
