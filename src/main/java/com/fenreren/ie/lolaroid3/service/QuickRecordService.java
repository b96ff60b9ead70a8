package com.fenreren.ie.lolaroid3.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.fenreren.ie.lolaroid.effect.CharacterEffects;
import com.fenreren.ie.lolaroid.effect.CharacterEffects.CharacterEffectListener;
import com.fenreren.ie.lolaroid.effect.CharacterEffects.EffectCharacter;
import com.fenreren.ie.lolaroid.fxeffect.FxEffect.FXEffectType;
import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.audio_cubic.output.PcmConsumer;
import com.fenreren.ie.lolaroid3.core.SharedResources;
import com.fenreren.ie.lolaroid3.data.AppStatus;
import com.fenreren.ie.lolaroid3.effect.EffectChain;
import com.fenreren.ie.lolaroid3.effect.base.EffectControl;
import com.fenreren.ie.lolaroid3.effect.base.ListenerRegistrar;
import com.fenreren.ie.lolaroid3.effect.base.PathSource;
import com.fenreren.ie.lolaroid3.effect.base.PlayerControl;
import com.fenreren.ie.lolaroid3.effect.base.ResourcePlayerBase;
import com.fenreren.ie.lolaroid3.pcm.AppPrefs;
import com.fenreren.ie.lolaroid3.pcm.DebugLog;
import com.fenreren.ie.lolaroid3.pcm.ErrorMessages;
import com.fenreren.ie.lolaroid3.control.AlertSound;
import com.fenreren.ie.lolaroid3.control.AlertSound.AlertType;
import com.fenreren.ie.lolaroid3.control.AlertSound.SoundCallback;
import com.fenreren.ie.lolaroid3.control.BeatPlayer;
import com.fenreren.ie.lolaroid3.control.BeatPlayer.BeatCallback;
import com.fenreren.ie.lolaroid3.control.BeatPlayer.BeatType;
import com.fenreren.ie.lolaroid3.control.VoicePlayer;
import com.fenreren.ie.lolaroid3.control.VoicePlayer.VoiceCallback;
import com.fenreren.ie.lolaroid3.control.VoicePlayer.VoiceType;
import com.fenreren.ie.lolaroid3.ui.floating.FloatingMenu;

import java.util.Enumeration;
import java.util.EventListener;
import java.util.Vector;

/**
 * バックグラウンドでの録音など、バックグラウンドで操作を処理する。
 */
public class QuickRecordService extends Service implements EffectControl {
	/**
	 * EffectChain and FloatingMenu both get these two types in the same order, so their effect
	 * indices line up.
	 */
	private static final FXEffectType micEffectType = FXEffectType.MIKE,
			reverbEffectType = FXEffectType.REVERB;

	/**
	 * Requests from the floating menu, forwarded as they arrive. The listeners do the actual work.
	 */
	public interface RecordControlListener extends EventListener {
		public void onPlayStartRequested();

		public void onRecordStopRequested();

		public void onPlayStopRequested();

		public void onRecordStartRequested();

		/**
		 * 一時停止を受け取ります。
		 */
		public void onPauseRequested();

		public void onRewindRequested();

		/**
		 * 再開を受け取ります。
		 */
		public void onResumeRequested();

		public void onForwardRequested();

		public void onMuteRequested();

		public void onUnmuteRequested();

		/**
		 * モニターのオン・オフを受け取ります。
		 */
		public void onMonitorRequested(boolean isChecked);

		public void onEffectRequested(boolean isChecked);
	}

	public interface StopListener extends EventListener {
		public void onStopRequested();
	}

	/**
	 * The flag is true when a wired or Bluetooth headset route makes monitoring active.
	 */
	public interface ModeChangeListener extends EventListener {
		/**
		 * ヘッドセットの接続を受け取ります。
		 * 
		 * @param isColsed
		 *            接続しているか。
		 */
		public void onModeChanged(boolean isColsed);
	}

	/**
	 * Hands the service instance to clients in the same process.
	 */
	public class LocalBinder extends Binder {
		public QuickRecordService getService() {
			return QuickRecordService.this;
		}
	}

	private ComponentName mediaButtonReceiver = null;
	private FloatingRecordWindow recordNotifier = null;
	private FloatingMenu recordPanel = null;

	private Binder binder = new LocalBinder();
	private ResourcePlayerBase recorder = null;
	private boolean paused = false;

	private IntentFilter phoneStateFilter = new IntentFilter(
			TelephonyManager.ACTION_PHONE_STATE_CHANGED);
	/**
	 * Only a ringing phone acts: it asks the stop listeners to stop and marks the call as
	 * interrupted. Outgoing-call broadcasts are ignored, and idle or off-hook only log or pass.
	 * The receiver is registered in startRecording and unregistered in stopRecording, so it is
	 * live only during a recording.
	 */
	private final BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
				return;
			}
			TelephonyManager telManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int callState = telManager.getCallState();
			switch (callState) {
			case TelephonyManager.CALL_STATE_IDLE:
				DebugLog.debug("QuickRecordService", "Call Over.");
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				DebugLog.debug("QuickRecordService", "New Call Coming.");
				notifyStopListeners();
				AppStatus.getInstance().setCallInterrupted(true);
				break;
			}
		}
	};

	private IntentFilter noisyFilter = new IntentFilter(
			AudioManager.ACTION_AUDIO_BECOMING_NOISY);
	private IntentFilter headsetPlugFilter = new IntentFilter(
			Intent.ACTION_HEADSET_PLUG);
	private IntentFilter bluetoothStateFilter = new IntentFilter(
			BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);

	private boolean bluetoothHeadsetOn = false;

	/**
	 * Audio is about to move to the speaker. Playback is stopped before the monitor is disabled,
	 * and listeners are told the headset mode ended.
	 */
	private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent
					.getAction())) {
				
				if (recorder != null) {
					if (recorder instanceof PlayerControl)
						((PlayerControl) recorder).stopPlayback();

					if (recorder instanceof PlayerControl)
						((PlayerControl) recorder).disableMonitor();

					notifyModeChanged(false);
				}
			}
		}
	};

	/**
	 * Wired headset plug events. The "state" extra is 1 when plugged. On unplug, a connected
	 * Bluetooth headset keeps monitoring on; otherwise playback is stopped before the monitor is
	 * disabled.
	 */
	private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
				if (recorder != null) {
					int state = intent.getIntExtra("state", -1);
					if (state == 1) {
						notifyModeChanged(true);

						if (recorder instanceof PlayerControl)
							((PlayerControl) recorder).enableMonitor();
						if (recorder instanceof PlayerControl)
							((PlayerControl) recorder).startPlayback();

						// This flag is set on a wired plug and cleared on unplug.
						// bluetoothReceiver reads it on disconnect to decide whether monitoring
						// stays on.
						bluetoothHeadsetOn = true;
					} else {
						BluetoothAdapter adapter = BluetoothAdapter
								.getDefaultAdapter();
						if (adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
							notifyModeChanged(true);
							if (recorder instanceof PlayerControl)
								((PlayerControl) recorder).enableMonitor();
							if (recorder instanceof PlayerControl)
								((PlayerControl) recorder).startPlayback();
						} else {
							if (recorder instanceof PlayerControl)
								((PlayerControl) recorder).stopPlayback();
							if (recorder instanceof PlayerControl)
								((PlayerControl) recorder).disableMonitor();
						}

						notifyModeChanged(false);
						bluetoothHeadsetOn = false;
					}
				}
			}
		}
	};

	/**
	 * Reads the adapter's headset profile state rather than the intent extras, so each broadcast
	 * reflects the current connection.
	 */
	private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (recorder == null)
				return;
			if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent
					.getAction())) {
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				int state = adapter
						.getProfileConnectionState(BluetoothProfile.HEADSET);
				switch (state) {
				case BluetoothProfile.STATE_DISCONNECTED:
					// A disconnect with a wired headset still plugged keeps the monitor and
					// playback running.
					if (bluetoothHeadsetOn) {
						notifyModeChanged(true);
						if (recorder instanceof PlayerControl)
							((PlayerControl) recorder).enableMonitor();
						if (recorder instanceof PlayerControl)
							((PlayerControl) recorder).startPlayback();
					} else {
						if (recorder instanceof PlayerControl)
							((PlayerControl) recorder).stopPlayback();
						if (recorder instanceof PlayerControl)
							((PlayerControl) recorder).disableMonitor();
						notifyModeChanged(false);
					}
					break;
				case BluetoothProfile.STATE_CONNECTED:
					notifyModeChanged(true);
					if (recorder instanceof PlayerControl)
						((PlayerControl) recorder).enableMonitor();
					if (recorder instanceof PlayerControl)
						((PlayerControl) recorder).startPlayback();
					break;
				}
			}
		}
	};

	private IntentFilter onceClickFilter = new IntentFilter(
			"com.fenreren.ie.lolaroid3.service.START_QUICK_RECORD_SERVICE.ONCE_CLICK");
	private IntentFilter doubleClickFilter = new IntentFilter(
			"com.fenreren.ie.lolaroid3.service.START_QUICK_RECORD_SERVICE.DOUBLE_CLICK");

	/**
	 * Registered under both the once and double click filters, but only a double click acts.
	 */
	private final BroadcastReceiver clickReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action != null
					&& action
							.equals("com.fenreren.ie.lolaroid3.service.START_QUICK_RECORD_SERVICE.DOUBLE_CLICK")) {
				boolean notFxPlayer = !LolaroidApplication.isTopActivity(
						LolaroidApplication.getInstance().getPackageName(),
						".FXPlayerActivity");
				// Opens FXPlayerActivity in a new task only when the app is in the background,
				// that activity is not on top and nothing is recording. In every other case the
				// stop listeners are asked to stop.
				if (!LolaroidApplication.isForeground() && notFxPlayer
						&& !recorder.isRecording()) 
				{
					Intent fxPlayerIntent = new Intent(context, AppPrefs.fxPlayerActivity);
					fxPlayerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					fxPlayerIntent.putExtra("com.fenreren.ie.lolaroid3.service.START_QUICK_RECORD.START_MODE",
							4096);
					context.startActivity(fxPlayerIntent);
				} 
				else 
				{
					notifyStopListeners();
				}
			}
		}
	};

	private IntentFilter replayFilter = new IntentFilter(
			"com.fenreren.ie.lolaroid3.service.START_QUICK_RECORD.START_REPLAY");
	/**
	 * Not recording and paused opens the player. Not recording and not paused opens the voice
	 * list. Recording, or no recorder, opens the player.
	 */
	private final BroadcastReceiver replayReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (recorder != null && !recorder.isRecording()) {
				if (paused) {
					Intent fxPlayerIntent = new Intent(QuickRecordService.this,
							AppPrefs.fxPlayerActivity);
					fxPlayerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(fxPlayerIntent);
				} else {
					Intent fxPlayerIntent = new Intent(QuickRecordService.this,
							AppPrefs.voiceListActivity);
					fxPlayerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(fxPlayerIntent);
				}
			} else {
				Intent fxPlayerIntent = new Intent(QuickRecordService.this,
						AppPrefs.fxPlayerActivity);
				fxPlayerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(fxPlayerIntent);
			}
		}
	};

	/**
	 * Vector is synchronized, so adds and removes from other threads do not corrupt the list. Its
	 * Enumeration is not fail-fast.
	 */
	private Vector<ModeChangeListener> modeListeners = new Vector<ModeChangeListener>();
	private Vector<StopListener> stopListeners = new Vector<StopListener>();
	private Vector<RecordControlListener> controlListeners = new Vector<RecordControlListener>();

	/**
	 * Each control notify goes to every registered listener and shows the no-listener message when
	 * there are none.
	 */
	private void notifyRecordStart() {
		Enumeration<RecordControlListener> e = controlListeners.elements();
		while (e.hasMoreElements()) {
			RecordControlListener listener = e.nextElement();
			listener.onRecordStartRequested();
		}
		if (controlListeners.size() <= 0)
			showNoListenerError();
	}

	private void notifyRecordStop() {
		Enumeration<RecordControlListener> e = controlListeners.elements();
		while (e.hasMoreElements()) {
			RecordControlListener listener = e.nextElement();
			listener.onRecordStopRequested();
		}
		if (controlListeners.size() <= 0)
			showNoListenerError();
	}

	private void notifyPlayStart() {
		Enumeration<RecordControlListener> e = controlListeners.elements();
		while (e.hasMoreElements()) {
			RecordControlListener listener = e.nextElement();
			listener.onPlayStartRequested();
		}
		if (controlListeners.size() <= 0)
			showNoListenerError();
	}

	private void notifyPlayStop() {
		Enumeration<RecordControlListener> e = controlListeners.elements();
		while (e.hasMoreElements()) {
			RecordControlListener listener = e.nextElement();
			listener.onPlayStopRequested();
		}
		if (controlListeners.size() <= 0)
			showNoListenerError();
	}

	/**
	 * 一時停止を各リスナーに通知する。
	 */
	private void notifyPause() {
		Enumeration<RecordControlListener> e = controlListeners.elements();
		while (e.hasMoreElements()) {
			RecordControlListener listener = e.nextElement();
			listener.onPauseRequested();
		}
		if (controlListeners.size() <= 0)
			showNoListenerError();
	}

	/**
	 * 再開を各リスナーに通知する。
	 */
	private void notifyResume() {
		Enumeration<RecordControlListener> e = controlListeners.elements();
		while (e.hasMoreElements()) {
			RecordControlListener listener = e.nextElement();
			listener.onResumeRequested();
		}
		if (controlListeners.size() <= 0)
			showNoListenerError();
	}

	private void notifyRewind() {
		Enumeration<RecordControlListener> e = controlListeners.elements();
		while (e.hasMoreElements()) {
			RecordControlListener listener = e.nextElement();
			listener.onRewindRequested();
		}
		if (controlListeners.size() <= 0)
			showNoListenerError();
	}

	private void notifyForward() {
		Enumeration<RecordControlListener> e = controlListeners.elements();
		while (e.hasMoreElements()) {
			RecordControlListener listener = e.nextElement();
			listener.onForwardRequested();
		}
		if (controlListeners.size() <= 0)
			showNoListenerError();
	}

	private void notifyMute() {
		Enumeration<RecordControlListener> e = controlListeners.elements();
		while (e.hasMoreElements()) {
			RecordControlListener listener = e.nextElement();
			listener.onMuteRequested();
		}
		if (controlListeners.size() <= 0)
			showNoListenerError();
	}

	private void notifyUnmute() {
		Enumeration<RecordControlListener> e = controlListeners.elements();
		while (e.hasMoreElements()) {
			RecordControlListener listener = e.nextElement();
			listener.onUnmuteRequested();
		}
		if (controlListeners.size() <= 0)
			showNoListenerError();
	}

	private void showNoListenerError() {
		ErrorMessages.showMessage(LolaroidApplication.getInstance(), -4100, 1);
	}

	private void notifyModeChanged(boolean isHeadphone) {
		Enumeration<ModeChangeListener> e = modeListeners.elements();
		while (e.hasMoreElements()) {
			ModeChangeListener listener = e.nextElement();
			listener.onModeChanged(isHeadphone);
		}
	}

	/**
	 * モニターのオン・オフを各リスナーに通知する。
	 * 
	 * @param isOn
	 *            モニターがオンならtrueを指定。
	 */
	private void notifyMonitor(boolean isOn) {
		Enumeration<RecordControlListener> e = controlListeners.elements();
		while (e.hasMoreElements()) {
			RecordControlListener listener = e.nextElement();
			listener.onMonitorRequested(isOn);
		}
		// With no listener, the panel's toggle is set back to the opposite of the request so it
		// does not show a state nobody applied.
		if (controlListeners.size() <= 0) {
			showNoListenerError();
			recordPanel.setFxChecked(!isOn);
		}
	}

	private void notifyEffect(boolean isOn) {
		Enumeration<RecordControlListener> e = controlListeners.elements();
		while (e.hasMoreElements()) {
			RecordControlListener listener = e.nextElement();
			listener.onEffectRequested(isOn);
		}
		// Same as notifyMonitor, but for the fx-enabled toggle.
		if (controlListeners.size() <= 0) {
			showNoListenerError();
			recordPanel.setFxEnabled(!isOn);
		}
	}

	private void initPlayer() {
		recorder = new EffectChain(micEffectType, reverbEffectType);
		recordNotifier = new FloatingRecordWindow(this);
		SharedResources.getInstance();
	}

	private void initUi() {
		recordPanel = new FloatingMenu(this, micEffectType, reverbEffectType);
		showRecordButton();
		recordPanel.setListener(new FloatingMenu.FloatingMenuListener() {

			@Override
			public void onPauseClicked() {
				notifyPause();
			}

			@Override
			public void onEffectToggled(boolean isChecked) {
				notifyEffect(isChecked);
			}

			@Override
			public void onPlayStopClicked() {
				notifyPlayStop();
			}

			@Override
			public void onMainToggled(boolean isChecked) {
				// The menu is closed first. Checking the toggle while the app is in the foreground
				// does nothing here. Unchecking always requests a stop.
				recordPanel.closeMenu();
				if (isChecked) {
					if (!LolaroidApplication.isForeground()) {
						if (!LolaroidApplication.isTopActivity(
								LolaroidApplication.getInstance().getPackageName(),
								".FXPlayerActivity")
								&& recorder != null && !recorder.isRecording()) {
							Intent fxPlayerIntent = new Intent(QuickRecordService.this, AppPrefs.fxPlayerActivity);
							fxPlayerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							fxPlayerIntent.putExtra(
									"com.fenreren.ie.lolaroid3.service.START_QUICK_RECORD.START_MODE",
									4096);
							startActivity(fxPlayerIntent);
						} else {
							notifyStopListeners();
						}
					}
				} else {
					notifyStopListeners();
				}
			}

			@Override
			public void onRecordStopClicked() {
				notifyRecordStop();
			}

			@Override
			public void onMonitorToggled(boolean isChecked) {
				notifyMonitor(isChecked);
			}

			@Override
			public void onResumeClicked() {
				notifyResume();
			}

			@Override
			public void onRecordStartClicked() {
				notifyRecordStart();
			}

			@Override
			public void onPlayStartClicked() {
				notifyPlayStart();
			}

			@Override
			public void onRewindClicked() {
				notifyRewind();
			}

			@Override
			public void onForwardClicked() {
				notifyForward();
			}

			@Override
			public void onMuteClicked() {
				notifyMute();
			}

			@Override
			public void onUnmuteClicked() {
				notifyUnmute();
			}

		});
	}

	private void registerCallReceiver() {
		registerReceiver(phoneStateReceiver, phoneStateFilter);
	}

	private void unregisterCallReceiver() {
		unregisterReceiver(phoneStateReceiver);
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
	 * Unlike the control notifies, an empty stop-listener list is silent.
	 */
	private void notifyStopListeners() {
		Enumeration<StopListener> e = stopListeners.elements();
		while (e.hasMoreElements()) {
			StopListener listener = e.nextElement();
			listener.onStopRequested();
		}
	}

	@Override
	public int indexOfEffect(FXEffectType effectType) {
		// Returns -1 when the recorder does not implement EffectControl.
		if (recorder instanceof EffectControl)
			return ((EffectControl) recorder).indexOfEffect(effectType);
		return -1;
	}

	@Override
	public FXEffectType getEffectType(int index) {
		if (recorder instanceof EffectControl)
			return ((EffectControl) recorder).getEffectType(index);
		return null;
	}

	/**
	 * Must not be called after onDestroy, which sets recorder to null.
	 */
	public void stopIfActive() {
		if (recorder.isRecording()) {
			notifyStopListeners();
		}
	}

	@Override
	public void setEffectEnabled(int index, boolean isEnabled) {
		// Index 0 mirrors to the panel's fx-checked state and index 1 to its fx-enabled state.
		// Other indices reach only the recorder.
		switch (index) {
		case 0:
			recordPanel.setFxChecked(isEnabled);
			break;
		case 1:
			recordPanel.setFxEnabled(isEnabled);
			break;
		default:
			break;
		}

		if (recorder instanceof EffectControl)
			((EffectControl) recorder).setEffectEnabled(index, isEnabled);
	}

	public void applyEffectSetting(EffectCharacter effect) {
		if (recorder instanceof CharacterEffectListener)
			CharacterEffects.applyEffect((CharacterEffectListener) recorder,
					effect);
	}

	public void startPcmOutput(PcmConsumer outputFile) {
		// The output is prepared before the consumer is attached, so the consumer never sees an
		// unprepared output.
		recorder.prepareOutput();
		if (recorder instanceof ListenerRegistrar)
			((ListenerRegistrar) recorder).addListener(outputFile);
	}

	public void playAlert(AlertType type) {
		if (recorder instanceof SoundCallback)
			AlertSound.playAlert(this, (SoundCallback) recorder, type);
	}

	public void playBeats(BeatType type) {
		if (recorder instanceof BeatCallback)
			BeatPlayer.playBeats(this, (BeatCallback) recorder, type);
	}

	public void playVoice(VoiceType type) {
		if (recorder instanceof VoiceCallback)
			VoicePlayer.playVoice(this, (VoiceCallback) recorder, type);
	}

	/**
	 * Adding a listener that is already present has no effect, so each listener is notified once.
	 */
	public void addModeListener(ModeChangeListener listener) {
		if (!modeListeners.contains(listener))
			modeListeners.addElement(listener);
	}

	public void addControlListener(RecordControlListener listener) {
		if (!controlListeners.contains(listener))
			controlListeners.addElement(listener);
	}

	public void addStopListener(StopListener listener) {
		if (!stopListeners.contains(listener))
			stopListeners.addElement(listener);
	}

	public void setOutputPath(String path) {
		if (recorder instanceof PathSource) {
			((PathSource) recorder).setPath(path);
		}
	}

	/**
	 * Stops the recorder, hides the floating window, unchecks the main toggle and posts
	 * ACTION_TYPE 5 when the user stopped it, 1 otherwise. The recording is marked completed only
	 * when it did not come from the user.
	 */
	public void stopRecording(boolean fromUser) {
		recorder.stopRecording();
		recordNotifier.hide();
		recordPanel.setMainChecked(false);

		Bundle b = new Bundle();
		b.putInt("ACTION_TYPE", fromUser ? 5 : 1);
		NotificationCenter.getInstance().post(b);

		AppStatus.getInstance().setRecordCompleted(!fromUser);
		// stopRecording must follow startRecording, because unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		unregisterCallReceiver();
	}

	@Override
	public boolean setEffectValue(int index, int value, String valueName) {
		if (recorder instanceof EffectControl)
			return ((EffectControl) recorder).setEffectValue(index, value,
					valueName);
		return false;
	}

	@Override
	public boolean setEffectValues(int index, int effectValIndex,
			String[] valNames) {
		if (recorder instanceof EffectControl)
			return ((EffectControl) recorder).setEffectValues(index,
					effectValIndex, valNames);
		return false;
	}

	public Pair<Integer, String> getRecordInfo() {
		return recorder.getRecordInfo();
	}

	public void removeModeListener(ModeChangeListener listener) {
		modeListeners.remove(listener);
	}

	public void removeControlListener(RecordControlListener listener) {
		controlListeners.remove(listener);
	}

	public void removeStopListener(StopListener listener) {
		stopListeners.remove(listener);
	}

	@Override
	public boolean isEffectEnabled(int index) {
		if (recorder instanceof EffectControl)
			return ((EffectControl) recorder).isEffectEnabled(index);
		return false;
	}

	public void resetRecorder() {
		if (recorder instanceof ListenerRegistrar)
			((ListenerRegistrar) recorder).addListener(null);
		recorder.finishOutput();
	}

	@Override
	public void resetEffect(int index) {
		if (recorder instanceof EffectControl)
			((EffectControl) recorder).resetEffect(index);
	}

	/**
	 * Only sets the flag and checks the main toggle; the recorder is not touched. replayReceiver
	 * reads the flag.
	 */
	public void pauseRecording() {
		paused = true;
		recordPanel.setMainChecked(true);
	}

	public void resumeRecording() {
		paused = false;
		recordPanel.setMainChecked(false);
	}

	public void startRecording() {
		// A new recording always starts unpaused.
		paused = false;
		recorder.startRecording();
		recordNotifier.show();
		registerCallReceiver();
	}

	public void startPlayback() {
		if (recorder instanceof PlayerControl)
			((PlayerControl) recorder).startPlayback();
	}

	public void stopPlayback() {
		if (recorder instanceof PlayerControl) {
			((PlayerControl) recorder).stopPlayback();
		}
	}

	public boolean isPlaying() {
		if (recorder instanceof PlayerControl)
			return ((PlayerControl) recorder).isPlaying();
		return false;
	}

	public boolean hasRecordedData() {
		return recorder.hasRecordedData();
	}

	public void showRecordButton() {
		if (AppStatus.getInstance().isFloatingButtonEnabled())
			recordPanel.showButton();
	}

	public void hideRecordButton() {
		recordPanel.hideButton();
	}

	public void clearModeListeners() {
		modeListeners.clear();
	}

	public void clearStopListeners() {
		stopListeners.clear();
	}

	public void clearControlListeners() {
		controlListeners.clear();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initPlayer();
		initUi();
		// Receivers are registered after initPlayer and initUi, because clickReceiver and the
		// panel callbacks use recorder and recordPanel without a null check.
		registerHeadsetReceivers();
		registerClickReceivers();
		registerReplayReceiver();
	}

	@Override
	public void onDestroy() {
		// recordPanel, recordNotifier and recorder are nulled last. Afterwards the public methods
		// that use them throw NullPointerException.
		super.onDestroy();

		if (mediaButtonReceiver != null) {
			AudioManager a = (AudioManager) getSystemService(AUDIO_SERVICE);
			a.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
			mediaButtonReceiver = null;
		}

		unregisterHeadsetReceivers();
		unregisterClickReceiver();
		unregisterReplayReceiver();
		clearModeListeners();
		clearControlListeners();
		clearStopListeners();
		recordPanel.hideAll();
		recordPanel = null;
		recordNotifier.release();
		recordNotifier = null;
		recorder = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// The ComponentName is created once, but media-button registration is repeated on every
		// start command.
		if (mediaButtonReceiver == null) {
			mediaButtonReceiver = new ComponentName(this,
					MediaButtonReceiver.class);
			DebugLog.error("QuickRecordService", "QuickRecordService： "
					+ mediaButtonReceiver);
		}
		AudioManager a = (AudioManager) getSystemService(AUDIO_SERVICE);
		a.registerMediaButtonEventReceiver(mediaButtonReceiver);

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
