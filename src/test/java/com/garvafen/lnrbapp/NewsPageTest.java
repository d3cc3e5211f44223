/*
 * Drives the news screen and its neighbours in Robolectric against the test server inherited from
 * TestServer. open() builds NewsActivity with an id and type, keeps the activity and its WebView
 * in fields, and waits until the bundled news page has loaded or the mask shows a network error.
 * Most tests then play the page's side of the JavaScript bridge: call() sends a named method with
 * a type list and an argument list, and callback() reads what came back for a given callback id.
 * Started screens are read from the next started intent. Further tests cover favourites, sharing,
 * comments, the in-app browser and image preview.
 */
package com.garvafen.lnrbapp;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvafen.lnrbapp.activity.BrowserActivity;
import com.garvafen.lnrbapp.activity.CommentActivity;
import com.garvafen.lnrbapp.activity.ImagePreviewActivity;
import com.garvafen.lnrbapp.activity.NewsActivity;
import com.garvafen.lnrbapp.activity.PacketActivity;
import com.garvafen.lnrbapp.entity.CommentList;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.webview.JsCallback;
import com.garvafen.lnrbapp.widget.LoadingLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The test plays the news page: it sends the injected script's prompts and reads the javascript: callbacks. */
@RunWith(RobolectricTestRunner.class)
public class NewsPageTest extends TestServer {

    /**
     * Set by open() and reused by the bridge calls and view lookups in the same test.
     */
    NewsActivity activity;
    WebView web;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the news as BaseActivity does; waits for its page or error. */
    LoadingLayout open(int id, int type) {
        activity = Robolectric.buildActivity(NewsActivity.class, new Intent(app(), NewsActivity.class)
                .putExtra("news_id", id).putExtra("news_type", type)).setup().get();
        web = (WebView) activity.findViewById(R.id.wv_news_container);
        LoadingLayout mask = (LoadingLayout) activity.findViewById(R.id.ll_news_loading);
        // Both outcomes end the wait, so a failed load returns the mask instead of hanging;
        // callers assert which state it reached.
        waitFor(() -> loaded() || mask.isNetworkError());
        return mask;
    }

    /**
     * True only once the bundled news page is the last URL the WebView loaded; remote or
     * javascript: URLs loaded afterwards make it false again.
     */
    boolean loaded() {
        return "file:///android_asset/html/news.html".equals(shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match in child order, or null when nothing matches. For example, a dialog decor holding an
     * EditText and then a Button gives the EditText for EditText.class.
     */
    static <T extends View> T find(View view, Class<T> type) {
        T found = type.isInstance(view) ? type.cast(view) : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), type);
        }
        return found;
    }

    @Test
    public void newsPageAnswersBridge() {
        // The font size is stored before the screen is built, so the assertion below shows it is
        // read when the WebView is set up.
        LndApp.getInstance().getSettings().setFontsize(22);
        LoadingLayout mask = open(1902, 1);
        assertEquals(22, web.getSettings().getDefaultFontSize());
        assertTrue(mask.isLoading());
        // The type list and the argument list pair up one to one. Here two callbacks are passed
        // with ids 1 and 2, and the answer is expected on id 1.
        call(web, "getNewsContent", "f,f", "1,2");
        assertTrue(callback(web, 1).contains("\"title\":\"市民投票选出最美街路 报名参加街路摄影大赛\""));
        call(web, "getNewsComments", "n,f,f", "5,3,4");
        assertTrue(callback(web, 3).contains("已经报名了，中街很美。"));
        // Synchronous bridge methods return their JSON answer straight from call(), with code 200
        // and the value in result.
        assertEquals("{\"code\":200,\"result\":\"android\"}", call(web, "getPlatform", "", ""));
        // Nobody is logged in here, so the nickname comes back empty.
        assertEquals("{\"code\":200,\"result\":\"\"}", call(web, "getUserNickName", "", ""));
        call(web, "hideLoadingMask", "", "");
        assertEquals(LoadingLayout.STATE_HIDDEN, mask.getErrorState());
        call(web, "showLoadingMask", "s", "'提交中'");
        assertEquals("提交中", mask.getTextView().getText().toString());
        call(web, "close", "", "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newsLoadFailureShowsErrorAndTapRetries() throws Exception {
        proxyToClosedPort();
        LoadingLayout mask = open(1902, 1);
        assertTrue(mask.isNetworkError());
        assertEquals(-1, activity.requestFavor());
        start();
        mask.performClick();
        waitFor(this::loaded);
    }

    @Test
    public void pageGetsAndSubmitsVotesAndSignups() {
        // Gives each run a device id no earlier run has used, so the vote check for this device
        // starts from vote_code 0.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "d" + System.nanoTime());
        open(1902, 1);
        call(web, "getVote", "n,f,f", "1,1,2");
        assertTrue(callback(web, 1).contains("\"vote_code\":0"));
        call(web, "submitVote", "n,s,f,f", "1,'1,2',3,4");
        assertTrue(callback(web, 3).contains("\"message\":\"投票成功\""));
        call(web, "getSignup", "n,f,f", "1,7,8");
        assertTrue(callback(web, 7).contains("\"signup_code\":"));
        // Signing up needs a logged-in user. Votes and signup lookups above run without one.
        loginSeedUser();
        String form = "1,{\"name\":\"张三\",\"mobile\":\"13900000000\"},";
        call(web, "submitSignup", "n,o,f,f", form + "9,10");
        assertTrue(callback(web, 9).contains("\"message\":\"报名成功\""));
    }

    @Test
    public void pageLinksOpenTheirScreens() {
        open(1902, 1);
        // openNewsWindow takes five arguments; the first is the news id that reaches the started
        // NewsActivity.
        call(web, "openNewsWindow", "n,n,n,n,s", "1003,1,0,0,''");
        assertEquals(1003, next(activity).getIntExtra("news_id", 0));
        // openLink chooses the screen from the URL's shape: a numbered page becomes a news id
        // (1001), a subject path becomes a subject id (2), and any other URL goes to the browser
        // unchanged.
        call(web, "openLink", "s", "'http://m.news.example/1001.html'"); // openUrl
        assertEquals(1001, next(activity).getIntExtra("news_id", 0));
        call(web, "openLink", "s", "'http://m.news.example/subject/2.html'");
        assertEquals(2, next(activity).getIntExtra("subject_id", 0));
        call(web, "openLink", "s", "'http://www.news.example/special/summer.html'");
        assertEquals("http://www.news.example/special/summer.html", next(activity).getStringExtra("browser_url"));
        call(web, "openComment", "", "");
        assertEquals("市民投票选出最美街路 报名参加街路摄影大赛", next(activity).getStringExtra("news_title"));
        call(web, "openImages", "o,n", "['a.png','b.png'],1");
        assertEquals(2, next(activity).getStringArrayExtra(ImagePreviewActivity.EXTRA_IMAGES).length);
        // Nobody is logged in, so the packet request first opens the login screen. Only after
        // logging in there does PacketActivity start, with packet id 1.
        call(web, "openPacket", "n", "1");
        login(next(activity), "13800000000", "123456");
        Intent packet = shadowOf(app()).getNextStartedActivity();
        assertEquals(PacketActivity.class.getName(), packet.getComponent().getClassName());
        assertEquals(1, packet.getIntExtra(PacketActivity.EXTRA_PACKET_ID, 0));
    }

    @Test
    public void favouriteLogsInFirstThenAddsAndSecondTapRemoves() {
        open(3016, 1);
        TextView favor = (TextView) activity.findViewById(R.id.tvp_favor);
        favor.performClick();
        loginAndReturn(activity);
        // Right after returning from login, the favour request is still in flight, which
        // requestFavor reports as -2. On a failed load it reports -1.
        assertEquals(-2, activity.requestFavor()); // pending
        waitFor(favor::isSelected);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        favor.performClick();
        waitFor(() -> !favor.isSelected());
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    /** A news already kept, favoured before logging in, shows as kept and the next tap removes it. */
    @Test
    public void favouriteAlreadyKeptShowsKeptAfterLogin() throws Exception {
        // Marks news 3015 as kept for user 1 through the server before the screen opens, so after
        // login the button shows as kept without adding it again.
        api("/favorite?type=1&id=3015&user_id=1");
        open(3015, 1);
        TextView favor = (TextView) activity.findViewById(R.id.tvp_favor);
        favor.performClick();
        loginAndReturn(activity);
        waitFor(favor::isSelected);
        favor.performClick();
        waitFor(() -> !favor.isSelected());
    }

    @Test
    public void shareSendsTitleAndLink() {
        open(5102, 2);
        activity.findViewById(R.id.tvp_share).performClick();
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the news title, a space, then the news link.
        assertEquals("辽宁代表团首日摘金 http://m.newsportal.example/subject/5102.html", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bridgeConvertsArgumentsAndCallbacksRunOnceUnlessKept() {
        LoadingLayout mask = open(1902, 1);
        // Puts odd text on the mask first, so the next assertion shows that a null argument falls
        // back to the default loading text instead of showing "null".
        mask.applyState(LoadingLayout.STATE_LOADING, "x");
        call(web, "showLoadingMask", "null", "null"); // null reaches a String parameter
        assertEquals("数据加载中…", mask.getTextView().getText().toString());
        // Reaching 100 percent progress injects the bridge script. It begins with a guard that
        // returns when AJI already exists, so a second injection does nothing.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:(function(w){if(w.AJI)return;"));

        JsCallback once = new JsCallback(web, "AJI", 7), kept = new JsCallback(web, "AJI", 8);
        // The first callback (status 0) sends only once: the second invoke is dropped. Strings are
        // JSON-quoted with the inner quote escaped, and numbers pass as they are, giving
        // callback(7, 0 ,"a\"b",2).
        once.invoke("a\"b", 2);
        once.invoke("again");
        assertEquals("javascript:AJI.callback(7, 0 ,\"a\\\"b\",2);", shadowOf(web).getLastLoadedUrl());
        // Status true makes the callback repeatable and puts 1 in the status slot, so both invokes
        // are sent and the last URL carries 2.
        kept.setStatus(true);
        kept.invoke(1);
        kept.invoke(2);
        assertEquals("javascript:AJI.callback(8, 1 ,2);", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void commentsListSendAfterLoginAndRefuseEmpty() {
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, new Intent(app(), CommentActivity.class)
                .putExtra("news_id", 2005).putExtra("news_type", 1).putExtra("news_title", "标题")).setup().get();
        TextView total = comments.commentCountView;
        waitFor(() -> total.getText().toString().endsWith("条评论"));
        // The header reads a number followed by the comment suffix. Stripping the suffix and
        // parsing gives the count before sending, e.g. 4 becomes 5 after this test's comment.
        int count = Integer.parseInt(total.getText().toString().replace("条评论", ""));
        // nanoTime makes the text unique, so row 0 can only match this run's comment.
        String text = "楼道亮堂了" + System.nanoTime();
        comments.findViewById(R.id.tvp_comment).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(dialog, EditText.class).setText(text);
        find(dialog, Button.class).performClick();
        // Sending while logged out goes through login. The comment is posted after returning, and
        // the count and list refresh with the newest comment first.
        loginAndReturn(comments);
        waitFor(() -> total.getText().toString().equals((count + 1) + "条评论"));
        ListView list = find(comments.findViewById(R.id.fl_comment_fragment), ListView.class);
        assertEquals(text, ((CommentList.CommentItem) list.getAdapter().getItem(0)).getContent());
        comments.findViewById(R.id.tvp_comment).performClick();
        // Reuses the decor found for the first dialog. Empty text is refused with a toast before
        // anything is sent.
        find(dialog, EditText.class).setText("");
        find(dialog, Button.class).performClick();
        assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());
    }

    /** With more comments than one page, the header shows them all, not the page's rows. */
    @Test
    public void commentCountIsTheTotal() throws Exception {
        // Sixteen comments added through the server exceed one 15-row page, so a count taken from
        // the loaded rows would stop at 15.
        for (int i = 0; i < 16; i++) {
            api("/review/comment?type=1&id=2006&user_id=1&content=c" + i);
        }
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, new Intent(app(), CommentActivity.class)
                .putExtra("news_id", 2006).putExtra("news_type", 1).putExtra("news_title", "标题")).setup().get();
        waitFor(() -> comments.commentCountView.getText().toString().endsWith("条评论"));
        assertTrue(Integer.parseInt(comments.commentCountView.getText().toString().replace("条评论", "")) > 15);
    }

    @Test
    public void browserShowsStatesWalksBackAndShares() {
        String page = "http://www.news.example/special/summer.html", link = "http://m.news.example/activity/uber.html";
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, new Intent(app(), BrowserActivity.class)
                .putExtra("browser_url", page).putExtra("browser_remote_share", 1).putExtra("browser_share_title", "消夏")).setup().get();
        web = (WebView) browser.findViewById(R.id.wv_lndwebview);
        LoadingLayout loading = (LoadingLayout) browser.findViewById(R.id.ll_loadinglayout);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertTrue(loading.isLoading());
        // Robolectric's WebView keeps no history of its own. Entries are pushed by hand so the
        // back key has a page to go back to.
        shadowOf(web).pushEntryToHistory(page);
        client.onPageFinished(web, page);
        assertEquals(LoadingLayout.STATE_HIDDEN, loading.getErrorState());
        // A link followed inside the page shows the loading mask again until onPageFinished.
        client.shouldOverrideUrlLoading(web, link); // the page's link
        assertTrue(loading.isLoading());
        shadowOf(web).pushEntryToHistory(link);
        client.onPageFinished(web, link);
        // With history to go back to, back is consumed by going back in the WebView instead of
        // closing the screen.
        assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // After the error, tapping the mask reloads the page that failed (the link), not the first
        // page.
        client.onReceivedError(web, -2, "x", link);
        assertTrue(loading.isNetworkError());
        loading.performClick();
        assertTrue(loading.isLoading());
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        // The share button shows because browser_remote_share is 1. It shares the share title with
        // the first page's URL, not the current one.
        assertEquals(View.VISIBLE, browser.rightButton.getVisibility());
        browser.rightButton.performClick();
        Intent send = shadowOf(browser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("消夏 " + page, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void imagePreviewPagesShowsIndexAndTapCloses() {
        // Index 1 is zero-based, so the counter reads 2/3. Moving to item 2 reads 3/3.
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, new Intent(app(), ImagePreviewActivity.class)
                .putExtra("bundle_key_index", 1).putExtra(ImagePreviewActivity.EXTRA_IMAGES,
                        "http://img.news.example/a.png http://img.news.example/b.png http://img.news.example/c.png".split(" "))).setup().get();
        TextView index = (TextView) preview.findViewById(R.id.tv_img_index);
        assertEquals("2/3", index.getText().toString());
        ViewPager pager = (ViewPager) preview.findViewById(R.id.view_pager);
        pager.setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
        // Child 0 of the pager is taken as it stands: the pager keeps neighbouring pages as
        // children, so this need not be the current one.
        ImageView photo = (ImageView) pager.getChildAt(0).findViewById(R.id.photoview);
        waitFor(() -> photo.getDrawable() != null);
        long now = SystemClock.uptimeMillis();
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the main looper a second ahead so any tap handling posted with a delay has run
        // before checking that the screen is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(preview.isFinishing());
    }
}
