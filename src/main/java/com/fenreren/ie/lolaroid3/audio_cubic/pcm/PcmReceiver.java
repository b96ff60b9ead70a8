/*
 * Turns incoming audio bytes into 16-bit samples and hands them to one listener while recording is
 * on. process converts each buffer under the receiver's lock, stores the result in samples and
 * starts the worker. The worker is built with this receiver as its callback, and onComplete passes
 * the stored samples on if recording is still on and a listener is set. onStart and onStop switch
 * the recording flag.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.pcm;

import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioNode;
import com.fenreren.ie.lolaroid3.helpers.AsyncCallbackRunner;
import com.fenreren.ie.lolaroid3.helpers.Callback;
import com.fenreren.ie.lolaroid3.helpers.ConversionUtils;

public final class PcmReceiver extends AudioNode implements Callback {

    /* *********************************************************************************************
     * WORKER
     * Runs the callback that hands the latest samples to the single listener.
     */
    AsyncCallbackRunner worker = null;

    /*
     * State variables
     */
    private boolean recording = false;
    private PcmListener listener = null;
    /**
     * Holds only the latest buffer, and a later process call can replace it before onComplete
     * reads it.
     */
    private short samples[] = null;

    /* *********************************************************************************************
     * CONSTRUCTOR
     */
    public PcmReceiver(){
        worker = new PcmWorker(this, this);
    }

    @Override
    public void onComplete() {
        // Recording is checked again here, so samples are dropped if onStop ran after process.
        if(recording && (listener != null)){
            listener.onSamples(samples);
        }
    }


    /* *********************************************************************************************
     * PUBLIC METHODS
     */
    public void setListener(PcmListener listener){
        this.listener = listener;
    }

    @Override
    public void process(byte[] data) {
        if(recording && (data != null) && (listener != null)){
            synchronized(this) {
                samples = ConversionUtils.bytesToShorts(data, data.length);
                worker.start();
            }
        }
    }

    /* *********************************************************************************************
     * CONTROL - ENGINE
     */
    @Override
    public void onInit() {
        return;
    }

    @Override
    public void onStart() {
        if(!recording){
            recording = true;
        }
    }

    @Override
    public void onStop() {
        if(recording){
            synchronized(this) {
                recording = false;
            }
        }
    }

    @Override
    public void onRelease() {
        return;
    }

}
