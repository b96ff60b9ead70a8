/*
 * Exercises QuickRecordService through its overlay windows, broadcasts and public methods, with
 * the main screen either built beside it or absent. setUp installs a microphone that answers every
 * 100 ms, gives every MediaPlayer a 60-second duration, resets the static NotificationCenter and
 * its id counter, turns the floating button setting on and binds the service. tearDown stops any
 * take and clears those statics, so no test inherits another's state. The helpers find views
 * across every window Robolectric's window manager holds, click them and drain the main looper,
 * send headset button releases with chosen event times, and poll for notifications that arrive
 * from a pool thread.
 */
package com.fenreren.ie.lolaroid3.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenreren.ie.lolaroid.effect.VoiceEffectType;
import com.fenreren.ie.lolaroid.fxeffect.FxEffect.FXEffectType;
import com.fenreren.ie.lolaroid3.AppTestSupport;
import com.fenreren.ie.lolaroid3.FXPlayerActivity;
import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.VoiceListActivity;
import com.fenreren.ie.lolaroid3.audio.BeatType;
import com.fenreren.ie.lolaroid3.data.AppSettings;
import com.fenreren.ie.lolaroid3.helpers.DeviceInfo;
import com.fenreren.ie.lolaroid3.helpers.ErrorMessages;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The service as FXPlayerActivity starts and binds it: the floating bubble, its menu and the
 * recording strip, the headset and the phone, the notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickRecordServiceTest {
    /**
     * The intent extra under which a started screen receives its start mode. assertStarted reads
     * it with a default of 0.
     */
    static final String START_MODE = "com.fenreren.ie.lolaroid3.service.START_QUICK_RECORD.START_MODE";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private QuickRecordService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.mountStorage();
        // A silent microphone, one buffer every 100 ms.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Every data source reports a 60000 ms duration and no preparation delay.
                return new ShadowMediaPlayer.MediaInfo(60000, 0);
            }
        });
        // The notification centre is a singleton that would outlive a test's application.
        NotificationCenter.getInstance().reset();
        // Restarting the id counter gives each test the same notification ids, which the
        // cancelAction(1) call below relies on.
        NotificationCenter.nextId = 0;
        // Saved before the service is bound, so the service starts with the floating button
        // setting on.
        AppSettings.saveFloatingButtonOpen(true);
        service = AppTestSupport.bindableService().get();
        // Drops any activity started while the service was created, so nextStarted() sees only
        // what the test itself causes.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        // No take may go on reading the microphone in the tests that follow.
        service.effectEngine.deactivate();
        ShadowAudioRecord.clearSource();
        NotificationCenter.getInstance().reset();
    }

    static void idle() {
        // idle() runs only messages that are already due. Tests that need delayed work use idleFor
        // instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with this id in the service's overlay windows. */
    View overlay(int id) {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Searches every window's root view and returns the first match, so a test that needs an
        // id repeated across panels must use clickBeside.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            View v = root.findViewById(id);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no overlay view " + id);
    }

    /** The visibility of the overlay window that holds this view. */
    int windowVisibility(int id) {
        // The service shows and hides a whole window through its root view, so that root's
        // visibility is what counts.
        return overlay(id).getRootView().getVisibility();
    }

    void click(int id) {
        // performClick returns false when the view has no click listener, so the assertion also
        // catches a view that would not react.
        assertTrue(overlay(id).performClick());
        idle();
    }

    /** Clicks the view with this id in the overlay window that holds the other view. */
    void clickBeside(int other, int id) {
        // imageViewFloatingIcon appears in more than one panel. Searching only the window that
        // holds the other view picks the right panel.
        assertTrue(overlay(other).getRootView().findViewById(id).performClick());
        idle();
    }

    /** A finger on the bubble's window at a point of the screen. */
    static void touch(View window, int action, float rawX, float rawY, float x, float y) {
        // obtain sets both the raw and the local coordinates to the raw point. offsetLocation then
        // moves only the local ones, so getX()/getY() give x and y while getRawX()/getRawY() keep
        // the screen point.
        MotionEvent e = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        e.offsetLocation(x - rawX, y - rawY);
        window.dispatchTouchEvent(e);
        // The event is returned to MotionEvent's pool once it has been dispatched.
        e.recycle();
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    void assertStarted(Class<?> screen, int startMode) {
        Intent started = nextStarted();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(startMode, started.getIntExtra(START_MODE, 0));
    }

    /** A headset button released at this time of the clock. */
    void press(long eventTime) {
        // Down time and event time are both the given clock value. Only releases are sent, so the
        // gap between two calls is the gap between their times.
        KeyEvent key = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK, 0);
        // The broadcast reaches the receivers the service registered.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, key));
        idle();
    }

    String path(String name) {
        return new File(folder.getRoot(), name).getAbsolutePath();
    }

    /** Notifications are posted from a pool thread through the main looper. */
    List<Notification> notificationsWhenThere(int count) throws InterruptedException {
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Polls up to 200 times at about 10 ms apart and returns whatever is posted by then. With
        // a count of 0 the loop never runs, so the list comes back at once without idling.
        for (int i = 0; i < 200 && nm.size() < count; i++) {
            Thread.sleep(10);
            idle();
        }
        return nm.getAllNotifications();
    }

    @Test
    public void floatingMenuWorksTheMainScreen() throws Exception {
        // The screen is built while the service is already bound, which is how the menu's choices
        // reach it.
        ActivityController<FXPlayerActivity> screen = Robolectric.buildActivity(FXPlayerActivity.class).setup();
        idle();
        assertEquals(View.VISIBLE, windowVisibility(R.id.buttonDraggableView));

        click(R.id.buttonDraggableView);
        assertEquals(View.VISIBLE, windowVisibility(R.id.view_floating_main_center_toggle));
        // Voice: cat.
        click(R.id.view_floating_main_center_fourth);
        assertEquals(View.VISIBLE, windowVisibility(R.id.view_floating_main_right_button));
        click(R.id.view_floating_main_right_button);
        click(R.id.view_floating_main_top_button);
        // Beats: high.
        click(R.id.view_floating_main_center_third);
        click(R.id.textViewFloatingRight);
        clickBeside(R.id.textViewFloatingRight, R.id.imageViewFloatingIcon);
        // Clips: nice, played by the screen's own engine.
        final boolean[] heard = new boolean[1];
        // Marks when any AudioTrack is written a non-zero byte, that is, when real sound is
        // played.
        ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
            @Override
            public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
                for (byte b : data) {
                    heard[0] |= b != 0;
                }
            }
        });
        click(R.id.view_floating_main_center_first);
        click(R.id.imageViewFloatingLeft);
        // Playback runs on its own thread, so this waits up to about 3 s for the first sound.
        for (int i = 0; i < 300 && !heard[0]; i++) {
            Thread.sleep(10);
        }
        assertTrue("the clip plays", heard[0]);
        clickBeside(R.id.imageViewFloatingLeft, R.id.imageViewFloatingIcon);
        // Effects: the first slot on.
        click(R.id.view_floating_main_center_second);
        ((CompoundButton) overlay(R.id.toggleFloatingFirst)).toggle();
        idle();
        // The menu's switch reaches both the screen's own toggle and the service's slot 0.
        assertTrue(((CompoundButton) screen.get().findViewById(R.id.FirstEffectToggle)).isChecked());
        assertTrue(service.isEffectEnabled(0));

        // The record toggle opens the main screen set to record.
        ((CompoundButton) overlay(R.id.view_floating_main_center_toggle)).toggle();
        idle();
        // The record toggle must start the main screen with a start mode of 4096.
        assertStarted(FXPlayerActivity.class, 4096);

        // The screen took the menu's choices as its own: it saves them when it ends.
        screen.pause().stop().destroy();
        assertEquals(VoiceEffectType.CAT, AppSettings.getAnimalStyle());
        assertEquals(BeatType.HIGH_BEATS, AppSettings.getBeatState());
        assertTrue(AppSettings.isEffectEnabled(FXEffectType.MIKE));
    }

    @Test
    public void recordingStripCountsTheTakeAndOpensTheScreen() throws Exception {
        String take = path("take.mp3");
        service.startRecord(take);
        idle();
        // startRecord shows the recording strip.
        assertEquals(View.VISIBLE, windowVisibility(R.id.floating_windows_service_main_layout));
        TextView tenths = (TextView) overlay(R.id.milli_hundreds);
        // Polls up to about 2 s for the tenths digit to leave "0", while the mic hands out a
        // buffer every 100 ms.
        for (int i = 0; i < 200 && "0".equals(tenths.getText().toString()); i++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse("the strip counts", "0".equals(tenths.getText().toString()));

        click(R.id.floating_windows_service_main_layout);
        // Tapping the strip opens the screen without a start-mode extra, which reads back as 0.
        assertStarted(FXPlayerActivity.class, 0);

        service.cancelRecord();
        // The strip is hidden by delayed work, so a second of the looper clock is run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, windowVisibility(R.id.floating_windows_service_main_layout));
        // Cancelling also resets the counter, so the next take starts from "0".
        assertEquals("0", tenths.getText().toString());
    }

    @Test
    public void draggedBubbleSnapsToTheNearestEdgeAndATapOpensTheMenu() {
        View bubble = overlay(R.id.buttonDraggableView).getRootView();
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) bubble.getLayoutParams();
        // Shown at the right edge (x counts from the right), half way down.
        assertEquals(0, at.x);
        assertEquals(235, at.y);
        // Grab its centre and drag it 100 px left and 50 px down: it follows the finger.
        float rawX = DeviceInfo.getScreenWidth() - 28;
        float rawY = DeviceInfo.getStatusBarHeight() + 235 + 28;
        touch(bubble, MotionEvent.ACTION_DOWN, rawX, rawY, 28, 28);
        touch(bubble, MotionEvent.ACTION_MOVE, rawX - 100, rawY + 50, 28, 28);
        // Moving 100 px left raises x by 100 because x counts from the right edge. Moving 50 px
        // down raises y from 235 to 285.
        assertEquals(100, at.x);
        assertEquals(285, at.y);
        // Let go: the drag is no tap, and the grabbed point slides to the nearest edge, the right
        // one (128 px off, the bottom is 181 px off).
        touch(bubble, MotionEvent.ACTION_UP, rawX - 100, rawY + 50, 28, 28);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only x snaps, to -28, which takes the window 28 px past the right edge. y keeps the
        // dragged 285.
        assertEquals(-28, at.x);
        assertEquals(285, at.y);
        // The menu stays closed because a drag is not a tap.
        assertEquals(View.INVISIBLE, windowVisibility(R.id.view_floating_main_center_toggle));

        // A press and release at the same point with no move in between counts as a tap.
        touch(bubble, MotionEvent.ACTION_DOWN, rawX + 28, rawY + 50, 28, 28);
        touch(bubble, MotionEvent.ACTION_UP, rawX + 28, rawY + 50, 28, 28);
        idle();
        assertEquals(View.VISIBLE, windowVisibility(R.id.view_floating_main_center_toggle));
    }

    @Test
    public void destroyedServiceTakesItsWindowsAway() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> before = new ArrayList<View>(windows.getViews());
        // A second service is created, so that only its windows show up when compared with the
        // list taken before.
        ServiceController<QuickRecordService> other = Robolectric.buildService(QuickRecordService.class).create();
        List<View> added = new ArrayList<View>(windows.getViews());
        added.removeAll(before);
        assertEquals("the bubble, five panels and the recording strip", 7, added.size());
        other.destroy();
        // retainAll keeps only those of its windows that are still attached, so an empty list
        // means destroy() removed all seven.
        added.retainAll(windows.getViews());
        assertEquals(Collections.emptyList(), added);
    }

    @Test
    public void withoutTheScreenTheMenuSaysSoAndSetsItsToggleBack() {
        // No screen is built in this test, so the menu's effect switch has nothing to act on.
        click(R.id.buttonDraggableView);
        click(R.id.view_floating_main_center_second);
        CompoundButton first = (CompoundButton) overlay(R.id.toggleFloatingFirst);
        first.toggle();
        idle();
        // The switch springs back, the service keeps slot 0 off, and a toast shows the message for
        // code -4100.
        assertFalse(first.isChecked());
        assertFalse(service.isEffectEnabled(0));
        assertEquals(ErrorMessages.getMessage(-4100), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withTheScreenOnTopTheMenuToggleAndADoubleClickTellItToToggleItsTake() {
        final int[] told = new int[1];
        service.addRecordFinishedListener(new RecordFinishedListener() {
            @Override
            public void onFinished() {
                told[0]++;
            }
        });
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, FXPlayerActivity.class);
        // FXPlayerActivity is reported as the top task's activity, so the service treats the
        // screen as showing.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        ((CompoundButton) overlay(R.id.view_floating_main_center_toggle)).toggle();
        idle();
        // The two presses are 300 ms apart, a double click. Together with the toggle that makes
        // two notices to the listener, and nothing is started because the screen is already on
        // top.
        press(300000);
        press(300300);
        assertEquals(2, told[0]);
        assertNull(nextStarted());
    }

    @Test
    public void headsetDoubleClickStartsATakeFromAnywhere() {
        press(100000);
        // The presses are 400 ms apart, so this is a double click, and with no screen on top the
        // main screen is started.
        press(100400);
        assertStarted(FXPlayerActivity.class, 4096);
    }

    @Test
    public void onlyASecondPressWithin700msIsADoubleClick() {
        press(200000);
        // A gap of 701 ms is too long, so nothing starts.
        press(200701);
        assertNull(nextStarted());
        // This press comes exactly 700 ms after the one before, so a gap of 700 ms still counts as
        // a double click.
        press(201401);
        assertStarted(FXPlayerActivity.class, 4096);
    }

    @Test
    public void headsetRoutesSwitchTheMonitorAndTellTheListeners() {
        final List<Boolean> told = new ArrayList<Boolean>();
        service.addRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChanged(boolean headset) {
                told.add(headset);
            }
        });
        // A "state" of 1 means a wired headset is plugged in, which turns the monitor on.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle();
        assertTrue(service.isReplaying());

        // Unplugged while a Bluetooth headset is connected: the monitor stays on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle();
        assertTrue(service.isReplaying());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_DISCONNECTED);
        // The Bluetooth headset is now disconnected, and that alone turns the monitor off.
        app.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
        idle();
        assertFalse(service.isReplaying());

        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        // Becoming noisy turns the monitor off even though the wired headset was just plugged in.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        assertFalse(service.isReplaying());
        // One notice per change: plug in, unplug with Bluetooth connected, Bluetooth gone, plug
        // in, noisy.
        assertEquals("[true, true, false, true, false]", told.toString());

        // Unplugged on a phone without Bluetooth: the monitor goes off.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle();
        assertFalse(service.isReplaying());
    }

    @Test
    public void incomingCallStopsTheTakeAndFlagsIt() {
        // The permission is granted so the phone state can be read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        final int[] told = new int[1];
        service.addRecordFinishedListener(new RecordFinishedListener() {
            @Override
            public void onFinished() {
                told[0]++;
            }
        });
        // The ringing state is set before the broadcast, so the receiver reads it when it runs.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        service.startRecord(path("take.mp3"));
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        assertEquals(1, told[0]);
        // A take stopped by a call is ended for the listener and is remembered as unfinished.
        assertTrue(AppSettings.hasUnfinishedRecord());

        // Once the take has ended the phone is no longer heard.
        service.cancelRecord();
        // The flag is cleared by hand, so the check below shows the second broadcast does not set
        // it again.
        AppSettings.saveHasUnfinishedRecord(false);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        assertEquals(1, told[0]);
        assertFalse(AppSettings.hasUnfinishedRecord());
    }

    @Test
    public void stoppedTakePostsItsNotificationWhoseTapOpensTheList() throws Exception {
        String take = path("take.mp3");
        service.startRecord(take);
        // The take is played back and then stopped with false, which keeps the file and posts the
        // finished notice.
        service.setPlaybackFile(take);
        service.startPlayback();
        service.stopPlayback(false);
        // The notification comes from a pool thread by way of the main looper, so it has to be
        // waited for.
        List<Notification> posted = notificationsWhenThere(1);
        assertEquals(1, posted.size());
        assertEquals(R.layout.record_finish_notification_remoteview, posted.get(0).contentView.getLayoutId());
        assertTrue(new File(take).exists());

        // With no take running, the tap opens the record list.
        posted.get(0).contentIntent.send();
        idle();
        assertEquals(VoiceListActivity.class.getName(), nextStarted().getComponent().getClassName());
        // While a take is on, the tap opens the main screen.
        service.startRecord(path("next.mp3"));
        // The same pending intent opens the main screen while a take is running, so the target is
        // chosen when the tap comes, not when the notice is posted.
        posted.get(0).contentIntent.send();
        idle();
        assertEquals(FXPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        service.cancelRecord();
    }

    @Test
    public void stoppedTakesNotificationClosedByTheListBeforeItIsPostedStaysClosed() throws Exception {
        String take = path("take.mp3");
        service.startRecord(take);
        service.setPlaybackFile(take);
        service.startPlayback();
        service.stopPlayback(false);
        // The record list opens, as the notification's tap does, before the centre posts it.
        NotificationCenter.getInstance().cancelAction(1);
        // The helper waits its full time and still finds nothing, so the cancel that came first
        // stays in force.
        assertEquals(0, notificationsWhenThere(1).size());
    }

    @Test
    public void givenUpTakePostsItsNotificationAndLowMemoryClearsThemAll() throws Exception {
        String take = path("take.mp3");
        service.startRecord(take);
        service.cancelRecord();
        List<Notification> posted = notificationsWhenThere(1);
        assertEquals(R.layout.record_giveup_notification_remoteview, posted.get(0).contentView.getLayoutId());
        // A take that is given up is deleted, and its notice uses the give-up layout.
        assertFalse(new File(take).exists());

        service.startRecord(path("next.mp3"));
        service.setPlaybackFile(path("next.mp3"));
        service.startPlayback();
        service.stopPlayback(false);
        // The finished notice is added beside the given-up one rather than replacing it.
        assertEquals(2, notificationsWhenThere(2).size());

        app.onLowMemory();
        // A count of 0 returns without idling, so the notices must already be gone by the time
        // onLowMemory returns.
        assertEquals(0, notificationsWhenThere(0).size());
    }
}
