/*
 * Pager adapter that holds a list of tab entries and creates each page fragment from the entry's
 * class and arguments. The constructor attaches the adapter to the given ViewPager, and
 * setTabLayout links a SlidingTabLayout to that pager. instantiateItem replaces whatever fragment
 * the base class returns with a newly instantiated one under the same tag. getItemPosition returns
 * POSITION_NONE, so each notifyDataSetChanged rebuilds the pages.
 */
package com.garvafen.lnrbapp.lnd;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garvafen.lnrbapp.adapter.TabEntry;
import com.garvafen.lnrbapp.fragment.IndexFragment;
import com.garvafen.lnrbapp.widget.SlidingTabLayout;

import java.util.ArrayList;

public class LndFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<TabEntry> tabs = new ArrayList<TabEntry>();

    private Context context;
    private FragmentManager fragmentManager;
    private LayoutInflater inflater;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    public LndFragmentPagerAdapter(FragmentManager fm, ViewPager viewPager) {
        super(fm);
        this.fragmentManager = fm;
        this.viewPager = viewPager;
        this.context = viewPager.getContext();
        this.viewPager.setAdapter(this);
    }

    public void setTabLayout(SlidingTabLayout layout) {
        this.tabLayout = layout;
        this.tabLayout.setViewPager(this.viewPager);
        notifyDataSetChanged();
    }

    public void addTab(String title, String tag, Class<?> fragClass, Bundle args) {
        addEntry(new TabEntry(title, tag, fragClass, args));
    }

    /**
     * Add tabs from a list.
     */
    public void addTabs(ArrayList<TabEntry> entries) {
        for (TabEntry entry : entries) {
            addEntry(entry);
        }
    }

    /**
     * Null entries are skipped, so getCount never includes them.
     */
    private void addEntry(TabEntry entry) {
        if (entry != null) {
            tabs.add(entry);
        }
    }

    @Override
    public Fragment getItem(int position) {
        TabEntry entry = tabs.get(position);
        return Fragment.instantiate(context, entry.fragmentClass.getName(), entry.args);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }


    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so the pager destroys and recreates all pages on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Every page fragment has to be an IndexFragment, since any other class fails this cast.
        IndexFragment fragment = (IndexFragment) super.instantiateItem(container, position);
        String tag = fragment.getTag();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Removes the fragment the state adapter restored or created and adds a fresh instance to
        // the same container under the same tag, so a page never comes back with saved fragment
        // state.
        fragmentTransaction.remove(fragment);
        TabEntry entry = tabs.get(position);
        IndexFragment freshFragment = (IndexFragment) Fragment.instantiate(context, entry.fragmentClass.getName(), entry.args);
        fragmentTransaction.add(container.getId(), freshFragment, tag);
        fragmentTransaction.attach(freshFragment);
        // Committed allowing state loss so the commit does not throw after the activity has saved
        // its state.
        fragmentTransaction.commitAllowingStateLoss();
        return freshFragment;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

}
