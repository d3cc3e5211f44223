/*
 * Shows the about-us page by giving LogoTitleActivity the activity_aboutus layout as its root
 * view.
 */
package com.garvafen.lnrbapp.activity;

import com.garvafen.lnrbapp.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends LogoTitleActivity {
    public static final String TAG = AboutUsActivity.class.getSimpleName();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_aboutus);
    }
}
