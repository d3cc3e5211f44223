/*
 * Base class for pages whose title bar shows the centre icon instead of title text. Subclasses get
 * a left back arrow that finishes the page, and the right button is hidden.
 */
package com.garvafen.lnrbapp.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvafen.lnrbapp.R;

/**
 * 标题栏显示应用图标的页面：左侧返回按钮关闭页面，不显示标题文字和右侧按钮。
 */
public abstract class LogoTitleActivity extends BaseTitleActivity {

	@Override
	protected void setupTitleBar(ImageView leftView, ImageView rightView,
			TextView titleView, ImageView centerIcon,
			RelativeLayout titleLayout) {
		leftView.setImageResource(R.drawable.title_arrow_img);
		rightView.setVisibility(View.GONE);

		ViewGroup.LayoutParams params = leftView.getLayoutParams();
		// Width and height are both set to the value returned for 24.0F, so the left button is
		// square.
		params.width = params.height = com.kymjs.a.a.d.b.a(context, 24.0F);
		leftView.setLayoutParams(params);

		titleView.setVisibility(View.GONE);
		centerIcon.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

}
