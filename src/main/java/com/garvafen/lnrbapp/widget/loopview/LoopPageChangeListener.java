/*
 * Reacts to page selection on an AdLoopView's pager. It maps the virtual pager position to a data
 * index and stores it as currentPosition. It then enables only the matching dot and shows that
 * item's title. From the second selection on, it reports the turn direction to onRotateListener.
 */
package com.garvafen.lnrbapp.widget.loopview;

import android.support.v4.view.ViewPager;

/**
 * Keeps the dots and the description of an AdLoopView on the shown item, and tells its rotate
 * listener which way the pager turned.
 */
class LoopPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final AdLoopView loopView;
    /**
     * -1 means nothing has been selected yet, so the first selection reports no direction.
     */
    private int lastPagerPosition = -1;

    LoopPageChangeListener(AdLoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public void onPageSelected(int position) {
        // With no data the modulo below would divide by zero, so selections are ignored.
        if (loopView.dataList.isEmpty()) {
            return;
        }
        // Example: with 3 items, virtual position 7 is item 1.
        int realPosition = position % loopView.dataList.size();
        loopView.currentPosition = realPosition;
        if (loopView.dotsLayout != null) {
            for (int i = 0; i < loopView.dotsLayout.getChildCount(); i++) {
                loopView.dotsLayout.getChildAt(i).setEnabled(i == realPosition);
            }
        }
        if (loopView.descText != null) {
            loopView.descText.setText(loopView.dataList.get(realPosition).getTitle());
        }
        // Direction comes from comparing virtual positions; an equal position reports nothing.
        if (loopView.onRotateListener != null && lastPagerPosition != -1) {
            if (position > lastPagerPosition) {
                loopView.onRotateListener.onRotateNext(realPosition);
            } else if (position < lastPagerPosition) {
                loopView.onRotateListener.onRotatePrevious(realPosition);
            }
        }
        lastPagerPosition = position;
    }
}
