/*
 * Handles the result of deleting the current record. On true it removes that record from the list.
 * If no other item shares its display key, it also removes that key's section header, then
 * refreshes the views and the adapter. On false it calls access$5900.
 */
package com.fenreren.ie.lolaroid3;

import com.fenreren.ie.lolaroid3.data.SelectableItem;
import com.fenreren.ie.lolaroid3.callback.DispatchListener;

import java.util.List;

final class DeleteItemCallback
	implements
		DispatchListener {
	final VoiceListActivity activity;
	final List items;

	DeleteItemCallback(VoiceListActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onValue(Object dictionary) {
		boolean result = (Boolean) dictionary;

		if (result) {
			items.remove(activity.currentRecord);

			// drop the section header if no other item shares its key
			int count = 0;
			int size = items.size();
			SelectableItem group = null;
			String titleToRemove =
				com.fenreren.ie.lolaroid3.ui.adapter.RecordListAdapter
					.getDisplayKey(activity.currentRecord);

			// The scan stops as soon as two items share the key, because the header then still has
			// a record under it. For example, the header plus one other record gives count 2, and
			// the header stays.
			for (int i = 0; i < size; i++) {
				SelectableItem item = (SelectableItem) items.get(i);

				if (com.fenreren.ie.lolaroid3.ui.adapter.RecordListAdapter.getDisplayKey(
					item).equals(titleToRemove)) {
					count++;
					if (com.fenreren.ie.lolaroid3.ui.adapter.RecordListAdapter
						.isSectionHeader(item)) {
						group = item;
					}
				}
				if (count > 1) {
					break;
				}
			}
			// A count of 1 means the header is the only item left with this key.
			if (count <= 1 && group != null) {
				items.remove(group);
			}

			activity.updateViews();
			activity.adapter.notifyDataSetChanged();
		} else {
			VoiceListActivity.access$5900(activity);
		}
	}

	@Override
	public void onStart() {
	}
}
