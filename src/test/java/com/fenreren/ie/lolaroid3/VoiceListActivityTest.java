/*
 * Exercises the record list screen against records written to storage the same way the app writes
 * them: an audio file plus a data file through RecordVoiceManager, with ShadowMediaPlayer told
 * each file's length. Each test saves records, opens the activity and waits until the adapter
 * count and the first rows appear. It then reads rows by list position, where date headers take
 * positions too, and drives taps, dialogs and key events. Helpers read private fields by
 * reflection to check state the UI does not expose. Every interaction idles the main looper so
 * posted work has run before the test asserts.
 */
package com.fenreren.ie.lolaroid3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenreren.ie.lolaroid.fxeffect.FxEffect.FXEffectType;
import com.fenreren.ie.lolaroid.record.RecordFormat;
import com.fenreren.ie.lolaroid.record.RecordVoice;
import com.fenreren.ie.lolaroid3.data.NewRecordVoice;
import com.fenreren.ie.lolaroid3.data.RecordDataHelper;
import com.fenreren.ie.lolaroid3.data.RecordVoiceManager;
import com.fenreren.ie.lolaroid3.data.SupportAudioFormat;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;
import com.fenreren.ie.lolaroid3.helpers.FileUtils;
import com.fenreren.ie.lolaroid3.ui.TimeLineProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The record list as the main screen's list button opens it, on records saved through
 * RecordVoiceManager as the app saves them.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceListActivityTest {
    /**
     * Every MediaPlayer created during a test, in creation order; after a replay click the last
     * one is taken as the list's player.
     */
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

    @Before
    public void setUp() {
        AppTestSupport.mountStorage();
        // The create listener is static in ShadowMediaPlayer, so tearDown clears it to keep one
        // test's players out of the next test's list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() {
        ShadowMediaPlayer.setCreateListener(null);
    }

    /** Noon (local time) of a day in May 2014, plus some minutes. */
    static long day(int day, int minutes) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time's seconds and milliseconds, so equal arguments always
        // give the same instant; day(11, 30) and day(11, 0) are 30 minutes apart on the same day.
        c.clear();
        c.set(2014, Calendar.MAY, day, 12, minutes);
        return c.getTimeInMillis();
    }

    /** Saves a record as the app does: its audio file at the manager's path, then its data file. */
    static VoiceRecord save(String name, long timeTag, int lengthMs, FXEffectType first) throws Exception {
        NewRecordVoice record = new NewRecordVoice(name, null, timeTag, lengthMs, "temp",
                SupportAudioFormat.MP3, first, null);
        // The path is derived from the record itself, so it is set before the audio is written
        // there and before saveRecord stores the data file.
        record.setRecordFilepath(RecordVoiceManager.getRecordFilePath(record));
        writeAudio(record.getRecordFilepath(), lengthMs);
        RecordVoiceManager.saveRecord(record);
        return record;
    }

    /** Saves an old-format record (lolaroid/record) in the legacy folder. */
    static VoiceRecord saveLegacy(String name, long timeTag, int lengthMs) throws Exception {
        // Creates the legacy directories before the audio file is written into them.
        FileUtils.getLegacyFile("").mkdirs();
        // The audio file is named after the time tag: a tag t gives t.mp3 in the legacy folder.
        RecordVoice record = new RecordVoice(name, null, timeTag, lengthMs,
                FileUtils.getLegacyFile(timeTag + ".mp3").getAbsolutePath(), RecordFormat.MP3);
        writeAudio(record.getRecordFilepath(), lengthMs);
        RecordVoiceManager.saveRecord(record);
        return record;
    }

    static void writeAudio(String path, int lengthMs) throws Exception {
        FileOutputStream out = new FileOutputStream(path);
        // 64 zero bytes are enough, since the shadow player never decodes them; the list only
        // needs the file to exist, as a record whose audio is missing gets dropped.
        out.write(new byte[64]);
        out.close();
        // The shadow player knows a source's duration only from this registration, so lengthMs
        // becomes the duration the list and timeline read.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
                new ShadowMediaPlayer.MediaInfo(lengthMs, 0));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s, for background loading that posts its results to
        // the main looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle and check, so a timeout fails as an assertion instead of returning
        // quietly.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the list as VoiceListClickListener does and waits for the records to load. */
    static VoiceListActivity open(int items) throws InterruptedException {
        final VoiceListActivity activity = Robolectric.buildActivity(VoiceListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VoiceListActivity.class)).setup().get();
        // Waiting for child views as well as the count makes sure the ListView has laid out the
        // rows that row() reads; with zero items there are no rows to wait for.
        waitFor(() -> list(activity).getCount() == items && (items == 0 || list(activity).getChildCount() > 0));
        return activity;
    }

    static ListView list(VoiceListActivity activity) {
        return (ListView) activity.findViewById(R.id.voice_file_List);
    }

    static View row(VoiceListActivity activity, int position) {
        ListView list = list(activity);
        // Only visible positions have child views, so an off-screen position is scrolled into view
        // first.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Children are indexed from the first visible position: position 6 with the first visible
        // at 4 is child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static String title(VoiceListActivity activity, int position) {
        return text(row(activity, position), R.id.list_item_title);
    }

    static String header(VoiceListActivity activity, int position) {
        return text(row(activity, position), R.id.list_item_status);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void tap(VoiceListActivity activity, int position) {
        // Rows are tapped through their toggle button, which expands the row's actions and puts
        // the record in the replay panel.
        row(activity, position).findViewById(R.id.expandable_toggle_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void action(VoiceListActivity activity, int position, int buttonId) {
        row(activity, position).findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(VoiceListActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object field(Object owner, String name) throws Exception {
        // Walks up the class chain, because getDeclaredField sees only a class's own fields and
        // the field may sit in a superclass.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        // Reached only when no class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }

    static String label(long time) {
        return RecordDataHelper.formatDate(time);
    }

    /** Answers the latest two-button dialog with its first (confirm) or second button. */
    static void answer(boolean first) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The confirm button is the right one: true clicks twoButtonRight, false clicks
        // twoButtonLeft.
        dialog.findViewById(first ? R.id.twoButtonRight : R.id.twoButtonLeft).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File dataFile(VoiceRecord record) {
        String name = RecordDataHelper.getRecordName(record);
        // Data files sit in the new record folder or the legacy folder depending on the record's
        // type, under the name RecordDataHelper gives the record.
        return record instanceof NewRecordVoice ? FileUtils.getRecordFile(name) : FileUtils.getLegacyFile(name);
    }

    /** Newest first under date headers, old-format records too; the header pins while scrolling. */
    @Test
    public void listsNewestFirstUnderPinnedDateHeaders() throws Exception {
        // Saved out of time order, so the expected order can only come from the list's sorting.
        save("older", day(10, 0), 3000, null);
        save("newest", day(11, 30), 3000, null);
        save("newer", day(11, 0), 3000, null);
        saveLegacy("legacy", day(9, 0), 2000);

        // Four records over three days give 4 records plus 3 headers, so 7 rows.
        VoiceListActivity activity = open(7);
        // The header matches day(11, 0)'s label even though the newest record is at 11:30, so the
        // label depends on the day alone.
        assertEquals(label(day(11, 0)), header(activity, 0));
        assertEquals("newest", title(activity, 1));
        assertEquals("newer", title(activity, 2));
        assertEquals(label(day(10, 0)), header(activity, 3));
        assertEquals("older", title(activity, 4));
        assertEquals(label(day(9, 0)), header(activity, 5));
        assertEquals("legacy", title(activity, 6));
        // With records present, the empty-text view must be exactly INVISIBLE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.voice_file_list_information).getVisibility());

        // Scrolled to the second date, its header is the one pinned on top.
        list(activity).setSelection(4);
        // Idling lets the scroll and the update of the pinned header run.
        shadowOf(Looper.getMainLooper()).idle();
        // tagView and tagVisible are private to the list's class, so they are read by reflection.
        TextView tag = (TextView) field(list(activity), "tagView");
        assertEquals(label(day(10, 0)), tag.getText().toString());
        assertTrue((Boolean) field(list(activity), "tagVisible"));
    }

    /** The empty text. */
    @Test
    public void showsTheEmptyTextWithoutRecords() throws Exception {
        // Zero items: open() only waits for a zero count, since there are no rows.
        VoiceListActivity activity = open(0);
        assertEquals(activity.getString(R.string.no_records_wranning),
                text(activity.getWindow().getDecorView(), R.id.voice_file_list_information));
    }

    /** A tap plays the record through the list's player; seek, pause, resume, end. */
    @Test
    public void tapPlaysSeeksPausesAndResetsAtTheEnd() throws Exception {
        // MIKE as the first effect should make the first effect label dark gray and leave the
        // second one light.
        save("take", day(11, 0), 4000, FXEffectType.MIKE);
        // One record and its date header make 2 rows; position 1 is the record.
        VoiceListActivity activity = open(2);
        tap(activity, 1);
        View root = activity.getWindow().getDecorView();
        assertEquals(activity.getString(R.string.display_replay_title), text(root, R.id.display_title));
        assertEquals("take", text(root, R.id.display_detail));
        int has = activity.getResources().getColor(R.color.dark_gray);
        int hasnt = activity.getResources().getColor(R.color.more_light_gray);
        assertEquals(has, ((TextView) activity.findViewById(R.id.effect_first_style)).getCurrentTextColor());
        assertEquals(hasnt, ((TextView) activity.findViewById(R.id.effect_second_style)).getCurrentTextColor());
        TimeLineProgressBar timeline = (TimeLineProgressBar) activity.findViewById(R.id.replay_timeline);
        // The timeline takes the record's length, the 4000 ms registered with the shadow player.
        assertEquals(4000, field(timeline, "duration"));

        ToggleButton replay = (ToggleButton) activity.findViewById(R.id.voice_replay);
        assertTrue(replay.isEnabled());
        click(activity, R.id.voice_replay);
        // The list's player is taken to be the most recently created one.
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        // Waits until the timeline position reaches 200 ms or more, which shows that progress
        // updates flow while the record plays.
        waitFor(() -> {
            try {
                return (Integer) field(timeline, "position") >= 200;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        // Dragging to the middle of the bar seeks to half the length.
        float x = timeline.getWidth() / 2f;
        timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Half of 4000 ms is 2000; the 50 ms delta allows for the time the player keeps running.
        assertEquals(2000, player.getCurrentPosition(), 50);

        // The replay toggle pauses on this click and resumes on the next one.
        click(activity, R.id.voice_replay);
        assertFalse(player.isPlaying());
        click(activity, R.id.voice_replay);
        assertTrue(player.isPlaying());

        // Three seconds of looper time carry playback from about 2000 ms past the 4000 ms end, so
        // completion runs: the player stops, the toggle is checked, the position is 0 and the
        // timer field is null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(player.isPlaying());
        assertTrue(replay.isChecked());
        assertEquals(0, field(timeline, "position"));
        assertNull(field(activity, "timer"));
    }

    /** A record that cannot be opened is stopped by the next tap without a call the player's
     *  state refuses (a device throws there), and the next record plays. */
    @Test
    public void unplayableRecordStopsCleanlyAndTheNextOnePlays() throws Exception {
        VoiceRecord bad = save("bad", day(11, 5), 4000, null);
        save("good", day(11, 0), 4000, null);
        // The shadow throws this IOException when the bad record's file is set as a data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad.getRecordFilepath()), new IOException("unreadable"));
        // Both records fall on one day, so 3 rows; bad is newer and so sits at position 1.
        VoiceListActivity activity = open(3);
        tap(activity, 1);
        click(activity, R.id.voice_replay);
        MediaPlayer player = players.get(players.size() - 1);
        assertFalse(player.isPlaying());
        // ASSERT makes any call the player's current state refuses fail the test, so the next tap
        // must stop and reset the player without such a call.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);

        tap(activity, 2);
        assertEquals("good", text(activity.getWindow().getDecorView(), R.id.display_detail));
        click(activity, R.id.voice_replay);
        // The same player instance plays the good record, so the list reuses one player across
        // records.
        assertTrue(player.isPlaying());
    }

    /** The pen action renames the record and its data file. */
    @Test
    public void penRenamesTheRecordAndItsFile() throws Exception {
        VoiceRecord record = save("take", day(11, 0), 3000, null);
        VoiceListActivity activity = open(2);
        tap(activity, 1);
        action(activity, 1, R.id.pen_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.inputDialogEditText);
        // The dialog opens with the current name filled in.
        assertEquals("take", input.getText().toString());
        input.setText("renamed");
        dialog.findViewById(R.id.buttonConfirm).performClick();

        View root = activity.getWindow().getDecorView();
        // The rename shows up only after posted work runs, so the test waits for the display panel
        // to show the new name.
        waitFor(() -> "renamed".equals(text(root, R.id.display_detail)));
        assertEquals("renamed", title(activity, 1));
        // The display name is read back from storage as well as from the row.
        assertEquals("renamed", RecordVoiceManager.loadRecord(RecordDataHelper.getRecordName(record))
                .getDisplayname());
        // Replay is enabled again after the rename.
        assertTrue(activity.findViewById(R.id.voice_replay).isEnabled());
    }

    /** The trash action deletes one record; selection mode deletes the selected ones. */
    @Test
    public void trashDeletesOneAndSelectionModeDeletesTheSelected() throws Exception {
        VoiceRecord older = save("older", day(10, 0), 3000, null);
        VoiceRecord first = save("first", day(11, 0), 3000, null);
        VoiceRecord second = save("second", day(11, 10), 3000, null);
        // Three records over two days give 3 + 2 = 5 rows, with older at position 4.
        VoiceListActivity activity = open(5);

        tap(activity, 4);
        action(activity, 4, R.id.trash_button);
        answer(true);
        // Deleting older empties its day, so its header goes too: 5 - 2 = 3 rows.
        waitFor(() -> list(activity).getCount() == 3);
        // Both the audio file and the data file are removed.
        assertFalse(new File(older.getRecordFilepath()).exists());
        assertFalse(dataFile(older).exists());
        assertEquals(label(day(11, 0)), header(activity, 0));

        // A long press enters selection mode; select-all and select-none; the big trash deletes.
        assertTrue(row(activity, 1).findViewById(R.id.expandable_toggle_button).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.more_action_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.big_trash).getVisibility());
        // more_action_button switches between select-all and select-none: the first click selects
        // all, the second none, which disables the big trash, and the third selects all again.
        click(activity, R.id.more_action_button);
        click(activity, R.id.more_action_button);
        assertFalse(activity.findViewById(R.id.big_trash).isEnabled());
        click(activity, R.id.more_action_button);
        click(activity, R.id.big_trash);
        answer(true);
        // With every record gone, no headers remain either.
        waitFor(() -> list(activity).getCount() == 0);
        assertFalse(new File(first.getRecordFilepath()).exists());
        assertFalse(dataFile(second).exists());
        // Once the list is empty after selection mode, the back button must be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back_button).getVisibility());
    }

    /** The memory-card warning with storage missing (yes) and on eject (no). */
    @Test
    public void storageWarningOnOpenAndOnEject() throws Exception {
        // With storage removed before the activity starts, the warning dialog appears during
        // setup.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ActivityController<VoiceListActivity> controller = Robolectric.buildActivity(VoiceListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VoiceListActivity.class)).setup();
        VoiceListActivity missing = controller.get();
        // Confirming opens the memory card settings and finishes the screen.
        answer(true);
        assertEquals(Settings.ACTION_MEMORY_CARD_SETTINGS,
                shadowOf(missing).getNextStartedActivity().getAction());
        assertTrue(missing.isFinishing());
        // The first activity is torn down before storage is mounted again for the second one.
        controller.pause().stop().destroy();

        AppTestSupport.mountStorage();
        VoiceListActivity ejected = open(0);
        // The eject broadcast goes out app-wide, and the open screen reacts by showing the warning
        // again.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///storage/sdcard")));
        shadowOf(Looper.getMainLooper()).idle();
        // Declining finishes the screen without starting the settings.
        answer(false);
        assertTrue(ejected.isFinishing());
        assertNull(shadowOf(ejected).getNextStartedActivity());
    }

    /** The back button stops playback and finishes; the volume keys set the music volume. */
    @Test
    public void backStopsPlaybackAndFinishesAndVolumeKeysSetMusicVolume() throws Exception {
        save("take", day(11, 0), 4000, null);
        VoiceListActivity activity = open(2);
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // Starting from 5, one step up and one step down give 6 and then 5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        tap(activity, 1);
        click(activity, R.id.voice_replay);
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        // Back stops the player before the screen finishes.
        click(activity, R.id.back_button);
        assertFalse(player.isPlaying());
        assertTrue(activity.isFinishing());
    }

    /** Grouping: one key per day for new and old records; today's header; records without audio dropped. */
    @Test
    public void recordsOfOneDayShareOneHeaderWhateverTheirFormat() throws Exception {
        save("morning", day(11, 0), 3000, null);
        saveLegacy("noon", day(11, 30), 2000);
        // A record with the current time is grouped under the today string instead of a date
        // label.
        save("today", System.currentTimeMillis(), 3000, null);
        // A record whose audio is gone is dropped, and its data file with it.
        VoiceRecord lost = save("lost", day(11, 10), 3000, null);
        // Deleting the audio leaves only the data file, which the list's loading removes along
        // with the record.
        new File(lost.getRecordFilepath()).delete();

        // Today's header and record plus day 11's header with noon and morning give 5 rows; lost
        // is not counted.
        VoiceListActivity activity = open(5);
        assertEquals(activity.getString(R.string.record_today), header(activity, 0));
        assertEquals("today", title(activity, 1));
        assertEquals(label(day(11, 0)), header(activity, 2));
        // The legacy noon record at 11:30 sorts before the new morning record at 11:00 within the
        // same group, so formats mix inside one day.
        assertEquals("noon", title(activity, 3));
        assertEquals("morning", title(activity, 4));
        assertFalse(dataFile(lost).exists());
    }

    /** A date header is a disabled row: its tap opens no actions and keeps the chosen record. */
    @Test
    public void tapOnDateHeaderNeitherOpensActionsNorDropsTheRecord() throws Exception {
        save("take", day(11, 0), 3000, null);
        VoiceListActivity activity = open(2);
        tap(activity, 1);
        // Position 0 is the header; tapping it must neither expand it nor change the chosen
        // record.
        tap(activity, 0);
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.expandable).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.expandable).getVisibility());
        assertEquals("take", text(activity.getWindow().getDecorView(), R.id.display_detail));
    }

    /** Rename rule: an empty or too long name is refused; nothing is saved and replay comes back. */
    @Test
    public void renameRefusesEmptyAndTooLongNames() throws Exception {
        VoiceRecord record = save("take", day(11, 0), 3000, null);
        VoiceListActivity activity = open(2);
        tap(activity, 1);
        // Both names are refused, the empty one and one of 23 characters; each attempt closes the
        // dialog and enables replay again.
        for (String name : new String[] {"", "a name of 23 characters"}) {
            action(activity, 1, R.id.pen_button);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.inputDialogEditText)).setText(name);
            dialog.findViewById(R.id.buttonConfirm).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertTrue(activity.findViewById(R.id.voice_replay).isEnabled());
        }
        assertEquals("take", title(activity, 1));
        assertEquals("take", RecordVoiceManager.loadRecord(RecordDataHelper.getRecordName(record))
                .getDisplayname());
    }

    /** Delete rules: a cancel keeps the record; only headers left without records go. */
    @Test
    public void deleteDropsOnlyTheHeadersOfEmptiedDates() throws Exception {
        VoiceRecord y1 = saveLegacy("y1", day(10, 0), 3000);
        VoiceRecord x1 = save("x1", day(11, 0), 3000, null);
        save("x2", day(11, 10), 3000, null);
        // y1 is alone on day 10 and x1, x2 share day 11, so the rows are header, x2, x1, header,
        // y1.
        VoiceListActivity activity = open(5);
        // A cancelled delete keeps the record.
        tap(activity, 2);
        action(activity, 2, R.id.trash_button);
        // Cancelling keeps all 5 rows and x1's data file.
        answer(false);
        assertEquals(5, list(activity).getCount());
        assertTrue(dataFile(x1).exists());

        // The row's actions are still open, so the trash is clicked again without another tap.
        action(activity, 2, R.id.trash_button);
        answer(true);
        // x1 goes, but x2 keeps day 11's header, leaving 4 rows.
        waitFor(() -> list(activity).getCount() == 4);
        assertEquals(label(day(11, 0)), header(activity, 0));
        assertEquals("x2", title(activity, 1));

        // Row 3 is now y1 (header, x2, header, y1); a long press selects it, so the big trash
        // deletes it together with its day's header.
        row(activity, 3).findViewById(R.id.expandable_toggle_button).performLongClick();
        click(activity, R.id.big_trash);
        answer(true);
        // 2 rows are left: day 11's header and x2.
        waitFor(() -> list(activity).getCount() == 2);
        assertEquals(label(day(11, 0)), header(activity, 0));
        assertEquals("x2", title(activity, 1));
        assertFalse(new File(y1.getRecordFilepath()).exists());
        assertFalse(dataFile(y1).exists());
    }
}
