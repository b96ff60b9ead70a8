/*
 * Calls access$3300 with true, opens the system memory card settings screen, then dismisses the SD
 * card dialog and finishes the voice list activity.
 */
package com.fenreren.ie.lolaroid3;

import android.content.Intent;
import android.view.View;

final class MemoryCardSettingsClickListener
	implements
		View.OnClickListener {
	final VoiceListActivity activity;

	MemoryCardSettingsClickListener(VoiceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		VoiceListActivity.access$3300(activity, true);

		Intent mSettingsIntent =
			new Intent(android.provider.Settings.ACTION_MEMORY_CARD_SETTINGS);

		activity.startActivity(mSettingsIntent);
		activity.sdCardDialog.dismiss();
		activity.finish();
	}
}
