package com.garvafen.lnrbapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.garvafen.lnrbapp.activity.AboutUsActivity;
import com.garvafen.lnrbapp.activity.BrowserActivity_20161121;
import com.garvafen.lnrbapp.activity.CopyrightActivity;
import com.garvafen.lnrbapp.activity.ServiceActivity;
import com.garvafen.lnrbapp.activity.SettingActivity;
import com.garvafen.lnrbapp.activity.SuggestDetailActivity;
import com.garvafen.lnrbapp.activity.SuggestMainActivity;
import com.garvafen.lnrbapp.activity.SuggestSubmitActivity;
import com.garvafen.lnrbapp.activity.WebViewActivity;
import com.garvafen.lnrbapp.entity.AppUser;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.widget.LoadingLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.garvafen.lnrbapp.ListScreensTest.rows;
import static com.garvafen.lnrbapp.ListScreensTest.tap;
import static com.garvafen.lnrbapp.ListScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Suggestions, settings (the copyright picture in WebViewActivity), screens with no caller. */
@RunWith(RobolectricTestRunner.class)
public class SuggestSettingsTest extends TestServer {

    /**
     * Returns the number before the trailing unit character, e.g. 12 for "12" plus the unit, or -1
     * while the header has no count, so waits on total() > 0 hold off until the list loads.
     */
    static int total(SuggestMainActivity a) {
        String t = ((TextView) a.findViewById(R.id.tv_suggest_total)).getText().toString();
        return t.endsWith("条") ? Integer.parseInt(t.substring(0, t.length() - 1)) : -1;
    }

    @Test
    public void suggestionListAndPageBridge() {
        SuggestMainActivity list = Robolectric.buildActivity(SuggestMainActivity.class).setup().get();
        // The first page holds at most 15 rows, so the row count must equal the total capped at
        // 15.
        waitFor(() -> total(list) > 0 && rows(list) == Math.min(15, total(list)));
        String title = text(list, 0, R.id.tv_item_title);
        tap(list, 0);
        SuggestDetailActivity detail = open(list, SuggestDetailActivity.class);
        WebView web = (WebView) detail.findViewById(R.id.wv_news_container);
        waitFor(() -> "file:///android_asset/html/suggest.html".equals(shadowOf(web).getLastLoadedUrl()));
        call(web, "getSuggestContent", "f,f", "1,2");
        // The content answer goes to callback 1, and its title must match the row tapped in the
        // list.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:AJI.callback(1, 0 ,{\"title\":\"" + title + "\""));
        call(web, "hideLoadingMask", "", "");
        assertEquals(View.GONE, detail.findViewById(R.id.ll_news_loading).getVisibility());

        Intent missing = new Intent(RuntimeEnvironment.getApplication(), SuggestDetailActivity.class).putExtra("suggest_id", 99999);
        SuggestDetailActivity none = Robolectric.buildActivity(SuggestDetailActivity.class, missing).setup().get();
        LoadingLayout loading = (LoadingLayout) none.findViewById(R.id.ll_news_loading);
        // An unknown id leaves the mask in its empty state with the not-found text. The bridge
        // still answers, on callback 4 with status 0.
        waitFor(() -> loading.getErrorState() == LoadingLayout.STATE_EMPTY);
        assertEquals("意见不存在", loading.getTextView().getText().toString());
        WebView noneWeb = (WebView) none.findViewById(R.id.wv_news_container);
        call(noneWeb, "getSuggestContent", "f,f", "3,4");
        assertTrue(shadowOf(noneWeb).getLastLoadedUrl().startsWith("javascript:AJI.callback(4, 0 ,"));
    }

    @Test
    public void submitNeedsTitleAndContentSendsAfterDelayAndClears() throws Exception {
        SuggestMainActivity list = Robolectric.buildActivity(SuggestMainActivity.class).setup().get();
        waitFor(() -> total(list) > 0);
        int before = total(list);
        // Any AppUser object counts as logged in here, so the form opens directly.
        LndApp.setUser(new AppUser());
        list.findViewById(R.id.tv_want_suggest).performClick();
        SuggestSubmitActivity form = open(list, SuggestSubmitActivity.class);
        EditText title = (EditText) form.findViewById(R.id.et_title);
        EditText content = (EditText) form.findViewById(R.id.et_content);
        // Submitting blank checks the title first, then the content, stopping at the first missing
        // field.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入意见标题", String.valueOf(title.getError()));
        title.setText("公交站牌字太小");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入意见内容", String.valueOf(content.getError()));
        content.setText("希望放大站牌字体。");
        form.findViewById(R.id.btn_submit).performClick();
        // 900 ms after submitting, the server's sum_count is still the old total, so the send has
        // not happened yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(api("/opinion/get_list").contains("\"sum_count\":" + before + ","));
        waitFor(() -> title.length() == 0 && content.length() == 0);
        assertEquals("提交成功，感谢您的意见", ShadowToast.getTextOfLatestToast());
        // the form (mobile, name, email) goes in the body, not in the address
        assertTrue(ShadowLog.getLogsForTag("lnrbapp").stream().anyMatch(l -> l.msg.equals("post http://api.news-app.example/index.php/opinion/submit")));
        // The list does not refresh by itself; pulling down reloads it, and the new suggestion
        // appears first.
        ListScreensTest.pullDown(list);
        waitFor(() -> total(list) == before + 1);
        assertEquals("公交站牌字太小", text(list, 0, R.id.tv_item_title));
    }

    @Test
    public void settingsOpenCopyrightPictureAndAboutUs() {
        LndApp.setUser(new AppUser());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_copyright).performClick();
        WebViewActivity copyright = open(settings, WebViewActivity.class);
        assertEquals("file:///android_asset/images/copyright.png",
                shadowOf((WebView) copyright.findViewById(R.id.wv_webview)).getLastLoadedUrl());
        settings.findViewById(R.id.ll_aboutus).performClick();
        open(settings, AboutUsActivity.class);
    }

    @Test
    public void screensWithNoCallerOpen() {
        for (Class<? extends Activity> c : new Class[] {CopyrightActivity.class, ServiceActivity.class, BrowserActivity_20161121.class}) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            // Being shown and not finishing means each screen built without any extras or caller.
            assertTrue(a.getWindow().getDecorView().isShown() && !a.isFinishing());
        }
        // The agreement title is taken as the second child of the content root's first child,
        // which depends on the layout's order.
        ViewGroup service = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(ServiceActivity.class).setup().get().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) service.getChildAt(1)).getText().toString().startsWith("用户服务协议"));
    }
}
