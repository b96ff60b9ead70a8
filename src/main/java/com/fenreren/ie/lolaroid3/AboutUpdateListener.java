/*
 * Reacts to the result of an update check on the about screen. It stores the returned update info
 * on the activity, then arranges the version views by status. Status 0 shows the check-update view
 * and the new version next to the installed one, and centers the installed version vertically.
 * Statuses 1 to 3 hide the update views and pin the installed version to the top with a
 * density-scaled margin. Any other status leaves the views untouched.
 */
package com.fenreren.ie.lolaroid3;

import android.view.View;
import android.widget.RelativeLayout;

import com.fenreren.ie.lolaroid3.helpers.DeviceInfo;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class AboutUpdateListener
	implements
		UmengUpdateListener {
	final AboutActivity activity;

	AboutUpdateListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		// Stored before the switch, so the info is kept even for statuses that change no views.
		activity.updateInfo = updateInfo;
		RelativeLayout.LayoutParams params;

		switch (updateStatus) {
			// a newer version is available
			case 0:
				activity.checkUpdateView.setVisibility(View.VISIBLE);
				activity.updateVersionView.setVisibility(View.VISIBLE);
				activity.versionView.setVisibility(View.VISIBLE);
				// A fresh LayoutParams copies only width and height, so rules set by an earlier
				// call are dropped and do not pile up; CENTER_VERTICAL here and ALIGN_PARENT_TOP
				// below therefore never apply together.
				params =
					new RelativeLayout.LayoutParams(
						activity.versionView.getLayoutParams().width,
						activity.versionView.getLayoutParams().height);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				activity.versionView.setLayoutParams(params);
				activity.updateVersionView.setText("V "
					+ updateInfo.version);
				activity.versionView.setText("V "
					+ LolaroidApplication.getVersionName());
				break;
			case 1:
			case 2:
			case 3:
				activity.checkUpdateView.setVisibility(View.INVISIBLE);
				activity.updateVersionView.setVisibility(View.INVISIBLE);
				activity.versionView.setVisibility(View.VISIBLE);
				params =
					new RelativeLayout.LayoutParams(
						activity.versionView.getLayoutParams().width,
						activity.versionView.getLayoutParams().height);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				// Converts 25 dp to pixels; for example, density 2.0 gives 50 px, and the cast
				// truncates any fraction.
				params.topMargin =
					(int) (25 * DeviceInfo.getScreenDensity());
				activity.versionView.setLayoutParams(params);
				activity.versionView.setText("V "
					+ LolaroidApplication.getVersionName());
				break;
			default:
				break;
		}
	}
}
