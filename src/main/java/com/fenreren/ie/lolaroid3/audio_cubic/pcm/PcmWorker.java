/*
 * Runs the callback it is given at construction, and keeps a reference to the receiver that owns
 * it.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.pcm;

import com.fenreren.ie.lolaroid3.helpers.AsyncCallbackRunner;
import com.fenreren.ie.lolaroid3.helpers.Callback;

final class PcmWorker extends AsyncCallbackRunner {

    final PcmReceiver owner;

    PcmWorker(PcmReceiver receiver, Callback callback){
        super(callback);
        owner = receiver;
    }
}
