/*
 * Page loader shared by PullRefreshListActivity subclasses, with one instance per request. It
 * reads and writes the activity's page, items, adapter and loading fields directly, and the pull,
 * scroll and retry listeners rely on that bookkeeping.
 */
package com.garvafen.lnrbapp.activity;

import android.content.Context;

import com.garvafen.lnrbapp.entity.ListItem;
import com.garvafen.lnrbapp.entity.PageBean;
import com.garvafen.lnrbapp.lnd.LndCallback;
import com.garvafen.lnrbapp.widget.LoadingLayout;

/**
 * 列表请求：第一页替换列表(第一次时用createAdapter创建适配器)，其余页追加；还有数据时page移到
 * 下一页，到最后一页时不再加载，然后交给onDataLoaded。失败时显示网络错误，点击重试。
 */
class ListDataCallback<E extends ListItem, L extends PageBean> extends LndCallback<L> {

    private final PullRefreshListActivity<E, L> activity;

    ListDataCallback(PullRefreshListActivity<E, L> activity, Context context, Class<L> clazz) {
        super(context, clazz);
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(L result) {
        // loading is cleared and both refresh indicators are stopped before any check, so even an
        // error result lets the next pull or scroll start a request.
        activity.loading = false;
        activity.refreshList.onPullDownRefreshComplete();
        activity.refreshList.onPullUpRefreshComplete();
        if (result.getCode() != 0 || result.getList() == null) {
            showError(result.getMessage());
            return;
        }
        if (activity.page == 1) {
            activity.items.clear();
        }
        activity.items.addAll(result.getList());
        if (activity.adapter == null) {
            activity.adapter = activity.createAdapter(activity.listView, activity.items);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
        // Compares the number of items loaded so far with the server's sum_count. With 20 of 45
        // loaded it is true and page goes from 1 to 2; with 45 of 45 paging stops.
        boolean hasMore = activity.items.size() < result.getSum_count();
        if (hasMore) {
            activity.page++;
        }
        activity.refreshList.setHasMoreData(hasMore);
        // An empty list after a successful load shows the empty state instead of hiding the
        // layout.
        activity.loadingLayout.setStateType(activity.items.isEmpty() ? LoadingLayout.STATE_EMPTY : LoadingLayout.STATE_HIDDEN);
        activity.onDataLoaded(result);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        // Only the pull-down indicator is completed on failure, unlike onSuccess, which completes
        // both.
        activity.loading = false;
        activity.refreshList.onPullDownRefreshComplete();
        showError(null);
    }

    /**
     * Shared by both error paths; message is null for network failures and holds the server text
     * for bad results.
     */
    private void showError(String message) {
        // 失败后不再滚动加载，点击重试
        activity.refreshList.setHasMoreData(false);
        activity.loadingLayout.applyState(LoadingLayout.STATE_NETWORK_ERROR, message);
    }

}
