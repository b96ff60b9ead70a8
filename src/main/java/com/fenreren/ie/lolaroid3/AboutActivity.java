/*
 * Shows the installed version and, when an update exists, the newer version with a
 * check-for-update link. If the launching intent carries an UpdateResponse under
 * "update_info_has_known", the views are laid out from it right away. Otherwise the update agent
 * is asked to check, and AboutUpdateListener receives its answer. Session tracking starts in
 * onResume and ends in onPause, and the view tree is released when the activity is destroyed.
 */
package com.fenreren.ie.lolaroid3;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.fenreren.ie.lolaroid3.analytics.SessionTracker;
import com.fenreren.ie.lolaroid3.helpers.DeviceInfo;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

public class AboutActivity extends SherlockActivity {
	TextView versionView = null;
	TextView updateVersionView = null;
	TextView checkUpdateView = null;
	UpdateResponse updateInfo = null;

	/**
	 * Clears background drawable callbacks depth-first, then detaches the children. removeAllViews
	 * throws UnsupportedOperationException for adapter-backed groups, so the exception is caught
	 * and the walk of sibling views goes on.
	 */
	private void releaseViewTree(View view) {
		Drawable drawable = view.getBackground();
		if (drawable != null) {
			drawable.setCallback(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup vp = (ViewGroup) view;
			for (int i = 0; i < vp.getChildCount(); i++) {
				releaseViewTree(vp.getChildAt(i));
			}
			try {
				vp.removeAllViews();
			} catch (UnsupportedOperationException e) {
				e.printStackTrace();
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_about);
		// getSerializableExtra gives null when the extra is absent, and that null selects the live
		// update check below.
		updateInfo = (UpdateResponse) getIntent().getSerializableExtra(
				"update_info_has_known");

		setTitle(getString(R.string.menu_about));
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		versionView = (TextView) findViewById(R.id.text_version);
		updateVersionView = (TextView) findViewById(R.id.text_new_version);
		checkUpdateView = (TextView) findViewById(R.id.text_check_for_update);

		checkUpdateView.setOnClickListener(new AboutClickListener(this));

		if (updateInfo == null) {
			UmengUpdateAgent.setDefault();
			UmengUpdateAgent.setUpdateListener(new AboutUpdateListener(this));
			UmengUpdateAgent.update(this);
		} else {
			// With an update, all three views are shown and the current version is centred
			// vertically beside the new version.
			if (updateInfo.hasUpdate) {
				checkUpdateView.setVisibility(View.VISIBLE);
				updateVersionView.setVisibility(View.VISIBLE);
				versionView.setVisibility(View.VISIBLE);
				// Fresh LayoutParams keep only the XML width and height, so any rules or margins
				// from the layout file are dropped.
				RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
						versionView.getLayoutParams().width,
						versionView.getLayoutParams().height);
				layout.addRule(RelativeLayout.CENTER_VERTICAL);
				versionView.setLayoutParams(layout);
				updateVersionView.setText("V " + updateInfo.version);
				versionView.setText("V " + LolaroidApplication.getVersionName());
			} else {
				checkUpdateView.setVisibility(View.INVISIBLE);
				updateVersionView.setVisibility(View.INVISIBLE);
				versionView.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
						versionView.getLayoutParams().width,
						versionView.getLayoutParams().height);
				layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layout.topMargin = (int) (25 * DeviceInfo.getScreenDensity());
				versionView.setLayoutParams(layout);
				versionView.setText("V " + LolaroidApplication.getVersionName());
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The walk starts at the content root, so the decor's own views are left alone.
		releaseViewTree(getWindow().getDecorView().findViewById(
				android.R.id.content));
	}

	/**
	 * Up navigation finishes the activity; the result still comes from the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SessionTracker.endSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SessionTracker.startSession(this);
	}
}
