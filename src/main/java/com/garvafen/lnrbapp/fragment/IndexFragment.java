/*
 * Shows one news column: a pull-to-refresh ListView with an ad carousel as its header, filled from
 * the news list and slide endpoints for the menu id in its arguments. onViewCreated wires the
 * views, resets page, loading and items, then fires the list and slide requests, whose results go
 * to IndexListLoadListener and SlideLoadListener. The inflated root view is kept and reused, and
 * setMenuArguments reruns the attach and view setup to reload for a different menu.
 */
package com.garvafen.lnrbapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.kymjs.rxvolley.client.HttpParams;
import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.adapter.NewsAdapter;
import com.garvafen.lnrbapp.entity.NewsList;
import com.garvafen.lnrbapp.lnd.HttpClient;
import com.garvafen.lnrbapp.lnd.LndV4Fragment;
import com.garvafen.lnrbapp.lnd.Logger;
import com.garvafen.lnrbapp.widget.LoadingLayout;
import com.garvafen.lnrbapp.widget.loopview.AdLoopView;
import com.garvafen.lnrbapp.widget.pulltorefresh.PullToRefreshList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends LndV4Fragment {

    /**
     * TAG prefixes the analytics page names; a tab titled Sports is reported as
     * IndexFragment--Sports.
     */
    public static final String TAG = IndexFragment.class.getSimpleName();
    /**
     * CenterFragment also uses these keys when it builds each tab's arguments.
     */
    public static final String MENU_ID_KEY = "menu_item_id";
    public static final String MENU_TITLE_KEY = "menu_item_title";

    PullToRefreshList refreshList;
    ListView listView;
    NewsAdapter adapter;
    Context context;

    LoadingLayout loadingLayout;
    AdLoopView adLoopView;
    private View rootView;
    private int menuId;
    private String menuTitle;

    /**
     * page, items and loading are reset to 1, empty and false in onViewCreated before the first
     * request; loadList sends whatever page holds.
     */
    int page = 1;
    List<NewsList.NewsItem> items = new ArrayList<NewsList.NewsItem>();

    boolean loading = false;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_refresh_list, null);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        refreshList = (PullToRefreshList) view
                .findViewById(R.id.pt_refreshlist);
        loadingLayout = (LoadingLayout) view
                .findViewById(R.id.ll_loadinglayout);
        // 设置点击切换重新加载界面动作
        loadingLayout.setOnLayoutClickListener(new IndexLayoutClickListener(this));
        // initList runs first so that the list and its header exist before the two requests start.
        initList();
        page = 1;
        loading = false;
        items.clear();
        loadList();
        loadSlides();
    }

    /**
     * 初始化新闻内容显示区域，ListView
     */
    private void initList() {
        listView = refreshList.getRefreshView();
        listView.setDivider(null);
        listView.setOverscrollFooter(null);
        listView.setOverscrollHeader(null);
        listView.setBackgroundColor(getResources().getColor(
                R.color.main_list_bg));
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 轮播图作为列表头部
        if (adLoopView == null) {
            adLoopView = new AdLoopView(getActivity());
            listView.addHeaderView(adLoopView, null, false);
        }

        // 下拉刷新可用，上拉加载不可用
        refreshList.setPullDownRefreshEnabled(true);
        refreshList.setPullUpLoadEnabled(false);

        refreshList.setLoadListener(true, new IndexLoadListener(this));

        listView.setOnItemClickListener(new IndexItemClickListener(this));
        // 栏目内容滚动到上方或下方触发的动作事件
        refreshList
                .setOnRefreshListener(new IndexRefreshListener(this));

    }

    @Override
    public void onAttach() {
        this.context = this.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, menuId stays 0 and menuTitle stays null.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.menuId = arguments.getInt(MENU_ID_KEY);
            this.menuTitle = arguments.getString(MENU_TITLE_KEY);
        }

    }

    /**
     * Requires createContentView to have run, since onViewCreated looks up views inside rootView;
     * it then rebuilds the list state and issues fresh requests for the new menu.
     */
    public void setMenuArguments(Bundle bundle) {
        Logger.log("call setMyArguments method");
        if (bundle != null) {
            this.menuId = bundle.getInt(MENU_ID_KEY);
            this.menuTitle = bundle.getString(MENU_TITLE_KEY);
            onAttach();
            onViewCreated(rootView);
        }
    }

    @Override
    public void onResume() {
        // String concatenation turns a null title into IndexFragment--null; onPause ends the same
        // page name.
        MobclickAgent.onPageStart(TAG + "--" + menuTitle);

        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(TAG + "--" + menuTitle);

        super.onPause();
    }

    /**
     * 轮播图片数据加载
     */
    final void loadSlides() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("menu_id", this.menuId);
        new HttpClient<NewsList>().request("http://api.newsapp.example/index.php/news/get_slide", httpParams,
                new SlideLoadListener(this, getActivity(), NewsList.class));
    }

    @Override
    public void setLoadingState(int state) {
        // Until initList creates the carousel, this call does nothing.
        if (adLoopView != null) {
            adLoopView.setState(state);
        }
    }

    /**
     * 新闻列表数据加载
     */
    final void loadList() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("menu_id", this.menuId);
        httpParams.put("page", page);
        // Each request asks for 15 items of the given page.
        httpParams.put("num", 15);
        new HttpClient<NewsList>().request("http://api.newsapp.example/index.php/news/get_list", httpParams,
                new IndexListLoadListener(this, getActivity(), NewsList.class));
    }
}
