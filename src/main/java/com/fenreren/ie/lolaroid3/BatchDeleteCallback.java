/*
 * Handles the result of a batch delete on the voice list. On a true result it removes every
 * selected record from the shown list and empties the selected list. It then drops each section
 * header whose key has no record left and tells the adapter the data changed. On false it only
 * calls access$5900.
 */
package com.fenreren.ie.lolaroid3;

import com.fenreren.ie.lolaroid3.data.GroupedItem;
import com.fenreren.ie.lolaroid3.data.SelectableItem;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;
import com.fenreren.ie.lolaroid3.callback.DispatchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class BatchDeleteCallback
	implements
		DispatchListener {
	final VoiceListActivity activity;
	final ArrayList selectedItems;
	final List items;

	BatchDeleteCallback(VoiceListActivity activity, ArrayList selectedItems,
			List items) {
		this.activity = activity;
		this.selectedItems = selectedItems;
		this.items = items;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onValue(Object dictionary) {
		// Unboxing throws if the dispatched value is null or not a Boolean.
		boolean result = (Boolean) dictionary;

		if (result) {
			VoiceListActivity.access$5200(activity);
			VoiceListActivity.access$5900(activity);
			int validSize = selectedItems.size();
			Map processedTitle = new HashMap();

			for (int i = 0; i < validSize; i++) {
				VoiceRecord item = (VoiceRecord) selectedItems.get(i);

				// This is an identity check: if the record being viewed is among the deleted ones,
				// access$6000 runs and the views are refreshed before the record is removed.
				if (activity.currentRecord == item) {
					VoiceListActivity.access$6000(activity);
					activity.updateViews();
				}
				// Each touched key starts at 0, so the second pass counts only items under keys
				// the delete affected.
				processedTitle.put(com.fenreren.ie.lolaroid3.ui.adapter.RecordListAdapter
					.getDisplayKey(item), 0);
				items.remove(item);
			}
			selectedItems.clear();

			// count the remaining items per key and collect their section headers
			List groupsToRemove = new ArrayList();
			int size = items.size();

			for (int i = 0; i < size; i++) {
				SelectableItem item = (SelectableItem) items.get(i);
				String title =
					com.fenreren.ie.lolaroid3.ui.adapter.RecordListAdapter
						.getDisplayKey(item);

				// The count includes the header itself. For example, a header with records A and
				// B, where both are deleted, ends at count 1, and its header is queued for
				// removal.
				if (processedTitle.containsKey(title)) {
					Integer x = (Integer) processedTitle.get(title);

					processedTitle.put(title, x + 1);
					if (com.fenreren.ie.lolaroid3.ui.adapter.RecordListAdapter
						.isSectionHeader(item)) {
						groupsToRemove.add(item);
					}
				}
			}
			size = groupsToRemove.size();
			for (int i = 0; i < size; i++) {
				GroupedItem item = (GroupedItem) groupsToRemove.get(i);
				int x = (Integer) processedTitle.get(item.getTitle());

				// A count of 1 means only the header remains for that key, so the empty header is
				// removed.
				if (x <= 1) {
					items.remove(item);
				}
			}
			groupsToRemove.clear();
			processedTitle.clear();
			activity.adapter.notifyDataSetChanged();
		} else {
			VoiceListActivity.access$5900(activity);
		}
	}

	@Override
	public void onStart() {
	}
}
