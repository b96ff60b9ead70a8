/*
 * Drives the main recording screen end to end under Robolectric. Each test binds FXPlayerActivity
 * to a real QuickRecordService from AppTestSupport and feeds the microphone from Mic. It taps
 * buttons or sliders and advances the main looper. It then inspects screen fields, the service's
 * engine through reflection, the saved records or the decoded MP3 of the take. @Before and @After
 * own the service and the screen. launch() opens the screen before anything is tapped, and waitFor
 * polls real time while idling the looper because recording runs on other threads.
 */
package com.fenreren.ie.lolaroid3;

import static com.fenreren.ie.lolaroid3.player.EffectControllerTest.decode;
import static com.fenreren.ie.lolaroid3.player.EffectControllerTest.frequency;
import static com.fenreren.ie.lolaroid3.player.EffectControllerTest.rms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenreren.ie.lolaroid.effect.VoiceEffectType;
import com.fenreren.ie.lolaroid.fxeffect.FxEffect.FXEffectType;
import com.fenreren.ie.lolaroid.lame.Lame;
import com.fenreren.ie.lolaroid.mad.Mad;
import com.fenreren.ie.lolaroid3.audio.BeatType;
import com.fenreren.ie.lolaroid3.audio_cubic.processing.EffectProcessor;
import com.fenreren.ie.lolaroid3.data.AppSettings;
import com.fenreren.ie.lolaroid3.data.RecordVoiceManager;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;
import com.fenreren.ie.lolaroid3.helpers.AppPreferences;
import com.fenreren.ie.lolaroid3.helpers.ErrorMessages;
import com.fenreren.ie.lolaroid3.player.EffectController;
import com.fenreren.ie.lolaroid3.service.QuickRecordService;
import com.fenreren.ie.lolaroid3.ui.ProgressColor;
import com.fenreren.ie.lolaroid3.ui.SlideBar;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The main screen as the program opens it: FXPlayerActivity bound to the real QuickRecordService,
 * Robolectric's AudioRecord as the microphone.
 */
@RunWith(RobolectricTestRunner.class)
public class FXPlayerActivityTest {
    /**
     * Sample rate in Hz of Mic and of every PCM buffer checked here; sample indices become seconds
     * through it.
     */
    private static final int RATE = 22050;
    /**
     * Intent extra the settings panel is opened with; it carries the effect type's value.
     */
    private static final String QUICK_SETTING_TYPE = "com.fenreren.ie.lolaroid3.service.QUICK_SETTING_TYPE";

    private ServiceController<QuickRecordService> service;
    /**
     * Set by launch(); tests that never launch leave activity null, which stopAll checks.
     */
    private ActivityController<FXPlayerActivity> controller;
    private FXPlayerActivity activity;

    /** A microphone that hands out a tone (or silence) as fast as a real one does. */
    static final class Mic implements ShadowAudioRecord.AudioRecordSource {
        final double hz;
        final int amplitude;
        /**
         * Samples handed out so far; it drives both the tone's phase and the pacing, and it is
         * volatile so the test thread can read it.
         */
        volatile long read = 0;
        /**
         * Wall clock of the first read in ns, -1 until then, so pacing starts when the recorder
         * first reads.
         */
        private long start = -1;

        Mic(double hz, int amplitude) {
            this.hz = hz;
            this.amplitude = amplitude;
        }

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
            if (start < 0) {
                start = System.nanoTime();
            }
            int count = size / 2;
            long due = read + count;
            // How far the clock lags the samples due. For example, a first read of 4410 bytes
            // (2205 samples) is due at 2205*1000/22050 = 100 ms; with 0 ms elapsed it sleeps 100
            // ms. A reader that has fallen behind gets no sleep and catches up.
            long wait = due * 1000L / RATE - (System.nanoTime() - start) / 1000000L;
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            for (int i = 0; i < count; i++) {
                // The phase comes from the running sample count, so the sine goes on across reads
                // without a jump; amplitude 0 gives silence.
                short s = (short) (amplitude * Math.sin(2 * Math.PI * hz * (read + i) / RATE));
                // 16-bit little-endian: low byte first, then the high byte.
                data[offset + 2 * i] = (byte) s;
                data[offset + 2 * i + 1] = (byte) (s >> 8);
            }
            read = due;
            // Only whole samples are returned; an odd size drops its last byte.
            return count * 2;
        }
    }

    @Before
    public void startService() {
        AppTestSupport.mountStorage();
        service = AppTestSupport.bindableService();
        // A 440 Hz tone at amplitude 8000 is the default input; tests that need silence set their
        // own source after this.
        ShadowAudioRecord.setSource(new Mic(440, 8000));
    }

    @After
    public void stopAll() {
        if (activity != null && !activity.isDestroyed()) {
            // States 3 (recording) and 4 (replaying the take) are ended through the toggle, as a
            // user would, before the screen is taken down.
            if (activity.recordState == 3 || activity.recordState == 4) {
                activity.recordToggle.setChecked(false);
            }
            controller.pause().stop().destroy();
        }
        // The service goes after the screen, so the screen never outlives the service it is bound
        // to.
        service.destroy();
        ShadowAudioRecord.clearSource();
    }

    /**
     * Runs the posted work and one frame. Frames are drawn only as the clock moves (see launch), so
     * an animation such as the countdown takes its time instead of running to its end here.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Idles the main looper until the condition holds, for at most the given time. */
    static void waitFor(String what, long millis, Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time because the condition depends on recorder and writer
        // threads. Each round sleeps 20 ms and then moves the looper 20 ms, so callbacks those
        // threads posted get run. The condition is checked again after the last idle, so it can
        // still pass at the deadline.
        long end = System.currentTimeMillis() + millis;
        idle();
        while (!condition.call()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    /** Opens the main screen as its callers do, bound to the service. */
    private FXPlayerActivity launch() {
        // Frames run freely while the screen is built and bound, and the Choreographer is paused
        // afterwards, so later frames come only as idle() moves the clock.
        ShadowChoreographer.setPaused(false);
        controller = Robolectric.buildActivity(FXPlayerActivity.class).setup();
        activity = controller.get();
        // A frame left pending by an earlier screen runs as the clock moves; then the bind is done.
        idle();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowChoreographer.setPaused(true);
        return activity;
    }

    /** Taps record, lets the replay of the take last long, and waits until the take replays. */
    private String recordTake() throws Exception {
        activity.recordToggle.performClick();
        String path = activity.currentRecord.getRecordFilepath();
        // The 60 s MediaInfo for the take's path lets the replay player open the file and keep
        // playing for the rest of the test; it is registered before the take ends.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The countdown and the take run in real seconds, so up to 10 s is allowed.
        waitFor("the take ends", 10000, () -> activity.recordState == 4);
        return path;
    }

    static int backgroundOf(View view) {
        // Gives the drawable resource id the background was made from, so tests compare with
        // R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static List<VoiceRecord> records() {
        // Loads the saved records fresh on each call, so a poll sees what storage holds now.
        return RecordVoiceManager.loadAllRecords(new ArrayList<VoiceRecord>());
    }

    /** The toggle counts down 3-2-1 and the service records the mic into the record's MP3. */
    @Test
    public void recordToggleCountsDownAndRecordsTheMicIntoTheRecordsMp3() throws Exception {
        launch();
        // 2 is the idle state after launch; the tap moves it to 3 at once, before any countdown
        // frame.
        assertEquals(2, activity.recordState);
        activity.recordToggle.performClick();
        String path = activity.currentRecord.getRecordFilepath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));

        assertEquals(3, activity.recordState);
        // These five controls stay disabled while a take runs.
        for (View button : new View[] {activity.closeImage, activity.favoriteButton, activity.optionsButton,
                activity.playButton, activity.stopButton}) {
            assertFalse(button.isEnabled());
        }
        // The countdown follows the looper's clock and the take real time: the frames are collected
        // from the tap on, before any wait on the recorder, whatever the machine's speed.
        List<Integer> frames = new ArrayList<Integer>();
        while (activity.countdownText.getVisibility() == View.VISIBLE) {
            int frame = backgroundOf(activity.countdownText);
            // Only changes are kept, so each countdown drawable appears once however many 100 ms
            // steps it lasts.
            if (frames.isEmpty() || frames.get(frames.size() - 1) != frame) {
                frames.add(frame);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(Arrays.asList(R.drawable.fx_countdown_3, R.drawable.fx_countdown_2, R.drawable.fx_countdown_1,
                R.drawable.fx_countdown_go), frames);

        // The timer and the ring advance in 100 ms steps, and the level meter shows the loud input.
        waitFor("a second recorded", 3000, () -> activity.recordLength >= 1000);
        // The ring's private elapsed is read by reflection; it may trail the shown length by a
        // step but never lead it, hence 900 up to shown once shown is 1000 or more.
        int ring = (Integer) ReflectionHelpers.getField(activity.recordProgress, "elapsed");
        int shown = activity.recordLength;
        assertEquals(0, shown % 100);
        assertTrue(ring + " of " + shown, ring >= 900 && ring <= shown && ring % 100 == 0);
        // Any level other than voice_level0 shows the meter reacting to the 8000-amplitude tone.
        assertNotEquals(R.drawable.voice_level0, backgroundOf(activity.findViewById(R.id.netmic_volume)));

        waitFor("the take ends", 10000, () -> activity.recordState == 4);
        short[] take = decode(new File(path));
        // Between 3 and 6 seconds of samples: 66150 to 132300 at RATE.
        assertTrue("decoded " + take.length, take.length > 3 * RATE && take.length < 6 * RATE);
        // The take must carry the mic's tone, 440 Hz within 15 Hz.
        assertEquals(440, frequency(take, RATE, 2 * RATE), 15);
    }

    /** The toggle off while recording gives the take up: no file, buttons back, a new record next. */
    @Test
    public void toggleOffWhileRecordingGivesTheTakeUp() throws Exception {
        launch();
        activity.recordToggle.performClick();
        VoiceRecord aborted = activity.currentRecord;
        File file = new File(aborted.getRecordFilepath());
        // The MP3 has bytes before the take is given up, so the check that it was deleted means
        // something.
        waitFor("audio written", 5000, () -> file.length() > 0);

        // A tap while recording gives the take up instead of finishing it.
        activity.recordToggle.performClick();
        idle();
        assertEquals(2, activity.recordState);
        assertFalse(file.exists());
        for (View button : new View[] {activity.closeImage, activity.favoriteButton, activity.optionsButton,
                activity.playButton, activity.stopButton}) {
            assertTrue(button.isEnabled());
        }
        assertEquals(0, activity.recordLength);

        // The next take is a record of its own, and does not go on from the given-up one.
        Thread.sleep(5);
        activity.recordToggle.performClick();
        assertNotEquals(aborted.getRecordFilepath(), activity.currentRecord.getRecordFilepath());
        assertEquals(0, activity.currentRecord.getRecordlength());
        assertFalse(file.exists());
    }

    /** A screen ended during a take hears no more from the service, which goes on with it, nor from its timer. */
    @Test
    public void screenEndedDuringATakeIsNoLongerCalled() throws Exception {
        launch();
        activity.recordToggle.performClick();
        controller.pause().stop().destroy();
        // Ending the screen must clear recordTimer, otherwise its ticks would still reach it.
        assertNull("the take's timer is stopped", activity.recordTimer);
        // No assertion follows: the test fails only if these service events, run through idle(),
        // throw on reaching the ended screen.
        plugHeadset();
        service.get().cancelRecord();
        idle();
    }

    /** The finished take replays, and the toggle off saves it as an unread record of the list. */
    @Test
    public void finishedTakeReplaysAndToggleOffSavesItAsAnUnreadRecord() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added before launch so the screen has a sensor to register its shake
        // listener on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        launch();
        String path = recordTake();

        // The replay player is reached through the service's private replayer and its filePlayer.
        Object replayer = ReflectionHelpers.getField(service.get(), "replayer");
        MediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(replayer, "filePlayer"), "player");
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(path), shadowOf(player).getDataSource());
        assertTrue("a shake is listened for while the take replays", shadowOf(sensors).hasListener(activity.shakeDetector));

        // A tap in state 4 keeps the take as a record.
        activity.recordToggle.performClick();
        // The record is written on a thread; the screen hears of it through the main looper.
        waitFor("the record saved", 5000, () -> records().size() == 1
                && backgroundOf(activity.favoriteButton) == R.drawable.fx_records_unread && activity.currentRecord == null);
        assertEquals(path, records().get(0).getRecordFilepath());
        assertTrue(AppSettings.hasUnreadRecord());
        assertEquals(R.drawable.fx_records_unread, backgroundOf(activity.favoriteButton));
        // The shake listener is dropped once the take is saved.
        assertFalse(shadowOf(sensors).hasListener(activity.shakeDetector));
        assertTrue(activity.favoriteButton.isEnabled());
        assertNull(activity.currentRecord);
    }

    /** Drags the slider's thumb to the given percent of its travel. */
    static void slide(SlideBar bar, int percent) {
        int thumb = bar.findViewById(R.id.slide_thumb).getWidth();
        // x is the thumb's centre at the given share of the track. For example, a 100 px bar with
        // a 20 px thumb at 80% gives 10 + 80*80/100 = 74.
        float x = thumb / 2f + percent * (bar.getWidth() - thumb) / 100f;
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at one point, 100 ms apart, is a tap at that spot; the bar then snaps to a
        // stop, as slidersSnapToTheirStops checks.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A wired headset: the service then plays the take to it, and takes the beats and clips. */
    static void plugHeadset() {
        // state 1 in the headset broadcast means plugged in.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle();
    }

    /** The recording engine the service owns. */
    private EffectController engine() {
        // Private effectEngine read by reflection, so the field name must match the service's.
        return ReflectionHelpers.getField(service.get(), "effectEngine");
    }

    /** The best normalised correlation of a stretch of the clip with the take, at any offset. */
    static double bestMatch(short[] take, short[] clip) {
        // A 2000-sample window a quarter into the clip skips its onset; a 40000-sample clip gives
        // samples 10000 to 11999. The clip must hold at least a quarter of its length plus 2000
        // samples.
        int from = clip.length / 4;
        int length = 2000;
        double clipEnergy = 0;
        for (int i = 0; i < length; i++) {
            clipEnergy += (double) clip[from + i] * clip[from + i];
        }
        double best = 0;
        // Every offset of the take is tried, so the cost is the take's length times 2000.
        for (int offset = 0; offset + length < take.length; offset++) {
            double dot = 0;
            double energy = 0;
            for (int i = 0; i < length; i++) {
                dot += (double) take[offset + i] * clip[from + i];
                energy += (double) take[offset + i] * take[offset + i];
            }
            if (energy > 0) {
                // Cosine similarity: 1 when the take's window is the clip's scaled up or down,
                // near 0 for unrelated sound. Silent windows are skipped so nothing is divided by
                // zero.
                best = Math.max(best, dot / Math.sqrt(energy * clipEnergy));
            }
        }
        return best;
    }

    /**
     * Reads a raw resource as 16-bit little-endian PCM.
     */
    static short[] rawSound(int id) throws Exception {
        byte[] bytes;
        try (InputStream input = RuntimeEnvironment.getApplication().getResources().openRawResource(id)) {
            bytes = input.readAllBytes();
        }
        short[] samples = new short[bytes.length / 2];
        for (int i = 0; i < samples.length; i++) {
            // The low byte is masked to 0..255 and the high byte keeps its sign through the shift.
            // For example, bytes 0x34 and 0xFF give 0xFF34 = -204; an odd last byte is dropped.
            samples[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
        return samples;
    }

    /** The beats slider snaps to its stops and the beat in the take changes when it is moved. */
    @Test
    public void beatsSliderChangesTheBeatInTheTake() throws Exception {
        // A silent mic leaves only the beat in the take.
        ShadowAudioRecord.setSource(new Mic(440, 0));
        launch();
        plugHeadset();
        SlideBar slider = activity.findViewById(R.id.BeatsSlider);
        activity.recordToggle.performClick();
        String path = activity.currentRecord.getRecordFilepath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        waitFor("two seconds of the normal beat", 4000, () -> activity.recordLength >= 2000);

        // 80% is past the last boundary and snaps to 100, HIGH_BEATS.
        slide(slider, 80);
        assertEquals(100, (int) ReflectionHelpers.getField(slider, "value"));
        assertEquals(BeatType.HIGH_BEATS, activity.beatsMode);
        waitFor("the take ends", 6000, () -> activity.recordState == 4);

        short[] take = decode(new File(path));
        // The normal beat is measured over one second after a quarter second of lead-in, and the
        // high beat over the take's last second. The high beat must be at least 1.6 times the
        // normal one by RMS.
        double normal = rms(take, RATE / 4, RATE + RATE / 4);
        double high = rms(take, take.length - RATE, take.length);
        assertTrue("normal " + normal + " high " + high, normal > 1500 && high > 1.6 * normal);
    }

    /** The animal voice slider sets the voice on the service's engine, and the take's pitch follows. */
    @Test
    public void animalVoiceSliderRaisesThePitchOfTheTake() throws Exception {
        launch();
        // Opens the panel holding EffectSlider before it is dragged.
        activity.saveButton.performClick();
        idle();
        // 30% falls in CAT's range.
        slide((SlideBar) activity.findViewById(R.id.EffectSlider), 30);
        EffectProcessor processor = ReflectionHelpers.getField(engine(), "effectProcessor");
        assertEquals(VoiceEffectType.CAT, ReflectionHelpers.getField(processor, "effectType"));

        String path = recordTake();
        short[] take = decode(new File(path));
        // CAT is nine semitones up: the mic's 440 Hz is heard at about 740 Hz.
        assertEquals(740, frequency(take, RATE, 2 * RATE), 25);
    }

    /** A clip tapped while recording plays once into the take. */
    @Test
    public void clipTappedWhileRecordingIsInTheTake() throws Exception {
        ShadowAudioRecord.setSource(new Mic(440, 0));
        launch();
        plugHeadset();
        activity.saveButton.performClick();
        activity.recordToggle.performClick();
        String path = activity.currentRecord.getRecordFilepath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        waitFor("a second recorded", 4000, () -> activity.recordLength >= 1000);
        // LeftButton plays the voice_nice clip.
        activity.findViewById(R.id.LeftButton).performClick();
        waitFor("the take ends", 6000, () -> activity.recordState == 4);

        short[] take = decode(new File(path));
        // The tapped clip must match above 0.8 while an untapped one stays below 0.5, so the match
        // is not just any sound.
        assertTrue(bestMatch(take, rawSound(R.raw.voice_nice)) > 0.8);
        assertTrue(bestMatch(take, rawSound(R.raw.voice_applaud)) < 0.5);
    }

    /** The slot toggles switch MIKE and REVERB in the engine and mark the record; the settings buttons open the panel. */
    @Test
    public void effectSlotsSwitchTheEngineAndMarkTheRecord() throws Exception {
        launch();
        // deleteButton shows the effect panel, where playButton and stopButton open the settings
        // panel for the first and second slot.
        activity.deleteButton.performClick();
        idle();
        activity.playButton.performClick();
        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuickSettingPanel.class.getName(), first.getComponent().getClassName());
        assertEquals(FXEffectType.MIKE.value(), first.getIntExtra(QUICK_SETTING_TYPE, -1));
        activity.stopButton.performClick();
        assertEquals(FXEffectType.REVERB.value(), shadowOf(activity).getNextStartedActivity().getIntExtra(QUICK_SETTING_TYPE, -1));

        activity.recordToggle.performClick();
        View mike = activity.findViewById(R.id.FirstEffectToggle);
        View reverb = activity.findViewById(R.id.SecondEffectToggle);
        mike.performClick();
        reverb.performClick();
        // isEffectEnabled takes the slot index: 0 for the first toggle, 1 for the second.
        assertTrue(engine().isEffectEnabled(0) && engine().isEffectEnabled(1));
        assertEquals(FXEffectType.MIKE, activity.currentRecord.getFirstFxEffectType());
        assertEquals(FXEffectType.REVERB, activity.currentRecord.getSecondFxEffectType());
        mike.performClick();
        assertFalse(engine().isEffectEnabled(0));
        // A slot turned off is marked DIRECT on the record.
        assertEquals(FXEffectType.DIRECT, activity.currentRecord.getFirstFxEffectType());
    }

    /** The floating button of the service: its view, shown or hidden. */
    private View bubble() {
        Object menu = ReflectionHelpers.getField(service.get(), "controlView");
        // The view is reached through the service's controlView and its touchTracker.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(menu, "touchTracker"), "rootView");
    }

    /** The first launch asks once for the floating button; the toggle saves it and the service shows or hides it. */
    @Test
    public void floatingToggleShowsTheBubbleAndTheFirstLaunchAsksOnce() throws Exception {
        // The launcher and the guide read the first-launch flag before the main screen asks.
        Robolectric.buildActivity(WelcomeActivity.class).create();
        Robolectric.buildActivity(UserGuideActivity.class).create();
        launch();
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        // twoButtonRight is the yes answer.
        question.findViewById(R.id.twoButtonRight).performClick();
        idle();
        assertTrue(activity.monitorToggle.isChecked());
        assertTrue(AppSettings.isFloatingButtonOpen());
        assertEquals(View.VISIBLE, bubble().getVisibility());
        assertTrue((Boolean) ReflectionHelpers.getField(bubble(), "touchEnabled"));

        // Hidden, the bubble takes no touch and fades out.
        activity.monitorToggle.performClick();
        assertFalse(AppSettings.isFloatingButtonOpen());
        assertFalse((Boolean) ReflectionHelpers.getField(bubble(), "touchEnabled"));

        controller.pause().stop().destroy();
        launch();
        // The same dialog is still the latest after the relaunch, so no second question was shown.
        assertEquals(question, ShadowDialog.getLatestDialog());
        // The off choice was saved and is read back at the new launch.
        assertFalse(activity.monitorToggle.isChecked());
    }

    /** A horizontal fling over the view, from x to x + dx. */
    static void swipe(View view, float dx) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down, two moves and up over 90 ms at even steps; dx = -300 gives x, x-100, x-200, x-300.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_MOVE, x + dx / 3, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_MOVE, x + 2 * dx / 3, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 90, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle();
    }

    /** The panels page by their buttons and by swipes; the volume keys and back act. */
    @Test
    public void panelsPageAndKeysAct() throws Exception {
        launch();
        activity.deleteButton.performClick();
        assertEquals(View.VISIBLE, activity.effectPanel.getVisibility());
        assertEquals(View.GONE, activity.beatsPanel.getVisibility());
        activity.recordButton.performClick();
        assertEquals(View.VISIBLE, activity.beatsPanel.getVisibility());
        assertEquals(View.GONE, activity.effectPanel.getVisibility());
        idle();

        // A leftward fling on the beats panel shows the voice panel, and a rightward one goes
        // back.
        swipe(activity.deleteButton, -300);
        assertEquals(View.VISIBLE, activity.voicePanel.getVisibility());
        assertEquals(View.GONE, activity.beatsPanel.getVisibility());
        swipe(activity.shareButton, 300);
        assertEquals(View.VISIBLE, activity.beatsPanel.getVisibility());
        assertEquals(View.GONE, activity.voicePanel.getVisibility());

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // Each volume key press moves STREAM_MUSIC by one step.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // While recording, back sends the app home and keeps the screen. After the second tap
        // gives the take up, back finishes the screen.
        activity.recordToggle.performClick();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
        activity.recordToggle.performClick();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    /** An incoming call rings. */
    static void ring() {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The call state is set before the broadcast, so receivers that read TelephonyManager see
        // RINGING.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
    }

    /** A call stops the take and flags it; the next start asks, and yes goes on recording that take's record. */
    @Test
    public void callDuringTakeIsOfferedToContinueAtTheNextStart() throws Exception {
        launch();
        activity.recordToggle.performClick();
        String path = activity.currentRecord.getRecordFilepath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        waitFor("a second recorded", 4000, () -> activity.recordLength >= 1000);
        ring();
        // The call ends recording and sets the unfinished flag; the take is written as a record on
        // a thread, hence the wait.
        assertNotEquals(3, activity.recordState);
        assertTrue(AppSettings.hasUnfinishedRecord());
        waitFor("the take kept as a record", 5000, () -> records().size() == 1);
        VoiceRecord interrupted = records().get(0);
        assertEquals(path, interrupted.getRecordFilepath());
        controller.pause().stop().destroy();

        launch();
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        // Yes continues the same record: state 3, the same path, and the timer back to the saved
        // length within 100 ms.
        question.findViewById(R.id.twoButtonRight).performClick();
        assertFalse(question.isShowing());
        assertEquals(3, activity.recordState);
        assertEquals(path, activity.currentRecord.getRecordFilepath());
        assertEquals(interrupted.getRecordlength(), activity.recordLength, 100);
    }

    /** Effect states and values, the beat and the animal voice are saved at the end and restored at the bind. */
    @Test
    public void screenSettingsAreSavedAtTheEndAndRestoredAtTheBind() throws Exception {
        launch();
        activity.deleteButton.performClick();
        idle();
        activity.findViewById(R.id.FirstEffectToggle).performClick();
        activity.findViewById(R.id.SecondEffectToggle).performClick();
        QuickRecordService first = service.get();
        // setEffectString takes the slot from indexOfEffect, a parameter number and the value as
        // text, and returns true when the value is taken.
        assertTrue(first.setEffectString(first.indexOfEffect(FXEffectType.MIKE), 2, "0.8"));
        assertTrue(first.setEffectString(first.indexOfEffect(FXEffectType.REVERB), 1, "120"));
        activity.recordButton.performClick();
        idle();
        // 45% snaps to MIDDLE_BEATS, in the 33..65 range.
        slide((SlideBar) activity.findViewById(R.id.BeatsSlider), 45);
        activity.saveButton.performClick();
        idle();
        // 60% gives DOG, in the 50..77 range.
        slide((SlideBar) activity.findViewById(R.id.EffectSlider), 60);
        controller.pause().stop().destroy();
        service.destroy();

        // A new service, as after the app was closed, and the screen again.
        service = AppTestSupport.bindableService();
        launch();
        assertTrue(((ToggleButton) activity.findViewById(R.id.FirstEffectToggle)).isChecked());
        assertTrue(engine().isEffectEnabled(0) && engine().isEffectEnabled(1));
        // getEffectString writes its result into the one-element array.
        String[] value = new String[1];
        assertTrue(engine().getEffectString(engine().indexOfEffect(FXEffectType.MIKE), 2, value));
        // The float comes back as text, so it is compared as a number within 0.001.
        assertEquals(0.8f, Float.parseFloat(value[0]), 0.001f);
        assertTrue(engine().getEffectString(engine().indexOfEffect(FXEffectType.REVERB), 1, value));
        assertEquals("120", value[0]);
        assertEquals(BeatType.MIDDLE_BEATS, activity.beatsMode);
        EffectProcessor processor = ReflectionHelpers.getField(engine(), "effectProcessor");
        assertEquals(VoiceEffectType.DOG, ReflectionHelpers.getField(processor, "effectType"));
    }

    /** The beats slider has three stops and the animal voice slider four; each stop names its beat or voice. */
    @Test
    public void slidersSnapToTheirStops() throws Exception {
        launch();
        SlideBar beats = activity.findViewById(R.id.BeatsSlider);
        // Each pair is the percent applied and the stop it snaps to, on both sides of every
        // boundary: 0-32 go to 0, 33-65 to 50, 66-100 to 100.
        int[][] beatStops = {{0, 0}, {32, 0}, {33, 50}, {65, 50}, {66, 100}, {100, 100}};
        BeatType[] beatTypes = {BeatType.NORMAL_BEATS, BeatType.NORMAL_BEATS, BeatType.MIDDLE_BEATS,
                BeatType.MIDDLE_BEATS, BeatType.HIGH_BEATS, BeatType.HIGH_BEATS};
        for (int i = 0; i < beatStops.length; i++) {
            activity.applyBeatsProgress(beatStops[i][0]);
            assertEquals(beatStops[i][1], (int) ReflectionHelpers.getField(beats, "value"));
            assertEquals(beatTypes[i], activity.beatsMode);
        }

        activity.saveButton.performClick();
        idle();
        SlideBar voices = activity.findViewById(R.id.EffectSlider);
        EffectProcessor processor = ReflectionHelpers.getField(engine(), "effectProcessor");
        // Voice boundaries are at 12, 50 and 78: below 12 is NONE at 0, then CAT at 33, DOG at 66
        // and ROBOT at 100.
        int[][] voiceStops = {{11, 0}, {12, 33}, {49, 33}, {50, 66}, {77, 66}, {78, 100}};
        VoiceEffectType[] voiceTypes = {VoiceEffectType.NONE, VoiceEffectType.CAT, VoiceEffectType.CAT,
                VoiceEffectType.DOG, VoiceEffectType.DOG, VoiceEffectType.ROBOT};
        for (int i = 0; i < voiceStops.length; i++) {
            activity.applyEffectProgress(voiceStops[i][0]);
            assertEquals(voiceStops[i][1], (int) ReflectionHelpers.getField(voices, "value"));
            assertEquals(voiceTypes[i], ReflectionHelpers.getField(processor, "effectType"));
        }
    }

    /** Missing storage and a microphone that failed show their messages and leave the toggle off. */
    @Test
    public void startErrorsShowTheirMessageAndUncheckTheToggle() throws Exception {
        launch();
        // The headphone hint of the bind would show first.
        Crouton.cancelAllCroutons();
        // Unmounted storage makes the start fail at once.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        activity.recordToggle.performClick();
        idle();
        assertFalse(activity.recordToggle.isChecked());
        assertEquals(2, activity.recordState);
        // The message is looked up with the same code, so the check does not depend on its
        // wording.
        assertTrue(AppTestSupport.shows(activity.getWindow().getDecorView(), ErrorMessages.getMessage(-4098)));

        AppTestSupport.mountStorage();
        // This source throws on the recorder's first read, on the recording thread, so the failure
        // shows up later in the service status.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                throw new IllegalStateException("the microphone is taken");
            }
        });
        activity.recordToggle.performClick();
        waitFor("the microphone fails", 3000, () -> service.get().getStatus() != null);
        // After the failure the toggle is turned off and the croutons are cleared, so the check
        // below sees the next start's message only.
        activity.recordToggle.performClick();
        Crouton.cancelAllCroutons();
        activity.recordToggle.performClick();
        idle();
        assertFalse(activity.recordToggle.isChecked());
        assertEquals(2, activity.recordState);
        assertTrue(AppTestSupport.shows(activity.getWindow().getDecorView(), ErrorMessages.getMessage(-4097)));
    }

    /** A shake while the take replays discards it, with its message. */
    @Test
    public void shakeWhileReplayingDiscardsTheTake() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        launch();
        String path = recordTake();

        // A resting reading with gravity on z, then one with 25 on x; that jump is expected to
        // count as a shake.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {0, 0, 9.8f}).build());
        Thread.sleep(50);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {25, 0, 9.8f}).build());
        idle();
        assertFalse(activity.recordToggle.isChecked());
        assertEquals(2, activity.recordState);
        assertEquals("\u6447\u4e00\u6447\u53d6\u6d88\u5f55\u97f3", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(path).exists());
        assertTrue(records().isEmpty());
        assertTrue(activity.favoriteButton.isEnabled());

        // After a shake, a small movement while the next take replays is no shake.
        String next = recordTake();
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {25.5f, 0, 9.8f}).build());
        idle();
        assertEquals(4, activity.recordState);
        assertTrue(new File(next).exists());
    }

    /** The prompt for an interrupted take closes on no, and is not asked again. */
    @Test
    public void noClosesTheContinuePrompt() throws Exception {
        // A newest record name and the unfinished flag are stored as a call would leave them, so
        // launch asks the question without a real take.
        AppSettings.saveNewestRecordName("1400000000000.nrv");
        AppSettings.saveHasUnfinishedRecord(true);
        launch();
        Dialog question = ShadowDialog.getLatestDialog();
        // twoButtonLeft is the no answer.
        question.findViewById(R.id.twoButtonLeft).performClick();
        assertFalse(question.isShowing());
        assertEquals(2, activity.recordState);
        // No clears the flag, so the next launch does not ask again.
        assertFalse(AppSettings.hasUnfinishedRecord());
    }

    /** Audio written to the speaker by any AudioTrack, as samples. */
    static final class Speaker implements ShadowAudioTrack.OnAudioDataWrittenListener {
        /**
         * Collects writes from every AudioTrack; the methods are synchronized because playback
         * threads write while the test reads.
         */
        private final ByteArrayOutputStream written = new ByteArrayOutputStream();

        @Override
        public synchronized void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
            written.write(data, 0, data.length);
        }

        synchronized void clear() {
            written.reset();
        }

        synchronized short[] samples() {
            byte[] bytes = written.toByteArray();
            // Same little-endian conversion as rawSound.
            short[] samples = new short[bytes.length / 2];
            for (int i = 0; i < samples.length; i++) {
                samples[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
            }
            return samples;
        }
    }

    /** An MP3 of a tone, as a music file the user chose. */
    static File song(File folder, double hz, int count) throws Exception {
        short[] pcm = new short[count];
        for (int i = 0; i < count; i++) {
            pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * hz * i / RATE));
        }
        // The output buffer uses LAME's usual sizing, 1.25 times the samples plus 7200 bytes.
        // RATE/2 = 11025 samples gives 13781 + 7200 = 20981.
        byte[] mp3 = new byte[(int) (1.25 * count) + 7200];
        byte[] end = new byte[7200];
        // The encoder is reached through static calls, so it is opened and destroyed within this
        // method.
        Lame.initEncoder(1, RATE, 32, 3, 5);
        int n = Lame.encodeSamples(pcm, mp3, count, mp3.length);
        // The second call, with no samples, writes into end the bytes that follow the tone's
        // frames; both parts are written in order.
        int m = Lame.encodeSamples(null, end, 0, end.length);
        Lame.destroyEncoder();
        File file = new File(folder, "song.mp3");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(mp3, 0, n);
        bytes.write(end, 0, m);
        Files.write(file.toPath(), bytes.toByteArray());
        return file;
    }

    /** Without a headset, clips and music play on the screen's own engine: a clip once, the chosen music file looped through Mad. */
    @Test
    public void withoutHeadsetClipsAndMusicPlayOnTheScreensOwnEngine() throws Exception {
        // A half-second 660 Hz tone saved as the chosen music; the title shows the file name
        // without its extension.
        File song = song(RuntimeEnvironment.getApplication().getFilesDir(), 660, RATE / 2);
        AppPreferences.setSavedMusicPath(RuntimeEnvironment.getApplication(), song.getAbsolutePath());
        Speaker speaker = new Speaker();
        ShadowAudioTrack.addAudioDataListener(speaker);
        try {
            launch();
            assertEquals("song", ((TextView) activity.findViewById(R.id.TitleText)).getText().toString());

            // The speaker is cleared before each part, so only that part's sound is judged.
            speaker.clear();
            activity.saveButton.performClick();
            // With no headset, the clip must come out of an AudioTrack in this process.
            activity.findViewById(R.id.LeftButton).performClick();
            Thread.sleep(1500);
            assertTrue(bestMatch(speaker.samples(), rawSound(R.raw.voice_nice)) > 0.8);

            // The music file is half a second long; a second and a half of it is heard.
            activity.findViewById(R.id.TitlePanel).performClick();
            // The loop gets 300 ms to start before listening begins.
            Thread.sleep(300);
            speaker.clear();
            Thread.sleep(1500);
            short[] heard = speaker.samples();
            // More than a second of samples must arrive in 1.5 s.
            assertTrue("heard " + heard.length, heard.length > RATE);
            // What is heard is mostly the song's 660 Hz, block by block (each pass of the loop starts
            // with the MP3's padding, so the phase jumps between passes).
            double share = 0;
            int blocks = 0;
            for (int i = 0; i + 1024 <= heard.length; i += 1024) {
                // Only blocks with RMS above 1000 count, so quiet gaps between passes do not lower
                // the share.
                if (rms(heard, i, i + 1024) > 1000) {
                    share += toneShare(heard, i, i + 1024, 660);
                    blocks++;
                }
            }
            // More than the song's half second of it is heard: it loops.
            assertTrue("blocks " + blocks + " share " + share, blocks > 16 && share / blocks > 0.5);

            // The theme beat goes on with the pink ring.
            activity.autoBeatToggle.performClick();
            // The pink ring is checked through the progress view's private color and style.
            assertEquals(ProgressColor.Pink.toColor(), (int) ReflectionHelpers.getField(activity.playProgress, "color"));
            assertEquals(1, (int) ReflectionHelpers.getField(activity.playProgress, "style"));
            speaker.clear();
            Thread.sleep(1000);
            // An RMS above 300 over one second shows that the beat is playing.
            assertTrue(rms(speaker.samples(), 0, speaker.samples().length) > 300);
        } finally {
            // Removed in finally so that later writes do not collect into this speaker.
            ShadowAudioTrack.removeAudioDataListener(speaker);
        }
    }

    /** The share of the signal's energy at one frequency (1 for a pure tone of it). */
    static double toneShare(short[] s, int from, int to, double hz) {
        double re = 0, im = 0, energy = 0;
        for (int i = from; i < to; i++) {
            // A single-bin DFT at hz over the window. 2|X|²/(N·energy) is 1 for a pure tone at
            // that frequency over whole cycles. With amplitude A over N samples, |X|² ≈ A²N²/4 and
            // energy ≈ A²N/2, giving (A²N²/2)/N/(A²N/2) = 1.
            double w = 2 * Math.PI * hz * i / RATE;
            re += s[i] * Math.cos(w);
            im -= s[i] * Math.sin(w);
            energy += (double) s[i] * s[i];
        }
        return 2 * (re * re + im * im) / (to - from) / energy;
    }
}
