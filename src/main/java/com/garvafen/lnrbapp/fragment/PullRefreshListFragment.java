/*
 * Base for fragments that show a paged list fetched over HTTP inside a pull-to-refresh list view.
 * createContentView inflates the layout once and reuses it. initView wires the list, the loading
 * layout and the listeners, then calls reset. loadData sends the current page number and page
 * size, plus any extra parameters set through putParam. Subclasses supply the URL, the bean class
 * handed to the HTTP callback, the adapter and the item click action, and may override the
 * onDataLoaded hook. The listener and callback objects each receive this fragment, so the
 * package-private fields are reachable from them.
 */
package com.garvafen.lnrbapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.kymjs.rxvolley.client.HttpParams;
import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.entity.ListItem;
import com.garvafen.lnrbapp.entity.PageBean;
import com.garvafen.lnrbapp.lnd.BaseListAdapter;
import com.garvafen.lnrbapp.lnd.HttpClient;
import com.garvafen.lnrbapp.lnd.LndFragment;
import com.garvafen.lnrbapp.widget.LoadingLayout;
import com.garvafen.lnrbapp.widget.pulltorefresh.PullToRefreshList;

import java.util.ArrayList;
import java.util.List;

public abstract class PullRefreshListFragment<E extends ListItem, L extends PageBean> extends LndFragment {
    private View rootView;
    /**
     * Kept across requests, so keys added by putParam stay in place for every later loadData call,
     * while page and num are overwritten each time.
     */
    private HttpParams params = new HttpParams();
    PullToRefreshList refreshList;
    PullRefreshListFragment fragment;
    LoadingLayout loadingLayout;
    BaseListAdapter<E> adapter;
    protected ListView listView;
    protected List<E> items = new ArrayList<>();
    /**
     * -1 means no background was given; applyBackground then substitutes R.color.main_list_bg.
     */
    protected int backgroundRes = -1;

    int pageNo = 1;
    boolean loading = false;

    public PullRefreshListFragment(){

    }

    public PullRefreshListFragment(int background){
        this.backgroundRes = background;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        fragment = this;
        super.onCreate(savedInstanceState);
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once per fragment instance. When it is reused it is first
        // detached from its old parent, because adding a view that still has a parent throws
        // IllegalStateException.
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
    public void initView(View rootView) {
        super.initView(rootView);
        // Looks up through the field rather than the parameter, which is the same view that
        // createContentView returned to LndFragment.onCreateView.
        refreshList = (PullToRefreshList) this.rootView.findViewById(R.id.pt_refreshlist);
        loadingLayout = (LoadingLayout) this.rootView.findViewById(R.id.ll_loadinglayout);
        loadingLayout.setOnLayoutClickListener(new LoadingClickListener(this));
        setupListView();
        applyBackground();
        // reset runs last, so every freshly built view starts at page 1 with an empty item list.
        reset();
    }

    private void setupListView() {
        listView = refreshList.getRefreshView();
        listView.setDivider(null);

        // Removes the platform overscroll drawables and the overscroll effect from the list.
        listView.setOverscrollFooter(null);
        listView.setOverscrollHeader(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        refreshList.setPullDownRefreshEnabled(true);
        refreshList.setPullUpLoadEnabled(false);

        refreshList.setLoadListener(true, new ListLoadListener(this));

        listView.setOnItemClickListener(new ListItemClickListener(this));

        refreshList.setOnRefreshListener(new ListRefreshListener(this));
    }

    /**
     * Returns to the first page and drops all loaded items. An existing adapter is told its data
     * is invalid so the list redraws empty. No request is started here.
     */
    public void reset(){
        pageNo = 1;
        loading = false;
        this.items.clear();
        if (adapter != null){
            adapter.notifyDataSetInvalidated();
        }
    }

    protected abstract void onItemClick(E item);

    protected abstract BaseListAdapter<E> createAdapter(AbsListView refreshView, List<E> dataSet);

    protected abstract String getUrl();

    protected abstract Class getBeanClass();


    public void loadData() {

        // Both keys are rewritten on each call, replacing the previous values in the shared
        // params.
        params.put("page", pageNo);
        params.put("num", getPageSize());


        // The callback receives this fragment, its activity and the subclass's bean class;
        // getActivity() returns null if the fragment is not attached.
        new HttpClient<L>().request(getUrl(), params, new ListHttpCallback(this, getActivity(), getBeanClass()));
    }

    /**
     * The default does nothing; SuggestPullRefreshListFragment overrides it.
     */
    protected void onDataLoaded(L result) {

    }

    protected int getPageSize() {
        return 15;
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    /**
     * Applies one drawable resource to the root view, both loading layouts of the refresh list and
     * the list itself. It must run after rootView and refreshList are set, as it does in initView.
     */
    public void applyBackground() {
        if (backgroundRes == -1) {
            backgroundRes = R.color.main_list_bg;
        }
        rootView.setBackgroundResource(backgroundRes);
        refreshList.getHeaderLoadingLayout().setBackgroundResource(backgroundRes);
        refreshList.getMoreLoadingLayout().setBackgroundResource(backgroundRes);
        refreshList.getRefreshView().setBackgroundResource(backgroundRes);
    }
}
