/*
 * Gathers every selected voice record from the activity's list and hands that list, together with
 * the full list, to access$3100.
 */
package com.fenreren.ie.lolaroid3;

import android.view.View;

import com.fenreren.ie.lolaroid3.data.SelectableItem;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;

import java.util.ArrayList;

final class BatchDeleteClickListener
	implements
		View.OnClickListener {
	final VoiceListActivity activity;

	BatchDeleteClickListener(VoiceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int len = activity.items.size();

		ArrayList<VoiceRecord> validList = new ArrayList<VoiceRecord>();

		for (int i = 0; i < len; i++) {
			SelectableItem item = (SelectableItem) activity.items.get(i);

			// Only VoiceRecord entries are added, so the list passed on holds records only, even
			// if a header is marked selected.
			if (item instanceof VoiceRecord) {
				if (item.isSelected()) {
					VoiceRecord record = (VoiceRecord) item;
					validList.add(record);
				}
			}
		}
		VoiceListActivity.access$3100(activity, validList, activity.items);
	}
}
