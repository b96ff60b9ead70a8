package com.fenreren.ie.lolaroid3.service;

import android.app.Service;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.fenreren.ie.lolaroid.effect.VoiceEffectListener;
import com.fenreren.ie.lolaroid.effect.VoiceEffectType;
import com.fenreren.ie.lolaroid.fxeffect.FxEffect.FXEffectType;
import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.audio.BeatSoundLoader;
import com.fenreren.ie.lolaroid3.audio.BeatType;
import com.fenreren.ie.lolaroid3.audio.VoiceSoundLoader;
import com.fenreren.ie.lolaroid3.audio.VoiceType;
import com.fenreren.ie.lolaroid3.audio_cubic.pcm.PcmListener;
import com.fenreren.ie.lolaroid3.data.AppSettings;
import com.fenreren.ie.lolaroid3.helpers.DebugLog;
import com.fenreren.ie.lolaroid3.helpers.ErrorMessages;
import com.fenreren.ie.lolaroid3.player.EffectPlayerController;
import com.fenreren.ie.lolaroid3.player.EffectStateListener;
import com.fenreren.ie.lolaroid3.process.base.AudioListenable;
import com.fenreren.ie.lolaroid3.process.base.EffectController;
import com.fenreren.ie.lolaroid3.ui.floating.MenuController;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * バックグラウンドでの録音など、バックグラウンドで操作を処理する。
 */
public class QuickRecordService extends Service implements EffectController, AudioListenable,
		VoiceEffectListener, EffectStateListener {
	/**
	 * The engine and MenuController both get these two types in the same order, so their effect
	 * indices line up.
	 */
	private static final FXEffectType micEffectType = FXEffectType.MIKE,
			reverbEffectType = FXEffectType.REVERB;

	private ComponentName mediaButtonReceiver = null;
	private FloatingRecordWindow recordNotifier = null;
	/**
	 * The floating bubble and its menu panels.
	 */
	MenuController controlView = null;

	private Binder binder = new QuickRecordBinder(this);
	/**
	 * Records the microphone through the two effect slots, the animal voice, the beats and the
	 * clips into the take's MP3 file; with a headset it also plays to the headset (monitor).
	 */
	com.fenreren.ie.lolaroid3.player.EffectController effectEngine = null;
	/**
	 * Replays a finished take.
	 */
	private EffectPlayerController replayer = null;
	/**
	 * The file of the current take; deleted when the take is given up.
	 */
	private String recordPath = null;
	/**
	 * True from the start of a take until it is saved or given up, so also while it replays.
	 */
	boolean active = false;

	private IntentFilter phoneStateFilter = new IntentFilter(
			TelephonyManager.ACTION_PHONE_STATE_CHANGED);
	/**
	 * Only a ringing phone acts: it asks the finished listeners to stop and marks the record as
	 * unfinished. The receiver is registered in startRecord and unregistered when the recording
	 * ends, so it is live only during a recording; it is null while not registered.
	 */
	private BroadcastReceiver phoneStateReceiver = null;

	private IntentFilter noisyFilter = new IntentFilter(
			AudioManager.ACTION_AUDIO_BECOMING_NOISY);
	private IntentFilter headsetPlugFilter = new IntentFilter(
			Intent.ACTION_HEADSET_PLUG);
	private IntentFilter bluetoothStateFilter = new IntentFilter(
			BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);

	/**
	 * This flag is set on a wired plug and cleared on unplug. BluetoothHeadsetReceiver reads it on
	 * disconnect to decide whether monitoring stays on.
	 */
	boolean wiredHeadsetPlugged = false;

	/**
	 * Audio is about to move to the speaker: the monitor stops and listeners are told the headset
	 * mode ended.
	 */
	private final BroadcastReceiver noisyReceiver = new AudioNoisyReceiver(this);
	/**
	 * Wired headset plug events switch the monitor on or off.
	 */
	private final BroadcastReceiver headsetReceiver = new HeadsetPlugReceiver(this);
	/**
	 * Bluetooth headset connection changes switch the monitor on or off.
	 */
	private final BroadcastReceiver bluetoothReceiver = new BluetoothHeadsetReceiver(this);

	private IntentFilter onceClickFilter = new IntentFilter(
			"com.fenreren.ie.lolaroid3.service.START_QUICK_RECORD_SERVICE.ONCE_CLICK");
	private IntentFilter doubleClickFilter = new IntentFilter(
			"com.fenreren.ie.lolaroid3.service.START_QUICK_RECORD_SERVICE.DOUBLE_CLICK");

	/**
	 * Registered under both the once and double click filters, but only a double click acts.
	 */
	private final BroadcastReceiver clickReceiver = new DoubleClickReceiver(this);

	private IntentFilter replayFilter = new IntentFilter(
			"com.fenreren.ie.lolaroid3.service.START_QUICK_RECORD.START_REPLAY");
	/**
	 * A tap on the record-stopped notification: an idle engine on an inactive service opens the
	 * voice list, anything else the player.
	 */
	private final BroadcastReceiver replayReceiver = new ServiceLaunchReceiver(this);

	/**
	 * Vector is synchronized, so adds and removes from other threads do not corrupt the list. Its
	 * Enumeration is not fail-fast.
	 */
	private Vector<RecordStateListener> stateListeners = new Vector<RecordStateListener>();
	private Vector<RecordFinishedListener> finishedListeners = new Vector<RecordFinishedListener>();
	private Vector<BeatsListener> beatsListeners = new Vector<BeatsListener>();

	/**
	 * Each menu request goes to every registered beats listener and shows the no-listener message
	 * when there are none.
	 */
	void notifyNiceVoice() {
		Enumeration<BeatsListener> e = beatsListeners.elements();
		while (e.hasMoreElements()) {
			BeatsListener listener = e.nextElement();
			listener.onNiceVoice();
		}
		if (beatsListeners.size() <= 0)
			showNoListenerError();
	}

	void notifyBadVoice() {
		Enumeration<BeatsListener> e = beatsListeners.elements();
		while (e.hasMoreElements()) {
			BeatsListener listener = e.nextElement();
			listener.onBadVoice();
		}
		if (beatsListeners.size() <= 0)
			showNoListenerError();
	}

	void notifyApplaud() {
		Enumeration<BeatsListener> e = beatsListeners.elements();
		while (e.hasMoreElements()) {
			BeatsListener listener = e.nextElement();
			listener.onApplaud();
		}
		if (beatsListeners.size() <= 0)
			showNoListenerError();
	}

	void notifyNormalBeats() {
		Enumeration<BeatsListener> e = beatsListeners.elements();
		while (e.hasMoreElements()) {
			BeatsListener listener = e.nextElement();
			listener.onNormalBeats();
		}
		if (beatsListeners.size() <= 0)
			showNoListenerError();
	}

	void notifyMiddleBeats() {
		Enumeration<BeatsListener> e = beatsListeners.elements();
		while (e.hasMoreElements()) {
			BeatsListener listener = e.nextElement();
			listener.onMiddleBeats();
		}
		if (beatsListeners.size() <= 0)
			showNoListenerError();
	}

	void notifyHighBeats() {
		Enumeration<BeatsListener> e = beatsListeners.elements();
		while (e.hasMoreElements()) {
			BeatsListener listener = e.nextElement();
			listener.onHighBeats();
		}
		if (beatsListeners.size() <= 0)
			showNoListenerError();
	}

	void notifyNoEffect() {
		Enumeration<BeatsListener> e = beatsListeners.elements();
		while (e.hasMoreElements()) {
			BeatsListener listener = e.nextElement();
			listener.onNoEffect();
		}
		if (beatsListeners.size() <= 0)
			showNoListenerError();
	}

	void notifyCatEffect() {
		Enumeration<BeatsListener> e = beatsListeners.elements();
		while (e.hasMoreElements()) {
			BeatsListener listener = e.nextElement();
			listener.onCatEffect();
		}
		if (beatsListeners.size() <= 0)
			showNoListenerError();
	}

	void notifyDogEffect() {
		Enumeration<BeatsListener> e = beatsListeners.elements();
		while (e.hasMoreElements()) {
			BeatsListener listener = e.nextElement();
			listener.onDogEffect();
		}
		if (beatsListeners.size() <= 0)
			showNoListenerError();
	}

	void notifyRobotEffect() {
		Enumeration<BeatsListener> e = beatsListeners.elements();
		while (e.hasMoreElements()) {
			BeatsListener listener = e.nextElement();
			listener.onRobotEffect();
		}
		if (beatsListeners.size() <= 0)
			showNoListenerError();
	}

	private void showNoListenerError() {
		ErrorMessages.showMessage(LolaroidApplication.getContext(), -4100, 1);
	}

	/**
	 * Tells the record state listeners whether a headset route makes the service's engine play
	 * (true) or the speaker is in use (false).
	 */
	void updateHeadsetState(boolean isHeadphone) {
		Enumeration<RecordStateListener> e = stateListeners.elements();
		while (e.hasMoreElements()) {
			RecordStateListener listener = e.nextElement();
			listener.onStateChanged(isHeadphone);
		}
	}

	/**
	 * 第一エフェクトのオン・オフを各リスナーに通知する。
	 * 
	 * @param isOn
	 *            エフェクトがオンならtrueを指定。
	 */
	void notifyFirstEffect(boolean isOn) {
		Enumeration<BeatsListener> e = beatsListeners.elements();
		while (e.hasMoreElements()) {
			BeatsListener listener = e.nextElement();
			listener.onFirstEffectToggled(isOn);
		}
		// With no listener, the panel's toggle is set back to the opposite of the request so it
		// does not show a state nobody applied.
		if (beatsListeners.size() <= 0) {
			showNoListenerError();
			controlView.setFirstEffectChecked(!isOn);
		}
	}

	void notifySecondEffect(boolean isOn) {
		Enumeration<BeatsListener> e = beatsListeners.elements();
		while (e.hasMoreElements()) {
			BeatsListener listener = e.nextElement();
			listener.onSecondEffectToggled(isOn);
		}
		// Same as notifyFirstEffect, but for the second effect toggle.
		if (beatsListeners.size() <= 0) {
			showNoListenerError();
			controlView.setSecondEffectChecked(!isOn);
		}
	}

	private void initPlayer() {
		effectEngine = new com.fenreren.ie.lolaroid3.player.EffectController(micEffectType,
				reverbEffectType);
		// The first activate builds the engine's graph, which the effect slots need before any
		// take; deactivate then stops it again until startRecord. A microphone that fails here is
		// reported by getStatus.
		effectEngine.activate();
		effectEngine.deactivate();
		replayer = new EffectPlayerController();
		replayer.addListener(this);
		recordNotifier = new FloatingRecordWindow(this);
	}

	private void initUi() {
		controlView = new MenuController(this, micEffectType, reverbEffectType);
		showFloatingButton();
		controlView.setListener(new ServiceRecordControlListener(this));
	}

	private void registerCallReceiver() {
		phoneStateReceiver = new PhoneStateReceiver(this);
		registerReceiver(phoneStateReceiver, phoneStateFilter);
	}

	/**
	 * Does nothing when the receiver is not registered, since unregisterReceiver throws
	 * IllegalArgumentException for a receiver that is not registered.
	 */
	private void unregisterCallReceiver() {
		if (phoneStateReceiver != null) {
			unregisterReceiver(phoneStateReceiver);
			phoneStateReceiver = null;
		}
	}

	private void registerHeadsetReceivers() {
		registerReceiver(noisyReceiver, noisyFilter);
		registerReceiver(headsetReceiver, headsetPlugFilter);
		registerReceiver(bluetoothReceiver, bluetoothStateFilter);
	}

	private void unregisterHeadsetReceivers() {
		unregisterReceiver(noisyReceiver);
		unregisterReceiver(headsetReceiver);
		unregisterReceiver(bluetoothReceiver);
	}

	/**
	 * One receiver with two filters; a single unregisterReceiver call removes both registrations.
	 */
	private void registerClickReceivers() {
		registerReceiver(clickReceiver, onceClickFilter);
		registerReceiver(clickReceiver, doubleClickFilter);
	}

	private void unregisterClickReceiver() {
		unregisterReceiver(clickReceiver);
	}

	private void registerReplayReceiver() {
		registerReceiver(replayReceiver, replayFilter);
	}

	private void unregisterReplayReceiver() {
		unregisterReceiver(replayReceiver);
	}

	/**
	 * Unlike the menu notifies, an empty finished-listener list is silent.
	 */
	void notifyRecordListeners() {
		Enumeration<RecordFinishedListener> e = finishedListeners.elements();
		while (e.hasMoreElements()) {
			RecordFinishedListener listener = e.nextElement();
			listener.onFinished();
		}
	}

	@Override
	public int indexOfEffect(FXEffectType effectType) {
		return effectEngine.indexOfEffect(effectType);
	}

	@Override
	public FXEffectType effectAt(int index) {
		return effectEngine.effectAt(index);
	}

	/**
	 * Asks the listeners to stop a take that is being recorded. Must not be called after
	 * onDestroy, which sets effectEngine to null.
	 */
	public void dispatchRecordState() {
		if (effectEngine.isRunning()) {
			notifyRecordListeners();
		}
	}

	@Override
	public void setEffectEnabled(int index, boolean isEnabled) {
		// Index 0 mirrors to the effect panel's first toggle and index 1 to its second. Other
		// indices reach only the engine.
		switch (index) {
		case 0:
			controlView.setFirstEffectChecked(isEnabled);
			break;
		case 1:
			controlView.setSecondEffectChecked(isEnabled);
			break;
		default:
			break;
		}

		effectEngine.setEffectEnabled(index, isEnabled);
	}

	@Override
	public void onEffectSelected(VoiceEffectType type) {
		effectEngine.onEffectSelected(type);
	}

	/**
	 * The listener gets the microphone's samples while a take records; null detaches it.
	 */
	@Override
	public void setAudioListener(PcmListener listener) {
		effectEngine.setAudioListener(listener);
	}

	/**
	 * Mixes the beats into the engine, so they reach the take and the headset.
	 */
	public void setBeatsMode(BeatType type) {
		BeatSoundLoader.load(this, effectEngine, type);
	}

	/**
	 * Mixes a sound clip into the engine once.
	 */
	public void setVoiceType(VoiceType type) {
		VoiceSoundLoader.load(this, effectEngine, type);
	}

	/**
	 * Adding a listener that is already present has no effect, so each listener is notified once.
	 */
	public void addRecordStateListener(RecordStateListener listener) {
		if (!stateListeners.contains(listener))
			stateListeners.addElement(listener);
	}

	public void addBeatsListener(BeatsListener listener) {
		if (!beatsListeners.contains(listener))
			beatsListeners.addElement(listener);
	}

	public void addRecordFinishedListener(RecordFinishedListener listener) {
		if (!finishedListeners.contains(listener))
			finishedListeners.addElement(listener);
	}

	/**
	 * Names the file that startPlayback replays.
	 */
	public void setPlaybackFile(String path) {
		recordPath = path;
		replayer.setOutputPath(path);
	}

	/**
	 * Ends the recording: the engine stops, the MP3 file is closed, the strip hides and the call
	 * receiver goes.
	 */
	private void endRecord() {
		effectEngine.deactivate();
		effectEngine.unload();
		recordNotifier.hideOverlay();
		unregisterCallReceiver();
	}

	/**
	 * Closes the take: unchecks the main toggle and posts ACTION_TYPE 5 when the user gave it up, 1
	 * otherwise. A take given up loses its file; a kept one marks an unread record.
	 */
	private void stopRecording(boolean fromUser) {
		active = false;
		controlView.setMenuVisible(false);

		Bundle bundle = new Bundle();
		bundle.putInt("ACTION_TYPE", fromUser ? 5 : 1);
		NotificationCenter.getInstance().createAction(bundle);

		if (fromUser) {
			if (recordPath != null) {
				new File(recordPath).delete();
			}
		} else {
			AppSettings.saveHasUnreadRecord(true);
		}
	}

	/**
	 * Gives up the take being recorded and deletes its file.
	 */
	public void cancelRecord() {
		endRecord();
		stopRecording(true);
	}

	/**
	 * Ends the recording and replays the take named by setPlaybackFile. The end of the replay
	 * reaches the finished listeners.
	 */
	public void startPlayback() {
		endRecord();
		replayer.activate();
	}

	/**
	 * Stops the replay and closes the take: kept, or given up when cancel is true.
	 */
	public void stopPlayback(boolean cancel) {
		replayer.deactivate();
		stopRecording(cancel);
	}

	/**
	 * The replay of the take has ended.
	 */
	@Override
	public void onComplete() {
		notifyRecordListeners();
	}

	@Override
	public boolean setEffectString(int index, int value, String valueName) {
		return effectEngine.setEffectString(index, value, valueName);
	}

	/**
	 * Reads the effect's value into valNames[0].
	 */
	@Override
	public boolean getEffectString(int index, int effectValIndex,
			String[] valNames) {
		return effectEngine.getEffectString(index, effectValIndex, valNames);
	}

	/**
	 * The error of a microphone that failed to start, or null.
	 */
	public Pair<Integer, String> getStatus() {
		return effectEngine.getStatus();
	}

	public void removeRecordStateListener(RecordStateListener listener) {
		stateListeners.remove(listener);
	}

	public void removeBeatsListener(BeatsListener listener) {
		beatsListeners.remove(listener);
	}

	public void removeRecordFinishedListener(RecordFinishedListener listener) {
		finishedListeners.remove(listener);
	}

	@Override
	public boolean isEffectEnabled(int index) {
		return effectEngine.isEffectEnabled(index);
	}

	/**
	 * Detaches the audio listener and closes any take file that is still open.
	 */
	public void clearRecording() {
		effectEngine.setAudioListener(null);
		effectEngine.unload();
	}

	@Override
	public void resetEffect(int index) {
		effectEngine.resetEffect(index);
	}

	/**
	 * Starts a take written to recordPath. A new take always starts active.
	 */
	public void startRecord(String recordPath) {
		this.recordPath = recordPath;
		active = true;
		effectEngine.setSourcePath(recordPath);
		effectEngine.load();
		effectEngine.activate();
		recordNotifier.showOverlay();
		controlView.setMenuVisible(true);
		registerCallReceiver();
	}

	/**
	 * Restarts the headset playback of the engine when a headset is in use.
	 */
	public void startReplay() {
		effectEngine.startReplay();
	}

	public void stopReplay() {
		effectEngine.stopReplay();
	}

	/**
	 * True while a headset route makes the engine play: then the service takes the beats and
	 * clips, otherwise the screen's own engine does.
	 */
	public boolean isReplaying() {
		return effectEngine.isReady();
	}

	public void showFloatingButton() {
		if (AppSettings.isFloatingButtonOpen())
			controlView.startTracking();
	}

	public void hideFloatingButton() {
		controlView.stopTracking();
	}

	public void clearRecordStateListeners() {
		stateListeners.clear();
	}

	public void clearRecordFinishedListeners() {
		finishedListeners.clear();
	}

	public void clearBeatsListeners() {
		beatsListeners.clear();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initPlayer();
		initUi();
		// Receivers are registered after initPlayer and initUi, because the receivers and the
		// panel callbacks use effectEngine and controlView without a null check.
		registerHeadsetReceivers();
		registerClickReceivers();
		registerReplayReceiver();
	}

	@Override
	public void onDestroy() {
		// controlView, recordNotifier and effectEngine are nulled last. Afterwards the public
		// methods that use them throw NullPointerException.
		super.onDestroy();

		if (mediaButtonReceiver != null) {
			AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
			mediaButtonReceiver = null;
		}

		unregisterCallReceiver();
		unregisterHeadsetReceivers();
		unregisterClickReceiver();
		unregisterReplayReceiver();
		clearRecordStateListeners();
		clearBeatsListeners();
		clearRecordFinishedListeners();
		controlView.releaseAll();
		controlView = null;
		recordNotifier.release();
		recordNotifier = null;
		effectEngine = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// The ComponentName is created once, but media-button registration is repeated on every
		// start command.
		if (mediaButtonReceiver == null) {
			mediaButtonReceiver = new ComponentName(this,
					MediaButtonReceiver.class);
			DebugLog.logErrorWithTag("QuickRecordService", "QuickRecordService： "
					+ mediaButtonReceiver);
		}
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);

		// START_STICKY asks the system to restart the service after it is killed; the intent is
		// not used, so a null redelivery is harmless.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning false means onRebind is not called for later binds.
		return false;
	}
}
