package com.obranix.qiyouriding;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the backend stand-in runs in-process, started once per Robolectric sandbox
 * with util.Url pointed at it before Url is first used, and reset to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerBacked {
    private static BackendServer server;

    protected static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = new BackendServer().start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(BackendServer.BASE_URL_PROPERTY, server.baseUrl());
        }
        return server;
    }

    @Before
    public void resetServer() {
        server().store.reset();
    }

    /** Idles the main looper until the condition holds: the app's answers arrive from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
