/*
 * Shows the app's preference screen, keeps the status and alert badges of its share, manual and
 * about items current, and routes taps on items to other screens or to a message handler.
 * refreshSettings runs from onCreate and again from every onResume, so badges pick up changes made
 * on screens opened from here. An update result passed in through the intent is reused and handed
 * on to the about screen; without one, a fresh update check is started. A message handler exists
 * only between onResume and onPause, and share taps post to it.
 */
package com.fenreren.ie.lolaroid3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.fenreren.ie.lolaroid.fxeffect.FxEffect.FXEffectType;
import com.fenreren.ie.lolaroid3.analytics.SessionTracker;
import com.fenreren.ie.lolaroid3.data.AppSettings;
import com.fenreren.ie.lolaroid3.helpers.AppPreferences;
import com.fenreren.ie.lolaroid3.helpers.DebugLog;
import com.fenreren.ie.lolaroid3.ui.settings.NewAlertSettings;
import com.fenreren.ie.lolaroid3.ui.settings.StatusSettings;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import de.keyboardsurfer.android.widget.crouton.Crouton;

public class SettingsActivity extends SherlockPreferenceActivity  {	

	/**
	 * Copied from AppPreferences.autoPlayEnabled in onCreate; while false, the manual item never
	 * shows its alert, whether or not the manual was read.
	 */
	private boolean manualPending = false;

	// Detaches drawable callbacks and removes child views so they can be garbage-collected.
	private void releaseViews(View targetView) {
		if (targetView.getBackground() != null) {
			targetView.getBackground().setCallback(null);
		}
		
		if (targetView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) targetView).getChildCount(); i++) {
				releaseViews(((ViewGroup) targetView).getChildAt(i));
			}
			// AdapterView subclasses, such as the preference ListView, throw
			// UnsupportedOperationException from removeAllViews; catching it keeps onDestroy from
			// crashing once their children have already been walked.
			try {
				((ViewGroup) targetView).removeAllViews();
			}catch (UnsupportedOperationException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Result of an update check, read from the intent extra in onCreate and forwarded to the about
	 * screen under the same key; null while unknown.
	 */
	UpdateResponse updateInfo = null;
	
	protected final void refreshSettings() {
		setTitle(getString(R.string.settings_page_title));
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		StatusSettings status = (StatusSettings)findPreference(getString(R.string.item_share));
		if(status != null) {
			if(status != null && AppSettings.getInstance().isFirstShareToWechat()) {
				status.setStatus(getString(R.string.wechat_share_effective_empty));
			} else {
				status.setStatus(getString(R.string.wechat_share_effective_on));
			}
		}
		
		NewAlertSettings manual = (NewAlertSettings)findPreference(getString(R.string.item_manual));
		
		if(manual != null) {
			DebugLog.logDebugWithTag("SettingsActivity", "Has Read Manual: " + AppSettings.getInstance().hadReadManual());
			// Both conditions must hold: with manualPending true and hadReadManual false the alert
			// is visible; a tap on the manual item marks it read, so the refresh in the following
			// onResume hides it.
			if(manualPending && !AppSettings.getInstance().hadReadManual()) {
				manual.setAlertVisible(true);
			} else {
				manual.setAlertVisible(false);
			}
		}
		
		NewAlertSettings about = (NewAlertSettings)findPreference(getString(R.string.item_about));
		if(about != null) {
			// With no known result, a new update check starts each time refreshSettings runs, with
			// a callback given this activity and the about item.
			if(updateInfo == null) {
				UpdateCallback updateCallback = new UpdateCallback(this, about);
			
				UmengUpdateAgent.setDefault();
				UmengUpdateAgent.setUpdateListener(updateCallback);
				UmengUpdateAgent.update(SettingsActivity.this);
			} else {
				about.setAlertVisible(updateInfo.hasUpdate);
			}
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Load the preferences from an XML resource
		addPreferencesFromResource(R.xml.preferences);
		
		getListView().setBackgroundColor(getResources().getColor(R.color.app_background));
		
		// Null when the caller passed no result, in which case refreshSettings starts its own
		// check.
		updateInfo = (UpdateResponse)getIntent().getSerializableExtra("update_info_has_known");
		
		manualPending = AppPreferences.autoPlayEnabled;
		refreshSettings();
	}
	
	 @Override
	 public void onDestroy() {
		 super.onDestroy();
		 Crouton.cancelAllCroutons();
		 releaseViews(getWindow().getDecorView().findViewById(android.R.id.content));
	 }

	@Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
    	switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;

        default:
            break;
    	}
    	return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SessionTracker.endSession(this);
		
		// The handler is dropped here and rebuilt in onResume, so it only exists while the
		// activity is in the foreground.
		mHandler = null;
	}
	
	private Handler mHandler = null;
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		String title = preference.getTitle().toString();
		if(title.equals(getString(R.string.item_share))) {
			// Toggles the stored share flag, posting message 2 when it was set and is now cleared,
			// or 1 when it was clear and is now set; the post goes to the handler created in
			// onResume.
			if(AppSettings.getInstance().isFirstShareToWechat()) {
				AppSettings.getInstance().saveFirstShareToWechat(false);
				Message message = new Message();
				message.what = 2;
				mHandler.sendMessage(message);
			} else {
				AppSettings.getInstance().saveFirstShareToWechat(true);
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		} else if(title.equals(getString(R.string.item_about))) {
			Intent intent = new Intent(SettingsActivity.this, AboutActivity.class);
			intent.putExtra("update_info_has_known", updateInfo);
			startActivity(intent);
		} else if (title.equals(getString(R.string.item_feedback))) {
			FeedbackAgent agent = new FeedbackAgent(this);
			agent.startFeedbackActivity();
		} else if (title.equals(getString(R.string.item_mic_setting))) {
			Intent intent = new Intent(SettingsActivity.this,QuickSettingPanel.class);
			intent.putExtra("com.fenreren.ie.lolaroid3.service.QUICK_SETTING_TYPE", FXEffectType.MIKE.value());
			startActivity(intent);
		} else if (title.equals(getString(R.string.item_reverb))) {
			Intent intent = new Intent(SettingsActivity.this,QuickSettingPanel.class);
			intent.putExtra("com.fenreren.ie.lolaroid3.service.QUICK_SETTING_TYPE", FXEffectType.REVERB.value());
			startActivity(intent);
		} else if (title.equals(getString(R.string.item_manual))) {
			AppSettings.getInstance().markManualRead();
			startActivity(new Intent(SettingsActivity.this, ManualActivity.class));
		}
		return true;
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		SessionTracker.startSession(this);
		LolaroidApplication.startBackgroundTask();
		
		// A new handler on each resume pairs with the null set in onPause; the refresh that
		// follows updates badges after returning from the manual, about or share flow.
		mHandler = new SettingsHandler(this);
		
		refreshSettings();
	}
	
}
