/*
 * Loads one of the three VoiceType clips from the raw resources through BeatSoundLoader.readAll
 * and wraps the bytes in a ByteArrayInputStream for a VoiceStreamCallback. Unlike the beats, no
 * decoder flag is passed, because every clip is raw PCM.
 */
package com.fenreren.ie.lolaroid3.audio;

import android.content.Context;

import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.helpers.DebugLog;

import java.io.ByteArrayInputStream;

/**
 * Opens a sound clip (raw PCM, s16le, 22050 Hz, mono) and hands it to the callback in one piece,
 * to be played once into the output that is recorded.
 */
public final class VoiceSoundLoader {
    private static final String TAG = "VoiceSoundLoader";

    private VoiceSoundLoader() {
    }

    /**
     * A clip that cannot be read is logged and not handed on.
     */
    public static void load(Context context, VoiceStreamCallback callback, VoiceType voiceType) {
        // Preset to the nice clip so resId is always assigned; a null voiceType throws at the
        // switch below, outside the try.
        int resId = R.raw.voice_nice;
        switch (voiceType) {
        case NICE_VOICE:
            resId = R.raw.voice_nice;
            break;
        case BAD_VOICE:
            resId = R.raw.voice_bad;
            break;
        case APPLAUD:
            resId = R.raw.voice_applaud;
            break;
        }
        try {
            byte[] sound = BeatSoundLoader.readAll(context.getResources().openRawResource(resId));
            callback.onStream(new ByteArrayInputStream(sound));
        } catch (Exception e) {
            DebugLog.logErrorWithTag(TAG, "cannot read voice sound: " + voiceType + " " + e);
        }
    }
}
