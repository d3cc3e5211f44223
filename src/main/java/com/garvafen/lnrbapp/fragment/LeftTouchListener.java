/*
 * Consumes every touch on the left menu by returning true, so the events never reach the views
 * underneath.
 */
package com.garvafen.lnrbapp.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 消费左侧菜单上的触摸事件，使其不传到下面的内容
 */
class LeftTouchListener implements View.OnTouchListener {
    private final LeftFragment fragment;

    LeftTouchListener(LeftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
