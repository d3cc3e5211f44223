/*
 * A TabLayout that measures as usual and then logs the raw width and height MeasureSpec ints it
 * received.
 */
package com.garvafen.lnrbapp.lnd;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class LndTabLayout extends TabLayout {


    public LndTabLayout(Context context) {
        this(context,null);
    }

    public LndTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * MeasureSpec：
     * bits 31-30(mode):未说明（UNSPECIFIED）、精确（EXACTLY）、至多（AT_MOST）
     * bits 29-0(size):大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measuring is left entirely to TabLayout; the log line only reports the packed
        // mode-and-size ints.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logger.log("tab " + widthMeasureSpec + "," + heightMeasureSpec);
    }
}
