/*
 * Builds the home screen's tab pager, one IndexFragment tab per menu entry. onPreInit creates the
 * caching pager adapter, initCallback reads menus cached as JSON in preferences, and onReady
 * either builds tabs from that cache or requests the menu list from the server through
 * MenuLoadListener. populateTabs needs the adapter from onPreInit, and it switches the loading
 * layout to hidden or empty depending on whether any menu arrived.
 */
package com.garvafen.lnrbapp.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kymjs.rxvolley.RxVolley;
import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.annotation.ViewInject;
import com.garvafen.lnrbapp.entity.Menu;
import com.garvafen.lnrbapp.lnd.LndActivity;
import com.garvafen.lnrbapp.lnd.LndFragment;
import com.garvafen.lnrbapp.lnd.LndCachingFragmentPagerAdapter;
import com.garvafen.lnrbapp.lnd.Logger;
import com.garvafen.lnrbapp.utils.JsonUtils;
import com.garvafen.lnrbapp.utils.PreferenceUtils;
import com.garvafen.lnrbapp.utils.StringUtils;
import com.garvafen.lnrbapp.widget.LoadingLayout;
import com.garvafen.lnrbapp.widget.SlidingTabLayout;

/**
 * 首页内容显示Fragment
 * */
public class CenterFragment extends LndFragment {

    @ViewInject(id = R.id.pager_viewpager)
    protected ViewPager viewPager;

    protected LndCachingFragmentPagerAdapter pagerAdapter;

    @ViewInject(id = R.id.pager_loading)
    protected LoadingLayout loadingLayout; // 加载动画框

    @ViewInject(id = R.id.pager_tabstrip)
    private SlidingTabLayout tabLayout;

    private View rootView;

    private Menu[] menus = null;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is inflated once and reused; on a later call it is detached from its old parent
        // first, because Android throws IllegalStateException when a view that already has a
        // parent is added again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_center, null);
        }
        return rootView;
    }

    @Override
    public void onPreInit() {
        super.onPreInit();
        // The host activity must be an LndActivity for this cast to succeed.
        FragmentManager fm = ((LndActivity) getActivity())
                .getSupportFragmentManager();
        Logger.log("init FragmentPagerAdapter");
        pagerAdapter = new LndCachingFragmentPagerAdapter(fm, viewPager);
    }

    @Override
    public void initCallback() {
        super.initCallback();
        String json = PreferenceUtils.readString(getActivity(), "menu_file", "menu_content");
        // An empty or missing cache leaves menus null, which makes onReady fall back to the server
        // request.
        if (!StringUtils.isEmpty(json)) {
            menus = (Menu[]) JsonUtils.parse(Menu[].class, json);
        }
    }

    @Override
    public void onReady() {
        super.onReady();
        // A cached but empty array also counts as no data and triggers requestMenus.
        if (menus != null && menus.length > 0) {
            Logger.log("---从缓存中获取栏目菜单数据---" + this.getClass().getName());
            populateTabs(menus);
        } else {
            Logger.log("---从服务器端获取栏目菜单数据---");
            requestMenus();
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        loadingLayout.setOnLayoutClickListener(new CenterLayoutClickListener(this));

    }

    /**
     * 初始化Pagers，菜单项数据在此显示
     */
    void populateTabs(Menu[] menus) {
        if (menus != null && menus.length > 0) {
            // index only numbers the tag names: three menus produce tabs tagged menu_0, menu_1 and
            // menu_2, and each IndexFragment receives that menu's id and title in its arguments.
            int index = 0;
            for (Menu menu : menus) {
                Bundle arguments = new Bundle();
                arguments.putInt(IndexFragment.MENU_ID_KEY, menu.getId());
                arguments.putString(IndexFragment.MENU_TITLE_KEY, menu.getTitle());
                pagerAdapter.addTab(menu.getTitle(), "menu_" + index,
                        IndexFragment.class, arguments);
                index++;
            }
            // STATE_HIDDEN is set only after all tabs are added; an empty or null array sets
            // STATE_EMPTY instead.
            loadingLayout.setStateType(LoadingLayout.STATE_HIDDEN);
            pagerAdapter.setTabLayout(tabLayout);
        } else {
            loadingLayout.setStateType(LoadingLayout.STATE_EMPTY);
        }
    }

    /**
     * 请求菜单信息
     */
    final void requestMenus() {
        // The request is asynchronous; this method returns at once, and the response is handled by
        // MenuLoadListener, which is given this fragment.
        RxVolley.get("http://api.newsapp.example/index.php/menus", new MenuLoadListener(this));
    }

}
