/*
 * Sends an end-of-stream signal out to registered completion listeners. input passes each buffer
 * straight to process, which ignores real audio and, on a null buffer, calls onComplete on every
 * registered listener in the order they were added. All the lifecycle hooks do nothing.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.cubes;

import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioNode;

import java.util.Enumeration;
import java.util.Vector;

public final class ListenerHub extends AudioNode {
    private Vector<CompletionListener> listeners = new Vector<>();

    public final void addListener(CompletionListener listener) {
        // Duplicates are found with equals and skipped, so each listener is notified once per end
        // of stream.
        if (!this.listeners.contains(listener)) {
            this.listeners.addElement(listener);
        }
    }

    // A null buffer marks the end of the stream.
    @Override
    public final void process(byte[] data) {
        if (data == null) {
            Enumeration<CompletionListener> elements = this.listeners.elements();
            while (elements.hasMoreElements()) {
                elements.nextElement().onComplete();
            }
        }
    }

    @Override
    public final void onInit() {

    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void input(byte[] newData) {
        process(newData);
    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onRelease() {

    }
}
