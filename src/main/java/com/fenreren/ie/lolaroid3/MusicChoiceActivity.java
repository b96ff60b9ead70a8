/*
 * Lists audio files from the device's media store so one can be chosen as the music, and previews
 * an entry through a single MediaPlayer. onCreate creates the player and starts
 * MusicChoiceRunnable on a new thread. loadMusicList builds musicItems and sends message 4 to the
 * MusicHandler, and showMusicList attaches the adapter. The bundled default theme plays from a raw
 * resource URI, and every other entry plays from its file path. The player is shared by playFile,
 * stopPlayer, onStop and onDestroy, and it is released in onDestroy.
 */
package com.fenreren.ie.lolaroid3;

import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.fenreren.ie.lolaroid3.helpers.AppPreferences;
import com.fenreren.ie.lolaroid3.helpers.MusicItem;
import com.fenreren.ie.lolaroid3.helpers.MusicListAdapter;
import com.fenreren.ie.lolaroid3.analytics.SessionTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicChoiceActivity  extends SherlockActivity {
    ListView musicListView = null;
    MusicListAdapter musicAdapter = null;
    List<MusicItem> musicItems = null;
    int position = 0;
    private MediaPlayer mediaPlayer = null;
    private Uri musicUri = null;
    /**
     * Receives messages 3 and 4 from this class and is also passed to the list adapter.
     */
    Handler handler = new MusicHandler(this);
    private Button chooseButton = null;
    TextView statusView = null;

    /**
     * Synchronized so two previews cannot interleave on the shared player. reset returns the
     * player to its idle state, which setDataSource requires after any earlier source was set.
     */
    final synchronized void playFile(String path) {
        FileInputStream stream = null;

        stopPlayer();
        try {
            mediaPlayer.reset();
            // The entry whose path equals defaultMusicTheme is the bundled track, so it plays from
            // musicUri rather than from a file.
            if (AppPreferences.defaultMusicTheme.equals(path))
            {
            	mediaPlayer.setDataSource(this, musicUri);
            }
            else
            {
                File file = new File(path);
                stream = new FileInputStream(file);
                // The stream stays open through prepare and is closed in finally, whether playback
                // starts or fails.
                mediaPlayer.setDataSource(stream.getFD());
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
            // prepare blocks the calling thread until the source is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // runOnUiThread lets the toast be raised whichever thread called playFile. Any
            // failure, such as a missing file or an unsupported format, ends here.
            runOnUiThread(new ToastRunnable(this));
            handler.sendEmptyMessage(3);
        }
        finally
        {
            if (stream != null)
            {
                try {
                    stream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    final void stopPlayer() {
        // Stops only while playing, so a stopped player is left as it is.
        if (mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.stop();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Marks the currently chosen music and shows the list
    static void showMusicList(MusicChoiceActivity activity) {
        // Touches views, so this must run on the main thread. Only the first item whose path
        // matches the saved choice is marked chosen.
        for (int i = 0; i < activity.musicItems.size(); i++) {
            MusicItem item = activity.musicItems.get(i);
            if (AppPreferences.getSavedMusicPath(activity).equals(item.getPath())) {
                item.setDeletable(true);
                break;
            }
        }
        activity.musicAdapter = new MusicListAdapter(activity, activity.musicItems, activity.handler);
        activity.musicListView.setAdapter(activity.musicAdapter);
        activity.musicListView.setVisibility(View.VISIBLE);
    }

    // Collects mp3/wav files from the media store, skipping the app's own recordings
    static void loadMusicList(MusicChoiceActivity activity) {
        // Each load replaces the list rather than adding to it.
        activity.musicItems = new ArrayList<MusicItem>();
        // The list is sorted by display name.
        Cursor cursor = activity.getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "_display_name");
        // The query gives null when there is no media provider or no permission.
        for (int i = 0; cursor != null && i < cursor.getCount(); i++) {
            // Each pass moves from the row before row i to row i; the cursor starts before the
            // first row.
            cursor.moveToNext();
            // The "_data" column holds the file's path on disk.
            String path = cursor.getString(cursor.getColumnIndex("_data"));
            // Matching ignores case. For example, "/sdcard/Music/Song.MP3" is kept, while any path
            // under "/Lolaroid/record_data_and_files/" is skipped.
            if (!TextUtils.isEmpty(path) && !path.contains("/Lolaroid/record_data_and_files/")
                    && (path.toLowerCase().contains(".mp3") || path.toLowerCase().contains(".wav"))) {
                MusicItem item = new MusicItem();
                item.setPath(path);
                activity.musicItems.add(item);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // If a real copy of the default file is listed and the saved choice is still the theme
        // name, the saved choice becomes that file's path. After the first such match the saved
        // path no longer equals the theme name, so the first match wins.
        boolean hasDefaultFile = false;
        for (MusicItem item : activity.musicItems) {
            if (item.getPath().contains(AppPreferences.defaultMusicFile)) {
                hasDefaultFile = true;
                if (AppPreferences.defaultMusicTheme.equals(AppPreferences.getSavedMusicPath(activity))) {
                    AppPreferences.setSavedMusicPath(activity, item.getPath());
                }
            }
        }
        // Without a real copy, a synthetic entry named defaultMusicTheme goes first; playFile maps
        // that entry to the raw resource.
        if (!hasDefaultFile) {
            MusicItem item = new MusicItem();
            item.setPath(AppPreferences.defaultMusicTheme);
            activity.musicItems.add(0, item);
        }
        // Sent only after musicItems is complete, so the list handed on is final.
        activity.handler.sendEmptyMessage(4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choose_music);
        setTitle(getString(R.string.preference_sms_music_choose));
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mediaPlayer = new MediaPlayer();
        // Builds an android.resource URI that names the raw resource defaultMusicTheme inside this
        // package.
        musicUri = Uri.parse("android.resource://com.fenreren.ie.lolaroid3/raw/" + AppPreferences.defaultMusicTheme);
        musicListView = (ListView) findViewById(R.id.list_sms_music);
        chooseButton = (Button) findViewById(R.id.btn_sms_music_finish);
        statusView = (TextView)findViewById(R.id.text_sms_music_stat);
        chooseButton.setOnClickListener(new FinishClickListener(this));
        // Loading runs off the main thread, so musicAdapter stays null until the list is shown;
        // onStop checks for that.
        new Thread(new MusicChoiceRunnable(this)).start();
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
        SessionTracker.endSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionTracker.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops playback whenever the activity leaves the screen and sends message 3, the same
        // message a failed playback sends, once the list it clears has been shown.
        stopPlayer();
        if (musicAdapter != null) {
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onStop has stopped it; the player's native resources go with the screen.
        mediaPlayer.release();
    }
}
