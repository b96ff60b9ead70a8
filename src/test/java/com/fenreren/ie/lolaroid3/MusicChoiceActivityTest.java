/*
 * Tests the music chooser against a ContentProvider registered under the "media" authority, which
 * answers every query with rows built from the static paths array, and whose optional latch holds
 * queries to act as a slow read. The files are real, created in a temporary folder, but hold text,
 * so the only thing the player can play is the bundled theme registered with ShadowMediaPlayer.
 * The chooser's list appears asynchronously, so tests poll with Waits.until before reading rows,
 * and row buttons are found by row position and view id. The latch is static and is cleared in a
 * finally block so later queries never wait on it.
 */
package com.fenreren.ie.lolaroid3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenreren.ie.lolaroid3.helpers.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicChoiceActivityTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /** A file on storage with the given path under the storage root, and its full path. */
    String file(String path) throws Exception {
        // The path is relative to the temporary root, and parent folders are made so nested paths
        // such as "Music/Rain.wav" work.
        java.io.File file = new java.io.File(storage.getRoot(), path);
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), "not music".getBytes("UTF-8"));
        return file.getPath();
    }

    /** The media store: the audio files it knows, by path. */
    public static class MediaStore extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates reads what mediaStore set; it starts
         * empty.
         */
        static String[] paths = new String[0];
        /** While set, queries wait for it. */
        static java.util.concurrent.CountDownLatch gate = null;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            try {
                if (gate != null) {
                    // Waits at most ten seconds, so a latch that is never counted down only delays
                    // the query instead of blocking it forever.
                    gate.await(10, java.util.concurrent.TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag and still returns the rows.
                Thread.currentThread().interrupt();
            }
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data", "_display_name"});
            for (String path : paths) {
                // The display name is the text after the last slash, e.g. ".../Music/Rain.wav"
                // gives "Rain.wav", while the chooser's titles checked below show "Rain".
                cursor.addRow(new Object[] {path, path.substring(path.lastIndexOf('/') + 1)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static void mediaStore(String... paths) {
        MediaStore.paths = paths;
        // Registers the provider under the "media" authority, so the chooser's media queries reach
        // it.
        Robolectric.buildContentProvider(MediaStore.class).create("media");
    }

    /** Opens the chooser and waits for its list. */
    static MusicChoiceActivity openLoaded() {
        final MusicChoiceActivity chooser = Robolectric.buildActivity(MusicChoiceActivity.class).setup().get();
        // Polls until the list view becomes visible, which marks the end of loading.
        Waits.until("the music list", () -> chooser.musicListView.getVisibility() == View.VISIBLE);
        return chooser;
    }

    static List<String> titles(MusicChoiceActivity chooser) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < chooser.musicListView.getChildCount(); i++) {
            titles.add(((TextView) chooser.musicListView.getChildAt(i).findViewById(R.id.item_name)).getText().toString());
        }
        return titles;
    }

    /**
     * row is the child index of the laid-out list, which here matches the item position because
     * all items are shown.
     */
    static View button(MusicChoiceActivity chooser, int row, int id) {
        return chooser.musicListView.getChildAt(row).findViewById(id);
    }

    @Test
    public void listsMusicChoosesOneAndPreviewsIt() throws Exception {
        String song = file("Music/Song.MP3");
        // Of these four files, only Rain.wav and Song.MP3 appear in the expected titles, after the
        // theme: notes.txt and the recording under the app's own folder are left out, while
        // Song.MP3 is listed despite its upper-case extension.
        mediaStore(file("Music/Rain.wav"), file("Lolaroid/record_data_and_files/take.mp3"),
                file("Music/notes.txt"), song);
        // The bundled theme plays; the media store's files are not audio the player knows.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("android.resource://com.fenreren.ie.lolaroid3/raw/music_theme")),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Opened by the main screen's music button; its title shows the chosen music on return.
        FXPlayerActivity main = MainScreen.start().get();
        // The main screen's music button starts the chooser for a result, and its intent is reused
        // to build the chooser.
        main.findViewById(R.id.CloseImage).performClick();
        final org.robolectric.shadows.ShadowActivity.IntentForResult request =
                shadowOf(main).getNextStartedActivityForResult();
        final MusicChoiceActivity chooser =
                Robolectric.buildActivity(MusicChoiceActivity.class, request.intent).setup().get();
        Waits.until("the music list", () -> chooser.musicListView.getVisibility() == View.VISIBLE);
        assertEquals(java.util.Arrays.asList("See you again", "Rain", "Song"), titles(chooser));
        // Row 0 is the bundled theme, which is the saved choice while nothing else has been
        // chosen.
        assertEquals("the theme is the saved choice", View.VISIBLE, button(chooser, 0, R.id.item_check).getVisibility());

        // item_download selects a row: the check moves to row 2, row 0 shows its download button
        // again, and the song's path is saved.
        button(chooser, 2, R.id.item_download).performClick();
        Waits.until("the choice", () -> button(chooser, 2, R.id.item_check).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, button(chooser, 0, R.id.item_download).getVisibility());
        assertEquals(song, AppPreferences.getSavedMusicPath(chooser));

        // The chooser's player, read by reflection so the test can see previews start and stop.
        final MediaPlayer player = ReflectionHelpers.getField(chooser, "mediaPlayer");
        // item_trash starts a row's preview, and item_remove, shown while it plays, stops it.
        button(chooser, 0, R.id.item_trash).performClick();
        Waits.until("the preview", () -> player.isPlaying());
        assertEquals(View.VISIBLE, button(chooser, 0, R.id.item_remove).getVisibility());
        button(chooser, 0, R.id.item_remove).performClick();
        Waits.until("the preview to stop", () -> !player.isPlaying());

        // Row 1 is a text file the player cannot play, so the chooser shows an error toast, keeps
        // the stop button hidden and plays nothing.
        button(chooser, 1, R.id.item_trash).performClick();
        Waits.until("the error", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(chooser.getString(R.string.background_music_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, button(chooser, 1, R.id.item_remove).getVisibility());
        assertFalse(player.isPlaying());

        chooser.findViewById(R.id.btn_sms_music_finish).performClick();
        assertTrue(chooser.isFinishing());
        // The result is cancelled and carries no data, yet the title shows the chosen song, so the
        // title is taken from the saved choice.
        shadowOf(main).receiveResult(request.intent, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("Song", ((TextView) main.findViewById(R.id.TitleText)).getText().toString());
    }

    @Test
    public void aStoredDefaultFileTakesThePlaceOfTheBundledTheme() throws Exception {
        // A file with the default music's name in the default folder takes the theme's place: it
        // is listed after Rain under the theme's title and becomes the saved path.
        String copied = file("Lolaroid/default/music/" + AppPreferences.defaultMusicFile);
        mediaStore(file("Music/Rain.wav"), copied);
        MusicChoiceActivity chooser = openLoaded();
        assertEquals(java.util.Arrays.asList("Rain", "See you again"), titles(chooser));
        assertEquals(copied, AppPreferences.getSavedMusicPath(chooser));
        assertEquals(View.VISIBLE, button(chooser, 1, R.id.item_check).getVisibility());
    }

    @Test
    public void leavingBeforeTheListOrWithoutAMediaStoreDoesNotFail() throws Exception {
        // No media store: only the bundled theme is offered.
        MusicChoiceActivity chooser = openLoaded();
        assertEquals(java.util.Arrays.asList("See you again"), titles(chooser));

        // Leaving while the media store is still being read.
        MediaStore.gate = new java.util.concurrent.CountDownLatch(1);
        mediaStore(file("Music/Rain.wav"));
        try {
            ActivityController<MusicChoiceActivity> early =
                    Robolectric.buildActivity(MusicChoiceActivity.class).setup();
            // The activity is destroyed while its query still waits, so the player must already be
            // released and no adapter exists yet.
            early.pause().stop().destroy();
            final MusicChoiceActivity left = early.get();
            MediaPlayer player = ReflectionHelpers.getField(left, "mediaPlayer");
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
            assertEquals(null, left.musicAdapter);
            // Releasing the query lets the pending load finish, and an adapter that appears
            // afterward shows the late result is taken without failing.
            MediaStore.gate.countDown();
            Waits.until("the late list", () -> left.musicAdapter != null);
        } finally {
            // Clears the latch so queries in other tests never wait.
            MediaStore.gate = null;
        }
    }
}
