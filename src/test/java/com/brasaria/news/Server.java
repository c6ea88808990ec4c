package com.brasaria.news;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the servers' stand-in once for the test JVM and points plain-http traffic at it. */
public final class Server {
    static StubServer sServer;

    public static synchronized void start() {
        if (System.getProperty("stub.port") == null) {
            sServer = StubServer.start(0);
            System.setProperty("stub.port", String.valueOf(sServer.port()));
        }
        up(true);
        // An installed app is signed; Robolectric's package has no signature until given one.
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[] {new Signature("00")};
    }

    /** Up: requests reach the stand-in. Down: they go to a closed port, as with no network. */
    public static void up(boolean up) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", up ? System.getProperty("stub.port") : "9");
    }

    /**
     * Runs the main looper until the condition holds, its clock moving at half the real time's pace,
     * so that a slow machine's network answers still come in before the app's own timers run out.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
