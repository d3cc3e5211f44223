/*
 * Pager adapter that reuses page views. destroyItem removes a page and hands its view to a
 * ViewRecycler under its position and view type, and instantiateItem asks the recycler for a view
 * before calling the subclass's getView. notifyDataSetChanged empties the recycler so that no view
 * built for old data is reused.
 */
package com.garvafen.lnrbapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /**
     * Positions whose getItemViewType returns this value are neither stored in nor looked up from
     * the recycler.
     */
    static final int INVALID_VIEW_TYPE = -1;

    private final ViewRecycler recycler;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    RecyclingPagerAdapter(ViewRecycler recycler) {
        this.recycler = recycler;
        // getViewTypeCount runs inside the constructor, before subclass fields are set, so an
        // override must not read them.
        this.recycler.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        recycler.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final int itemViewType = getItemViewType(position);
        final View recycledView =
                (itemViewType != INVALID_VIEW_TYPE) ? recycler.get(position,
                        itemViewType) : null;
        final View view = getView(position, recycledView, container);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position,
                                  Object object) {
        View view = (View) object;
        container.removeView(view);
        final int itemViewType = getItemViewType(position);
        if (itemViewType != INVALID_VIEW_TYPE) {
            recycler.put(view, position, itemViewType);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the view itself, as returned by instantiateItem.
        return view == object;
    }

    public abstract View getView(int position, View convertView,
                                 ViewGroup container);

    // Default implementations for adapters that use a single view type.
    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }
}
