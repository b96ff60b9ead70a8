/*
 * Runs StreamDecoder.decodeLoop on whatever thread executes it; StreamDecoder.output starts one on
 * a new thread when it receives null while decoding.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.processing;

final class DecodeLoopRunner implements Runnable {
    final StreamDecoder owner;
    
    /**
     * Constructor
     * 
     * @param owner StreamDecoder呼び出し元
     */
    DecodeLoopRunner(StreamDecoder owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        this.owner.decodeLoop();
    }
}
