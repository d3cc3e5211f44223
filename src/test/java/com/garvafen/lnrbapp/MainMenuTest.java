/*
 * Tests the main screen's menu actions and the news page's bridge for the joinable activity, whose
 * state UberUtil keeps in a static field. Before each test, setUp gives the device a new
 * ANDROID_ID and clears that field through reflection. This way each test starts as a device that
 * has not joined. The activity button asks for login with request code 6, feeds the result back,
 * and then must look joined and open the activity's page in BrowserActivity. The news page tests
 * drive the same logic through calls from its WebView, and the other tests cover the left and
 * right menu entries.
 */
package com.garvafen.lnrbapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dtr.zxing.activity.CaptureActivity;
import com.garvafen.lnrbapp.activity.BrowserActivity;
import com.garvafen.lnrbapp.activity.MainActivity;
import com.garvafen.lnrbapp.activity.NewsActivity;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.utils.UberUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends TestServer {

    private static final String UBER_URL = "http://m.news.example/activity/uber.html";

    @Before
    public void setUp() throws Exception {
        // a new device (its own id) and a new process (no activity state kept from an earlier test)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "d" + System.nanoTime());
        // The static field lives as long as the class does, across tests. Setting it to null drops
        // any state that an earlier test loaded.
        Field info = UberUtil.class.getDeclaredField("mUberInfo");
        info.setAccessible(true);
        info.set(null, null);
    }

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running the main looper's queued tasks lets work posted during setup finish before a
        // test looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void activityButtonAsksLoginOpensActivityThenSaysJoined() throws Exception {
        final MainActivity main = main();
        final ImageView button = (ImageView) main.findViewById(R.id.iv_main_fragment_uber);
        // the state came (the button loads its picture), not joined yet
        waitFor(() -> shadowOf(button.getDrawable()).getCreatedFromResId() != R.drawable.default_lnrb_800450);
        assertFalse(button.isSelected());
        button.performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        // The click starts login for a result with request code 6, the same code the news page
        // uses below.
        assertEquals(6, login.requestCode);
        // The login helper fills in the phone number and password and returns the login activity,
        // which must finish with RESULT_OK.
        assertEquals(MainActivity.RESULT_OK, shadowOf(login(login.intent, "13800000000", "123456")).getResultCode());
        // Handing RESULT_OK back to the main screen continues the click that was waiting for
        // login.
        shadowOf(main).receiveResult(login.intent, MainActivity.RESULT_OK, null);
        waitFor(() -> button.isSelected());
        // After joining, the next started screen is the browser with the activity's page address.
        assertEquals(UBER_URL, next(main).getStringExtra(BrowserActivity.EXTRA_URL));
        button.performClick();
        // A second click on a selected button only shows a toast and starts nothing.
        assertEquals("您已经参加过该活动!", ShadowToast.getTextOfLatestToast());
    }

    /** The activity button looks joined while selected, as the status sets it. */
    @Test
    public void activityButtonLooksJoinedWhenSelected() {
        ImageView button = (ImageView) main().findViewById(R.id.iv_main_fragment_uber);
        // When not selected, the foreground's current drawable is null. Selection switches it to a
        // ColorDrawable.
        assertNull(button.getForeground().getCurrent());
        button.setSelected(true);
        assertTrue(button.getForeground().getCurrent() instanceof ColorDrawable);
    }

    @Test
    public void newsPageAnswersUberStatusAndClickCallbacks() throws Exception {
        NewsActivity news = PacketTest.newsPage();
        final WebView web = (WebView) news.findViewById(R.id.wv_news_container);
        // The page calls getUberStatus with callback name "f" and call id "1". The reply for id 1
        // must report status 0, meaning not joined.
        call(web, "getUberStatus", "f", "1");
        assertTrue(callback(web, 1).contains("\"status\":0"));
        // The click from the page starts login with request code 6, as on the main screen.
        call(web, "handleUberClick", "f", "2");
        ShadowActivity.IntentForResult login = shadowOf(news).getNextStartedActivityForResult();
        assertEquals(6, login.requestCode);
        LndApp.setUser(register(freshMobile(), "123456"));
        // The freshly registered user is set before the result is delivered. The answer for call
        // id 2 then reports status 1, and the browser opens.
        shadowOf(news).receiveResult(login.intent, NewsActivity.RESULT_OK, null);
        assertTrue(callback(web, 2).contains("\"status\":1"));
        assertEquals(UBER_URL, next(news).getStringExtra(BrowserActivity.EXTRA_URL));
    }

    /** The page may tap the activity before it asks for its state. */
    @Test
    public void newsPageUberClickBeforeItsStatusOpensTheActivity() throws Exception {
        NewsActivity news = PacketTest.newsPage();
        final WebView web = (WebView) news.findViewById(R.id.wv_news_container);
        // The seed user is already logged in, so the click goes straight to status 1 and the
        // browser without asking for login.
        loginSeedUser();
        call(web, "handleUberClick", "f", "1");
        assertTrue(callback(web, 1).contains("\"status\":1"));
        assertEquals(UBER_URL, next(news).getStringExtra(BrowserActivity.EXTRA_URL));
    }

    @Test
    public void leftMenuEpaperOpensItsAddressInTheBrowser() {
        MainActivity main = main();
        main.findViewById(R.id.rl_main_menu_epager).performClick();
        Intent intent = next(main);
        assertEquals("http://api.newsportal.example/index.php/url?id=e_paper&device=android", intent.getStringExtra(BrowserActivity.EXTRA_URL));
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        // The browser must load exactly the address that the intent carries.
        assertEquals(intent.getStringExtra(BrowserActivity.EXTRA_URL), shadowOf((WebView) browser.findViewById(R.id.wv_lndwebview)).getLastLoadedUrl());
    }

    @Test
    public void leftMenuScanOpensTheScanner() {
        MainActivity main = main();
        main.findViewById(R.id.rl_main_menu_scan).performClick();
        // The scanner screen must open and must not finish at once.
        assertFalse(open(main, CaptureActivity.class).isFinishing());
    }

    @Test
    public void rightMenuClearCacheSaysCleared() {
        main().findViewById(R.id.rl_main_menu_clean_cache).performClick();
        assertEquals("缓存清理成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rightMenuFontSizeIsKeptAndUsedByTheNextNewsPage() {
        main().findViewById(R.id.rl_main_menu_fontsize).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the font size dialog picks size 20.
        shadowOf(dialog).clickOnItem(2); // 大
        assertFalse(dialog.isShowing());
        // The size is kept in LndApp's settings, stored in the preferences under "settings", and
        // read by the next news page as its WebView's default font size.
        assertEquals(20, LndApp.app.getSettings().getFontsize());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(LndApp.PREF_FILE, 0).getString("settings", "").contains("20"));
        assertEquals(20, ((WebView) PacketTest.newsPage().findViewById(R.id.wv_news_container)).getSettings().getDefaultFontSize());
    }
}
