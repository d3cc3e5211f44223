package com.garvafen.lnrbapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.annotation.ViewInject;

/**
 * 设置类
 * 版权信息
 * 关于我们
 *
 */
public class SettingActivity extends CommonTitleActivity {
	//获取activity的名称
	public final static String TAG = SettingActivity.class.getSimpleName();

	@ViewInject(id = R.id.ll_copyright, click = true)
	private LinearLayout copyrightLayout;

	@ViewInject(id = R.id.ll_aboutus, click = true)
	private LinearLayout aboutUsLayout;

	@Override
	public void widgetClick(View v) {
		// The parent handles the click first; ids other than the two rows fall through the switch
		// with no action here.
		super.widgetClick(v);
		switch (v.getId()) {
			//跳转到WebviewActivity并传递参数到下一页，目前传递参数为版权页面图片的路径
			case R.id.ll_copyright:
				Bundle data = new Bundle();
				data.putString("data_value",
						"file:///android_asset/images/copyright.png");
				// WebViewActivity receives the path under data_value and the 1 under data_type, so
				// both keys must match what that screen reads.
				data.putInt("data_type", 1);
				this.launchActivity(this.activity, WebViewActivity.class, data);
				break;
			//跳转到关于我们页面
			case R.id.ll_aboutus:
				this.launchActivity(this.activity, AboutUsActivity.class);
				break;
		}
	}

	@Override
	public void setRootView() {
		this.setContentView(R.layout.activity_setting);
	}

	@Override
	protected void setTitle(final TextView t) {
		t.setText("设置");
	}
}
