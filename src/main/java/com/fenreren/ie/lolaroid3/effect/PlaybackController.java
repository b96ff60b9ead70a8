/*
 * Plays a named file through a two-node pipeline and passes its end-of-playback signal on to
 * registered listeners. The constructor builds a FilePlayer with a SignalNotifier child, whose
 * notification calls notifyCompletion, which calls onCompletion on every listener. setSourceName
 * must come before onStart, since onStart hands the name to the player before activating it.
 * Pause, resume and seek are passed on only when the player implements PlaybackListener.
 */
package com.fenreren.ie.lolaroid3.effect;

import android.util.Pair;

import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioProcessNode;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.FilePathListener;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.PlaybackListener;
import com.fenreren.ie.lolaroid3.audio_cubic.source.FilePlayer;
import com.fenreren.ie.lolaroid3.audio_cubic.source.SignalNotifier;
import com.fenreren.ie.lolaroid3.effect.base.ListenerContract;
import com.fenreren.ie.lolaroid3.effect.base.PlayerBase;

import java.util.Enumeration;
import java.util.Vector;

/**
 * playback controller.
 */
public class PlaybackController extends PlayerBase implements ListenerContract {
    // node.
    private AudioProcessNode player = null;
    private SignalNotifier completionNotifier = null;

    // resource.
    private String sourceName = null;
    private Vector<CompletionListener> listeners = new Vector<CompletionListener>();

    public interface CompletionListener extends ListenerContract.Callback {
        void onCompletion();
    }

    public PlaybackController() {
        super();

        // Building the pipeline here means player and completionNotifier are non-null when
        // onStart, onStop and onRelease dereference them.
        initPipeline();
    }

    @Override
    protected void onInit() {
    }

    /**
     * \brief Seek to target position.
     *
     * @param progress Target position.
     */
    public void seek(int progress) {
        if (player instanceof PlaybackListener)
            ((PlaybackListener) player).onProgress(progress);
    }

    public void addListener(ListenerContract.Callback listener) {
        // Null, duplicate and non-CompletionListener callbacks are silently ignored.
        if (listener != null && !listeners.contains(listener) && listener instanceof CompletionListener)
            listeners.addElement((CompletionListener) listener);
    }

    public void setSourceName(String name) {
        this.sourceName = name;
    }

    @Override
    public void onStart() {
        if (player instanceof FilePathListener)
            ((FilePathListener) player).onFilePath(sourceName);

        // The notifier is activated before the player here and deactivated after it in onStop.
        completionNotifier.activate();
        player.activate();
    }

    @Override
    public void onStop() {
        player.deactivate();
        completionNotifier.deactivate();
    }

    @Override
    public void onPause() {
        if (this.player instanceof PlaybackListener)
            ((PlaybackListener) this.player).onStop();
    }

    @Override
    public void onResume() {
        if (this.player instanceof PlaybackListener)
            ((PlaybackListener) this.player).onStart();
    }

    @Override
    public void onRelease() {
        player.destroy();
    }

    @Override
    public Pair<Integer, String> getState() {
        return null;
    }

    /**
     * Initialize pipeline.
     */
    protected void initPipeline() {
        if (player == null)
            player = new FilePlayer();

        //  create completion notifier.
        if (completionNotifier == null) {
            completionNotifier = new SignalNotifier();
            completionNotifier.addListener(new SignalNotifier.Listener() {
                @Override
                public void onNotify() {
                    notifyCompletion();
                }

            });
        }

        // Making the notifier a child of the player is what routes the player's end signal to
        // notifyCompletion.
        player.addChild(completionNotifier);
    }


    /**
     * notify task completion.
     */
    protected void notifyCompletion() {
        // The Vector's enumeration visits listeners in the order they were registered.
        Enumeration<CompletionListener> it = listeners.elements();
        while (it.hasMoreElements()) {
            it.nextElement().onCompletion();
        }
    }
}
