/*
 * Runs the recording screen. It starts and binds QuickRecordService, wires the widgets and
 * gestures to listener objects, and moves a take through an integer state held in recordState (-1
 * unprepared, 2 ready, 3 recording, 4 replaying). Beat and voice choices go to the service while
 * it replays and to the local AudioPipeline otherwise, and each choice is reported to
 * EffectTracker. The static helpers take the activity as an argument so the listener classes can
 * drive it. One take runs startRecording, then finishRecording, then endReplay, or abortRecording
 * to drop it. Effect settings are written to AppSettings in onDestroy and read back in
 * restoreRecordState, which does nothing until quickRecordService is set.
 */
package com.fenreren.ie.lolaroid3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fenreren.ie.lolaroid.effect.VoiceEffectType;
import com.fenreren.ie.lolaroid.fxeffect.FxEffect.FXEffectType;
import com.fenreren.ie.lolaroid3.analytics.AnalyticsFlusher;
import com.fenreren.ie.lolaroid3.analytics.ContextHolder;
import com.fenreren.ie.lolaroid3.analytics.EffectTracker;
import com.fenreren.ie.lolaroid3.analytics.MusicChooseTracker;
import com.fenreren.ie.lolaroid3.analytics.PlayListTracker;
import com.fenreren.ie.lolaroid3.analytics.SessionTracker;
import com.fenreren.ie.lolaroid3.analytics.ShareTracker;
import com.fenreren.ie.lolaroid3.audio.BeatType;
import com.fenreren.ie.lolaroid3.audio.VoiceSoundLoader;
import com.fenreren.ie.lolaroid3.audio.VoiceType;
import com.fenreren.ie.lolaroid3.audio_cubic.pcm.PcmListener;
import com.fenreren.ie.lolaroid3.cloud.CloudManager;
import com.fenreren.ie.lolaroid3.data.AppSettings;
import com.fenreren.ie.lolaroid3.data.RecordDataHelper;
import com.fenreren.ie.lolaroid3.data.RecordFileType;
import com.fenreren.ie.lolaroid3.data.RecordVoiceManager;
import com.fenreren.ie.lolaroid3.data.SupportAudioFormat;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;
import com.fenreren.ie.lolaroid3.player.AudioPipeline;
import com.fenreren.ie.lolaroid3.helpers.AppPreferences;
import com.fenreren.ie.lolaroid3.helpers.DebugLog;
import com.fenreren.ie.lolaroid3.helpers.DeviceInfo;
import com.fenreren.ie.lolaroid3.helpers.ErrorMessages;
import com.fenreren.ie.lolaroid3.helpers.ShakeDetector;
import com.fenreren.ie.lolaroid3.service.BeatsListener;
import com.fenreren.ie.lolaroid3.service.QuickRecordService;
import com.fenreren.ie.lolaroid3.service.RecordFinishedListener;
import com.fenreren.ie.lolaroid3.service.RecordStateListener;
import com.fenreren.ie.lolaroid3.actions.ConfirmAction;
import com.fenreren.ie.lolaroid3.task.QuickShareTask;
import com.fenreren.ie.lolaroid3.task.base.BaseTask;
import com.fenreren.ie.lolaroid3.ui.CycleProgressBar;
import com.fenreren.ie.lolaroid3.ui.NetMicWave;
import com.fenreren.ie.lolaroid3.ui.SlideBar;
import com.fenreren.ie.lolaroid3.ui.TimerView;
import com.fenreren.ie.lolaroid3.ui.dialogs.DialogFactory;
import com.fenreren.ie.lolaroid3.ui.dialogs.DialogType;
import com.fenreren.ie.lolaroid3.ui.dialogs.TwoButtonDialog;
import com.fenreren.ie.lolaroid3.ui.gesture.SwipeDetector;
import com.umeng.fb.ReplyNotifier;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Touches go to the gesture detector, and the service calls back here for record state, finished
 * takes and beats. Most fields have no access modifier, which lets the listener classes in this
 * package read and set them directly.
 */
public class FXPlayerActivity extends Activity implements View.OnTouchListener, RecordStateListener, BeatsListener, RecordFinishedListener, ShakeDetector.OnShakeListener {
	
	private GestureDetector gestureDetector;
	private SwipeDetector swipeDetector;
	/**
	 * Listens only while a take replays: finishRecording registers its sensor and endReplay
	 * unregisters it.
	 */
	ShakeDetector shakeDetector;

	/**
	 * Set by onShake and read by endReplay to discard the take instead of saving it.
	 * finishRecording clears it when a replay starts.
	 */
	boolean cancelRecording = false;
	
	// button
	Button saveButton = null;
	Button deleteButton = null;
	Button shareButton = null;
	Button	recordButton = null;
	Button favoriteButton = null;
	Button optionsButton = null;

	// panel
	ViewGroup beatsPanel = null;
	ViewGroup effectPanel = null;
	ViewGroup voicePanel = null;
	
	// widget
	ToggleButton recordToggle = null;
	ToggleButton autoBeatToggle = null;
	private ToggleButton firstEffectToggle = null;
	private ToggleButton secondEffectToggle = null;
	Button playButton = null;
	private TextView firstNameText = null;           
	private TextView secondNameText = null;
	Button stopButton = null;
	ToggleButton monitorToggle = null;
	TimerView timerView = null;
	private PcmListener netMicWave = null;
	private SlideBar beatsSlider = null;
	private SlideBar effectSlider = null;
	TextView countdownText = null;

	private RelativeLayout topPanel = null;
	private RelativeLayout bottomPanel = null;
	private Button leftButton = null;
	private Button centerButton = null;
	private Button rightButton = null;

	Animation countdownAnimation = null;
	CycleProgressBar recordProgress = null;
	CycleProgressBar playProgress	= null;
	
	private RelativeLayout titlePanel = null;
	private TextView titleText = null;

	// animation
	private ImageView bgImage = null;
	ImageView indicatorImageA = null;
	ImageView indicatorImageB = null;
	ImageView pulseImage = null;
	ImageView closeImage = null;
	
	AudioPipeline audioEngine 	= null;
	private boolean launchedQuickRecord = false;
	/**
	 * Read from an intent extra in onCreate and onNewIntent. quickShare builds a task only for
	 * 8192, so the default 4096 shares nothing.
	 */
	int quickShareMode = 4096;
	boolean musicMode = false;
	
	// state: -1 unprepared, 2 ready, 3 recording, 4 replaying
	int recordState					= -1;
	BeatType beatsMode				= BeatType.NORMAL_BEATS;
	private VoiceEffectType effectType			= VoiceEffectType.NONE;
	boolean firstEffectOn			= false;
	boolean secondEffectOn			= false;
	QuickRecordService quickRecordService		= null;
	/**
	 * startRecording decrements this as the countdown begins, and hideCountdown puts it back to 3.
	 */
	int countdownSeconds			= 3;
	Timer recordTimer		= null;
	TimerTask recordTimerTask	= null;
	/**
	 * Grows while the record timer runs. startRecording seeds it from the record's stored length,
	 * and resetRecordTimer writes it back into the record before zeroing it.
	 */
	int recordLength		= 0;
	int lastProgress		= -1;
	/**
	 * resetRecordTimer puts this back to 4000 after every take.
	 */
	int maxRecordLength		= 4000;
	UpdateResponse updateInfo		= null;
	VoiceRecord currentRecord	= null;
	/**
	 * While true, playRecordAnimation pulses instead of sliding, and beats are not pushed when
	 * recording starts or settings are restored. onPause flips it back to false in the ready
	 * state.
	 */
	boolean paused 			= false;
	/**
	 * Bound in onCreate and unbound in onDestroy. restoreWithEffects gives the connection a way to
	 * run the first restore.
	 */
	private ServiceConnection serviceConnection = new FxPlayerServiceConnection(this);
	
	/**
	 * Attached to every countdown step animation that startRecording loads.
	 */
	Animation.AnimationListener countdownListener = new FxAnimationListener(this);

	/**
	 * Always marks the records button as unread, whatever the stored flag says.
	 */
	static void markFavoriteUpdated(FXPlayerActivity activity) {
		activity.updateFavoriteIcon(true);
	}

	/**
	 * Switches from recording to replaying the recorded file.
	 */
	static boolean finishRecording(FXPlayerActivity activity) {
		// Acts only in state 3 and returns false in every other state. For example, a call while
		// replaying (state 4) changes nothing and returns false.
		boolean finished = false;
		if (activity.recordState == 3) {
			activity.recordProgress.stop();
			// The playback file is set before startPlayback so the replay plays the take just
			// written to the record's path.
			activity.quickRecordService.setPlaybackFile(activity.currentRecord.getRecordFilepath());
			activity.quickRecordService.startPlayback();
			// The shake flag is reset only when a detector exists, so a shake from an earlier
			// replay cannot discard this one.
			if (activity.shakeDetector != null) {
				activity.shakeDetector.registerSensor();
				activity.cancelRecording = false;
			}
			activity.recordState = 4;
			// restoreRecordState reads this name back to offer continuing a record that was left
			// unfinished.
			AppSettings.saveNewestRecordName(RecordDataHelper.getRecordName(activity.currentRecord));
			EffectTracker.getInstance().start();
			// Sets the elapsed value of the ring to 0 so it shows replay progress.
			activity.recordProgress.setElapsed(0);
			finished = true;
		}
		return finished;
	}

	static void checkMonitorToggle(FXPlayerActivity activity) {
		activity.monitorToggle.setChecked(true);
	}

	static void uncheckMonitorToggle(FXPlayerActivity activity) {
		activity.monitorToggle.setChecked(false);
	}

	/**
	 * Snaps a 0–100 slider position to one of three beat modes and moves the slider to that mode's
	 * value. For example, 40 snaps to 50 (MIDDLE) and 70 snaps to 100 (HIGH), while any value
	 * below 33, including a negative one, gives NORMAL at 0.
	 */
	void applyBeatsProgress(int progress) {
		if (progress < 33) {
			beatsSlider.setValue(0);
			beatsMode = BeatType.NORMAL_BEATS;
		} else if (progress >= 33 && progress < 66) {
			beatsSlider.setValue(50);
			beatsMode = BeatType.MIDDLE_BEATS;
		} else if (progress >= 66) {
			beatsSlider.setValue(100);
			beatsMode = BeatType.HIGH_BEATS;
		}
		// In states -1 and 2 the mode is only stored; startRecording applies it when the next take
		// starts.
		if (recordState == 3 || recordState == 4) {
			if (quickRecordService.isReplaying()) {
				quickRecordService.setBeatsMode(beatsMode);
			} else {
				audioEngine.attachListener(beatsMode);
			}
		}
		// The beat is reported even when it was only stored.
		EffectTracker.getInstance().reportBeat(this, beatsMode);
	}
	
	/**
	 * Walks the tree depth first. It detaches each background drawable's callback before emptying
	 * each group. It sets recordProgress to null on every call, so the screen cannot use the ring
	 * again afterwards.
	 */
	private void clearViewTree(View view) {

		recordProgress = null;

		// clear background of the view itself.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}

		if (view instanceof ViewGroup) {
			for(int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				clearViewTree((((ViewGroup)view).getChildAt(i)));
			}
			// AdapterView subclasses throw UnsupportedOperationException from removeAllViews, so
			// such a group is logged and left with its children.
			try {
				((ViewGroup)view).removeAllViews();
			} catch (UnsupportedOperationException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	private void applyEffectType(VoiceEffectType effectType) {
		// Converts the enum value to a slider position and reuses the bucketing in
		// applyEffectProgress. A value of 1 gives 33, which falls in the 12–49 bucket, and 2 gives
		// 66, which falls in the 50–77 bucket.
		applyEffectProgress(effectType.value()*33);
	}

	static void restoreWithEffects(FXPlayerActivity activity) {
		activity.restoreRecordState(true);
	}

	static void changeBeatsProgress(FXPlayerActivity activity, int progress) {
		activity.applyBeatsProgress(progress);
	}

	static void playVoice(FXPlayerActivity activity, VoiceType type) {
		activity.playVoiceEvent(type);
	}

	/**
	 * The flag is stored first. When the effect is disabled, DIRECT is reported and recorded in
	 * place of an effect.
	 */
	static void setFirstEffectOn(FXPlayerActivity activity, boolean on) {
		activity.firstEffectOn = on;
		if (on) {
			// Slot 0 is the first effect. The tracker gets the slot's current effect type while it
			// is on.
			activity.quickRecordService.setEffectEnabled(0, true);
			EffectTracker.getInstance().setPrimaryFxEffect(activity, activity.quickRecordService.effectAt(0));
		} else {
			activity.quickRecordService.setEffectEnabled(0, false);
			EffectTracker.getInstance().setPrimaryFxEffect(activity, FXEffectType.DIRECT);
		}
		// A record exists only between startRecording and the next abortRecording, so toggles made
		// while ready change no record.
		if (activity.currentRecord != null) {
			activity.currentRecord.setFirstFxEffectType(on ? activity.quickRecordService.effectAt(0) : FXEffectType.DIRECT);
		}
	}
	
	private void applyBeatsMode(BeatType beatsMode) {
		// Converts the enum value to a slider position and reuses the bucketing. A value of 1
		// gives 50 (MIDDLE) and 2 gives 100 (HIGH).
		applyBeatsProgress(beatsMode.getValue()*50);
	}
	
	void playVoiceEvent(VoiceType type) {
		// While the service replays it plays the voice itself; otherwise the sound is loaded into
		// the local engine.
		if (quickRecordService.isReplaying()) {
			quickRecordService.setVoiceType(type);
		} else {
			VoiceSoundLoader.load(LolaroidApplication.getContext(), audioEngine, type);
		}
		EffectTracker.getInstance().reportEffect(this, type);
	}
	
	void applyEffectProgress(int progress) {
		// Buckets a 0–100 position into four styles: below 12 NONE, 12–49 CAT, 50–77 DOG, 78 and
		// up ROBOT. The slider snaps to 0, 33, 66 or 100. For example, 40 snaps to 33 (CAT).
		if (progress < 12) {
			effectSlider.setValue(0);
			effectType = VoiceEffectType.NONE;
		} else if (progress >= 12 && progress < 50) {
			effectSlider.setValue(33);
			effectType = VoiceEffectType.CAT;
		} else if (progress >= 50 && progress < 78) {
			effectSlider.setValue(66);
			effectType = VoiceEffectType.DOG;
		} else if (progress >= 78) {
			effectSlider.setValue(100);
			effectType = VoiceEffectType.ROBOT;
		}
		// Unlike beats, the style goes to the service in every state.
		quickRecordService.onEffectSelected(effectType);
		EffectTracker.getInstance().reportAnimalStyle(this, effectType);
	}

	static void startMusicFileBeats(FXPlayerActivity activity) {
		// Runs only in music mode. applyBeatsProgress(0) first resets the slider and sets
		// beatsMode to NORMAL, then MUSICFILE_BEATS is sent to the output. The field therefore
		// stays NORMAL while the output plays music-file beats.
		if (activity.musicMode) {
			activity.applyBeatsProgress(0);
			BeatType beats = BeatType.MUSICFILE_BEATS;
			if (activity.quickRecordService.isReplaying()) {
				activity.quickRecordService.setBeatsMode(beats);
			} else {
				activity.audioEngine.attachListener(beats);
			}
			EffectTracker.getInstance().reportBeat(activity, beats);
			// Plays the slide-in animation, or the pulse while paused.
			activity.playRecordAnimation(true);
		}
	}

	static void changeEffectProgress(FXPlayerActivity activity, int progress) {
		activity.applyEffectProgress(progress);
	}

	static void quickShare(FXPlayerActivity activity, VoiceRecord record) {
		BaseTask task = null;
		// The share task gets the current intent's extras, which onNewIntent replaces.
		switch (activity.quickShareMode) {
		case 8192:
			task = new QuickShareTask(activity, record, activity.getIntent().getExtras());
			break;
		default:
			break;
		}
		if (task != null) {
			ShareTracker.getInstance().start(activity, true);
			// The listener is set before start so the task can report its result.
			task.setListener(new QuickShareListener(activity));
			task.start();
		}
	}

	static void setSecondEffectOn(FXPlayerActivity activity, boolean on) {
		// Mirrors setFirstEffectOn for slot 1, the second effect, and stores DIRECT on the record
		// while it is off.
		activity.secondEffectOn = on;
		if (on) {
			activity.quickRecordService.setEffectEnabled(1, true);
			EffectTracker.getInstance().setSecondaryFxEffect(activity, activity.quickRecordService.effectAt(1));
		} else {
			activity.quickRecordService.setEffectEnabled(1, false);
			EffectTracker.getInstance().setSecondaryFxEffect(activity, FXEffectType.DIRECT);
		}
		if (activity.currentRecord != null) {
			activity.currentRecord.setSecondFxEffectType(on ? activity.quickRecordService.effectAt(1) : FXEffectType.DIRECT);
		}
	}
	
	/**
	 * onResume passes keepEffects as true in states -1 and 2. While recording or replaying it
	 * passes false, which skips the settings reload and the unfinished-record check but still
	 * re-adds the listeners and resumes output.
	 */
	final void restoreRecordState(boolean keepEffects) {
		if (quickRecordService != null) {
			if (keepEffects) {
				quickRecordService.setAudioListener(netMicWave);
				// State -1 means no settings have been loaded since the service was attached or
				// cleared. Loading them moves the screen to ready (2).
				if (recordState == -1) {
					Crouton.makeText(this, 
							getString(R.string.main_no_headpiece_warnning), 
							Style.INFO).show();

					// restore from previous settings
					firstEffectOn = AppSettings.isEffectEnabled(quickRecordService.effectAt(0));
					secondEffectOn = AppSettings.isEffectEnabled(quickRecordService.effectAt(1));
					setFirstEffectChecked(firstEffectOn);
					setSecondEffectChecked(secondEffectOn);
					// The slots are enabled above, as a disabled slot takes no values. A null setting
					// leaves the service's current value in place. The MIKE and REVERB keys read here
					// must match the keys onDestroy writes, or saved values are lost.
					String savedValue = AppSettings.getEffectSetting(FXEffectType.MIKE, 1);
					if (savedValue != null) {
						quickRecordService.setEffectString(quickRecordService.indexOfEffect(FXEffectType.MIKE), 1, savedValue);
					}
					savedValue = AppSettings.getEffectSetting(FXEffectType.MIKE, 2);
					if (savedValue != null) {
						quickRecordService.setEffectString(quickRecordService.indexOfEffect(FXEffectType.MIKE), 2, savedValue);
					}
					savedValue = AppSettings.getEffectSetting(FXEffectType.MIKE, 3);
					if (savedValue != null) {
						quickRecordService.setEffectString(quickRecordService.indexOfEffect(FXEffectType.MIKE), 3, savedValue);
					}
					savedValue = AppSettings.getEffectSetting(FXEffectType.REVERB, 3);
					if (savedValue != null) {
						quickRecordService.setEffectString(quickRecordService.indexOfEffect(FXEffectType.REVERB), 3, savedValue);
					}
					savedValue = AppSettings.getEffectSetting(FXEffectType.REVERB, 4);
					if (savedValue != null) {
						quickRecordService.setEffectString(quickRecordService.indexOfEffect(FXEffectType.REVERB), 4, savedValue);
					}
					savedValue = AppSettings.getEffectSetting(FXEffectType.REVERB, 5);
					if (savedValue != null) {
						quickRecordService.setEffectString(quickRecordService.indexOfEffect(FXEffectType.REVERB), 5, savedValue);
					}
					savedValue = AppSettings.getEffectSetting(FXEffectType.REVERB, 6);
					if (savedValue != null) {
						quickRecordService.setEffectString(quickRecordService.indexOfEffect(FXEffectType.REVERB), 6, savedValue);
					}
					savedValue = AppSettings.getEffectSetting(FXEffectType.REVERB, 2);
					if (savedValue != null) {
						quickRecordService.setEffectString(quickRecordService.indexOfEffect(FXEffectType.REVERB), 2, savedValue);
					}
					savedValue = AppSettings.getEffectSetting(FXEffectType.REVERB, 1);
					if (savedValue != null) {
						quickRecordService.setEffectString(quickRecordService.indexOfEffect(FXEffectType.REVERB), 1, savedValue);
					}
					savedValue = AppSettings.getEffectSetting(FXEffectType.REVERB, 9);
					if (savedValue != null) {
						quickRecordService.setEffectString(quickRecordService.indexOfEffect(FXEffectType.REVERB), 9, savedValue);
					}
					// Only stored here; they are applied to the sliders further down.
					beatsMode = AppSettings.getBeatState();
					effectType = AppSettings.getAnimalStyle();
					recordState = 2;
					// The labels show the effect type names from slots 0 and 1.
					firstNameText.setText(quickRecordService.effectAt(0).toString());
					secondNameText.setText(quickRecordService.effectAt(1).toString());
				}
				updateFavoriteIcon(AppSettings.hasUnreadRecord());
			}
			// These listeners are re-added on each call. onPause removes them only in the ready
			// state.
			quickRecordService.addRecordStateListener(this);
			quickRecordService.addRecordFinishedListener(this);
			quickRecordService.addBeatsListener(this);
			setFirstEffectChecked(firstEffectOn);
			setSecondEffectChecked(secondEffectOn);
			// Beats are skipped while paused, but the voice style is applied every time.
			if (!paused) {
				applyBeatsMode(beatsMode);
			}
			applyEffectType(effectType);
			// Resumes whichever output is in use: the service's replay, or the local engine.
			if (quickRecordService.isReplaying()) {
				quickRecordService.startReplay();
			} else {
				audioEngine.activate();
			}
			// setRecordToggleOn checks the toggle only in the ready state. The flag is cleared
			// either way, so a later resume does not start another take.
			if (launchedQuickRecord) {
				DebugLog.logDebugWithTag("FXPlayerActivity", "Quick Record Launch.");
				setRecordToggleOn();
			}
			launchedQuickRecord = false;
			// The monitor toggle mirrors the saved floating-button setting.
			monitorToggle.setChecked(AppSettings.isFloatingButtonOpen());
			// deal with unfinished records.
			boolean hasUnfinishedRecord = AppSettings.hasUnfinishedRecord();
			if (hasUnfinishedRecord) {
				// The flag is cleared before the dialog is built, so the question is asked only
				// once. A null or empty name skips the dialog.
				AppSettings.saveHasUnfinishedRecord(false);
				String recordName = AppSettings.getNewestRecordName();
				DebugLog.logDebugWithTag("FXPlayerActivity", "State: "+AppSettings.hasUnfinishedRecord());
				DebugLog.logDebugWithTag("FXPlayerActivity", "Name: "+recordName);
				if (recordName != null && !"".equals(recordName)) {
					TwoButtonDialog dialog = (TwoButtonDialog) DialogFactory.create(DialogType.TWO_BUTTON, this);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setTitle(LolaroidApplication.getContext().getString(R.string.dialog_continue_record_title));
					dialog.setIcon(R.drawable.fx_continue_record_icon);
					dialog.setMessage(LolaroidApplication.getContext().getString(R.string.dialog_continue_record_message));
					// The first button continues the named record, and the second only closes the
					// dialog.
					dialog.setFirstListener(new UnfinishedRecordConfirmListener(this, dialog, recordName));
					dialog.setSecondListener(new DismissClickListener(this, dialog));
					dialog.show();
				}
			}
		}
	}

	/**
	 * While paused it runs the pulse, whose listener shows the first panel. Otherwise, with
	 * firstTime it hides indicator A and animates B out, and its listener shows the second panel.
	 * A false firstTime while not paused does nothing.
	 */
	final void playRecordAnimation(boolean firstTime) {
		if (paused) {
			Animation pulse = AnimationUtils.loadAnimation(this, R.anim.fx_pulse);
			pulse.setAnimationListener(new ShowFirstPanelAnimationListener(this));
			pulseImage.startAnimation(pulse);
		} else 	{
			if (firstTime) {
				indicatorImageA.setVisibility(View.INVISIBLE);
				Animation hide = AnimationUtils.loadAnimation(this, R.anim.fx_indicator_hide);
				hide.setAnimationListener(new ShowSecondPanelAnimationListener(this));
				indicatorImageB.startAnimation(hide);
			}
		}
	}

	private void setFirstEffectChecked(boolean checked) {
		firstEffectToggle.setChecked(checked);
	}

	private void setSecondEffectChecked(boolean checked) {
		secondEffectToggle.setChecked(checked);
	}

	final void updateFavoriteIcon(boolean hasUnread) {
		// The records button shows the unread image when hasUnread is true and the normal one
		// otherwise.
		if (hasUnread) {
			favoriteButton.setBackgroundResource(R.drawable.fx_records_unread);
		} else {
			favoriteButton.setBackgroundResource(R.drawable.fx_records_normal);
		}
	}

	/**
	 * Starts the countdown and the recording.
	 */
	static void startRecording(FXPlayerActivity activity) {
		// A new record is made only when none is held, so a continued record keeps its file and
		// length. An effect slot that is off is stored as null.
		if (activity.currentRecord == null) {
			activity.currentRecord = RecordVoiceManager.createRecord(RecordFileType.NewRecordVoice, "temp",
					SupportAudioFormat.MP3, activity.firstEffectOn ? activity.quickRecordService.effectAt(0) : null,
					activity.secondEffectOn ? activity.quickRecordService.effectAt(1) : null);
			activity.currentRecord.setRecordFilepath(RecordVoiceManager.getRecordFilePath(activity.currentRecord));
		}
		// The countdown goes from 3 to 2, and the first step shows the image for 3.
		activity.countdownSeconds--;
		activity.countdownText.setVisibility(View.VISIBLE);
		activity.countdownText.setBackgroundResource(R.drawable.fx_countdown_3);
		activity.countdownAnimation = AnimationUtils.loadAnimation(activity, R.anim.fx_countdown_step);
		activity.countdownAnimation.setAnimationListener(activity.countdownListener);
		activity.countdownText.startAnimation(activity.countdownAnimation);
		// Recording starts together with the countdown animation, not after it.
		activity.quickRecordService.startRecord(activity.currentRecord.getRecordFilepath());
		// A continued record resumes from its stored length. For example, 75000 shows on the ring
		// as 75000 % 60000 = 15000, matching the ring's full angle of 60000.
		activity.recordLength = (int) activity.currentRecord.getRecordlength();
		activity.timerView.setTime(activity.recordLength);
		activity.recordProgress.setElapsed(activity.recordLength % 60000);
		activity.recordTimerTask = new RecordTimerTask(activity);
		// The timer is created on demand. Its task runs at once and then every 100 ms until
		// resetRecordTimer cancels it.
		Timer timer = activity.recordTimer;
		TimerTask timerTask = activity.recordTimerTask;
		if (timer == null) {
			timer = activity.recordTimer = new Timer();
		}
		if (timer != null && timerTask != null) {
			timer.schedule(timerTask, 0L, 100L);
		}
		// With auto beat on, or while paused, the chosen beat is not pushed for this take.
		if (!activity.autoBeatToggle.isChecked() && !activity.paused) {
			if (activity.quickRecordService.isReplaying()) {
				activity.quickRecordService.setBeatsMode(activity.beatsMode);
			} else {
				activity.audioEngine.attachListener(activity.beatsMode);
			}
		}
		// The state is set last, so applyBeatsProgress sees state 3 only after the outputs are set
		// up.
		activity.recordState = 3;
	}

	void updateTitle() {
		// Drops the folder and the last four characters of the saved path. For example, a path
		// ending in "/song.mp3" shows "song". The default theme shows the default file name cut
		// the same way.
		String music = AppPreferences.getSavedMusicPath(this);
		if (AppPreferences.defaultMusicTheme.equals(music)) {
			titleText.setText(AppPreferences.defaultMusicFile.substring(0, AppPreferences.defaultMusicFile.length()-4));
		} else {
			titleText.setText(music.substring(music.lastIndexOf("/")+1, music.length()-4));
		}
	}

	/**
	 * Checks the record toggle only when ready and reports whether it did. The toggle's change
	 * listener then handles the change.
	 */
	final boolean setRecordToggleOn() {
		if (recordState == 2) {
			recordToggle.setChecked(true);
			return true;
		}
		return false;
	}

	/**
	 * Unchecks the toggle only while recording.
	 */
	boolean clearRecordToggleIfRecording() {
		if (recordState == 3) {
			recordToggle.setChecked(false);
			return true;
		}
		return false;
	}

	/**
	 * Unchecks the toggle only while replaying.
	 */
	final boolean clearRecordToggleIfPaused() {
		if (recordState == 4) {
			recordToggle.setChecked(false);
			return true;
		}
		return false;
	}

	final void resetRecordTimer() {
		// Both the timer and its task are cancelled. The length is saved into the record before it
		// is zeroed, so swapping these steps would store 0.
		Timer timer = recordTimer;
		TimerTask timerTask = recordTimerTask;
		if (timer != null) {
			timer.cancel();
			recordTimer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
		}
		if (currentRecord != null) {
			currentRecord.setRecordLength(recordLength);
		}
		recordLength = 0;
		lastProgress = -1;
		maxRecordLength = 4000;
		timerView.setTime(recordLength);
	}

	/**
	 * Stops the running step, resets the count to 3, and hides the text.
	 */
	final void hideCountdown() {
		if (countdownAnimation != null) {
			countdownAnimation.cancel();
		}
		countdownSeconds = 3;
		countdownText.setVisibility(View.GONE);
	}

	/**
	 * Order matters: the countdown stops first, then the service drops the take, then the timer
	 * saves the length, then beats reset to normal. The record is dropped too, so the next take
	 * starts a new one.
	 */
	static void abortRecording(FXPlayerActivity activity) {
		activity.hideCountdown();
		activity.quickRecordService.cancelRecord();
		activity.resetRecordTimer();
		activity.currentRecord = null;
		if (activity.quickRecordService.isReplaying()) {
			activity.quickRecordService.setBeatsMode(BeatType.NORMAL_BEATS);
		} else {
			activity.audioEngine.attachListener(BeatType.NORMAL_BEATS);
		}
		activity.recordState = 2;
	}

	/**
	 * Stops replaying, then either discards the record (shaken) or saves it.
	 */
	static void endReplay(FXPlayerActivity activity) {
		// The shake flag is passed so the service knows whether the take is being discarded.
		activity.quickRecordService.stopPlayback(activity.cancelRecording);
		if (activity.shakeDetector != null) {
			activity.shakeDetector.unregisterSensor();
		}
		EffectTracker.getInstance().reportRecord(activity);
		// The beat goes back to normal on whichever output is active.
		if (activity.quickRecordService.isReplaying()) {
			activity.quickRecordService.setBeatsMode(BeatType.NORMAL_BEATS);
		} else {
			activity.audioEngine.attachListener(BeatType.NORMAL_BEATS);
		}
		// The timer is reset before the state returns to ready; this also writes the final length
		// into the record that SaveRecordRunnable saves.
		activity.resetRecordTimer();
		activity.recordState = 2;
		// There are three outcomes. A shaken take shows a toast and resets the buttons on the UI
		// thread. Otherwise, with the SD card mounted the record is saved on a new thread, and
		// without it an error toast is shown.
		if (activity.cancelRecording) {
			Toast.makeText(LolaroidApplication.getContext(), "\u6447\u4e00\u6447\u53d6\u6d88\u5f55\u97f3", Toast.LENGTH_LONG).show();
			activity.runOnUiThread(new ResetButtonsRunnable(activity));
		} else if (DeviceInfo.isSdCardMounted()) {
			new Thread(new SaveRecordRunnable(activity)).start();
		} else {
			Toast.makeText(LolaroidApplication.getContext(), ErrorMessages.getMessage(-4098), Toast.LENGTH_LONG).show();
		}
	}

	static void continueRecordAnimation(FXPlayerActivity activity) {
		activity.playRecordAnimation(false);
	}

	static void startRecordAnimation(FXPlayerActivity activity) {
		activity.playRecordAnimation(true);
	}
	
	@Override
	public final void onFinished() {
		// A ringing phone stops a take as the end of its time does, so the take is kept: the
		// branches below then save it, and the next start offers to go on with it.
		if (recordState == 3 && ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getCallState() == TelephonyManager.CALL_STATE_RINGING) {
			finishRecording(this);
		}
		// On top, a finished take only flips the record toggle. In the background, the output is
		// stopped and the listeners are detached.
		if (LolaroidApplication.isActivityOnTop(LolaroidApplication.getContext().getPackageName(), ".FXPlayerActivity")) {
			// In the ready state the next take starts again, unless the keyguard is locked.
			if (recordState == 2) {
				if (!LolaroidApplication.isKeyguardLocked()) {
					setRecordToggleOn();
				}
			}
			else if (recordState == 4) {
				clearRecordToggleIfPaused();
			}
			else if (recordState == 3) {
				clearRecordToggleIfRecording();
			}
		} else {
			// A replay in the background is torn down and the state goes back to -1, so the next
			// resume reloads settings.
			if (recordState == 4) {
				clearRecordToggleIfPaused();
				if (quickRecordService.isReplaying()) {
					quickRecordService.stopReplay();
				} else {
					audioEngine.deactivate();
				}
				quickRecordService.removeRecordStateListener(this);
				quickRecordService.clearRecording();
				recordState = -1;
			}
			 else if (recordState == 3) {
				// A take in the background stops its output but keeps state 3.
				clearRecordToggleIfRecording();
				if (quickRecordService.isReplaying()) {
					quickRecordService.stopReplay();
				} else {
					audioEngine.deactivate();
				}
				quickRecordService.removeRecordStateListener(this);
			}
		}
	}

	@Override
	public final void onStateChanged(boolean interrupt) {
		// On an interrupt the local engine stops and, during a take or replay, the beat is handed
		// to the service. When the interrupt ends, the beat goes back to the local engine before
		// it is started again.
		if (interrupt) {
			audioEngine.deactivate();
			if (recordState == 4 || recordState == 3) {
				quickRecordService.setBeatsMode(beatsMode);
			}
		} else {
			if (recordState == 4 || recordState == 3) {
				audioEngine.attachListener(beatsMode);
			}
			audioEngine.activate();
		}
	}

	@Override
	public final void onNiceVoice() {
		// The service's voice events come back through playVoiceEvent, so they are routed and
		// reported like button presses.
		playVoiceEvent(VoiceType.NICE_VOICE);
	}

	@Override
	public final void onFirstEffectToggled(boolean first) {
		setFirstEffectChecked(first);
	}

	@Override
	public final void onBadVoice() {
		playVoiceEvent(VoiceType.BAD_VOICE);
	}

	@Override
	public final void onSecondEffectToggled(boolean second) {
		setSecondEffectChecked(second);
	}

	@Override
	public final void onApplaud() {
		playVoiceEvent(VoiceType.APPLAUD);
	}

	@Override
	public final void onNormalBeats() {
		applyBeatsMode(BeatType.NORMAL_BEATS);
	}

	@Override
	public final void onMiddleBeats() {
		applyBeatsMode(BeatType.MIDDLE_BEATS);
	}

	@Override
	public final void onHighBeats() {
		applyBeatsMode(BeatType.HIGH_BEATS);
	}

	@Override
	public final void onNoEffect() {
		applyEffectType(VoiceEffectType.NONE);
	}

	@Override
	public final void onCatEffect() {
		applyEffectType(VoiceEffectType.CAT);
	}

	@Override
	public final void onDogEffect() {
		applyEffectType(VoiceEffectType.DOG);
	}

	@Override
	public final void onRobotEffect() {
		applyEffectType(VoiceEffectType.ROBOT);
	}

	/**
	 * A shake while the take replays (the only time the detector listens) discards the take.
	 */
	@Override
	public final void onShake() {
		// Clearing the toggle acts only in state 4. endReplay then reads this flag to discard the
		// take.
		cancelRecording = true;
		clearRecordToggleIfPaused();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 123 refreshes the title from the saved music path.
		switch (requestCode) {
		case 123:
			updateTitle();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme_NORMAL);
		setContentView(R.layout.layout_fxplayer);
		// The service is started before it is bound, so it keeps running after the screen unbinds.
		startService(new Intent("com.fenreren.ie.lolaroid3.service.START_QUICK_RECORD_SERVICE").setClass(this, QuickRecordService.class));
		Intent intent = getIntent();
		// A start mode of 4096 marks a quick-record launch; the default 8192 does not.
		launchedQuickRecord = (intent.getIntExtra("com.fenreren.ie.lolaroid3.service.START_QUICK_RECORD.START_MODE", 8192) == 4096);
		quickShareMode = intent.getIntExtra("com.fenreren.ie.lolaroid3.service.NEED_QUICK_SHARED", 4096);
		musicMode = intent.getBooleanExtra(AppPreferences.musicModeKey, false);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The confirm flow runs only on the first launch, with FxToggleCallback as its listener.
		if (AppSettings.isFirstLaunch()) {
			ConfirmAction.getInstance(this).setListener(new FxToggleCallback(this));
			ConfirmAction.getInstance(this).start();
		}
		CloudManager.getInstance().fetchConfiguration();

		com.umeng.analytics.MobclickAgent.onAppStart(this);
		SessionTracker.enabled = true;
		AnalyticsFlusher.enabled = true;
		ShareTracker.enabled = true;
		EffectTracker.enabled = true;
		PlayListTracker.enabled = true;
		MusicChooseTracker.enabled = true;
		ContextHolder.enabled = true;
		AnalyticsFlusher.enabled = true;
		new ReplyNotifier(this).checkReplies();

		AnalyticsFlusher.flush();

		// The update check runs only for a normal launch when the network score is 2.
		if (!launchedQuickRecord && DeviceInfo.getConnectedNetworkScore() == 2) {
			UmengUpdateAgent.setDefault();
			UmengUpdateAgent.setUpdateListener(new UpdateCheckListener(this));
			UmengUpdateAgent.update(this);
		}

		// Binding is asynchronous, so the first restoreRecordState in onResume finds no service
		// and does nothing.
		bindService(new Intent(this, QuickRecordService.class), serviceConnection, Context.BIND_AUTO_CREATE);

		// find components
		audioEngine	= new AudioPipeline();
		deleteButton	= (Button) findViewById(R.id.DeleteButton);
		saveButton	= (Button) findViewById(R.id.SaveButton);
		recordButton	= (Button) findViewById(R.id.RecordButton);
		shareButton	= (Button) findViewById(R.id.ShareButton);
		playButton	= (Button) findViewById(R.id.PlayButton);
		stopButton	= (Button) findViewById(R.id.StopButton);
		favoriteButton	= (Button) findViewById(R.id.FavoriteButton);
		optionsButton	= (Button) findViewById(R.id.OptionsButton);
		beatsPanel	= (LinearLayout)findViewById(R.id.BeatsPanel);
		voicePanel	= (LinearLayout) findViewById(R.id.VoicePanel);
		effectPanel	= (LinearLayout) findViewById(R.id.EffectPanel);
		recordToggle	= (ToggleButton) findViewById(R.id.RecordToggle);
		autoBeatToggle = (ToggleButton) findViewById(R.id.AutoBeatToggle);
		firstEffectToggle = (ToggleButton) findViewById(R.id.FirstEffectToggle);
		secondEffectToggle = (ToggleButton) findViewById(R.id.SecondEffectToggle);
		firstNameText = (TextView) findViewById(R.id.FirstNameText);
		secondNameText = (TextView) findViewById(R.id.SecondNameText);

		monitorToggle = (ToggleButton) findViewById(R.id.MonitorToggle);
		timerView = (TimerView) findViewById(R.id.TimerView);
		timerView.setTime(recordLength);
		timerView.updateVisibility();
		netMicWave = (NetMicWave) findViewById(R.id.NetMicWave);
		beatsSlider = (SlideBar) findViewById(R.id.BeatsSlider);
		effectSlider = (SlideBar) findViewById(R.id.EffectSlider);
		countdownText	= (TextView) findViewById(R.id.CountDownText);

		topPanel = (RelativeLayout) findViewById(R.id.top_holder);
		bottomPanel = (RelativeLayout) findViewById(R.id.bottom_holder);
		leftButton = (Button) findViewById(R.id.LeftButton);
		centerButton = (Button) findViewById(R.id.CenterButton);
		rightButton = (Button) findViewById(R.id.RightButton);
		
		recordProgress = (CycleProgressBar) findViewById(R.id.RecordTimer);
		// The record ring wraps at 60000, matching the modulo in startRecording. The play ring
		// uses an angle of 1.
		recordProgress.setAngle(60000);
		playProgress = (CycleProgressBar) findViewById(R.id.PlayTimer);
		
		titlePanel = (RelativeLayout) findViewById(R.id.TitlePanel);
		titleText = (TextView) findViewById(R.id.TitleText);
		
		bgImage = (ImageView) findViewById(R.id.BackgroundImage);
		indicatorImageA = (ImageView) findViewById(R.id.IndicatorImageA);
		indicatorImageB = (ImageView) findViewById(R.id.IndicatorImageB);
		pulseImage = (ImageView) findViewById(R.id.PulseImage);
		closeImage = (ImageView) findViewById(R.id.CloseImage);
		
		playProgress.setAngle(1);
		bgImage.bringToFront();
		updateTitle();

		// initialize gestures
		swipeDetector = new SwipeDetector();
		gestureDetector = new GestureDetector(this, swipeDetector);
		// The detector is created here, but its sensor is registered only by finishRecording.
		shakeDetector = new ShakeDetector(this);
		shakeDetector.addListener(this);
		
		favoriteButton.setOnClickListener(new VoiceListClickListener(this));
		optionsButton.setOnClickListener(new SettingsClickListener(this));
		monitorToggle.setOnCheckedChangeListener(new FxSwitchListener(this));
		
		deleteButton.setOnClickListener(new PageFlipOneListener(this));
		saveButton.setOnClickListener(new PageFlipTwoListener(this));
		shareButton.setOnClickListener(new ShowFirstPanelClickListener(this));
		recordButton.setOnClickListener(new HideEffectPanelClickListener(this));
		shareButton.setOnClickListener(new ShowFirstPanelAltClickListener(this));
		
		recordToggle.setOnCheckedChangeListener(new PlaybackModeCheckedListener(this));
		autoBeatToggle.setOnCheckedChangeListener(new ThemeCheckedListener(this));
		firstEffectToggle.setOnCheckedChangeListener(new PlaybackOptionCheckedListener(this));
		secondEffectToggle.setOnCheckedChangeListener(new RepeatCheckedListener(this));
		playButton.setOnClickListener(new FirstQuickSettingClickListener(this));
		stopButton.setOnClickListener(new SecondQuickSettingClickListener(this));
		beatsSlider.setValueListener(new EffectModeChangeListener(this));
		effectSlider.setValueListener(new ModeSelectListener(this));
		leftButton.setOnClickListener(new NiceVoiceClickListener(this));
		centerButton.setOnClickListener(new BadVoiceClickListener(this));
		rightButton.setOnClickListener(new ApplaudClickListener(this));
		titlePanel.setOnClickListener(new BeatsClickListener(this));
		closeImage.setOnClickListener(new MusicChoiceClickListener(this));
		
		swipeDetector.setListener(new VolumeKeyListener(this));

		// Each of these views sends its touches to onTouch and so to the swipe detector.
		topPanel.setOnTouchListener(this);
		bottomPanel.setOnTouchListener(this);
		leftButton.setOnTouchListener(this);
		centerButton.setOnTouchListener(this);
		rightButton.setOnTouchListener(this);
		firstEffectToggle.setOnTouchListener(this);
		secondEffectToggle.setOnTouchListener(this);
		deleteButton.setOnTouchListener(this);
		saveButton.setOnTouchListener(this);
		recordButton.setOnTouchListener(this);
		shareButton.setOnTouchListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Writes the same keys that restoreRecordState reads. storeValue is an out-parameter, and
		// slot 0 receives each value; each query gets a fresh array, so a query that answers
		// nothing saves null rather than the previous value.
		if (quickRecordService != null) {
			// These saves happen only if the service is still attached.
			AppSettings.saveEffectState(quickRecordService.effectAt(0), firstEffectOn);
			AppSettings.saveEffectState(quickRecordService.effectAt(1), secondEffectOn);
			String[] storeValue = new String[1];
			quickRecordService.getEffectString(quickRecordService.indexOfEffect(FXEffectType.MIKE), 1, storeValue = new String[1]);
			AppSettings.saveEffectSetting(FXEffectType.MIKE, 1, storeValue[0]);
			quickRecordService.getEffectString(quickRecordService.indexOfEffect(FXEffectType.MIKE), 2, storeValue = new String[1]);
			AppSettings.saveEffectSetting(FXEffectType.MIKE, 2, storeValue[0]);
			quickRecordService.getEffectString(quickRecordService.indexOfEffect(FXEffectType.MIKE), 3, storeValue = new String[1]);
			AppSettings.saveEffectSetting(FXEffectType.MIKE, 3, storeValue[0]);
			
			quickRecordService.getEffectString(quickRecordService.indexOfEffect(FXEffectType.REVERB), 3, storeValue = new String[1]);
			AppSettings.saveEffectSetting(FXEffectType.REVERB, 3, storeValue[0]);
			quickRecordService.getEffectString(quickRecordService.indexOfEffect(FXEffectType.REVERB), 4, storeValue = new String[1]);
			AppSettings.saveEffectSetting(FXEffectType.REVERB, 4, storeValue[0]);
			quickRecordService.getEffectString(quickRecordService.indexOfEffect(FXEffectType.REVERB), 5, storeValue = new String[1]);
			AppSettings.saveEffectSetting(FXEffectType.REVERB, 5, storeValue[0]);
			quickRecordService.getEffectString(quickRecordService.indexOfEffect(FXEffectType.REVERB), 6, storeValue = new String[1]);
			AppSettings.saveEffectSetting(FXEffectType.REVERB, 6, storeValue[0]);
			quickRecordService.getEffectString(quickRecordService.indexOfEffect(FXEffectType.REVERB), 2, storeValue = new String[1]);
			AppSettings.saveEffectSetting(FXEffectType.REVERB, 2, storeValue[0]);
			quickRecordService.getEffectString(quickRecordService.indexOfEffect(FXEffectType.REVERB), 1, storeValue = new String[1]);
			AppSettings.saveEffectSetting(FXEffectType.REVERB, 1, storeValue[0]);
			quickRecordService.getEffectString(quickRecordService.indexOfEffect(FXEffectType.REVERB), 9, storeValue = new String[1]);
			AppSettings.saveEffectSetting(FXEffectType.REVERB, 9, storeValue[0]);
			AppSettings.saveBeatState(beatsMode);
			AppSettings.saveAnimalStyle(effectType);
			// onPause removes the listeners only while ready; a take or replay left running in
			// the started service would go on calling this ended screen.
			quickRecordService.removeRecordStateListener(this);
			quickRecordService.removeRecordFinishedListener(this);
			quickRecordService.removeBeatsListener(this);
		}
		
		// In the ready state the service's recording is cleared and the state returns to -1.
		if (recordState == 2) {
			quickRecordService.clearRecording();
			recordState = -1;
		}
		// A take's timer would go on ticking and end the take on this ended screen.
		resetRecordTimer();
		// unbind
		unbindService(serviceConnection);
		// recycle bitmaps.
		clearViewTree(getWindow().getDecorView().findViewById(android.R.id.content));
		// The service and engine references are dropped last, after every step above that uses
		// them.
		quickRecordService = null;
		// Stopped here too, as a screen that ends while recording or replaying (onPause stops it
		// only while ready) would leave its silent recorder running.
		audioEngine.deactivate();
		audioEngine = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The volume keys and the search key are consumed here; other keys fall through to the
		// default handling.
		boolean result = false;
		// The volume keys are routed to the music stream. The search key is swallowed.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			((AudioManager) getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			result = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			((AudioManager) getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			result = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			result = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// During a take or replay, Back goes to the home screen and leaves this activity
			// running. Otherwise Back finishes the activity and the key still goes to the default
			// handling.
			if (recordState == 3 || recordState == 4) {
				Intent toHomeIntent = new Intent(Intent.ACTION_MAIN);
				toHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				toHomeIntent.addCategory(Intent.CATEGORY_HOME);
				startActivity(toHomeIntent);
				result = true;
			} else {
				finish();
			}
		}
		return result || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The quick-record flag and the quick-share mode are refreshed here, and the new intent
		// replaces the old one, whose extras quickShare hands back to WeChat. onResume acts on the
		// flag through restoreRecordState.
		setIntent(intent);
		launchedQuickRecord = (intent.getIntExtra("com.fenreren.ie.lolaroid3.service.START_QUICK_RECORD.START_MODE", 8192) == 4096);
		quickShareMode = intent.getIntExtra("com.fenreren.ie.lolaroid3.service.NEED_QUICK_SHARED", 4096);
	}

	@Override
	public void onPause() {
		super.onPause();
		
		SessionTracker.endSession(this);
		
		if (recordState == 2) {
			clearRecordToggleIfRecording();
			clearRecordToggleIfPaused();
			if (!quickRecordService.isReplaying()) {
				audioEngine.deactivate();
			}
			if (paused) {
				pulseImage.setVisibility(View.INVISIBLE);
				pulseImage.clearAnimation();
				indicatorImageB.setVisibility(View.VISIBLE);
				indicatorImageA.setVisibility(View.VISIBLE);
				// paused is always true at this point, so this sets it back to false.
				paused = !paused;
			}
			quickRecordService.clearRecording();
			quickRecordService.removeRecordStateListener(this);
			quickRecordService.removeRecordFinishedListener(this);
			quickRecordService.removeBeatsListener(this);
		} else if (recordState == 3) {
			hideCountdown();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		SessionTracker.startSession(this);
		LolaroidApplication.startBackgroundTask();
		// Settings and the unfinished-record check run only in states -1 and 2.
		restoreRecordState(recordState == -1 || recordState == 2);
		// The ring is stopped on every resume.
		recordProgress.stop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch counts as consumed only when the gesture detector handles it.
		return gestureDetector.onTouchEvent(event);
	}

}
