/*
 * Lets the adapter keep one fixed listener while the loop view's own onItemClickListener can be
 * set or changed later. Each click reads that field at the moment it happens, and the click is
 * dropped when the field is null.
 */
package com.garvafen.lnrbapp.widget.loopview;

import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * Passes page clicks from the adapter to the item listener set on the loop view, if any.
 */
class LoopItemClickForwarder implements BaseLoopAdapter.OnItemClickListener {
    private final BaseLoopView<?> loopView;

    LoopItemClickForwarder(BaseLoopView<?> loopView) {
        this.loopView = loopView;
    }

    @Override
    public void onItemClick(PagerAdapter adapter, View view, int position, int pagerPosition) {
        if (loopView.onItemClickListener != null) {
            loopView.onItemClickListener.onItemClick(adapter, view, position, pagerPosition);
        }
    }
}
