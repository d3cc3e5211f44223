package com.garvafen.lnrbapp;

import android.content.Intent;
import android.os.Looper;

import com.garvafen.lnrbapp.activity.StartActivity;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import newsapi.NewsApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in news API once, points the JVM's proxy at it, and waits for the app's
 * requests by idling the main looper.
 */
public final class TestServer {
    public static NewsApiServer server;

    public static synchronized NewsApiServer start() {
        if (server == null) {
            try {
                server = NewsApiServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        proxyTo(server.port());
        return server;
    }

    /** The intent the launcher starts the app with. */
    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
    }

    public static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * Lets replies still on their way come back inside the test that asked for them: one that
     * arrives after Robolectric resets would run in the next test.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles the main looper (and its clock, step by step) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
