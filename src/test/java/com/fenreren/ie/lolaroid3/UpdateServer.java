/*
 * Runs a local HTTP server that answers update.json with the JSON it was built with, where
 * $PACKAGE is replaced by the URL of the package it also serves. While the server runs, the
 * UmengUpdateAgent.SERVER_PROPERTY system property holds its address, and close() removes that
 * property before stopping. One instance at a time is assumed, since they all share that single
 * property.
 */
package com.fenreren.ie.lolaroid3;

import com.sun.net.httpserver.HttpServer;
import com.umeng.update.UmengUpdateAgent;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The update server the Umeng update stand-in asks: publishes update.json (and the package it names
 * at /lolaroid.apk) on 127.0.0.1, and is named by the umeng.update.server setting while it runs.
 */
final class UpdateServer implements AutoCloseable {
    static final byte[] PACKAGE = "a published package".getBytes(StandardCharsets.UTF_8);

    private final HttpServer server;

    UpdateServer(String updateJson) throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/update.json", exchange -> {
            // $PACKAGE is filled in on every request, using the port the server actually got.
            byte[] body = updateJson.replace("$PACKAGE", url() + "/lolaroid.apk")
                    .getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent as the content length, so the response closes properly
            // once the stream is closed.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/lolaroid.apk", exchange -> {
            exchange.sendResponseHeaders(200, PACKAGE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(PACKAGE);
            }
        });
        server.start();
        // Set after start(), when url() has the real port.
        System.setProperty(UmengUpdateAgent.SERVER_PROPERTY, url());
    }

    /** A newer version than the app's (versionCode 1, "1.0"). */
    static UpdateServer newerVersion() throws IOException {
        return new UpdateServer("{\"version_code\":2,\"version_name\":\"1.1\","
                + "\"update_log\":\"Faster effects\",\"path\":\"$PACKAGE\"}");
    }

    String url() {
        // Only the port changes between instances; the host is always loopback.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        // The property is cleared before the server stops, so nothing looks it up after the server
        // is gone.
        System.clearProperty(UmengUpdateAgent.SERVER_PROPERTY);
        // Stops at once, without waiting for open exchanges to finish.
        server.stop(0);
    }
}
