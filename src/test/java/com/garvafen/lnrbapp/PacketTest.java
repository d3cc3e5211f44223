package com.garvafen.lnrbapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.garvafen.lnrbapp.activity.AwardActivity;
import com.garvafen.lnrbapp.activity.LoginActivity;
import com.garvafen.lnrbapp.activity.NewsActivity;
import com.garvafen.lnrbapp.activity.PacketActivity;
import com.garvafen.lnrbapp.entity.AppUser;
import com.garvafen.lnrbapp.entity.AwardList;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.utils.JsonUtils;
import com.garvafen.lnrbapp.webview.JsBridgeHolder;
import com.garvafen.lnrbapp.widget.pulltorefresh.PullToRefreshList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PacketTest {

    @After
    public void settle() {
        TestServer.settle();
    }
    private Sensor accelerometer;
    private String prizeToast;

    @Before
    public void setUp() {
        TestServer.start();
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
    }

    static String freshMobile() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    /** Registers a new user with the server (SMS code, then register); password 123456. */
    static AppUser register(String mobile) throws Exception {
        String reply = null;
        for (String path : new String[]{"get_sms_code?mobile=" + mobile, "register?password=123456&nick_name=t&user_name=" + mobile + "&code="}) {
            try (InputStream in = new URL("http://api.newsportal.example/index.php/user/" + path
                    + (reply == null ? "" : TestServer.server.smsCode(mobile))).openStream()) {
                reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        }
        return (AppUser) JsonUtils.fromJson(AppUser.class, reply);
    }

    static NewsActivity newsPage() {
        return Robolectric.buildActivity(NewsActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)
                .putExtra("news_id", 1902).putExtra("news_type", 1)).setup().get();
    }

    /** The page's script calls method(arg) on the AJI bridge. */
    static void js(WebView web, String method, String type, int arg) {
        ((JsBridgeHolder) shadowOf(web).getWebChromeClient()).call(web, "{\"method\":\"" + method + "\",\"types\":[\"" + type + "\"],\"args\":[" + arg + "]}");
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Accelerometer readings 60 ms apart, moved by each value on x. */
    private void shake(final PacketActivity packet, float... moves) throws Exception {
        TestServer.waitFor(() -> shadowOf((SensorManager) packet.getSystemService(Context.SENSOR_SERVICE)).hasListener(packet));
        for (float move : moves) {
            Thread.sleep(60);
            shadowOf((SensorManager) packet.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(SensorEventBuilder
                    .newBuilder(accelerometer, new float[]{move, 0, 9.8f}).setTimestamp(System.nanoTime()).build());
        }
    }

    /** A fast shake (speed 60 / 60 ms * 100 = 100 >= 45, several times); returns the result image shown. */
    private int draw(final PacketActivity packet) throws Exception {
        shake(packet, 0, 60, 0, 60);
        TestServer.waitFor(() -> packet.findViewById(R.id.rl_packet_result).getVisibility() == View.VISIBLE);
        for (int id : new int[]{R.id.iv_result_zero, R.id.iv_result_no, R.id.iv_result_prize}) {
            if (packet.findViewById(id).getVisibility() == View.VISIBLE) {
                prizeToast = id == R.id.iv_result_prize ? ShadowToast.getTextOfLatestToast() : prizeToast;
                return id;
            }
        }
        throw new AssertionError("no result shown");
    }

    @Test
    public void newsPageOpensPacketThroughLoginShakeDrawsAgainShareAndAwards() throws Exception {
        String mobile = freshMobile();
        register(mobile);
        final NewsActivity news = newsPage();
        TestServer.waitFor(() -> news.hasNewsInfo());
        js((WebView) news.findViewById(R.id.wv_news_container), "openPacket", "n", 1);
        final LoginActivity login = next(news, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        PacketActivity packet = next(login, PacketActivity.class);
        for (int i = 0; draw(packet) != R.id.iv_result_prize; i++) {
            assertTrue(i < 5);
            packet.findViewById(R.id.iv_result_again_btn).performClick();
            assertEquals(View.VISIBLE, packet.findViewById(R.id.rl_packet_shake).getVisibility());
            assertEquals(View.GONE, packet.findViewById(R.id.rl_packet_result).getVisibility());
        }

        packet.findViewById(R.id.iv_result_share_btn).performClick();
        Intent shared = shadowOf(packet).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(news.getShareInfo().getTitle() + " " + news.getShareInfo().getUrl(), shared.getStringExtra(Intent.EXTRA_TEXT));
        packet.findViewById(R.id.iv_result_award_btn).performClick();
        AwardActivity awards = next(packet, AwardActivity.class);
        final ListView list = (ListView) ((PullToRefreshList) awards.findViewById(R.id.pt_refreshlist)).getRefreshView();
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getCount() - list.getFooterViewsCount());
        AwardList.AwardItem award = (AwardList.AwardItem) list.getAdapter().getItem(0);
        assertTrue(prizeToast.endsWith(award.getAward_name() + "，兑奖码：" + award.getAward_code()));
    }

    /** J27: nothing left, no prize and prize are told apart by colour: one grey, or hues 60 degrees apart. */
    @Test
    public void outcomesShowInDifferentColours() {
        int[] results = {R.drawable.packet_result_zero, R.drawable.packet_result_no, R.drawable.packet_result_prize};
        float[][] hsv = new float[3][3];
        for (int i = 0; i < 3; i++) {
            Color.colorToHSV(((GradientDrawable) RuntimeEnvironment.getApplication().getDrawable(results[i])).getColor().getDefaultColor(), hsv[i]);
        }
        for (int i = 0; i < 3; i++) {
            float[] a = hsv[i], b = hsv[(i + 1) % 3];
            float hues = Math.min(Math.abs(a[0] - b[0]), 360 - Math.abs(a[0] - b[0]));
            assertTrue(i + ": " + hues, Math.abs(a[1] - b[1]) > 0.5f || hues >= 60);
        }
    }

    /** J27: a slow shake draws nothing; a fast one draws once, and no more until 再来一次; each answer shows its result. */
    @Test
    public void slowShakeDrawsNothingAndEachFastShakeDrawsOnce() throws Exception {
        LndApp.setUser(register(freshMobile()));
        final PacketActivity packet = Robolectric.buildActivity(PacketActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PacketActivity.class).putExtra(PacketActivity.EXTRA_PACKET_ID, 1)).setup().get();
        shake(packet, 0, 20, 0, 20); // at most 20 / 60 ms * 100 = 33 < 45
        long end = System.currentTimeMillis() + 500;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(View.GONE, packet.findViewById(R.id.rl_packet_result).getVisibility());
        Set<Integer> shown = new HashSet<Integer>();
        for (int i = 0; i < 8 && shown.size() < 3; i++) {
            int toasts = ShadowToast.shownToastCount();
            shown.add(draw(packet));
            shake(packet, 0, 60, 0, 60);
            TestServer.settle();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            packet.findViewById(R.id.iv_result_again_btn).performClick();
        }
        assertEquals(3, shown.size());
    }
}
