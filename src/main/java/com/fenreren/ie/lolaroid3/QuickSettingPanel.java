/*
 * A panel for tuning one audio effect of the bound QuickRecordService with three sliders. The
 * effect type comes from the intent extra and defaults to DIRECT. Each resume runs refreshEffect,
 * which looks up the effect's index, records whether it was enabled, switches it on and loads the
 * slider values from the service. Each pause unchecks the record toggle, switches the effect back
 * off if it had been off, and clears the recording. Every use of the service is guarded, because
 * recordService stays null until the connection supplies it.
 */
package com.fenreren.ie.lolaroid3;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.fenreren.ie.lolaroid.fxeffect.FxEffect;
import com.fenreren.ie.lolaroid.fxeffect.MikeSettings;
import com.fenreren.ie.lolaroid.fxeffect.ReverbSettings;
import com.fenreren.ie.lolaroid3.analytics.SessionTracker;
import com.fenreren.ie.lolaroid3.audio_cubic.pcm.PcmListener;
import com.fenreren.ie.lolaroid3.helpers.DebugLog;
import com.fenreren.ie.lolaroid3.service.QuickRecordService;
import com.fenreren.ie.lolaroid3.ui.SlideBar;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class QuickSettingPanel extends SherlockActivity {
    private TextView titleView = null;
    private SlideBar firstSlider = null;
    private SlideBar secondSlider = null;
    private SlideBar thirdSlider = null;
    private Button defaultButton = null;
    private ToggleButton recordToggle = null;
    /**
     * The effect's state before this panel forced it on; onPause uses it to put a disabled effect
     * back.
     */
    private boolean effectEnabled = false;
    FxEffect.FXEffectType effectType = null;
    /**
     * Stays -1 until refreshEffect asks the service for the index.
     */
    int effectId = -1;
    QuickRecordService recordService = null;
    /**
     * The same connection object must be passed to both bindService and unbindService.
     */
    private ServiceConnection serviceConnection = new com.fenreren.ie.lolaroid3.QuickSettingServiceConnection(this);

    /**
     * The one-element array is an out-parameter that is reused for each read. A slider changes
     * only when getEffectString returns true. Reverb reads parameters 1, 2 and 9, and mike reads
     * 1, 2 and 3. Any other type, DIRECT included, leaves the sliders unchanged. The caller must
     * have checked recordService for null.
     */
    final void applyEffectValues() {
        String[] values = new String[1];
        switch (effectType) {
            case REVERB:
                if (recordService.getEffectString(effectId, 1, values)) {
                    firstSlider.setValue(ReverbSettings
                            .toSettingInt(1, values[0]));
                }
                if (recordService.getEffectString(effectId, 2, values)) {
                    secondSlider.setValue(ReverbSettings
                            .toSettingInt(2, values[0]));
                }
                if (recordService.getEffectString(effectId, 9, values)) {
                    thirdSlider.setValue(ReverbSettings
                            .toSettingInt(9, values[0]));
                }
                break;
            case MIKE:
                if (recordService.getEffectString(effectId, 1, values)) {
                    firstSlider.setValue(MikeSettings
                            .toSettingInt(1, values[0]));
                }
                if (recordService.getEffectString(effectId, 2, values)) {
                    secondSlider.setValue(MikeSettings
                            .toSettingInt(2, values[0]));
                }
                if (recordService.getEffectString(effectId, 3, values)) {
                    thirdSlider.setValue(MikeSettings
                            .toSettingInt(3, values[0]));
                }
                break;
            default:
                break;
        }
    }
    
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

    /**
     * The prior enabled state is read before enabling. Reading it afterwards would always give
     * true, so onPause would never switch a disabled effect back off.
     */
    final void refreshEffect() {
        if (recordService != null) {
            // The cast fixes which setAudioListener overload receives the null.
            recordService.setAudioListener((PcmListener) null);
            effectId = recordService.indexOfEffect(effectType);
            effectEnabled = recordService.isEffectEnabled(effectId);
            if (!this.effectEnabled) {
                recordService.setEffectEnabled(effectId, true);
            }
            applyEffectValues();
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.layout_quick_setting);
        // When the extra is missing, DIRECT's numeric value is passed to the int valueOf.
        effectType = FxEffect.FXEffectType.valueOf(
                getIntent().getIntExtra("com.fenreren.ie.lolaroid3.service.QUICK_SETTING_TYPE", FxEffect.FXEffectType.DIRECT.value()));
        DebugLog.logDebugWithTag("QuickSettingPanel",
                "SettingType: " + getIntent().getIntExtra("com.fenreren.ie.lolaroid3.service.QUICK_SETTING_TYPE", FxEffect.FXEffectType.DIRECT.value()));

        Crouton.makeText(this,
                getString(R.string.quick_setting_alert_dialog),
                Style.INFO)
                .show();

        setTitle(effectType.toString());
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleView = (TextView) findViewById(R.id.text_effect_title);
        titleView.setText(effectType.toString());
        firstSlider = (SlideBar) findViewById(R.id.slider_first);
        secondSlider = (SlideBar) findViewById(R.id.slider_second);
        thirdSlider = (SlideBar) findViewById(R.id.slider_third);
        // The sliders start at 50 and keep that value until applyEffectValues reads values from
        // the service.
        firstSlider.setValue(50);
        secondSlider.setValue(50);
        thirdSlider.setValue(50);
        defaultButton = (Button) findViewById(R.id.btn_default);
        recordToggle = (ToggleButton) findViewById(R.id.btn_record);
        firstSlider.setValueListener(new EffectValueListenerOne(this));
        secondSlider.setValueListener(new EffectValueListenerTwo(this));
        thirdSlider.setValueListener(new EffectValueListenerThree(this));
        defaultButton.setOnClickListener(new EffectResetClickListener(this));
        recordToggle.setOnCheckedChangeListener(new NoOpCheckedListener(this));
        // BIND_AUTO_CREATE starts the service if needed. The connection arrives asynchronously, so
        // the first onResume can still see a null recordService, and refreshEffect then does
        // nothing.
        bindService(new Intent(this, QuickRecordService.class),
                serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending croutons are cancelled before their host views are torn down.
        Crouton.cancelAllCroutons();
        releaseViewTree(getWindow().getDecorView().findViewById(
                android.R.id.content));
        // Unbinding comes last, after the views are released.
        unbindService(serviceConnection);
    }
    
    @Override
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
        // Recording is switched off on every pause, not only when the activity finishes.
        recordToggle.setChecked(false);
        SessionTracker.endSession(this);

        // effectEnabled is false here, so this call restores the disabled state; an effect that
        // was already enabled is left on.
        if (!effectEnabled && (recordService != null)) {
            recordService.setEffectEnabled(effectId, effectEnabled);
        }
        if (recordService != null) {
            // The recording is cleared on every pause whenever the service is bound.
            recordService.clearRecording();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionTracker.startSession(this);
        // Runs on every resume, so the sliders show the service's current values after each return
        // to the panel.
        refreshEffect();
    }
}
