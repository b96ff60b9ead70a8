/*
 * When the dispatched value is true, redraws the list and updates the current record's name label;
 * access$5900 runs on either outcome.
 */
package com.fenreren.ie.lolaroid3;

import com.fenreren.ie.lolaroid3.callback.DispatchListener;

final class TitleRefreshCallback
	implements
		DispatchListener {
	final VoiceListActivity activity;

	TitleRefreshCallback(VoiceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onValue(Object dictionary) {
		boolean r = (Boolean) dictionary;

		if (r) {
			activity.adapter.notifyDataSetChanged();
			// currentRecord must be non-null here, or the getDisplayname call throws.
			activity.recordNameText.setText(activity.currentRecord.getDisplayname());
		}
		VoiceListActivity.access$5900(activity);
	}

	@Override
	public void onStart() {
	}
}
