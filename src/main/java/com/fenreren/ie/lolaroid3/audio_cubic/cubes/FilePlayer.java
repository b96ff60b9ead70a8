package com.fenreren.ie.lolaroid3.audio_cubic.cubes;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.fenreren.ie.lolaroid3.audio_cubic.basement.Activatable;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioNode;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.ParamListener;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.StringCallback;

import java.io.IOException;

/**
 * Plays the file named by onResult through MediaPlayer and signals its end with a null buffer.
 */
public final class FilePlayer extends AudioNode implements MediaPlayer.OnCompletionListener, Activatable, StringCallback, ParamListener {
    private String dataPath = null;
    private boolean playing = false;
    private int pendingSeek = 0;
    private MediaPlayer player = null;
    private boolean failed = false;

    @Override
    public final void process(byte[] data) {

    }

    @Override
    public final void onInit() {
        this.player = new MediaPlayer();
    }

    @Override
    public final void onStart() {
        // Without a path from onResult, start does nothing and leaves failed unchanged.
        if (this.dataPath != null) {
            try {
                this.player.setDataSource(this.dataPath);
                // The stream type must be set before prepare to take effect.
                this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                this.player.prepare();
                this.player.setOnCompletionListener(this);
                // pendingSeek is a percentage of the duration: 25 on a 200000 ms file seeks to
                // 50000 ms.
                this.player.seekTo((int) (this.player.getDuration() * this.pendingSeek / 100.0f));
                this.player.start();
                this.playing = true;
                // The stored position is used once; later starts begin from 0.
                this.pendingSeek = 0;
                this.failed = false;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                this.failed = true;
            } catch (SecurityException e) {
                e.printStackTrace();
                this.failed = true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                this.failed = true;
            } catch (IOException e) {
                e.printStackTrace();
                this.failed = true;
            }
        }
    }

    @Override
    public final void onStop() {
        // Reset returns the player to the idle state so onStart can set the data source again. Only
        // a started player is stopped: stop throws in the idle and error states a failed or
        // pathless start leaves.
        if (this.playing) {
            this.player.stop();
        }
        this.player.reset();
        this.playing = false;
    }

    @Override
    public final void onRelease() {
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
    }

    @Override
    public final boolean hasFailed() {
        return this.failed;
    }

    // Signals the end of playback downstream with a null buffer.
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        output(null);
    }

    @Override
    public final void onResume() {
        // Like stop, start and pause are refused by a player that never started.
        if (this.playing) {
            this.player.start();
        }
    }

    // Progress is a percentage; it is kept for the next start when not playing.
    @Override
    public final void onSeek(int progress) {
        if (this.playing) {
            // Same percentage-to-milliseconds conversion as in onStart.
            this.player.seekTo((int) (this.player.getDuration() * progress / 100.0f));
        } else {
            this.pendingSeek = progress;
        }
    }

    @Override
    public final void onPause() {
        if (this.playing) {
            this.player.pause();
        }
    }

    @Override
    public final void onResult(String newData) {
        this.dataPath = newData;
    }
}
