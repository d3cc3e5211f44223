/*
 * Tests the main screen: its server-driven tabs and their news lists, the slide loop, the drawers,
 * the user header, back-press handling, and the left-edge swipe that closes other screens. Static
 * helpers reach into the ViewPager's fragments and their PullToRefreshList views. They count data
 * rows without headers and footers, and tap the first item of a given kind. Because tabs, pages
 * and pictures arrive after setup, tests poll with waitFor, and idle is used where the test
 * depends on elapsed time. Two tests read the packaged manifest through the package manager
 * instead of driving screens.
 */
package com.garvafen.lnrbapp;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvafen.lnrbapp.activity.BrowserActivity;
import com.garvafen.lnrbapp.activity.LoginActivity;
import com.garvafen.lnrbapp.activity.MainActivity;
import com.garvafen.lnrbapp.activity.NewsActivity;
import com.garvafen.lnrbapp.activity.ProfileActivity;
import com.garvafen.lnrbapp.activity.SettingActivity;
import com.garvafen.lnrbapp.activity.StartActivity;
import com.garvafen.lnrbapp.activity.SubjectActivity;
import com.garvafen.lnrbapp.entity.NewsList;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.utils.PreferenceUtils;
import com.garvafen.lnrbapp.widget.CommonButton;
import com.garvafen.lnrbapp.widget.LoadingLayout;
import com.garvafen.lnrbapp.widget.LoadingView;
import com.garvafen.lnrbapp.widget.loopview.AdLoopView;
import com.garvafen.lnrbapp.widget.pulltorefresh.PullToRefreshList;
import com.garvafen.lnrbapp.widget.pulltorefresh.RefreshLoadingLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends TestServer {

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static ViewPager tabs(MainActivity main) {
        // The adapter is empty until the menus arrive, and the first fragment's view stays null
        // until it is created. The wait covers both, so callers always get a pager with a usable
        // first tab.
        final ViewPager pager = (ViewPager) main.findViewById(R.id.pager_viewpager);
        waitFor(() -> pager.getAdapter().getCount() > 0 && tab(pager, 0) != null);
        return pager;
    }

    static View tab(ViewPager pager, int position) {
        // instantiateItem gives back the fragment for that position. Its view is null until the
        // fragment has been created.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    static ListView list(View tab) {
        return ((PullToRefreshList) tab.findViewById(R.id.pt_refreshlist)).getRefreshView();
    }

    /** The first slide's title in the AdLoopView header, or "". */
    static String slide(View tab) {
        TextView desc = (TextView) tab.findViewById(R.id.loop_view_desc);
        // Gives "" when no header with slides has been added to this tab yet.
        return desc == null ? "" : desc.getText().toString();
    }

    static int rows(ListView list) {
        // Counts through the adapter, which includes the header and footer views. Both are
        // subtracted, so with one header and one footer an adapter count of 17 gives 15.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static Intent tap(ListView list, int listType, int isRemote) {
        // The search starts at the first data row and has no upper bound, so it relies on the list
        // holding an item of the asked kind.
        for (int i = list.getHeaderViewsCount(); ; i++) {
            NewsList.NewsItem item = (NewsList.NewsItem) list.getAdapter().getItem(i);
            // An item of the asked kind matches both its list_type and its is_remote value. For
            // example, list_type 2 with is_remote 0 is a subject, and list_type 1 with is_remote 1
            // is an outside link.
            if (item.getList_type() == listType && item.getIs_remote() == isRemote) {
                list.performItemClick(null, i, i);
                // The list's context is the hosting activity, so the screen that the tap started
                // is read from that activity's shadow.
                return shadowOf((Activity) list.getContext()).getNextStartedActivity();
            }
        }
    }

    /** Tabs from the server, slides and first page, pull-down reloads page 1, next page to the last, item taps, tab switch. */
    @Test
    public void tabsShowSlidesPagesReloadAndOpenItems() {
        final ViewPager pager = tabs(main());
        // The server sends three menus, and they are kept in the preferences file "menu_file"
        // under "menu_content".
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(PreferenceUtils.readString(LndApp.app, "menu_file", "menu_content").contains("文体"));
        final View first = tab(pager, 0);
        final PullToRefreshList refresh = (PullToRefreshList) first.findViewById(R.id.pt_refreshlist);
        final ListView list = refresh.getRefreshView();
        waitFor(() -> rows(list) == 15 && slide(first).length() > 0);
        assertTrue(slide(first).startsWith("省政府常务会议召开"));

        // out of touch mode the list may select its first row and scroll the slides off: back to the top first
        list.scrollListBy(-list.getHeight());
        // A drag starting at (100, 20) moves down 100 pixels per step, to y 120, 220, 320 and 420,
        // and is released at 420, which is enough to trigger the reload.
        swipe(refresh, 100, 20, 0, 100);
        // The header is refreshing as soon as the finger lifts. It returns to reset once page 1 is
        // loaded again.
        assertEquals(RefreshLoadingLayout.STATE_REFRESHING, refresh.getHeaderLoadingLayout().getState());
        waitFor(() -> refresh.getHeaderLoadingLayout().getState() == RefreshLoadingLayout.STATE_RESET);
        assertEquals(15, rows(list));
        // Selecting the second-to-last adapter position brings the end of the list into view. This
        // loads the next page, going from 15 rows to 21, after which the footer reports no more
        // data.
        list.setSelection(list.getAdapter().getCount() - 2);
        waitFor(() -> rows(list) == 21);
        assertEquals(RefreshLoadingLayout.STATE_NO_MORE_DATA, refresh.getMoreLoadingLayout().getState());

        // One item of each kind is tapped: a plain news item opens NewsActivity, a subject opens
        // SubjectActivity with its id, and a remote item opens BrowserActivity with its address.
        Intent news = tap(list, 1, 0);
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        Intent subject = tap(list, 2, 0);
        assertEquals(SubjectActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals(1, subject.getIntExtra("subject_id", 0));
        Intent link = tap(list, 1, 1);
        assertEquals(BrowserActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://www.news.example/special/summer.html", link.getStringExtra("browser_url"));

        // The tab strip is a sibling found through the pager's grandparent. Its first child holds
        // one view per tab, so child 2 is the third tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) ((View) pager.getParent().getParent()).findViewById(R.id.pager_tabstrip)).getChildAt(0);
        assertEquals("文体", ((TextView) strip.getChildAt(2)).getText().toString());
        strip.getChildAt(2).performClick();
        // Tapping the third tab must switch the pager to page 2 and load that tab's own 15 rows.
        waitFor(() -> pager.getCurrentItem() == 2 && tab(pager, 2) != null && rows(list(tab(pager, 2))) == 15);
    }

    /** Cached menus come before the server; a failed page shows the network error and a tap retries. */
    @Test
    public void cachedMenusFirstAndRetryAfterFailure() throws Exception {
        // With the server unreachable, the tabs can only come from the two cached menus written
        // just below.
        proxyToClosedPort();
        PreferenceUtils.write(LndApp.app, "menu_file", "menu_content", "[{\"id\":3,\"title\":\"文体\"},{\"id\":4}]");
        ViewPager pager = tabs(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(2, pager.getAdapter().getCount()); // a menu without a title gets an empty tab
        assertEquals("文体", pager.getAdapter().getPageTitle(0));
        final View first = tab(pager, 0);
        final LoadingLayout loading = (LoadingLayout) first.findViewById(R.id.ll_loadinglayout);
        // The cached tab's list cannot load, so its loading layout must show the network error
        // text.
        waitFor(() -> loading.isNetworkError());
        assertEquals("无法连接网络,请重试", loading.getTextView().getText().toString());

        // Once the server is back, one tap on the error loads both the rows and the slides, and
        // hides the loading layout.
        start();
        loading.performClick();
        waitFor(() -> rows(list(first)) == 15 && slide(first).length() > 0);
        assertEquals(View.GONE, loading.getVisibility());
    }

    /** The slides' loop goes on after a cancelled touch, stays paused when paused, and takes an empty list. */
    @Test
    public void slidesLoopResumesAfterCancelledTouchAndTakesEmptyData() {
        final View first = tab(tabs(main()), 0);
        waitFor(() -> slide(first).length() > 0);
        View view = first.findViewById(R.id.loop_view_desc);
        // Climbs from the slide title up through its parents to the AdLoopView that contains it.
        while (!(view instanceof AdLoopView)) {
            view = (View) view.getParent();
        }
        AdLoopView loop = (AdLoopView) view;
        assertTrue(loop.isAutoScrollActive());
        // A press stops the automatic scrolling, and a cancel (for example when the list takes
        // over the touch) starts it again.
        loop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(loop.isAutoScrollActive());
        loop.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        assertTrue(loop.isAutoScrollActive());
        // After setState(0), even a full press and release leaves automatic scrolling off.
        loop.setState(0);
        loop.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 10, 10, 0));
        loop.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(loop.isAutoScrollActive());
        // An empty list of slides leaves the title blank instead of failing.
        loop.setData(new ArrayList<NewsList.NewsItem>());
        assertEquals("", slide(first));
    }

    /** The loading view shows its own error view again after hiding it; a button's text is 14sp by default. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void loadingViewShowsErrorViewAgainAndButtonTextIsReadable() {
        LoadingView loading = new LoadingView(LndApp.app);
        View error = new View(LndApp.app);
        // The error view is set, then hidden, then shown again through showErrorText. It must be
        // visible again afterwards.
        loading.setErrorView(error);
        loading.hideErrorViews();
        loading.showErrorText("无法连接网络,请重试");
        assertEquals(View.VISIBLE, error.getVisibility());
        TextView text = (TextView) new CommonButton(LndApp.app).findViewById(R.id.common_button_middletext);
        // At xhdpi the density is 2, so the default 14sp text is 28 pixels. The tolerance is 0.5.
        assertEquals(28, text.getTextSize(), 0.5);
    }

    /** The title bar's buttons open and close the menus (drawn frame by frame, as the drawer settles while drawn). */
    @Test
    public void titleButtonsOpenAndCloseDrawers() {
        final MainActivity main = main();
        final View decor = main.getWindow().getDecorView();
        // The canvas matches the decor view's size, so each draw covers the whole window.
        final Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        final DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.dl_main_drawer);
        // Step by step: left opens the left drawer, right opens the right one and closes the left,
        // right again closes it, left opens the left drawer, and left again closes it. An empty
        // string means both drawers are closed.
        int[] buttons = { R.id.iv_titlebar_left, R.id.iv_titlebar_right, R.id.iv_titlebar_right, R.id.iv_titlebar_left, R.id.iv_titlebar_left };
        final String[] open = { "L", "R", "", "L", "" };
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            final String expected = open[i];
            waitFor(() -> {
                decor.draw(canvas);
                // Builds "L", "R", "LR" or "" from the two drawers' states, so one compare checks
                // both at once.
                return expected.equals((drawer.isDrawerOpen(Gravity.LEFT) ? "L" : "") + (drawer.isDrawerOpen(Gravity.RIGHT) ? "R" : ""));
            });
        }
    }

    /** The right menu's header shows 登录/注册 or the user's nickname and avatar; a tap opens the profile. */
    @Test
    public void rightMenuHeaderShowsUserAndOpensProfile() {
        MainActivity main = main();
        // With no user set, the header shows the login label, and a tap goes to login with
        // ProfileActivity named as the place to go afterwards.
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.tv_main_item_user_name)).getText().toString());
        main.findViewById(R.id.ll_main_item_user_info).performClick();
        assertEquals(ProfileActivity.class.getCanonicalName(),
                shadowOf(main).getNextStartedActivity().getStringExtra(LoginActivity.EXTRA_CALLBACK_NAME));

        loginSeedUser();
        // The avatar address is set before the second main screen is built, so its header loads
        // that picture.
        LndApp.getAppUser().setHead_img("http://img.news.example/images/head.png");
        final MainActivity user = main();
        assertEquals("测试用户", ((TextView) user.findViewById(R.id.tv_main_item_user_name)).getText().toString());
        waitFor(() -> ((ImageView) user.findViewById(R.id.iv_main_item_user_head)).getDrawable() instanceof BitmapDrawable);
        user.findViewById(R.id.ll_main_item_user_info).performClick();
        // With a user logged in, the tap opens ProfileActivity directly.
        assertEquals(ProfileActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
    }

    /** One back press asks for a second; a second one soon after leaves, one after 2 s asks again. */
    @Test
    public void backTwiceLeaves() {
        MainActivity main = main();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // 2500 ms is past the 2 s window, so the next press counts as a first press again. It
        // shows the toast and does not finish.
        idle(2500);
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // 500 ms later the press falls inside the window and finishes the screen.
        idle(500);
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    /** The launch screen keeps no place in the history, so leaving the main screen leaves the app. */
    @Test
    public void launchScreenLeavesNoHistory() throws Exception {
        ActivityInfo start = LndApp.app.getPackageManager().getActivityInfo(new ComponentName(LndApp.app, StartActivity.class), 0);
        // FLAG_NO_HISTORY comes from the manifest. Without it, back from the main screen would
        // return to the launch screen.
        assertTrue((start.flags & ActivityInfo.FLAG_NO_HISTORY) != 0);
    }

    /** The main screen's start task reads the network state: the app asks for that permission. */
    @Test
    public void asksForNetworkState() throws Exception {
        // The requested permissions are read from the packaged manifest.
        String[] asked = LndApp.app.getPackageManager().getPackageInfo(LndApp.app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.ACCESS_NETWORK_STATE));
    }

    /** A drag from (x, y) by (dx, dy): DOWN, four MOVEs, UP. */
    static void swipe(View view, float x, float y, float dx, float dy) {
        // Six events at 20 ms apart, from t to t + 100. The position grows by dx and dy for four
        // steps and stays put for the release.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // For a start at x 1 with dx 60, the x values are 1, 61, 121, 181, 241 and 241.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, x + dx * Math.min(i, 4), y + dy * Math.min(i, 4), 0));
        }
    }

    /** A swipe from the left edge closes a screen with the gesture on; not from inside, nor on the main screen. */
    @Test
    public void swipeFromLeftEdgeCloses() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MainActivity main = main();
        // This drag starts at x 60, away from the edge, so the settings screen must stay open.
        swipe(setting.getWindow().getDecorView(), 60, 200, 60, 0);
        // The main screen is swiped from the edge but must not close, because it has the gesture
        // off.
        swipe(main.getWindow().getDecorView(), 1, 200, 60, 0);
        // One second is given for any closing to happen before the check.
        idle(1000);
        assertFalse(setting.isFinishing() || main.isFinishing());
        // The same drag from x 1 on the settings screen must finish it.
        swipe(setting.getWindow().getDecorView(), 1, 200, 60, 0);
        idle(1000);
        assertTrue(setting.isFinishing());
    }

    /** The push service's device token is kept in the app's settings. */
    @Test
    public void pushTokenKept() {
        main();
        // The token is set once the push service hands it over, so the test waits for it after the
        // main screen is built. It must then appear in the stored settings text.
        waitFor(() -> LndApp.app.getSettings().getDeviceToken() != null);
        assertTrue(PreferenceUtils.readString(LndApp.app, LndApp.PREF_FILE, "settings").contains(LndApp.app.getSettings().getDeviceToken()));
    }
}
