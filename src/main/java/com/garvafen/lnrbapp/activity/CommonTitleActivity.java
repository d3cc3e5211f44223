/*
 * Base for screens with a back-arrow title bar. It reports page start and end, plus resume and
 * pause, to the Umeng MobclickAgent under the concrete subclass name, and styles the bar with a
 * sized left arrow, no right or center icon and a visible title text of size 20. Subclasses supply
 * the text through setTitle, which setupTitleBar calls last, and the left arrow finishes the
 * activity.
 */
package com.garvafen.lnrbapp.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvafen.lnrbapp.R;
import com.umeng.analytics.MobclickAgent;

public abstract class CommonTitleActivity extends BaseTitleActivity {

	public static final String TAG = CommonTitleActivity.class.getSimpleName();

	@Override
	protected void onResume() {
		super.onResume();
		// The runtime class name is used, so each subclass is tracked as its own page.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(context);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void setRootView() {
	}

	@Override
	protected void setupTitleBar(ImageView leftView, ImageView rightView,
			TextView titleView, ImageView centerIcon,
			RelativeLayout titleLayout) {
		leftView.setImageResource(R.drawable.title_arrow_img);
		rightView.setVisibility(View.GONE);

		ViewGroup.LayoutParams params = leftView.getLayoutParams();
		params.width = params.height = com.kymjs.a.a.d.b.a(context, 24.0F);
		leftView.setLayoutParams(params);

		centerIcon.setVisibility(View.GONE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setTextSize(20);
		// Called after all styling, so subclasses only need to set the text.
		setTitle(titleView);
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	protected abstract void setTitle(TextView titleView);

}
