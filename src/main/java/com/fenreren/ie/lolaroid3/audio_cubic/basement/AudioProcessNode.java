/*
 * Forms a tree of audio nodes that pass byte buffers downstream. handleInput hands data to the
 * subclass's process, or forwards it unchanged, and process implementations push their output on
 * with forwardToChildren. activate and deactivate flip the running flag and call the subclass
 * start and stop hooks once per transition. A private lock guards the child list during adding,
 * removing and forwarding.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.basement;

import java.util.ArrayList;

/**
 * General audio processing node
 */
abstract public class AudioProcessNode {

    private ArrayList<AudioProcessNode> children = null;
    private AudioProcessNode parent = null;
    private Object lock = new Object();

    private boolean initialized = false;
    // activate() called and deactivate() not called
    private boolean running = false;

    private boolean  paused = false;

    public AudioProcessNode(){
        // This runs the subclass hook before the subclass's own field initializers. Because
        // initialized stays false, the first activate calls initialize a second time.
        initialize();
    }

    public abstract void initialize();

    private void setParent(AudioProcessNode parent) {
        this.parent = parent;
    }

    public void addChild(AudioProcessNode node) {
        synchronized (lock) {
            if (children == null) {
                children = new ArrayList<AudioProcessNode>();
            }
            // Duplicates are ignored, so a node is fed at most once per buffer.
            if (children.contains(node) == false) {
                children.add(node);
                node.setParent(this);
            }
        }
    }

    public void removeChild(AudioProcessNode node) {
        synchronized (lock) {
            if (children != null) {
                children.remove(node);
            }
        }
    }

    public void removeAllChildren() {
        synchronized (lock) {
            if (children != null) {
                children.clear();
            }
        }
    }

    public void forwardToChildren(byte[] data) {

        if (children == null) {
            return;
        }
        // A stopped node drops the data here rather than forwarding it.
        if (!running) {
            return;
        }

        synchronized (lock) {
            for (AudioProcessNode node : children) {
                node.handleInput(data);
            }
        }
    }

    public void activate() {
        if (!initialized) {
            initialize();
            initialized = true;
        }
        if (!running) {
            running = true;
            paused = false;
            start();
        }
    }

    public abstract void start();

    public void handleInput(byte[] data) {
        // Null data while running skips process and goes straight to the children.
        if (running && !paused && (data != null)) {
            process(data)   ;
        } else {
            forwardToChildren(data);
        }
    }

    public abstract void process(byte[] inputData);

    public void deactivate() {
        if (running) {
            running = false;
            paused = false;
            stop();
        }
    }

    public abstract void stop();

    public abstract void release();

    public void destroy() {
        release();
    }

}
