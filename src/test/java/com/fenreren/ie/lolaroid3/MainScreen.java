/*
 * Starts FXPlayerActivity through setup() after preparing mounted storage, a bindable record
 * service and a cloud address that refuses connections, and returns the controller so callers can
 * drive or end its life cycle.
 */
package com.fenreren.ie.lolaroid3;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Starts the main screen with what its start needs from the host: mounted storage, the record
 * service behind bindService, and its cloud calls (bmob.server) pointed at a port of this machine
 * where nothing listens, so they fail at once.
 */
final class MainScreen {
    private MainScreen() {
    }

    static ActivityController<FXPlayerActivity> start() {
        AppTestSupport.mountStorage();
        AppTestSupport.bindableService();
        // Port 0 lets the system pick a free loopback port, and the socket closes when the try
        // block ends, so the property names a port nothing listens on.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("bmob.server", "http://127.0.0.1:" + closed.getLocalPort());
        } catch (IOException e) {
            // If no socket can be opened, the test fails here rather than starting with the
            // property unset.
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(FXPlayerActivity.class).setup();
    }
}
