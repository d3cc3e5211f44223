package com.garvafen.lnrbapp;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;
import android.webkit.JsPromptResult;
import android.widget.EditText;
import android.widget.TextView;

import com.garvafen.lnrbapp.activity.CommentActivity;
import com.garvafen.lnrbapp.activity.ImagePreviewActivity;
import com.garvafen.lnrbapp.activity.LoginActivity;
import com.garvafen.lnrbapp.activity.NewsActivity;
import com.garvafen.lnrbapp.activity.PacketActivity;
import com.garvafen.lnrbapp.activity.SubjectActivity;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.webview.JsBridgeHolder;
import com.garvafen.lnrbapp.webview.JsCallback;
import com.garvafen.lnrbapp.widget.LoadingLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9–J13: the news page and its bridge (the test plays the page: it sends the injected script's prompt messages). */
@RunWith(RobolectricTestRunner.class)
public class NewsPageTest {
    NewsActivity activity;
    WebView web;

    @Before
    public void setUp() {
        TestServer.start();
    }

    void open(int id, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)
                .putExtra("news_id", id).putExtra("news_type", type);
        activity = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        web = (WebView) activity.findViewById(R.id.wv_news_container);
        TestServer.waitFor(() -> "file:///android_asset/html/news.html".equals(shadowOf(web).getLastLoadedUrl()));
    }

    String call(String method, String types, String args) {
        return ((JsBridgeHolder) shadowOf(web).getWebChromeClient())
                .call(web, "{\"method\":\"" + method + "\",\"types\":[" + types + "],\"args\":[" + args + "]}");
    }

    /** Waits for the page's function id to be called back and returns the javascript: address. */
    String callback(int id) {
        TestServer.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:AJI.callback(" + id + ","));
        return shadowOf(web).getLastLoadedUrl();
    }

    Intent next(Activity from) {
        TestServer.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Logs the seed user in on the login screen the app opened. */
    static void login(Intent loginIntent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        TestServer.waitFor(login::isFinishing);
    }

    @Test
    public void newsPageAnswersBridge() {
        LndApp.getInstance().getSettings().setFontsize(22);
        open(1902, 1);
        assertEquals(22, web.getSettings().getDefaultFontSize());
        LoadingLayout mask = (LoadingLayout) activity.findViewById(R.id.ll_news_loading);
        assertTrue(mask.isLoading());
        call("getNewsContent", "'f','f'", "1,2");
        assertTrue(callback(1).contains("\"title\":\"市民投票选出最美街路 报名参加街路摄影大赛\""));
        call("getNewsComments", "'n','f','f'", "5,3,4");
        assertTrue(callback(3).contains("已经报名了，中街很美。"));
        assertEquals("{\"code\":200,\"result\":\"android\"}", call("getPlatform", "", ""));
        assertEquals("{\"code\":200,\"result\":\"\"}", call("getUserNickName", "", ""));
        call("hideLoadingMask", "", "");
        assertEquals(LoadingLayout.STATE_HIDDEN, mask.getErrorState());
        call("showLoadingMask", "'s'", "'提交中'");
        assertEquals("提交中", mask.getTextView().getText().toString());
        call("close", "", "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageGetsAndSubmitsVotesAndSignups() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "d" + System.nanoTime());
        open(1902, 1);
        call("getVote", "'n','f','f'", "1,1,2");
        assertTrue(callback(1).contains("\"vote_code\":0"));
        call("submitVote", "'n','s','f','f'", "1,'1,2',3,4");
        assertTrue(callback(3).contains("{\"id\":2,\"title\":\"太原街\",\"num\":"));
        call("submitVote", "'n','o','f','f'", "1,{\"post\":\"3\"},5,6");
        assertTrue(callback(6).contains("\"message\":\"您已经投过票了\""));
        call("getSignup", "'n','f','f'", "1,7,8");
        assertTrue(callback(7).contains("\"signup_code\":6"));
        LndApp.setUser(new com.google.gson.Gson().fromJson("{\"id\":1,\"user_name\":\"13800000000\"}", com.garvafen.lnrbapp.entity.User.class));
        call("submitSignup", "'n','o','f','f'", "1,{\"name\":\"张三\",\"mobile\":\"13900000000\"},9,10");
        assertTrue(callback(9).contains("\"message\":\"报名成功\""));
        call("submitSignup", "'n','o','f','f'", "1,{\"name\":\"张三\",\"mobile\":\"13900000000\"},11,12");
        assertTrue(callback(12).contains("您已经报过名了"));
    }

    @Test
    public void pageLinksOpenTheirScreens() {
        open(1902, 1);
        call("openNewsWindow", "'n','n','n','n','s'", "1003,1,0,0,''");
        Intent news = next(activity);
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(1003, news.getIntExtra("news_id", 0));
        call("openNewsWindow", "'n','n','n','n','s'", "0,2,1,0,''");
        assertEquals(1, next(activity).getIntExtra("subject_id", 0));
        call("openLink", "'s'", "'http://m.news.example/subject/2.html'");
        Intent subject = next(activity);
        assertEquals(SubjectActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals(2, subject.getIntExtra("subject_id", 0));
        call("openLink", "'s'", "'http://m.news.example/1001.html'");
        assertEquals(1001, next(activity).getIntExtra("news_id", 0));
        call("openLink", "'s'", "'http://www.news.example/special/summer.html'");
        assertEquals("http://www.news.example/special/summer.html", next(activity).getStringExtra("browser_url"));
        call("openComment", "", "");
        Intent comments = next(activity);
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("市民投票选出最美街路 报名参加街路摄影大赛", comments.getStringExtra("news_title"));
        call("openImages", "'o','n'", "['http://img.news.example/images/a.png','http://img.news.example/images/b.png'],1");
        Intent images = next(activity);
        assertEquals(ImagePreviewActivity.class.getName(), images.getComponent().getClassName());
        assertEquals(2, images.getStringArrayExtra(ImagePreviewActivity.EXTRA_IMAGES).length);
        call("openPacket", "'n'", "1");
        Intent login = next(activity);
        assertEquals(PacketActivity.class.getName(), login.getStringExtra(LoginActivity.EXTRA_CALLBACK_NAME));
        login(login);
        Intent packet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PacketActivity.class.getName(), packet.getComponent().getClassName());
        assertEquals(1, packet.getIntExtra(PacketActivity.EXTRA_PACKET_ID, 0));
    }

    @Test
    public void favouriteLogsInFirstThenAddsAndSecondTapRemoves() {
        open(3016, 1);
        TextView favor = (TextView) activity.findViewById(R.id.tvp_favor);
        favor.performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3, login.requestCode);
        login(login.intent);
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(-2, activity.requestFavor()); // the request is pending: no second one
        TestServer.waitFor(favor::isSelected);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        favor.performClick();
        TestServer.waitFor(() -> !favor.isSelected());
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTitleAndLink() {
        open(5102, 2);
        activity.findViewById(R.id.tvp_share).performClick();
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("辽宁代表团首日摘金 http://m.newsportal.example/subject/5102.html", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bridgeConvertsArgumentsAndCallbacksRunOnceUnlessKept() {
        open(1902, 1);
        LoadingLayout mask = (LoadingLayout) activity.findViewById(R.id.ll_news_loading);
        mask.applyState(LoadingLayout.STATE_LOADING, "x");
        call("showLoadingMask", "'null'", "null"); // null reaches a String parameter
        assertEquals("数据加载中…", mask.getTextView().getText().toString());
        assertTrue(call("getVote", "'s','f','f'", "'1',1,2").startsWith("{\"code\":500,\"result\":\"no method getVote"));
        assertTrue(call("openImages", "'o','n'", "{},0").startsWith("{\"code\":500,")); // an object where an array is due
        JsPromptResult result = new JsPromptResult(r -> { });
        shadowOf(web).getWebChromeClient().onJsPrompt(web, "file:///", "{\"method\":\"getPlatform\",\"types\":[],\"args\":[]}", "", result);
        assertEquals("{\"code\":200,\"result\":\"android\"}", result.getStringResult());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:(function(w){if(w.AJI)return;"));

        JsCallback once = new JsCallback(web, "AJI", 7), kept = new JsCallback(web, "AJI", 8);
        once.invoke("a\"b", 2);
        assertEquals("javascript:AJI.callback(7, 0 ,\"a\\\"b\",2);", shadowOf(web).getLastLoadedUrl());
        once.invoke("again");
        assertEquals("javascript:AJI.callback(7, 0 ,\"a\\\"b\",2);", shadowOf(web).getLastLoadedUrl());
        kept.setStatus(true);
        kept.invoke(1);
        kept.invoke(2);
        assertEquals("javascript:AJI.callback(8, 1 ,2);", shadowOf(web).getLastLoadedUrl());
    }
}
