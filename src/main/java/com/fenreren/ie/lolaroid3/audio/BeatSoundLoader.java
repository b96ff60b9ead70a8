/*
 * Turns a BeatType into one in-memory, rewindable stream for a BeatStreamCallback. load picks a
 * raw resource, or for the music choice a saved file path, and readAll drains and closes that
 * source. The bytes are wrapped in a ByteArrayInputStream and handed on with a flag that tells the
 * receiver whether to decode MP3 with Mad. VoiceSoundLoader reuses readAll for its clips.
 */
package com.fenreren.ie.lolaroid3.audio;

import android.content.Context;

import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.helpers.AppPreferences;
import com.fenreren.ie.lolaroid3.helpers.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the sound of a beat type and hands it to the callback's loop node. The built-in beats are
 * raw PCM (s16le, 22050 Hz, mono); the theme and the chosen music file are MP3s decoded with Mad.
 */
public final class BeatSoundLoader {
    private static final String TAG = "BeatSoundLoader";

    private BeatSoundLoader() {
    }

    /**
     * MUSICFILE_BEATS plays the file saved by the music choice, or the bundled theme while the
     * saved path is still the default name. A sound that cannot be read is logged and not handed
     * on, so the callback keeps its current beat.
     */
    public static void load(Context context, BeatStreamCallback callback, BeatType beatType) {
        InputStream input = null;
        // Set only in the two MP3 cases; every built-in beat stays raw PCM.
        boolean useMad = false;
        try {
            // A null beatType throws NullPointerException at this switch, which the catch below
            // logs.
            switch (beatType) {
            case NORMAL_BEATS:
                input = context.getResources().openRawResource(R.raw.beat_normal);
                break;
            case MIDDLE_BEATS:
                input = context.getResources().openRawResource(R.raw.beat_middle);
                break;
            case HIGH_BEATS:
                input = context.getResources().openRawResource(R.raw.beat_high);
                break;
            case MUSICFILE_BEATS:
                String path = AppPreferences.getSavedMusicPath(context);
                // The constant comes first in equals, so a null saved path does not throw here; it
                // then reaches FileInputStream, and that failure ends in the catch.
                if (AppPreferences.defaultMusicTheme.equals(path)) {
                    input = context.getResources().openRawResource(R.raw.music_theme);
                } else {
                    input = new FileInputStream(path);
                }
                useMad = true;
                break;
            case THEME_BEATS:
                input = context.getResources().openRawResource(R.raw.music_theme);
                useMad = true;
                break;
            }
            byte[] sound = readAll(input);
            // Only a non-empty sound is handed on; reading nothing counts as a failure and is only
            // logged.
            if (sound.length > 0) {
                callback.onStream(new ByteArrayInputStream(sound), useMad);
            } else {
                DebugLog.logErrorWithTag(TAG, "empty beat sound: " + beatType);
            }
        } catch (Exception e) {
            DebugLog.logErrorWithTag(TAG, "cannot read beat sound: " + beatType + " " + e);
        }
    }

    /**
     * Reads the whole stream into memory and closes it. The loop node rewinds its stream with
     * reset() at the end, which a ByteArrayInputStream over these bytes supports from its start.
     */
    static byte[] readAll(InputStream input) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Reads 4096 bytes at a time into a growing buffer, so the whole sound, even a music
            // file of several megabytes, sits in memory at once.
            byte[] bytes = new byte[4096];
            int read;
            while ((read = input.read(bytes)) != -1) {
                bos.write(bytes, 0, read);
            }
            return bos.toByteArray();
        } finally {
            // Closed in finally so the resource or file is released even when a read throws; the
            // IOException still reaches the caller.
            input.close();
        }
    }
}
