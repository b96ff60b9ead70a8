/*
 * Tracks Bluetooth headset connections for QuickRecordService. On each connection-state broadcast
 * it asks the default adapter for the current headset profile state rather than reading the
 * intent's extras, then resumes or halts a Player engine and reports the route through
 * updateHeadsetState. A new connection resumes playback and replay. A disconnect defers to the
 * wired-headset flag that HeadsetPlugReceiver keeps on the service. Nothing happens while the
 * service has no effect engine.
 */
package com.fenreren.ie.lolaroid3.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenreren.ie.lolaroid3.process.base.Player;

final class BluetoothHeadsetReceiver extends BroadcastReceiver {

    final QuickRecordService service;

    /**
     * Constructor for Bluetooth Headset Receiver
     * 
     * @param service
     *        An instance of {@link QuickRecordService}
     */
    BluetoothHeadsetReceiver(QuickRecordService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (service.effectEngine != null) {
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                // The switch reads the adapter's state at receive time, not the state carried by
                // the broadcast. Intermediate states such as connecting or disconnecting fall to
                // default and change nothing.
                switch(BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET)) {
                    case BluetoothHeadset.STATE_DISCONNECTED:
                        // On disconnect, a set wiredHeadsetPlugged flag, which a wired plug sets,
                        // keeps headset state true and playback going; otherwise a Player is
                        // rewound and paused.
                        if(!service.wiredHeadsetPlugged) {
                            if (service.effectEngine instanceof Player) {
                                ((Player)service.effectEngine).stopReplay();
                                ((Player)service.effectEngine).pausePlayback();
                            }
                            service.updateHeadsetState(false);
                        } else {
                            // This uses the same resume order as a new connection: the route is
                            // reported first, then play and startReplay run.
                            service.updateHeadsetState(true);
                            if (service.effectEngine instanceof Player) {
                                ((Player)service.effectEngine).play();
                                ((Player)service.effectEngine).startReplay();
                            }
                        }
                        break;
                    case BluetoothHeadset.STATE_CONNECTED:
                        // The headset route is reported before the Player resumes playback and
                        // starts replay, matching the wired-plug branch of HeadsetPlugReceiver.
                        service.updateHeadsetState(true);
                        if (service.effectEngine instanceof Player) {
                            ((Player)service.effectEngine).play();
                            ((Player)service.effectEngine).startReplay();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
