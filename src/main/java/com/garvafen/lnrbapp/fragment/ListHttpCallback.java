/*
 * Handles list page responses for a PullRefreshListFragment and shares its loading flag, pageNo,
 * items, adapter and loading layout with the scroll, pull-down and retry listeners. A success
 * merges the page into items and advances pageNo while more data remains. An error response or
 * failure stops paging and shows the network error state.
 */
package com.garvafen.lnrbapp.fragment;

import android.content.Context;

import com.garvafen.lnrbapp.entity.ListItem;
import com.garvafen.lnrbapp.entity.PageBean;
import com.garvafen.lnrbapp.lnd.LndCallback;
import com.garvafen.lnrbapp.widget.LoadingLayout;

/**
 * 列表请求：第一页替换列表(第一次时用createAdapter创建适配器)，其余页追加；还有数据时pageNo移到
 * 下一页，到最后一页时不再加载，然后交给onDataLoaded。失败时显示网络错误，点击重试。
 */
class ListHttpCallback<E extends ListItem, L extends PageBean> extends LndCallback<L> {
    private final PullRefreshListFragment<E, L> fragment;

    ListHttpCallback(PullRefreshListFragment<E, L> fragment, Context context, Class<L> clazz) {
        super(context, clazz);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(L result) {
        // Clears loading and ends both pull indicators before any check, so that even an error
        // response lets a listener start a new request.
        fragment.loading = false;
        fragment.refreshList.onPullDownRefreshComplete();
        fragment.refreshList.onPullUpRefreshComplete();
        if (result.getCode() != 0 || result.getList() == null) {
            showError(result.getMessage());
            return;
        }
        // pageNo still holds the requested page here because it only advances after a successful
        // load; page 1 replaces the list instead of appending.
        if (fragment.pageNo == 1) {
            fragment.items.clear();
        }
        fragment.items.addAll(result.getList());
        if (fragment.adapter == null) {
            fragment.adapter = fragment.createAdapter(fragment.listView, fragment.items);
        } else {
            fragment.adapter.notifyDataSetChanged();
        }
        // Compares the items loaded so far against the server total: with 20 items and sum_count
        // 45, hasMore is true and pageNo moves on; at 45 paging stops.
        boolean hasMore = fragment.items.size() < result.getSum_count();
        if (hasMore) {
            fragment.pageNo++;
        }
        fragment.refreshList.setHasMoreData(hasMore);
        fragment.loadingLayout.setStateType(fragment.items.isEmpty() ? LoadingLayout.STATE_EMPTY : LoadingLayout.STATE_HIDDEN);
        fragment.onDataLoaded(result);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        fragment.loading = false;
        fragment.refreshList.onPullDownRefreshComplete();
        // Passes null so the loading layout gets no message of its own.
        showError(null);
    }

    private void showError(String message) {
        // 失败后不再滚动加载，点击重试
        fragment.refreshList.setHasMoreData(false);
        fragment.loadingLayout.applyState(LoadingLayout.STATE_NETWORK_ERROR, message);
    }
}
