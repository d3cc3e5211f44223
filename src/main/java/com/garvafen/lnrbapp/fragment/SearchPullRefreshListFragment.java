/*
 * Search results list that plugs a fixed search endpoint, the SearchList bean and
 * SearchListAdapter into PullRefreshListFragment. Unlike the suggestion list, it does not call
 * loadData in initView and it hides the loading layout. A request therefore starts only when
 * loadData is called from elsewhere, with the query supplied through putParam.
 */
package com.garvafen.lnrbapp.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.garvafen.lnrbapp.activity.BaseActivity;
import com.garvafen.lnrbapp.adapter.SearchListAdapter;
import com.garvafen.lnrbapp.entity.SearchList;
import com.garvafen.lnrbapp.lnd.BaseListAdapter;
import com.garvafen.lnrbapp.lnd.Logger;
import com.garvafen.lnrbapp.widget.LoadingLayout;

import java.util.List;

public class SearchPullRefreshListFragment extends PullRefreshListFragment<SearchList.SearchItem, SearchList> {
    private Context context;

    public SearchPullRefreshListFragment() {
        Logger.log("init SearchPullRefreshListFragment");
    }

    /**
     * onItemClick casts this context to BaseActivity and does nothing while it is null.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onItemClick(SearchList.SearchItem item) {
        // Passes the item's id, type, remote flag, remote URL, share value and title; the last two
        // arguments are null.
        if (context != null) {
            ((BaseActivity) context).openNewsWithUrl(context, item.getId(), item.getType(), item.getIs_remote(), item.getRemote_url(), item.getRemote_share(), item.getTitle(), null, null);
        }
    }

    @Override
    protected BaseListAdapter<SearchList.SearchItem> createAdapter(AbsListView refreshView, List dataSet) {
        return new SearchListAdapter(refreshView, dataSet);
    }

    @Override
    protected String getUrl() {
        return "http://api.news.example/index.php/search";
    }

    @Override
    protected Class getBeanClass() {
        return SearchList.class;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Runs after the base initView, so the loading layout already exists; it is hidden so that
        // no loading state shows before a search.
        getLoadingLayout().setStateType(LoadingLayout.STATE_HIDDEN);
    }
}
