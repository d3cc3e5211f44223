/*
 * Backs a tabbed pager in which each tab is a TabEntry whose fragment class is created with its
 * args when the page is shown. The constructor links the adapter, the ViewPager and the TabLayout,
 * so tabs can be added or cleared at any time afterwards. Adding or clearing entries updates the
 * list, tells the pager the data changed and keeps the tab strip in step. Because getItemPosition
 * never keeps an old page, each change rebuilds every page, and instantiateItem puts a fresh
 * fragment in place each time.
 */
package com.garvafen.lnrbapp.lnd;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.adapter.TabEntry;
import com.garvafen.lnrbapp.fragment.IndexFragment;

import java.util.ArrayList;

public class LndPagerFragmentAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    /**
     * Entries in page order; the position used by getItem, getPageTitle and createTabView indexes
     * this list.
     */
    private ArrayList<TabEntry> tabs = new ArrayList<>();
    private Context context;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LayoutInflater inflater;

    /**
     * Builds the pager wiring; the ViewPager must already have a Context, since fragments are
     * created from it.
     */
    public LndPagerFragmentAdapter(FragmentManager fm, TabLayout tabLayout, ViewPager viewPager) {
        super(fm);
        fragmentManager = fm;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        context = viewPager.getContext();
        this.viewPager.setAdapter(this);
        this.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        this.tabLayout.setupWithViewPager(viewPager);
        this.tabLayout.setTabsFromPagerAdapter(this);
    }

    public void addTab(String title, String nodeId, Class<?> clss, Bundle args) {

        TabEntry tab = new TabEntry(title, nodeId, clss, args);
        addEntry(tab);
    }
    public void addTabs(ArrayList<TabEntry> list){
        for (TabEntry tabEntry : list) {
            addEntry(tabEntry);
        }
    }
    /**
     * Null entries are skipped. The list changes before notifyDataSetChanged, so the pager sees
     * the new count before the tab strip gains a matching tab.
     */
    private void addEntry(TabEntry tab) {
        if (tab != null) {
            tabs.add(tab);
            notifyDataSetChanged();
            tabLayout.addTab(tabLayout.newTab().setText(tab.title));
        }
    }

    /**
     * Needs at least one tab, since getTabAt(0) returns null on an empty layout.
     */
    public void selectFirstTab(){
        tabLayout.getTabAt(0).select();
    }
    /**
     * 清除所有tab，先清空tabs，再清空tabLayout。
     */
    public void clearTabs(){
        tabs.clear();
        tabLayout.removeAllTabs();
        // Called last so the pager reads a count of zero and drops every page.
        notifyDataSetChanged();
    }
    /**
     * The inflater is built once from LndApp.instance and reused; each call inflates a new
     * tab_item view showing the entry's title.
     */
    public View createTabView(int position) {
        View view;
        if(inflater==null) {
            inflater =LayoutInflater.from(LndApp.instance);
        }
        view = inflater.inflate(R.layout.tab_item, null);
        TextView title = (TextView) view.findViewById(R.id.tv_tab_title);
        title.setText(tabs.get(position).title);
        return view;
    }
    @Override
    public Fragment getItem(int position) {
        TabEntry tab = tabs.get(position);
        return Fragment.instantiate(context, tab.fragmentClass.getName(), tab.args);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing page is still valid, so every
        // notifyDataSetChanged destroys and rebuilds all pages.
        return POSITION_NONE;
    }

    //每次都用新建的fragment替换同tag的已有fragment
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        IndexFragment fragment;
        // The cast means every TabEntry fragment class must extend IndexFragment, or this throws
        // ClassCastException.
        fragment = (IndexFragment) super.instantiateItem(container, position);
        String tag = fragment.getTag();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove(fragment);
        TabEntry tab = tabs.get(position);
        // The new fragment takes the old one's tag, so the pager still finds it by its usual tag;
        // commitAllowingStateLoss lets this run even after the host state is saved.
        fragment=(IndexFragment) Fragment.instantiate(context, tab.fragmentClass.getName(), tab.args);
        ft.add(container.getId(), fragment, tag);
        ft.attach(fragment);
        ft.commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

}
