/*
 * Builds the subject page's list header once the cover image load ends, whatever the outcome. On
 * success the shared ImageView is sized to the screen width with a proportional height; on failure
 * it is hidden. Both paths call addHeader. addHeader stacks the image, headerTitle and
 * headerSummary in a vertical LinearLayout and adds it to SubjectActivity.listView as a
 * non-selectable header.
 */
package com.garvafen.lnrbapp.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kymjs.a.a.a.a.ImageLoadListener;

/**
 * 专题配图加载完成后，把配图(按屏幕宽度等比缩放)、标题和简介作为列表头部显示
 */
class SubjectHeaderLoadListener implements ImageLoadListener {

	private final SubjectActivity activity;
	private final ImageView imageView;

	SubjectHeaderLoadListener(SubjectActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		// The height keeps the bitmap's aspect ratio, multiplying before dividing to keep integer
		// precision. For example, a 1080-pixel screen and a 600x300 bitmap give 1080*300/600 =
		// 540. A zero-width bitmap gives height 0 instead of dividing by zero.
		int height = bitmap.getWidth() > 0 ? width * bitmap.getHeight() / bitmap.getWidth() : 0;
		imageView.setImageBitmap(bitmap);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		addHeader();
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
		imageView.setVisibility(View.GONE);
		addHeader();
	}

	private void addHeader() {
		// Stops a second header from being added if the callback runs more than once; any header
		// already on listView ends the method.
		if (activity.listView.getHeaderViewsCount() > 0) {
			return;
		}
		int padding = com.kymjs.a.a.d.b.a(activity, 10.0F);
		LinearLayout header = new LinearLayout(activity);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		// The image view is added even on failure, where GONE makes it take no space.
		header.addView(imageView);
		TextView titleView = new TextView(activity);
		titleView.setText(activity.headerTitle);
		titleView.setTextSize(18);
		titleView.setPadding(padding, padding, padding, 0);
		header.addView(titleView);
		TextView summaryView = new TextView(activity);
		summaryView.setText(activity.headerSummary);
		summaryView.setPadding(padding, padding / 2, padding, padding);
		header.addView(summaryView);
		// A null data object and isSelectable false make the header unclickable; item positions in
		// the list then include this header.
		activity.listView.addHeaderView(header, null, false);
	}

}
