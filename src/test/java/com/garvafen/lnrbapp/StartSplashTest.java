/*
 * Covers launching the app: StartActivity shows the launch image, caches menus, reads the advert
 * and reports the start, then moves to login, the advert splash or the main screen. The choice
 * depends on whether a user is logged in and whether advert data arrived. startApp() builds the
 * start screen from the launcher intent and returns the intent it starts next. The splash test
 * then builds SplashActivity from that intent and checks the picture, the link tap, the skip
 * button and the timer.
 */
package com.garvafen.lnrbapp;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvafen.lnrbapp.activity.LoginActivity;
import com.garvafen.lnrbapp.activity.MainActivity;
import com.garvafen.lnrbapp.activity.NewsActivity;
import com.garvafen.lnrbapp.activity.SplashActivity;
import com.garvafen.lnrbapp.activity.StartActivity;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartSplashTest extends TestServer {

    static Intent startApp() {
        return next(Robolectric.buildActivity(StartActivity.class, launcherIntent()).setup().get());
    }

    /** The launch image, menus cached, advert read, start reported, on through login (nobody logged in) to the advert. */
    @Test
    public void startCachesMenusReportsAndGoesThroughLoginToSplash() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcherIntent()).setup().get();
        assertEquals(R.drawable.lanunch_image, shadowOf(((ImageView) ((ViewGroup) start.findViewById(android.R.id.content))
                .getChildAt(0)).getDrawable()).getCreatedFromResId());
        Intent next = next(start);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Login is told to continue to the splash once done, and the advert data rides along in
        // the bundle extra.
        assertEquals(SplashActivity.class.getCanonicalName(), next.getStringExtra(LoginActivity.EXTRA_CALLBACK_NAME));
        String splash = next.getBundleExtra("bundle").getString("splash_data");
        assertTrue(splash, splash.contains("advert.png") && splash.contains("http://m.news.example/1001.html"));
        // The menu cache and the start report arrive after the start screen has already moved on,
        // so both are waited for.
        waitFor(() -> String.valueOf(PreferenceUtils.readString(LndApp.app, "menu_file", "menu_content")).contains("要闻"));
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains("次启动已记录")));
    }

    /** Logged in: straight to the advert, or to the main screen when no advert came. */
    @Test
    public void startWhenLoggedInOpensSplashOrMain() throws Exception {
        loginSeedUser();
        Intent next = startApp();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("splash_data").contains("advert.png"));
        // With the server unreachable no advert arrives, and a logged-in start goes straight to
        // the main screen.
        proxyToClosedPort();
        assertEquals(MainActivity.class.getName(), startApp().getComponent().getClassName());
    }

    /** Picture and background shown, a tap opens the advert link, skip and the timer go on. */
    @Test
    public void splashShowsAdvertOpensLinkSkipsAndMovesOn() throws Exception {
        loginSeedUser();
        Intent intent = startApp();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        final ImageView picture = (ImageView) splash.findViewById(R.id.iv_splash_image);
        // Idles the looper without moving the clock, for up to 1500 steps of 10 ms, until the
        // picture shows. The splash timer starts with the images, so it has not fired yet.
        for (int i = 0; i < 1500 && picture.getVisibility() != View.VISIBLE; i++) { // clock kept: the timer starts with the images
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(((ImageView) splash.findViewById(R.id.iv_splash_background)).getDrawable());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_splash_jumpto).getVisibility());
        picture.performClick();
        Intent news = next(splash);
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(1001, news.getIntExtra("news_id", 0));
        splash.findViewById(R.id.btn_splash_jumpto).performClick();
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built again from the same intent but left alone, this splash moves on to the main screen
        // by its timer and finishes.
        SplashActivity waiting = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertEquals(MainActivity.class.getName(), next(waiting).getComponent().getClassName());
        assertTrue(waiting.isFinishing());
    }
}
