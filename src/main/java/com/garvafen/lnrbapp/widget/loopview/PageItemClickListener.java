/*
 * Holds one page's view, real index and virtual position, all fixed at construction. The click
 * reads the adapter's onItemClickListener when it happens, so a listener set later still receives
 * clicks, and a null listener drops them.
 */
package com.garvafen.lnrbapp.widget.loopview;

import android.view.View;

/**
 * Click on one page: tells the adapter's item listener the page view, its real index and its
 * virtual pager position.
 */
class PageItemClickListener implements View.OnClickListener {
    private final BaseLoopAdapter<?> adapter;
    private final View itemView;
    private final int position;
    private final int pagerPosition;

    PageItemClickListener(BaseLoopAdapter<?> adapter, View itemView, int position, int pagerPosition) {
        this.adapter = adapter;
        this.itemView = itemView;
        this.position = position;
        this.pagerPosition = pagerPosition;
    }

    @Override
    public void onClick(View v) {
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener.onItemClick(adapter, itemView, position, pagerPosition);
        }
    }
}
