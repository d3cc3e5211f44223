/*
 * Pager adapter that loops a list endlessly. For more than one item it reports Integer.MAX_VALUE
 * pages and maps each page to an item by position modulo the list size. Views taken down by
 * destroyItem are kept in a soft-reference cache keyed by item index. instantiateItem reuses such
 * a view once, or builds a new one through createItemView when it is gone.
 */
package com.garvafen.lnrbapp.widget.loopview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseLoopAdapter<T> extends PagerAdapter{
    protected Context context ;
    protected ViewPager viewPager ;
    protected List<T> dataList = new ArrayList<T>() ;
    protected BaseLoopAdapter.OnItemClickListener onItemClickListener ;

    /**
     * Holds at most one view per item index. A second destroy for the same index replaces the
     * earlier entry.
     */
    Map<Integer, SoftReference<View>> viewCache = new HashMap<>() ;

    public BaseLoopAdapter( Context context, List<T> dataList, ViewPager viewPager ) {
        this.context = context ;
        this.dataList = dataList ;
        this.viewPager = viewPager ;
        // Runs before any subclass constructor body finishes, so overrides must not rely on
        // subclass fields.
        onInitialize();
    }
    protected void onInitialize() {

    }
    public abstract View createItemView( T item, int position ) ;
    /**
     * Cached views belong to the old items, so the cache is emptied. The pager still needs its
     * adapter set again, as refreshAdapter does, to rebuild its pages.
     */
    public void updateData( List<T> newData ) {
        this.dataList = newData ;
        this.viewCache.clear() ;
    }
    @Override
    public int getCount() {
        // With 0 or 1 items the count is exact, so no looping happens and instantiateItem never
        // divides by zero.
        return dataList.size() <= 1 ? dataList.size() : Integer.MAX_VALUE ;
    }
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o ;
    }
    @Override
    public Object instantiateItem( ViewGroup container, int position ) {
        // Maps a virtual page to an item. With 3 items, page 1073741822 becomes item 2.
        int realPosition = position % dataList.size() ;
        T item = dataList.get( realPosition ) ;
        View itemView = null ;
        if( viewCache.containsKey( realPosition ) ) {
            // Removed rather than read, so one cached view is never handed to two pages.
            SoftReference<View> cache = viewCache.remove( realPosition ) ;
            if( cache == null || cache.get() == null ) {
                itemView = createItemView( item, realPosition ) ;
            } else {
                itemView = cache.get() ;
            }
        } else {
            itemView = createItemView( item, realPosition ) ;
        }

        if( onItemClickListener != null && itemView != null ) {
            // The listener receives both the item index and the virtual page number.
            itemView.setOnClickListener( new PageItemClickListener( this, itemView, realPosition, position ) ) ;
        }

        // Inserted at index 0 of the container.
        container.addView( itemView, 0 ) ;
        return itemView ;
    }
    @Override
    public void destroyItem( ViewGroup container, int position, Object object ) {
        View itemView = (View) object ;
        container.removeView( itemView ) ;
        int realPosition = position % dataList.size() ;
        viewCache.put( realPosition, new SoftReference<View>( itemView ) ) ;
    }
    public void setOnItemClickListener( OnItemClickListener onItemClickListener ) {
        this.onItemClickListener = onItemClickListener ;
    }
    public interface OnItemClickListener{
        void onItemClick( PagerAdapter adapter, View view, int position, int pagerPosition ) ;
    }

}
