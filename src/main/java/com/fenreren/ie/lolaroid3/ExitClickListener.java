/*
 * On a click, calls access$3300 with true on the voice list activity and then finishes it.
 */
package com.fenreren.ie.lolaroid3;

import android.view.View;

final class ExitClickListener
	implements
		View.OnClickListener {
	final VoiceListActivity activity;

	ExitClickListener(VoiceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		VoiceListActivity.access$3300(activity, true);

		activity.finish();
	}
}
