package com.garvafen.lnrbapp;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvafen.lnrbapp.activity.FavortiteActivity;
import com.garvafen.lnrbapp.activity.LoginActivity;
import com.garvafen.lnrbapp.activity.MainActivity;
import com.garvafen.lnrbapp.activity.NewsActivity;
import com.garvafen.lnrbapp.activity.SearchActivity;
import com.garvafen.lnrbapp.activity.SubjectActivity;
import com.garvafen.lnrbapp.activity.SubjectListActivity;
import com.garvafen.lnrbapp.entity.AppUser;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.widget.LoadingLayout;
import com.garvafen.lnrbapp.widget.pulltorefresh.PullToRefreshList;
import com.garvafen.lnrbapp.widget.pulltorefresh.RefreshLoadingLayout;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22 search, J23 favourites, J24 subjects; the list rules of both list bases. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    @Before
    public void setUp() {
        TestServer.start();
    }

    static Intent started(Activity from) {
        TestServer.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static PullToRefreshList refresh(Activity a) {
        return (PullToRefreshList) a.findViewById(R.id.pt_refreshlist);
    }

    static ListView list(Activity a) {
        return (ListView) refresh(a).getRefreshView();
    }

    static int rows(Activity a) {
        ListView l = list(a);
        return l.getAdapter() == null ? 0 : l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    static void waitRows(Activity a, int n) {
        TestServer.waitFor(() -> rows(a) == n);
    }

    static String text(Activity a, int row, int id) {
        ListView l = list(a);
        return ((TextView) l.getAdapter().getView(row + l.getHeaderViewsCount(), null, l).findViewById(id)).getText().toString();
    }

    static void tap(Activity a, int row) {
        list(a).performItemClick(null, row + list(a).getHeaderViewsCount(), 0);
    }

    /** From the top of the list, a finger pulls down and lets go. */
    static void pullDown(Activity a) {
        list(a).setSelection(0);
        TestServer.waitFor(() -> list(a).getFirstVisiblePosition() == 0);
        long t = SystemClock.uptimeMillis();
        int[] ys = {10, 40, 100, 200, 300, 400, 400};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            refresh(a).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50, ys[i], 0));
        }
    }

    static String api(String path) throws Exception {
        try (InputStream in = new URL("http://api.news.example/index.php" + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** A fresh user with favourites of news 1001.. (the last added first). */
    static AppUser userWithFavourites(int n) throws Exception {
        String mobile = "139" + (10000000 + (System.nanoTime() / 1000) % 89999999);
        api("/user/get_sms_code?mobile=" + mobile);
        AppUser user = new Gson().fromJson(api("/user/register?user_name=" + mobile + "&password=1&nick_name=u&code="
                + TestServer.server.smsCode(mobile)), AppUser.class);
        for (int i = 0; i < n; i++) {
            api("/favorite?type=1&id=" + (1001 + i) + "&user_id=" + user.getId());
        }
        return user;
    }

    /** Scrolls to the end: the next page comes, none after the last. */
    static void scrollToEnd(Activity a, int n) {
        for (int i = 0; i < 20; i++) {
            list(a).scrollListBy(list(a).getHeight());
        }
        waitRows(a, n);
        TestServer.waitFor(() -> refresh(a).getMoreLoadingLayout().getState() == RefreshLoadingLayout.STATE_NO_MORE_DATA);
        long end = System.currentTimeMillis() + 500;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(n, rows(a));
    }

    /** A reload fails with the server away; a tap on the error retries. */
    static void reloadFailsThenRetry(Activity a, int n) throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            TestServer.proxyTo(socket.getLocalPort());
        }
        pullDown(a);
        LoadingLayout loading = (LoadingLayout) a.findViewById(R.id.ll_loadinglayout);
        TestServer.waitFor(loading::isNetworkError);
        TestServer.start();
        loading.performClick();
        TestServer.waitFor(() -> loading.getVisibility() == View.GONE);
        waitRows(a, n);
    }

    @Test
    public void fragmentListPagesResetsReloadsAndRetries() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_keyword)).setText("本报");
        search.findViewById(R.id.tv_author).performClick();
        waitRows(search, 15);
        scrollToEnd(search, 27);
        scrollToEnd(search, 27);
        ((EditText) search.findViewById(R.id.et_keyword)).setText("沈阳地铁");
        search.findViewById(R.id.tv_title).performClick();
        waitRows(search, 3);
        reloadFailsThenRetry(search, 3);
    }

    @Test
    public void searchByTitleAuthorLabel() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText keyword = (EditText) search.findViewById(R.id.et_keyword);
        search.findViewById(R.id.tv_title).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        keyword.setText("沈阳地铁");
        search.findViewById(R.id.tv_title).performClick();
        waitRows(search, 3);
        keyword.setText("通讯员");
        search.findViewById(R.id.tv_author).performClick();
        waitRows(search, 6);
        keyword.setText("民生");
        search.findViewById(R.id.tv_label).performClick();
        waitRows(search, 6);
        tap(search, 0);
        Intent news = started(search);
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(2001, news.getIntExtra("news_id", 0));
    }

    @Test
    public void favouritesFromRightMenuPageReloadRetry() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_main_menu_my_favorite).performClick();
        assertEquals(FavortiteActivity.class.getCanonicalName(),
                started(main).getStringExtra(LoginActivity.EXTRA_CALLBACK_NAME));
        AppUser user = userWithFavourites(16);
        LndApp.setUser(user);
        main.findViewById(R.id.rl_main_menu_my_favorite).performClick();
        FavortiteActivity fav = open(FavortiteActivity.class, started(main));
        waitRows(fav, 15);
        assertTrue(text(fav, 0, R.id.tv_item_title).endsWith("（16）"));
        scrollToEnd(fav, 16);
        scrollToEnd(fav, 16);
        api("/favorite?type=1&id=1017&user_id=" + user.getId());
        pullDown(fav);
        TestServer.waitFor(() -> text(fav, 0, R.id.tv_item_title).endsWith("（17）"));
        waitRows(fav, 15);
        reloadFailsThenRetry(fav, 15);
        tap(fav, 1);
        assertEquals(1016, started(fav).getIntExtra("news_id", 0));
    }

    @Test
    public void subjectFromLeftMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_main_menu_subject).performClick();
        SubjectListActivity subjects = open(SubjectListActivity.class, started(main));
        waitRows(subjects, 2);
        LndApp.setUser(new AppUser());
        tap(subjects, 0);
        SubjectActivity subject = open(SubjectActivity.class, started(subjects));
        waitRows(subject, 6);
        TestServer.waitFor(() -> list(subject).getHeaderViewsCount() == 1);
        LinearLayout header = (LinearLayout) list(subject).getAdapter().getView(0, null, list(subject));
        assertTrue(((ImageView) header.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        assertEquals("全运会在辽宁", ((TextView) header.getChildAt(1)).getText().toString());
        assertEquals("聚焦全运会赛场内外的精彩瞬间。", ((TextView) header.getChildAt(2)).getText().toString());
        tap(subject, 0);
        Intent news = started(subject);
        assertEquals(2, news.getIntExtra("news_type", 0));
    }
}
