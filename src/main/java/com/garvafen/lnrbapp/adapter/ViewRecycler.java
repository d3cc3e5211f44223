/*
 * Keeps removed pager pages in one SparseArray per view type, keyed by position. get prefers the
 * page stored for the same position; otherwise it takes the one with the highest position key.
 * setViewTypeCount must run before get, put or clear, because they index the array by view type.
 */
package com.garvafen.lnrbapp.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * RecyclingPagerAdapter的页面回收站：按view type保存移除的页面，取出时优先返回同一位置的页面。
 */
class ViewRecycler {

    private SparseArray<View>[] scrapViews;

    @SuppressWarnings("unchecked")
    void setViewTypeCount(int viewTypeCount) {
        scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
    }

    View get(int position, int viewType) {
        SparseArray<View> scrap = scrapViews[viewType];
        int index = scrap.indexOfKey(position);
        if (index < 0) {
            // For example, if the scrap holds positions 2 and 5, asking for 5 returns that page,
            // and asking for 3 returns the page at 5, the last key in sorted order.
            index = scrap.size() - 1;
        }
        // With an empty scrap, size - 1 is -1, so null is returned.
        if (index < 0) {
            return null;
        }
        View view = scrap.valueAt(index);
        scrap.removeAt(index);
        return view;
    }

    void put(View view, int position, int viewType) {
        // Storing at a position and type that already hold a page replaces it.
        scrapViews[viewType].put(position, view);
    }

    void clear() {
        for (SparseArray<View> scrap : scrapViews) {
            scrap.clear();
        }
    }
}
