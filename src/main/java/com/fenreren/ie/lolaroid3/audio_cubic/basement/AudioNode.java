/*
 * Forms a tree of audio nodes. While a node runs, input hands each buffer to the subclass process
 * hook, and output fans it out to every child, which repeats the same routing.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.basement;

import java.util.ArrayList;

public abstract class AudioNode {
	private ArrayList<AudioNode> children = null;
	private AudioNode parent = null;
	private Object lock = new Object();
	private boolean initialized = false;
	private boolean running = false;
	private boolean bypassed = false;
	
	/**
	 * override in order to implement data processing.
	 * @param data byte array that should be injected in this audio node.
	 */
	public abstract void process(byte[] data);
	public abstract void onInit();
	public abstract void onStart();
	public abstract void onStop();
	public abstract void onRelease();
		
	public AudioNode() {
		// This call runs before subclass field initializers. Because initialized is still false
		// here, start calls onInit once more.
		onInit();
	}
	
	public final void addChild(AudioNode child) {
		synchronized (lock) {
			if(children == null) children = new ArrayList<AudioNode>();
			// Duplicates are ignored, so a child receives each output only once.
			if(!children.contains(child)) {
				children.add(child);
				child.parent = this;
			}
		}
	}
	
	public final void removeChild(AudioNode child) {
		synchronized (lock) {
			if(children == null) return;
			children.remove(child);
		}
	}
	
	public final void clearChildren() {
		synchronized (lock) {
			if(children == null) return;
			children.clear();
		}
	}
	
	public final void start() {
		if(!initialized) {
			onInit();
			initialized = true;
		}
		
		if(!running) {
			running = true;
			bypassed = false;
			onStart();	
		}
	}
	
	public final void stop() {
		if(running) {
			running = false;
			bypassed = false;
			onStop();
		}
	}

	public void input(byte[] data) {
		// A null buffer skips process and is handed on as is. On a stopped node, output forwards
		// nothing, so the data is dropped.
		if( !running || bypassed || data == null ) {
			output(data);
		} else {
			process(data);
		}
	}
	
	public void output(byte[] data) {
		if( children != null && running ) {
			synchronized (lock) {
				for(AudioNode child : children) {
					child.input(data);
				}
			}
		}
	}
}
