/*
 * Handles a long press on a voice list row. On a record row it calls access$3300 with true. If
 * edit mode is not yet on, it shows the edit header and footer, hides the normal bar, and passes
 * the pressed position to access$3500. It also switches the adapter to edit mode with checkboxes
 * and stops and hides the player. It returns true for any record row, even when edit mode was
 * already on, and false for section headers.
 */
package com.fenreren.ie.lolaroid3;

import android.view.animation.AnimationUtils;

import com.fenreren.ie.lolaroid3.data.SelectableItem;
import com.fenreren.ie.lolaroid3.ui.adapter.RecordListAdapter;

final class VoiceListItemLongClickListener
	implements
		com.tjerkw.slideexpandable.library.e_2 {
	final VoiceListActivity activity;

	VoiceListItemLongClickListener(VoiceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean a(int position) {
		boolean handled = false;

		if (!RecordListAdapter.isSectionHeader((SelectableItem) activity.items.get(position))) {
			VoiceListActivity.access$3300(activity, true);

			// enter edit mode with the long-pressed item selected
			if (!activity.editMode) {
				// Visibility values 0 and 4 are View.VISIBLE and View.INVISIBLE, so the hidden
				// normal bar keeps its layout space.
				activity.editHeader.setVisibility(0);
				activity.editHeader.startAnimation(
					AnimationUtils.loadAnimation(activity, 2130968589));
				activity.editFooter.setVisibility(0);
				activity.editFooter.startAnimation(
					AnimationUtils.loadAnimation(activity, 2130968589));
				activity.normalBar.setVisibility(4);
				activity.normalBar.startAnimation(
					AnimationUtils.loadAnimation(activity, 2130968590));
				VoiceListActivity.access$5700(activity);
				VoiceListActivity.access$3500(activity, position);
				activity.adapter.setEditMode(true);
				activity.adapter.setCheckBoxVisible(true);
				activity.adapter.notifyDataSetChanged();
				VoiceListActivity.access$5800(activity);
				activity.playerControl.stop();
				activity.playerControl.setVisible(false);
				// updateViews runs last, after the adapter is in edit mode and the player has been
				// stopped and hidden.
				activity.updateViews();
			}
			handled = true;
		}
		return handled;
	}
}
