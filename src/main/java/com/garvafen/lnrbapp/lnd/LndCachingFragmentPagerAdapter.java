/*
 * ViewPager adapter built from TabEntry records added through addTab. Each page is a new fragment,
 * instantiated by class name with the tab's args, and page titles come from the tab. The adapter
 * attaches itself to the ViewPager in the constructor, and setTabLayout links a SlidingTabLayout.
 * getItemPosition returns POSITION_NONE, so every notifyDataSetChanged rebuilds all pages.
 */
package com.garvafen.lnrbapp.lnd;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.garvafen.lnrbapp.adapter.TabEntry;
import com.garvafen.lnrbapp.widget.SlidingTabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LndCachingFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<TabEntry> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private ViewPager viewPager;

    private SparseArrayCompat<WeakReference<Fragment>> fragmentCache;
    private SlidingTabLayout tabLayout;

    /**
     * The adapter is set on the pager while tabs is still empty; tabs added later appear only
     * after notifyDataSetChanged, which setTabLayout calls.
     */
    public LndCachingFragmentPagerAdapter( FragmentManager fm, ViewPager viewPager) {
        super(fm);
        fragmentManager = fm;
        context = viewPager.getContext();
        this.viewPager = viewPager;
        this.viewPager.setAdapter(this);
        fragmentCache = new SparseArrayCompat<>();
    }

    public void setTabLayout(SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
        this.tabLayout.setViewPager(viewPager);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        TabEntry tab = tabs.get(position);
        // Creates a new fragment through its no-argument constructor each time the pager asks for
        // this position.
        return Fragment.instantiate(context, tab.fragmentClass.getName(), tab.args);
    }

    /**
     * addTab does not notify the pager, so callers add all tabs before setTabLayout or call
     * notifyDataSetChanged. nodeId is only stored in the TabEntry.
     */
    public void addTab(String title, String nodeId, Class<?> clss, Bundle args) {
        TabEntry tab = new TabEntry(title, nodeId, clss, args);
        tabs.add(tab);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    public Fragment getCachedFragment(int position) {
        // Returns null when no reference is stored for the position or its fragment has been
        // collected.
        WeakReference<Fragment> fref = fragmentCache.get(position);
        return fref != null ? fref.get() : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

}
