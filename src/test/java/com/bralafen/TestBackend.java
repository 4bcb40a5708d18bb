package com.bralafen;

import java.io.InputStream;
import java.net.BindException;
import java.net.URI;
import java.net.URL;

import standin.server.StandInServer;

/**
 * Starts the backend stand-in once per JVM on the port of the system property bralafen.endpoint
 * (the address ApiConst.ENDPOINT reads). Robolectric loads this class once per sandbox: a sandbox
 * that finds the port held by another sandbox's server asks it to stop (/_stub/stop) and binds its
 * own; coming back, a sandbox binds its server again, with its state.
 */
public final class TestBackend {

    /**
     * One per class loader, so each Robolectric sandbox has its own server and state.
     */
    private static StandInServer server;

    public static synchronized StandInServer ensureStarted() {
        String endpoint = System.getProperty("bralafen.endpoint", "http://127.0.0.1:8080");
        for (int i = 0; server == null || !server.isRunning(); i++) {
            try {
                // A new server the first time; after that the same one is restarted so its state
                // survives.
                server = server == null ? StandInServer.start(URI.create(endpoint).getPort()) : server.restart();
            } catch (BindException e) {
                // After 50 failed binds, about 5 s of 100 ms sleeps, the port counts as lost.
                if (i == 50) {
                    throw new IllegalStateException("port of " + endpoint + " stays taken", e);
                }
                // The stop request is sent only after the first failure, and its errors are
                // ignored. The holder may already be shutting down.
                if (i == 0) {
                    try (InputStream in = new URL(endpoint + "/_stub/stop").openStream()) {
                        // Reading one byte makes sure the request is actually sent.
                        in.read();
                    } catch (Exception ignored) {
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ignored) {
                }
            } catch (Exception e) {
                // Any error other than a taken port fails at once, without retrying.
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        return server;
    }

    private TestBackend() {
    }
}
