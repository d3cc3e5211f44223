package com.garvafen.lnrbapp.activity;

import com.garvafen.lnrbapp.R;

public class CopyrightActivity extends LogoTitleActivity {

	public static final String TAG = CopyrightActivity.class.getSimpleName();

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_copyright);
	}

}
