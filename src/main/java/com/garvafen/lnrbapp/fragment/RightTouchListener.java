/*
 * Consumes every touch on the right menu by returning true, so the events never reach the views
 * underneath.
 */
package com.garvafen.lnrbapp.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 消费右侧菜单上的触摸事件，使其不传到下面的内容
 */
class RightTouchListener implements View.OnTouchListener {
    private final RightFragment fragment;

    RightTouchListener(RightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
