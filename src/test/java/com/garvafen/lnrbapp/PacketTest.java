/*
 * Plays the shake-to-draw packet screen with a fake accelerometer registered in setUp. shake()
 * waits until PacketActivity listens, then sends x readings 60 ms apart. draw() shakes hard, waits
 * for a result panel and returns which result image is visible, noting the toast when it is the
 * prize. Tests go from the news page through login to a prize, then sharing and the award list.
 * Others check that the three results differ in colour and that slow shakes and repeated shakes do
 * not draw.
 */
package com.garvafen.lnrbapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.garvafen.lnrbapp.activity.AwardActivity;
import com.garvafen.lnrbapp.activity.NewsActivity;
import com.garvafen.lnrbapp.activity.PacketActivity;
import com.garvafen.lnrbapp.entity.AwardList;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.widget.pulltorefresh.PullToRefreshList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PacketTest extends TestServer {

    private Sensor accelerometer;
    /**
     * Toast text seen when a prize was last drawn. draw() leaves it unchanged for other results.
     */
    private String prizeToast;

    @Before
    public void setUp() {
        // The sensor manager has no accelerometer by default. Without this, PacketActivity has
        // nothing to listen to and shake() would wait forever.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
    }

    static NewsActivity newsPage() {
        return Robolectric.buildActivity(NewsActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)
                .putExtra("news_id", 1902).putExtra("news_type", 1)).setup().get();
    }

    /** Accelerometer readings 60 ms apart, moved by each value on x. */
    private void shake(final PacketActivity packet, float... moves) throws Exception {
        // Readings sent before the activity registers its listener would be lost.
        waitFor(() -> shadowOf((SensorManager) packet.getSystemService(Context.SENSOR_SERVICE)).hasListener(packet));
        for (float move : moves) {
            // The real sleep spaces the readings' nanoTime timestamps, which is the interval the
            // speed is measured over.
            Thread.sleep(60);
            shadowOf((SensorManager) packet.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(SensorEventBuilder
                    .newBuilder(accelerometer, new float[]{move, 0, 9.8f}).setTimestamp(System.nanoTime()).build());
        }
    }

    /** A fast shake (speed 60 / 60 ms * 100 = 100 >= 45, several times); returns the result image shown. */
    private int draw(final PacketActivity packet) throws Exception {
        shake(packet, 0, 60, 0, 60);
        waitFor(() -> packet.findViewById(R.id.rl_packet_result).getVisibility() == View.VISIBLE);
        // Checks the three result images in a fixed order and returns the first visible one; if
        // none is visible it throws.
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
        register(mobile, "123456");
        final NewsActivity news = newsPage();
        waitFor(() -> news.hasNewsInfo());
        call((WebView) news.findViewById(R.id.wv_news_container), "openPacket", "n", "1");
        PacketActivity packet = open(login(next(news), mobile, "123456"), PacketActivity.class);
        // Draws again until the prize. The assertion allows at most five misses (six draws) before
        // failing.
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
        AwardActivity awards = open(packet, AwardActivity.class);
        final ListView list = (ListView) ((PullToRefreshList) awards.findViewById(R.id.pt_refreshlist)).getRefreshView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The freshly registered user has won only the prize drawn above, so exactly one row is
        // shown besides any footer.
        assertEquals(1, list.getCount() - list.getFooterViewsCount());
        AwardList.AwardItem award = (AwardList.AwardItem) list.getAdapter().getItem(0);
        // The prize toast ends with the award name and its code, matched against the award list's
        // first row.
        assertTrue(prizeToast.endsWith(award.getAward_name() + "，兑奖码：" + award.getAward_code()));
    }

    /** Nothing left, no prize and prize are told apart by colour: one grey, or hues 60 degrees apart. */
    @Test
    public void outcomesShowInDifferentColours() {
        int[] results = {R.drawable.packet_result_zero, R.drawable.packet_result_no, R.drawable.packet_result_prize};
        float[][] hsv = new float[3][3];
        for (int i = 0; i < 3; i++) {
            Color.colorToHSV(((GradientDrawable) RuntimeEnvironment.getApplication().getDrawable(results[i])).getColor().getDefaultColor(), hsv[i]);
        }
        for (int i = 0; i < 3; i++) {
            float[] a = hsv[i], b = hsv[(i + 1) % 3];
            // Hue distance goes the short way round the circle: hues 350 and 10 give min(340, 20)
            // = 20.
            float hues = Math.min(Math.abs(a[0] - b[0]), 360 - Math.abs(a[0] - b[0]));
            // Pairs (0,1), (1,2) and (2,0) cover every pair. A pair passes when the saturations
            // differ by more than 0.5 (one is grey) or the hues are at least 60 apart.
            assertTrue(i + ": " + hues, Math.abs(a[1] - b[1]) > 0.5f || hues >= 60);
        }
    }

    /** A slow shake draws nothing; a fast one draws once, and no more until 再来一次; each answer shows its result. */
    @Test
    public void slowShakeDrawsNothingAndEachFastShakeDrawsOnce() throws Exception {
        LndApp.setUser(register(freshMobile(), "123456"));
        final PacketActivity packet = Robolectric.buildActivity(PacketActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PacketActivity.class).putExtra(PacketActivity.EXTRA_PACKET_ID, 1)).setup().get();
        shake(packet, 0, 20, 0, 20); // at most 20 / 60 ms * 100 = 33 < 45
        long end = System.currentTimeMillis() + 500;
        // Waits half a second, so a draw the slow shake might start would have time to show.
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(View.GONE, packet.findViewById(R.id.rl_packet_result).getVisibility());
        Set<Integer> shown = new HashSet<Integer>();
        // At most eight draws, stopping once all three result images have been seen.
        for (int i = 0; i < 8 && shown.size() < 3; i++) {
            int toasts = ShadowToast.shownToastCount();
            shown.add(draw(packet));
            // A second fast shake before tapping again must add no toast: the count after settling
            // is exactly one more, the one from draw().
            shake(packet, 0, 60, 0, 60);
            settle();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            packet.findViewById(R.id.iv_result_again_btn).performClick();
        }
        assertEquals(3, shown.size());
    }
}
