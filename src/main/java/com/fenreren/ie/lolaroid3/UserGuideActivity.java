/*
 * Shows a three-page swipeable guide on first launch or after a version change, and otherwise
 * forwards straight to the main player activity and closes. When shown, the guide's pages are
 * inflated into a list kept for the activity's lifetime, the line indicator follows the pager, and
 * a media scan task starts. Back and search keys are swallowed while the guide is open. On
 * destroy, page views and the content tree are detached from their drawables and emptied.
 */
package com.fenreren.ie.lolaroid3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fenreren.ie.lolaroid3.analytics.SessionTracker;
import com.fenreren.ie.lolaroid3.data.AppSettings;
import com.fenreren.ie.lolaroid3.helpers.AppPreferences;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class UserGuideActivity extends Activity {

	List<View> pages = null;

	private ViewPager viewPager = null;

	private LinePageIndicator pageIndicator = null;

	PagerAdapter pagerAdapter = new UserGuidePagerAdapter(this);

	// Detaches drawable callbacks and removes child views so they can be garbage-collected.
	private void releaseViews(View targetView) {
		if (targetView.getBackground() != null) {
			targetView.getBackground().setCallback(null);
		}

		if (targetView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) targetView).getChildCount(); i++) {
				releaseViews(((ViewGroup) targetView).getChildAt(i));
			}
			try {
				((ViewGroup) targetView).removeAllViews();
			} catch (UnsupportedOperationException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The guide is skipped only when no first launch is pending and the version check reports
		// no update; the early return stops before any layout is inflated, which is why pages can
		// still be null in onDestroy.
		if (!AppSettings.getInstance().isFirstLaunchPending() && !AppSettings.getInstance().checkVersionUpdated()) {
			Intent intent = new Intent(UserGuideActivity.this,AppPreferences.fxPlayerActivity);
			intent.putExtra(AppPreferences.firstLaunchKey, false);
			// The player is started in a new task with CLEAR_TOP, so any instances stacked above
			// an existing player are closed.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return;
		} else {
			AppSettings.getInstance().saveVersionFlag();
		}
		// setTheme has to come before setContentView for the theme to apply to the inflated
		// layout.
		setTheme(R.style.PeppaAppThemeLight);
		setContentView(R.layout.guide_activity_main);
		pages = new ArrayList<View>();
		pages.add(getLayoutInflater().inflate(R.layout.user_guide_page1, null));
		pages.add(getLayoutInflater().inflate(R.layout.user_guide_page2, null));
		pages.add(getLayoutInflater().inflate(R.layout.user_guide_page3, null));
		viewPager = (ViewPager) findViewById(R.id.sliding_viewpager);
		viewPager.setAdapter(pagerAdapter);
		pageIndicator = (LinePageIndicator) findViewById(R.id.sliding_indicator);
		pageIndicator.setViewPager(viewPager);
		MediaScanTask scanTask = new MediaScanTask(this,this);
		scanTask.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// pages is walked directly because a page not attached to the pager at that moment cannot
		// be reached through the content view.
		if (pages != null) {
			int size = pages.size();
			for (int i = 0; i < size; i++) {
				releaseViews(pages.get(i));
			}
			pages.clear();
		}
		releaseViews(getWindow().getDecorView().findViewById(
				android.R.id.content));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back and search, so neither key closes the guide.
		if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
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
