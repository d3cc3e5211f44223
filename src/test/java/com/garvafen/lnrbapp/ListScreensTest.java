/*
 * Tests the paged list screens: search, favourites, the subject list and a subject. Static helpers
 * find the PullToRefreshList at R.id.pt_refreshlist and read or drive the ListView inside it. Row
 * counts leave out header and footer views, and the row indexes given to text and tap are data
 * positions that the helpers shift past the headers. Each test builds its screen, acts on it, then
 * polls with waitFor until the expected row count or loading state appears instead of asserting at
 * once. The other test classes reuse these helpers.
 */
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search, favourites, subjects; the list rules of both list bases. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends TestServer {

    static PullToRefreshList refresh(Activity a) {
        return (PullToRefreshList) a.findViewById(R.id.pt_refreshlist);
    }

    static ListView list(Activity a) {
        return (ListView) refresh(a).getRefreshView();
    }

    /**
     * Gives 0 while no adapter is set. For example, a count of 17 with one header and one footer
     * gives 15 data rows.
     */
    static int rows(Activity a) {
        ListView l = list(a);
        return l.getAdapter() == null ? 0 : l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    static void waitRows(Activity a, int n) {
        waitFor(() -> rows(a) == n);
    }

    /**
     * Builds a fresh row view from the adapter with a null convertView instead of reading an
     * on-screen child. This works for rows that are scrolled out of view.
     */
    static String text(Activity a, int row, int id) {
        ListView l = list(a);
        return ((TextView) l.getAdapter().getView(row + l.getHeaderViewsCount(), null, l).findViewById(id)).getText().toString();
    }

    static void tap(Activity a, int row) {
        // Shifting by the header count means row 0 is the first data row even when a header sits
        // above it. The view is null and the id is 0.
        list(a).performItemClick(null, row + list(a).getHeaderViewsCount(), 0);
    }

    /** From the top of the list, a finger pulls down and lets go. */
    static void pullDown(Activity a) {
        // The list is put back at its first row before the gesture, and the pull starts only after
        // position 0 is really first visible.
        list(a).setSelection(0);
        waitFor(() -> list(a).getFirstVisiblePosition() == 0);
        long t = SystemClock.uptimeMillis();
        // Seven events at x 50: DOWN at y 10, MOVEs to 40, 100, 200, 300 and 400, then UP at 400.
        // The release therefore happens after a 390-pixel pull.
        int[] ys = {10, 40, 100, 200, 300, 400, 400};
        for (int i = 0; i < ys.length; i++) {
            // Index 0 is the press, index 6 the release, and every other index a move. All the
            // events share the timestamp t.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            refresh(a).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50, ys[i], 0));
        }
    }

    /** A fresh user with favourites of news 1001.. (the last added first). */
    static AppUser userWithFavourites(int n) throws Exception {
        // The favourites are added through api with news ids 1001 to 1000+n. With n = 16 the ids
        // are 1001..1016, and since the newest comes first, row 0 is 1016.
        AppUser user = register(freshMobile(), "1");
        for (int i = 0; i < n; i++) {
            api("/favorite?type=1&id=" + (1001 + i) + "&user_id=" + user.getId());
        }
        return user;
    }

    /** Scrolls to the end: the next page comes, none after the last. */
    static void scrollToEnd(Activity a, int n) {
        // Twenty scrolls of one list height each go far past the end of any loaded page.
        for (int i = 0; i < 20; i++) {
            list(a).scrollListBy(list(a).getHeight());
        }
        waitRows(a, n);
        // Waiting for the no-more-data state shows that the list asked for another page and was
        // told there is none.
        waitFor(() -> refresh(a).getMoreLoadingLayout().getState() == RefreshLoadingLayout.STATE_NO_MORE_DATA);
        // A further 500 ms passes so that any extra page has time to arrive. The assert then
        // proves the count stayed at n.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(n, rows(a));
    }

    /** A reload fails with the server away; a tap on the error retries. */
    static void reloadFailsThenRetry(Activity a, int n) throws Exception {
        // Requests are sent to a closed port, so the pull-down reload must fail and the loading
        // layout must report a network error.
        proxyToClosedPort();
        pullDown(a);
        LoadingLayout loading = (LoadingLayout) a.findViewById(R.id.ll_loadinglayout);
        waitFor(loading::isNetworkError);
        // The server is started again before the tap, so the retry that the click on the loading
        // layout triggers can succeed.
        start();
        loading.performClick();
        // The retry counts as done only once the loading layout is gone and the list again holds n
        // rows.
        waitFor(() -> loading.getVisibility() == View.GONE);
        waitRows(a, n);
    }

    @Test
    public void fragmentListPagesResetsReloadsAndRetries() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_keyword)).setText("本报");
        search.findViewById(R.id.tv_author).performClick();
        // The first page holds 15 rows, and 27 rows after the next page is added.
        waitRows(search, 15);
        scrollToEnd(search, 27);
        // A second scroll to the end must load nothing more, because the list is already in the
        // no-more-data state.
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
        // With the keyword still empty, the click only shows a toast.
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
        Intent news = next(search);
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        // The first label result opens NewsActivity with news_id 2001.
        assertEquals(2001, news.getIntExtra("news_id", 0));
    }

    @Test
    public void favouritesFromRightMenuPageReloadRetry() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No user is logged in yet, so the click starts the login screen and passes
        // FavortiteActivity's name as the callback.
        main.findViewById(R.id.rl_main_menu_my_favorite).performClick();
        assertEquals(FavortiteActivity.class.getCanonicalName(),
                next(main).getStringExtra(LoginActivity.EXTRA_CALLBACK_NAME));
        AppUser user = userWithFavourites(16);
        // With 16 favourites and the user set, the same click now opens the favourites list
        // itself.
        LndApp.setUser(user);
        main.findViewById(R.id.rl_main_menu_my_favorite).performClick();
        FavortiteActivity fav = open(main, FavortiteActivity.class);
        waitRows(fav, 15);
        // The first title ends with the total in full-width parentheses, 16 here.
        assertTrue(text(fav, 0, R.id.tv_item_title).endsWith("（16）"));
        // 16 rows is the 15-row first page plus one more row.
        scrollToEnd(fav, 16);
        scrollToEnd(fav, 16);
        // A 17th favourite is added on the server. Only the pull-down reload below shows it, as
        // the new total and as row 0.
        api("/favorite?type=1&id=1017&user_id=" + user.getId());
        pullDown(fav);
        waitFor(() -> text(fav, 0, R.id.tv_item_title).endsWith("（17）"));
        // The reload goes back to page 1, so the list returns to 15 rows.
        waitRows(fav, 15);
        reloadFailsThenRetry(fav, 15);
        tap(fav, 1);
        // After 1017 was added, row 0 is 1017 and row 1 is 1016.
        assertEquals(1016, next(fav).getIntExtra("news_id", 0));
    }

    @Test
    public void subjectFromLeftMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_main_menu_subject).performClick();
        SubjectListActivity subjects = open(main, SubjectListActivity.class);
        waitRows(subjects, 2);
        LndApp.setUser(new AppUser());
        tap(subjects, 0);
        SubjectActivity subject = open(subjects, SubjectActivity.class);
        waitRows(subject, 6);
        waitFor(() -> list(subject).getHeaderViewsCount() == 1);
        // Once a header is added, the list's adapter counts it, so position 0 gives the header
        // layout itself. Its children are the image, the title and the description, in that order.
        LinearLayout header = (LinearLayout) list(subject).getAdapter().getView(0, null, list(subject));
        assertTrue(((ImageView) header.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        assertEquals("全运会在辽宁", ((TextView) header.getChildAt(1)).getText().toString());
        assertEquals("聚焦全运会赛场内外的精彩瞬间。", ((TextView) header.getChildAt(2)).getText().toString());
        tap(subject, 0);
        Intent news = next(subject);
        // A news item opened from a subject carries news_type 2.
        assertEquals(2, news.getIntExtra("news_type", 0));
    }
}
