package com.calnonia.bzcommunity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calnonia.bzcommunity.global.BZApplication;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/** Starts the backend stand-in once for the test JVM and waits for replies the way the screens get them. */
public final class Backend {

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private Backend() {
    }

    /** Opens a screen as the system does (created, started, resumed); closeScreens destroys it after the test. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return opened(Robolectric.buildActivity(screen, intent).setup()).get();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    /** Keeps a set-up screen's controller for closeScreens. */
    public static <T extends Activity> ActivityController<T> opened(ActivityController<T> screen) {
        OPENED.add(screen);
        return screen;
    }

    /**
     * BackendTest's @After: lets the replies still on their way reach the screens while they are open, stops the
     * test's Volley queue, then destroys the screens the test opened, newest first. finish() alone runs no onDestroy
     * here, so a screen left open stays on the static EventBus and answers the next tests' events.
     */
    public static void closeScreens() {
        long quiet = System.currentTimeMillis();
        long end = quiet + 10000;
        while (System.currentTimeMillis() - quiet < 50 && System.currentTimeMillis() < end) {
            if (!shadowOf(Looper.getMainLooper()).isIdle() || okHttpCalling()) {
                shadowOf(Looper.getMainLooper()).idle();
                quiet = System.currentTimeMillis();
            }
            sleep();
        }
        BZApplication.getRequestQueue().cancelAll(request -> true);
        BZApplication.getRequestQueue().stop();
        List<ActivityController<?>> screens = new ArrayList<>(OPENED);
        OPENED.clear();
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
    }

    /** OkHttp names its thread after the URL while it runs a call and its callback. */
    static boolean okHttpCalling() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    public static void start() {
        BackendServer.startOnce();
        BackendServer.installProxySelector();
    }

    /** Idles the main looper until the condition holds (network threads answer in the meantime). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the stand-in serves a WebView for the URL a screen loaded (the page's HTML). */
    public static String fetch(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestProperty("Accept", "text/html,application/xhtml+xml");
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
