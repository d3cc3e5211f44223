/*
 * Shows the start-screen advert that StartActivity passes in as JSON under "splash_data", then
 * moves on after a delay. initData parses the bean, and initWidget starts loading the front
 * picture and the background picture; their listeners lead to showFrontAd and showBgAd, which
 * display the bitmaps with one shared animation and call scheduleJump. scheduleJump posts jumpTask
 * once, SPLASH_DELAY ms later. onPause removes every pending handler callback and onResume posts
 * the task again. The skip button cancels the timer and opens MainActivity at once.
 */
package com.garvafen.lnrbapp.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.annotation.ViewInject;
import com.garvafen.lnrbapp.entity.Splash;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.lnd.Logger;
import com.garvafen.lnrbapp.utils.JsonUtils;
import com.garvafen.lnrbapp.utils.StringUtils;

/**
 * 广告页面获取广告图片并显示
 */
public class SplashActivity extends BaseActivity {
	public static final String TAG = SplashActivity.class.getSimpleName();

	/**
	 * Delay in milliseconds, used both for the first schedule and for the repost after a pause.
	 */
	public static final int SPLASH_DELAY = 1000;

	@ViewInject(id = R.id.btn_splash_jumpto, click = true)
	private TextView jumpButton;

	@ViewInject(id = R.id.iv_splash_background)
	private ImageView backgroundView;

	@ViewInject(id = R.id.iv_splash_image)
	private ImageView adImageView;
	
	Splash.SplashBean splashData;

	/**
	 * Copied from the bean's stop_time in initData.
	 */
	long stopTime = 0;
	
	/**
	 * Set by onPause so that onResume knows it must repost the jumpTask the pause removed.
	 */
	private boolean pendingResume = false;

	/**
	 * Makes scheduleJump start the timer on its first call only, although several paths call it.
	 */
	private Boolean timerStarted = Boolean.valueOf(false);

	/**
	 * Set to true when the bean has a background URL, and cleared by showBgAd once the background
	 * image is shown.
	 */
	Boolean bgPending = Boolean.valueOf(false);

	/**
	 * showFrontAd and showBgAd only read these two bitmaps; while one is null, the matching method
	 * just schedules the jump and shows nothing.
	 */
	Bitmap picBitmap = null;

	Bitmap backgroundBitmap = null;

	private Animation adAnimation = null;

	Runnable jumpTask = new SplashJumpTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setSwipeGestureEnabled(false);
	}
	/**
	 * 启动跳转计时，只启动一次
	 */
	void scheduleJump() {
		synchronized (timerStarted) {
			if (!timerStarted) {
				timerStarted = true;
				this.handler.postDelayed(jumpTask, SPLASH_DELAY);
			}
		}
	}

	@Override
	public void setRootView() {
		this.setContentView(R.layout.activity_splash);
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}

	/**
	 * 读取StartActivity传递过来的广告数据
	 */
	@Override
	public void initData() {
		super.initData();
		String splashJson = super.getIntent().getExtras().getString("splash_data");
		splashData = (Splash.SplashBean) JsonUtils.fromJson(Splash.SplashBean.class, splashJson);
		stopTime = splashData.getStop_time();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		loadAdvert();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a pause sets pendingResume, so the first resume after creation does not post a
		// second jumpTask.
		if (this.pendingResume) {
			this.handler.postDelayed(jumpTask, SPLASH_DELAY);
			this.pendingResume = false;
		}
	}
	/**
	 * 页面暂停时取消跳转，恢复时重新计时
	 */
	@Override
	protected void onPause() {
		super.onPause();
		this.pendingResume = true;
		// Passing null removes all pending callbacks and messages on the handler, so jumpTask
		// cannot fire while the screen is paused.
		this.handler.removeCallbacksAndMessages(null);
	}
	/**
	 * splash页面加载广告图片
	 * 加载广告图片的渐进动画等效果
	 */
	private void loadAdvert() {
		this.adAnimation = AnimationUtils.loadAnimation(this.activity,
				R.anim.advert_anim);
		this.adAnimation
				.setAnimationListener(new SplashAnimationListener(this));
		if (!StringUtils.isEmpty(splashData.getBg_url())) {
			synchronized (this.bgPending) {
				this.bgPending = Boolean.valueOf(true);
			}
		}
		//加载广告图片
		if (!StringUtils.isEmpty(splashData.getPic_url())) {
			new com.kymjs.a.a.a.a.a_2().a(splashData.getPic_url())
					.a(this.adImageView).a(new SplashPicLoadListener(this))
					.b();
		}
		//加载广告背景图片
		if (!StringUtils.isEmpty(splashData.getBg_url())) {
			new com.kymjs.a.a.a.a.a_2().a(splashData.getBg_url())
					.a(new SplashBgLoadListener(this)).b();
		}
		// With neither URL, no image listener will run, so the jump has to be scheduled here.
		if ((StringUtils.isEmpty(splashData.getBg_url()))
				&& (StringUtils.isEmpty(splashData.getPic_url()))) {
			this.scheduleJump();
		}
	}
	/**
	 * 显示广告背景图片 
	 */
	final void showBgAd() {
		if (this.backgroundBitmap == null) {
			this.scheduleJump();
		} else {
			Logger.log(SplashActivity.class.getName() + " 显示后端广告图片");
			synchronized (bgPending) {
				this.backgroundView.setAnimation(this.adAnimation);
				this.backgroundView.setImageBitmap(this.backgroundBitmap);
				// If the front picture already has its bitmap but is still hidden, it is shown
				// together with the background.
				if (this.adImageView.getVisibility() == View.GONE
						&& this.picBitmap != null) {
					this.showFrontAd();
				}
				this.scheduleJump();
				this.bgPending = Boolean.valueOf(false);
			}
		}
	}
	/**
	 * 显示广告图片
	 */
	final void showFrontAd() {
		if (this.picBitmap == null) {
			this.scheduleJump();
		} else {
			Logger.log(SplashActivity.class.getName() + " 显示前端广告图片");
			// The picture is scaled to the full screen width with its aspect ratio kept, and
			// multiplying before dividing keeps integer precision. Example: a 1080x1920 screen and
			// a 720x960 bitmap give a height of 1080*960/720 = 1440 and a top margin of
			// (1920-1440)/2 = 240, which centres the picture vertically.
			int height = LndApp.app.screenWidth * this.picBitmap.getHeight()
					/ this.picBitmap.getWidth();
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LndApp.app.screenWidth, height);
			if (height < LndApp.app.screenHeight) {
				layoutParams.topMargin = ((LndApp.app.screenHeight - height) / 2);
			}
			this.adImageView.setLayoutParams(layoutParams);
			this.adImageView.setVisibility(View.VISIBLE);
			this.adImageView.setAnimation(this.adAnimation);
			this.jumpButton.setVisibility(View.VISIBLE);
			// The ad picture only becomes clickable when the bean carries a target URL.
			if (!StringUtils.isEmpty(this.splashData.getUrl())) {
				this.adImageView
						.setOnClickListener(new SplashAdClickListener(this));
			}
			this.scheduleJump();
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		if (v.getId() == R.id.btn_splash_jumpto) {
			// jumpTask is cancelled first so that it cannot open MainActivity a second time after
			// this click.
			handler.removeCallbacksAndMessages(null);
			launchActivity(this.activity, MainActivity.class);
			finish();
		}
	}
}
