/*
 * Selects or deselects every item through the adapter as the toggle changes. The bottom panel is
 * disabled while all items are selected and enabled otherwise, and the list is then redrawn.
 */
package com.fenreren.ie.lolaroid3;

import android.widget.CompoundButton;

final class SelectionToggleListener
	implements
		CompoundButton.OnCheckedChangeListener {
	final VoiceListActivity activity;

	SelectionToggleListener(VoiceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked) {
			activity.adapter.deselectAll();
			activity.bottomPanel.setEnabled(true);
		} else {
			activity.adapter.selectAll();
			activity.bottomPanel.setEnabled(false);
		}
		activity.adapter.notifyDataSetChanged();
	}
}
