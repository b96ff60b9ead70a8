/*
 * Follows wired headset plug broadcasts for QuickRecordService and keeps its wiredHeadsetPlugged
 * flag, which BluetoothHeadsetReceiver reads on disconnect. A plug resumes a Player engine and
 * reports the headset route. An unplug first checks whether a Bluetooth headset is still
 * connected. If one is, it keeps the headset route and playback; otherwise it halts the Player and
 * reports the speaker route.
 */
package com.fenreren.ie.lolaroid3.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenreren.ie.lolaroid3.process.base.Player;

final class HeadsetPlugReceiver extends BroadcastReceiver {

    final QuickRecordService service;

    /**
     * Constructor for {@link QuickRecordService} HeadSet Plug Receiver
     * 
     * @param service
     *        An instance of {@link QuickRecordService}
     */
    HeadsetPlugReceiver(QuickRecordService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            if (service.effectEngine != null) {
                // The state extra is 1 when plugged. A missing extra defaults to -1 and is handled
                // like an unplug.
                if (intent.getIntExtra("state", -1) == 1) {
                    service.updateHeadsetState(true);
                    if (service.effectEngine instanceof Player) {
                        ((Player)service.effectEngine).play();
                        ((Player)service.effectEngine).startReplay();
                    }
                    // The flag is set after the resume steps. It only affects later Bluetooth
                    // disconnect broadcasts.
                    service.wiredHeadsetPlugged = true;
                } else {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    // Example: if the wire is pulled while a Bluetooth headset is connected, the
                    // adapter reports STATE_CONNECTED, so sound stays on the headset and playback
                    // continues. A device with no adapter takes the else branch.
                    if (adapter != null && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothHeadset.STATE_CONNECTED) {
                        service.updateHeadsetState(true);
                        if (service.effectEngine instanceof Player) {
                            ((Player)service.effectEngine).play();
                            ((Player)service.effectEngine).startReplay();
                        }
                    } else {
                        if (service.effectEngine instanceof Player) {
                            ((Player)service.effectEngine).stopReplay();
                            ((Player)service.effectEngine).pausePlayback();
                        }
                        service.updateHeadsetState(false);
                    }
                    // Cleared on every unplug, whichever route remains.
                    service.wiredHeadsetPlugged = false;
                }
            }
        }
    }
}
