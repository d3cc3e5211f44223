/*
 * Full-screen pager for browsing a set of images. start packs the image URL array and starting
 * index into the Intent; initWidget reads them back, builds an ImagePagerAdapter over the array,
 * jumps to the index and calls onPageSelected itself so the position label is set before any
 * swipe. Each page view keeps a PhotoViewHolder with the PhotoView, its progress bar and a
 * PhotoViewAttacher, and every bind hands the URL to the image loader and sets a tap listener.
 */
package com.garvafen.lnrbapp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.adapter.RecyclingPagerAdapter;
import com.garvafen.lnrbapp.widget.HackyViewPager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePreviewActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	public static final String EXTRA_IMAGES = "bundle_key_images";

	private static final String EXTRA_INDEX = "bundle_key_index";

	private HackyViewPager viewPager;

	private int currentIndex = 0;

	private TextView indexView;

	private ImagePagerAdapter adapter;

	private ImageView imageView;

	private String[] images;

	public static void start(Context context, int index, String[] images) {
		Intent intent = new Intent(context, ImagePreviewActivity.class);
		intent.putExtra(EXTRA_IMAGES, images);
		intent.putExtra(EXTRA_INDEX, index);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSwipeGestureEnabled(false);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_image_preview);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		viewPager = (HackyViewPager) findViewById(R.id.view_pager);
		images = getIntent().getStringArrayExtra(EXTRA_IMAGES);
		int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
		adapter = new ImagePagerAdapter(images);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(index);
		// indexView is looked up after setCurrentItem, so any callback fired there skips the
		// label; the direct onPageSelected call below sets it once the view is known.
		indexView = (TextView) findViewById(R.id.tv_img_index);
		onPageSelected(index);
	}

	@Override
	public void initData() {
	}

	private void release() {
	}

	private String getFileName(String filePath) {
		// Returns the text after the last slash: for "a/b/c.jpg" start is 4 and the result is
		// "c.jpg"; with no slash start is 0 and the whole path comes back.
		int start = filePath.lastIndexOf('/') + 1;
		if (start == -1) {
			return String.valueOf(System.currentTimeMillis()) + ".jpeg";
		} else {
			return filePath.substring(start);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		currentIndex = position;
		// The label appears only for more than one image; position 2 of 5 shows "3/5", while a
		// single image leaves the text as laid out.
		if (images != null && images.length > 1 && indexView != null) {
			indexView.setText((currentIndex + 1) + "/" + images.length);
		}
	}

	class ImagePagerAdapter extends RecyclingPagerAdapter {

		/**
		 * Replaced by the constructor's array, which getCount and getView index directly.
		 */
		private String[] urls = {};

		ImagePagerAdapter(String[] urls) {
			this.urls = urls;
		}

		public String getImageUrl(int position) {
			return urls[position];
		}

		@Override
		public int getCount() {
			return urls.length;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View view, ViewGroup container) {
			PhotoViewHolder holder;
			// A view is inflated only when none is offered for reuse; a reused view brings its
			// holder in the tag, so the lookups and the attacher are made once per view.
			if (view == null) {
				view = LayoutInflater.from(container.getContext()).inflate(
						R.layout.image_preview_item, null);
				holder = new PhotoViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (PhotoViewHolder) view.getTag();
			}
			// Runs on every bind, reused view or not, with this position's URL, the holder's
			// PhotoView and an ImageLoadCallback holding the progress bar.
			new com.kymjs.a.a.a.a.a_2().a(urls[position]).a(holder.photoView)
					.a(new ImageLoadCallback(this, holder.progressBar)).b();
			// Set on every bind as well, replacing the listener left from the view's previous
			// page.
			holder.photoViewAttacher
					.setOnPhotoTapListener(new PhotoTapListener(this));
			return view;
		}
	}

	/**
	 * Stored in the item view's tag; building the PhotoViewAttacher here ties one attacher to each
	 * PhotoView for the view's lifetime.
	 */
	static class PhotoViewHolder {
		PhotoView photoView;
		ProgressBar progressBar;
		PhotoViewAttacher photoViewAttacher;

		PhotoViewHolder(View view) {
			photoView = (PhotoView) view.findViewById(R.id.photoview);
			progressBar = (ProgressBar) view.findViewById(R.id.progress);
			photoViewAttacher = new PhotoViewAttacher(photoView);
		}
	}

}
