/*
 * Handles a tap on the voice list row at the given position. Section headers are ignored. For any
 * other row, access$3300 is called with true, then access$2800 runs in normal mode or access$3500
 * in edit mode.
 */
package com.fenreren.ie.lolaroid3;

import com.fenreren.ie.lolaroid3.data.SelectableItem;
import com.fenreren.ie.lolaroid3.ui.adapter.RecordListAdapter;

final class VoiceListItemClickListener
	implements
		com.tjerkw.slideexpandable.library.d_2 {
	final VoiceListActivity activity;

	VoiceListItemClickListener(VoiceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int position) {
		// position must be a valid index into items, or the get call throws.
		if (!RecordListAdapter.isSectionHeader((SelectableItem) activity.items.get(position))) {
			VoiceListActivity.access$3300(activity, true);

			if (!activity.editMode) {
				VoiceListActivity.access$2800(activity, position);
			} else {
				VoiceListActivity.access$3500(activity, position);
			}
		}
	}
}
