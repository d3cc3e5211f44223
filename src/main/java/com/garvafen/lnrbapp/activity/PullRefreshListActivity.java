/*
 * Base activity for paged lists with pull-down refresh and load-more on scroll. initWidget wires
 * the list, applies the background, resets paging and requests the first page, and subclasses
 * supply the URL, the adapter and item click handling. The shared params object keeps every key
 * added through putParam across requests, while loadData rewrites page and num each time.
 */
package com.garvafen.lnrbapp.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.kymjs.rxvolley.client.HttpParams;
import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.entity.ListItem;
import com.garvafen.lnrbapp.entity.PageBean;
import com.garvafen.lnrbapp.lnd.BaseListAdapter;
import com.garvafen.lnrbapp.lnd.HttpClient;
import com.garvafen.lnrbapp.widget.LoadingLayout;
import com.garvafen.lnrbapp.widget.pulltorefresh.PullToRefreshList;

import java.util.ArrayList;
import java.util.List;

public abstract class PullRefreshListActivity<E extends ListItem, L extends PageBean> extends CommonTitleActivity {
    PullToRefreshList refreshList;
    protected ListView listView;
    LoadingLayout loadingLayout;
    BaseListAdapter<E> adapter;
    /**
     * One params instance is reused for every request, so an extra key stays until it is
     * overwritten.
     */
    private HttpParams params = new HttpParams();

    /**
     * 1-based page number sent with each request; resetData puts it back to 1.
     */
    int page = 1;
    protected List<E> items = new ArrayList<>();
    boolean loading = false;
    /**
     * -1 means no custom background, and applyBackground then falls back to main_list_bg.
     */
    private int backgroundRes = -1;

    protected abstract BaseListAdapter<E> createAdapter(AbsListView listView, List items);

    protected abstract void onItemClick(E bean);

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_refresh_list);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        refreshList = (PullToRefreshList) findViewById(R.id.pt_refreshlist);
        loadingLayout = (LoadingLayout) findViewById(R.id.ll_loadinglayout);
        loadingLayout.setOnLayoutClickListener(new RetryClickListener(this));
        initListView();
        applyBackground();
        resetData();//重置配置
        loadData();//加载数据
    }

    private void initListView() {
        listView = refreshList.getRefreshView();
        listView.setDivider(null);
        listView.setOverscrollFooter(null);
        listView.setOverscrollHeader(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        refreshList.setPullDownRefreshEnabled(true);
        refreshList.setPullUpLoadEnabled(false);
        refreshList.setScrollLoadEnabled(true, new ScrollListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
        refreshList.setOnRefreshListener(new RefreshListener(this));
    }

    public void resetData() {
        page = 1;
        loading = false;
        items.clear();
        // adapter can still be null here, and in that case the notification is skipped.
        if (adapter != null) adapter.notifyDataSetInvalidated();
    }

    public void loadData() {
        // page and num are put on every call, replacing the previous values; with the default page
        // size, the first request asks for page 1 with num 15.
        params.put("page", page);
        params.put("num", getPageSize());
        new HttpClient<>().request(getUrl(), params, new ListDataCallback(this, activity, getBeanClass()));
    }

    protected void onDataLoaded(L page) {}

    protected int getPageSize() {
        return 15;
    }

    public HttpParams getRequestParams() {
        return params;
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    protected abstract String getUrl();

    protected Class getBeanClass() {
        return null;
    }

    public void applyBackground() {
        // initWidget applies the background once, so setBackgroundRes takes effect only if it runs
        // before that or if applyBackground is called again.
        backgroundRes = backgroundRes == -1 ? R.color.main_list_bg : backgroundRes;
        getWindow().setBackgroundDrawableResource(backgroundRes);
        refreshList.getHeaderLoadingLayout().setBackgroundResource(backgroundRes);
        refreshList.getMoreLoadingLayout().setBackgroundResource(backgroundRes);
        refreshList.getRefreshView().setBackgroundResource(backgroundRes);
    }

    /**
     * 以resId作为背景
     */
    public void setBackgroundRes(int resId) {
        backgroundRes = resId;
    }
}
