/*
 * Gives every test one shared NewsApiServer, reached by pointing the JVM's http proxy properties
 * at its port, and helpers that wait for results. waitFor idles Robolectric's main looper until a
 * condition holds, and next, open, login and callback are built on it. Results that worker threads
 * post to the main looper run only when that looper is idled, so every wait goes through these
 * helpers. register talks to the server directly and reads the SMS code from the same in-process
 * object.
 */
package com.garvafen.lnrbapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;

import com.garvafen.lnrbapp.activity.LoginActivity;
import com.garvafen.lnrbapp.activity.StartActivity;
import com.garvafen.lnrbapp.entity.AppUser;
import com.garvafen.lnrbapp.entity.User;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import newsapi.NewsApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in news API once, points the JVM's proxy at it, and waits for the app's
 * requests by idling the main looper. The test classes extend it for the helpers they share.
 */
public abstract class TestServer {
    /**
     * One server per JVM, never stopped or reseeded, so users, votes and other changes made by one
     * test are still there in the next.
     */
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

    /**
     * These properties make HttpURLConnection send every plain-http request through this port,
     * whatever host it names; https requests are not affected.
     */
    public static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Every request fails: the proxy points at a port nobody listens on. */
    static void proxyToClosedPort() throws Exception {
        // The port is free while it is bound here and is closed again when the try ends, so
        // nothing listens on it afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            proxyTo(socket.getLocalPort());
        }
    }

    @Before
    public void startServer() {
        start();
    }

    /**
     * Lets replies still on their way come back inside the test that asked for them: one that
     * arrives after Robolectric resets would run in the next test.
     */
    @After
    public void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            // idle() runs only what is already due; it does not move the looper clock.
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
        // The deadline is wall-clock time; a condition that is already true returns at once
        // without idling.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // Moving the clock 50 ms lets delayed posts fall due; the sleep gives worker
                // threads time to finish their HTTP calls and post.
                idle(50);
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            // Assertions, including the timeout, pass through unchanged; other exceptions from the
            // condition are wrapped.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Moves the main looper's clock on by ms, running what falls due. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The next screen that activity from starts, once it has started one. */
    static Intent next(Activity from) {
        // peek leaves the intent in place and get then removes it, so the next call waits for a
        // later start.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The next screen that activity from starts, of class cls, set up. */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = next(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Logs in on the login screen that intent starts; returns it once it has finished. */
    static LoginActivity login(Intent intent, String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Returns only once the login screen calls finish; otherwise the 15 s wait fails.
        waitFor(login::isFinishing);
        return login;
    }

    /** The seed user logs in on the login screen that asker started for a result; asker gets the result. */
    static void loginAndReturn(Activity asker) {
        // Removes the last screen started for a result; receiveResult then hands RESULT_OK to
        // asker's onActivityResult with the request code that screen was started with.
        ShadowActivity.IntentForResult login = shadowOf(asker).getNextStartedActivityForResult();
        login(login.intent, "13800000000", "123456");
        shadowOf(asker).receiveResult(login.intent, Activity.RESULT_OK, null);
    }

    /** The seed user (13800000000), as a login kept from before. */
    static void loginSeedUser() {
        // No request is made: only the app's stored user is set, with id 1 and the same user name
        // that loginAndReturn logs in with.
        LndApp.setUser(new Gson().fromJson("{\"id\":1,\"user_name\":\"13800000000\",\"nick_name\":\"测试用户\"}", AppUser.class));
    }

    static String freshMobile() {
        // Microseconds modulo 10^8, zero-padded to 8 digits: 123456789012 µs gives "13956789012",
        // the 11 digits get_sms_code accepts.
        return "139" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
    }

    /** A user of our own, registered at the server directly (its SMS code, then register). */
    static User register(String mobile, String password) throws Exception {
        // The server stores a code only for a mobile of 1 followed by ten digits; otherwise
        // smsCode returns null and register fails.
        api("/user/get_sms_code?mobile=" + mobile);
        return new Gson().fromJson(api("/user/register?user_name=" + mobile + "&nick_name=nick&city=x&password=" + password
                + "&code=" + server.smsCode(mobile)), User.class);
    }

    /** The API's answer to a GET of path (and query). */
    static String api(String path) throws Exception {
        // The host is never looked up here: with the proxy set, the request goes to the server,
        // which routes by path alone.
        try (InputStream in = new URL("http://api.news.example/index.php" + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The page calls AJI.method(args) whose JS types are types ("n,f,f"): the bridge's answer. */
    static String call(WebView web, String method, String types, String args) {
        JsPromptResult result = new JsPromptResult(r -> { });
        // types "n,f,f" becomes ["n","f","f"] and an empty string becomes []; args go in as
        // written, so they must already be JSON values.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, "", "{\"method\":\"" + method + "\",\"types\":["
                + (types.isEmpty() ? "" : "\"" + types.replace(",", "\",\"") + "\"") + "],\"args\":[" + args + "]}", "", result);
        return result.getStringResult();
    }

    /** The javascript: address that calls the page's function id back. */
    static String callback(WebView web, int id) {
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:AJI.callback(" + id + ","));
        return shadowOf(web).getLastLoadedUrl();
    }
}
