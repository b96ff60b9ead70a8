/*
 * Shared setup for the cloud tests. It starts a CloudServer and points DirectCloudUploader's
 * static serverUrl at it, reports a connected Wi-Fi network with an address, and polls a condition
 * while draining the main looper. serverUrl is static state that every later upload reads, so
 * server() must run before the code under test contacts the cloud.
 */
package com.fenreren.ie.lolaroid3.cloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.concurrent.Callable;

import server.CloudServer;

/**
 * What the cloud and share tests need: the server stand-in with the app's hosts pointed at it,
 * a Wi-Fi connection, and a bounded wait that lets posted work run.
 */
public final class CloudTestSupport {
    private CloudTestSupport() {
    }

    /** The running server stand-in, answering normally, with the store of DirectCloudUploader on it. */
    public static CloudServer server() {
        CloudServer server = CloudServer.start();
        // A failWith of 0 makes the server answer normally, even if earlier code set a failure on
        // it.
        server.failWith = 0;
        DirectCloudUploader.serverUrl = server.url();
        return server;
    }

    public static void connectWifi() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Gives the connection info an address so code that reads it sees a connected network.
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Idles the main looper until the condition holds (at most 20 s). */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        // The deadline uses the wall clock because the awaited work runs on real threads, not on
        // the paused looper clock.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // idle() runs only messages that are already due, which is where worker threads post
            // their results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The short sleep gives the worker threads time to make progress between checks.
            Thread.sleep(10);
        }
        // One last check after the deadline, so work that finishes late still passes and otherwise
        // the message names what never happened.
        assertTrue(what, condition.call());
    }
}
