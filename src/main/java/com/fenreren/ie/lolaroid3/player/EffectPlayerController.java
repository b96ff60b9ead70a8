/*
 * Plays a file through a FilePlayer node. The player's child ListenerHub reports completion
 * through EngineCallbackAdapter to onComplete, which notifies each registered EffectStateListener
 * in registration order. setOutputPath has to come before start, because onStart passes the path
 * to the player just before starting it. Pause, resume and seek reach the player only if it
 * implements ParamListener.
 */
package com.fenreren.ie.lolaroid3.player;

import android.util.Pair;

import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioNode;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.ParamListener;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.StringCallback;
import com.fenreren.ie.lolaroid3.audio_cubic.cubes.CompletionListener;
import com.fenreren.ie.lolaroid3.audio_cubic.cubes.FilePlayer;
import com.fenreren.ie.lolaroid3.audio_cubic.cubes.ListenerHub;
import com.fenreren.ie.lolaroid3.process.base.Lifecycle;
import com.fenreren.ie.lolaroid3.process.base.Listener;
import com.fenreren.ie.lolaroid3.process.base.Marker;

import java.util.Enumeration;
import java.util.Vector;

public final class EffectPlayerController extends Lifecycle implements Marker {
    
    private AudioNode filePlayer = null;
    private ListenerHub hub = null;
    
    private String outputPath = null;
    /**
     * Listeners in registration order, without duplicates.
     */
    private Vector<EffectStateListener> listeners = new Vector<EffectStateListener>();
    
    public EffectPlayerController( ) {
        
        // The field initializers have already run, so both fields are null here and both nodes are
        // always built.
        if (this.filePlayer == null) {
            this.filePlayer = new FilePlayer();
        }
        
        if (this.hub == null) {
            this.hub = new ListenerHub();
            // The adapter forwards the hub's completion to onComplete.
            final CompletionListener engineCallback = new EngineCallbackAdapter(this);
            this.hub.addListener(engineCallback);
        }
        
        this.filePlayer.addChild(this.hub);
        
    }

    @Override
    protected final void onInit() {
    }
    
    @Override
    public final void onStart() {
        
        // The path reaches the player through StringCallback.onResult before it starts. If
        // setOutputPath was never called, null is passed.
        if (this.filePlayer instanceof StringCallback) {
            ((StringCallback)this.filePlayer).onResult(this.outputPath);
        }
        
        // The hub is started before the player and stopped after it, so the hub is running for the
        // whole time the player runs.
        this.hub.start();
        this.filePlayer.start();
    }
    
    @Override
    public final void onStop() {
        this.filePlayer.stop();
        this.hub.stop();
    }
    
    /**
     * Called by EngineCallbackAdapter. It walks a snapshot-free enumeration of the Vector in
     * insertion order.
     */
    protected final void onComplete() {
        final Enumeration<EffectStateListener> effectListenerIt = this.listeners.elements();
        while ( effectListenerIt.hasMoreElements() ) {
            effectListenerIt.nextElement().onComplete();
        }
    }
    
    @Override
    public final void onPause() {
        // Pause and resume map onto the ParamListener onPause and onResume. A player without that
        // interface ignores them, and seekTo too.
        if (this.filePlayer instanceof ParamListener) {
            ((ParamListener)this.filePlayer).onPause();
        }
    }

    @Override
    public final void onResume() {
        if (this.filePlayer instanceof ParamListener) {
            ((ParamListener)this.filePlayer).onResume();
        }
    }
    
    @Override
    public final void onReset() {
        // Reset releases the player through onRelease instead of stopping it.
        this.filePlayer.onRelease();
    }
    
    @Override
    public final Pair<Integer, String> getStatus() {
        // No status is ever reported.
        return null;
    }
    
    public final void setOutputPath(final String outputPath) {
        this.outputPath = outputPath;
    }
    
    /**
     * percent is passed to onSeek unchanged.
     */
    public final void seekTo(final int percent) {
        if (this.filePlayer instanceof ParamListener) {
            ((ParamListener)this.filePlayer).onSeek(percent);
        }
    }
    
    public final void addListener(final Listener callback) {
        // contains, and so equals, decides what counts as a duplicate. A callback that is not an
        // EffectStateListener fails the cast with ClassCastException.
        if(!this.listeners.contains(callback)) {
            this.listeners.addElement((EffectStateListener)callback);
        }
    }

}
