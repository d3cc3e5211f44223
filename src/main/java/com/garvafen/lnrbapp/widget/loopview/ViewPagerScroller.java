/*
 * Makes every page scroll of a ViewPager take one fixed time: both startScroll overloads pass the
 * stored duration to Scroller, and attachToViewPager swaps this scroller into the pager by
 * reflection.
 */
package com.garvafen.lnrbapp.widget.loopview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Scroller whose page scrolls take a set duration. attachToViewPager puts it in the pager's
 * private mScroller field.
 */
public class ViewPagerScroller extends Scroller {
    private int duration = 600;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public void setDuration(long duration) {
        // Narrowed to int, so a value beyond the int range wraps.
        this.duration = (int) duration;
    }

    /**
     * The duration the pager computes is dropped; the field is used instead, 600 ms unless
     * setDuration changed it.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    public void attachToViewPager(ViewPager viewPager) {
        try {
            // If the field lookup or write throws, the pager keeps its own scroller and only a
            // stack trace is printed.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
