/*
 * Handles each page response for IndexFragment, sharing its items, adapter, page, loading,
 * refreshList and loadingLayout fields. Every outcome clears loading and completes the pull-down
 * refresh. A valid page replaces or appends items, creates the adapter once, and advances page
 * only while items stay below sum_count. Errors leave the items in place, stop scroll loading and
 * show the network-error state.
 */
package com.garvafen.lnrbapp.fragment;

import android.content.Context;

import com.garvafen.lnrbapp.adapter.NewsAdapter;
import com.garvafen.lnrbapp.entity.NewsList;
import com.garvafen.lnrbapp.lnd.LndCallback;
import com.garvafen.lnrbapp.widget.LoadingLayout;

/**
 * 新闻列表请求：第一页替换列表，其余页追加；还有数据时page移到下一页，到最后一页时不再加载。
 * 失败时显示网络错误，点击重试。
 */
class IndexListLoadListener extends LndCallback<NewsList> {
    private final IndexFragment fragment;

    IndexListLoadListener(IndexFragment fragment, Context context, Class<NewsList> clazz) {
        super(context, clazz);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(NewsList result) {
        fragment.loading = false;
        fragment.refreshList.onPullDownRefreshComplete();
        fragment.refreshList.onPullUpRefreshComplete();
        // A non-zero code or a missing list takes the error path with the server message, and the
        // current items are left unchanged.
        if (result.getCode() != 0 || result.getList() == null) {
            showError(result.getMessage());
            return;
        }
        if (fragment.page == 1) {
            fragment.items.clear();
        }
        fragment.items.addAll(result.getList());
        if (fragment.adapter == null) {
            // The first successful response creates the adapter on listView; later pages reuse it
            // through notifyDataSetChanged.
            fragment.adapter = new NewsAdapter(fragment.listView, fragment.items);
        } else {
            fragment.adapter.notifyDataSetChanged();
        }
        // For example, with sum_count 25 and 10 items per page, page 1 leaves 10 < 25, so page
        // becomes 2. After page 3 the items reach 25, hasMore is false and page stays at 3.
        boolean hasMore = fragment.items.size() < result.getSum_count();
        if (hasMore) {
            fragment.page++;
        }
        fragment.refreshList.setHasMoreData(hasMore);
        // An empty list after a valid response shows the empty state instead of hiding the layout.
        fragment.loadingLayout.setStateType(fragment.items.isEmpty() ? LoadingLayout.STATE_EMPTY : LoadingLayout.STATE_HIDDEN);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        fragment.loading = false;
        // Only the pull-down refresh is completed here, while onSuccess also completes the pull-up
        // refresh.
        fragment.refreshList.onPullDownRefreshComplete();
        showError(null);
    }

    private void showError(String message) {
        // 失败后不再滚动加载，点击重试
        fragment.refreshList.setHasMoreData(false);
        fragment.loadingLayout.applyState(LoadingLayout.STATE_NETWORK_ERROR, message);
    }
}
