/*
 * Dispatches taps on a list row's action buttons to the voice list activity, acting on its current
 * record. Nothing happens when no record is current. Each of the five recognized buttons first
 * calls access$3300 with true and then runs its own action. Play does nothing more, and an id
 * matching none of the five buttons is ignored.
 */
package com.fenreren.ie.lolaroid3;

import android.view.View;

final class ItemActionClickListener
	implements
		com.tjerkw.slideexpandable.library.i_2 {
	final VoiceListActivity activity;

	ItemActionClickListener(VoiceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(View view) {
		if (activity.currentRecord != null) {
			switch (view.getId()) {
				case R.id.btn_play:
					VoiceListActivity.access$3300(activity, true);
					break;
				case R.id.btn_rename:
					VoiceListActivity.access$3300(activity, true);
					VoiceListActivity.access$2900(activity, activity.currentRecord);
					break;
				case R.id.btn_delete:
					VoiceListActivity.access$3300(activity, true);
					VoiceListActivity.access$3600(activity, activity.currentRecord);
					break;
				case R.id.btn_share:
					VoiceListActivity.access$3300(activity, true);
					activity.shareRecord(activity.currentRecord);
					break;
				case R.id.btn_publish:
					VoiceListActivity.access$3300(activity, true);
					VoiceListActivity.access$3000(activity, activity.currentRecord, activity.items);
					break;
			}
		}
	}
}
