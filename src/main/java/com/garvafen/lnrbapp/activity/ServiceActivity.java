/*
 * Shows the service screen from activity_service under the logo title layout of its parent class.
 */
package com.garvafen.lnrbapp.activity;

import com.garvafen.lnrbapp.R;

public class ServiceActivity extends LogoTitleActivity {
    public static final String TAG = ServiceActivity.class.getSimpleName();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_service);
    }
}
