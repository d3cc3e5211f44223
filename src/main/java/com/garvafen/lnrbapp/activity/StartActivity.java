/*
 * Launch screen that shows a static image with an animation while it requests the menu list and
 * the start-screen advert. The request callbacks, StartAnimationListener and retryTask all receive
 * this activity. checkAndProceed chooses the next screen. When advert data is present it opens
 * SplashActivity and passes the data as JSON text. When it is absent it either opens MainActivity
 * once countdown is used up or retries after splashDelay. Both launch paths then report the app
 * start through openAccessRecord.
 */
package com.garvafen.lnrbapp.activity;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.kymjs.rxvolley.client.HttpParams;
import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.entity.Menu;
import com.garvafen.lnrbapp.entity.NetBean;
import com.garvafen.lnrbapp.entity.Splash;
import com.garvafen.lnrbapp.lnd.HttpClient;
import com.garvafen.lnrbapp.lnd.LndApp;

/**
 * 应用启动页，获取开机广告 menu数据 以及应用信息
 *
 */
public class StartActivity extends BaseActivity {
	public static final String TAG = StartActivity.class.getSimpleName();

	public static int splashDelay = 1000;

	private ImageView launchImageView = null;
	
	Splash.SplashBean splashData = null;

	/**
	 * Zero-length array used only as a lock, so that checkAndProceed runs for one caller at a
	 * time.
	 */
	byte[] lock = new byte[0];

	/**
	 * checkAndProceed opens MainActivity without an advert once this value is 0 or below; this
	 * class only reads it.
	 */
	int countdown = 2000;

	private Runnable retryTask = new StartRetryTask(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setSwipeGestureEnabled(false);
	}

	@Override
	public void setRootView() {
		launchImageView = new ImageView(activity);
		launchImageView.setImageResource(R.drawable.lanunch_image);
		launchImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.screen_anim);
		animation.setAnimationListener(new StartAnimationListener(this));
		launchImageView.setAnimation(animation);
		setContentView(launchImageView);
		// The app-wide screenHeight and screenWidth are filled here from the two calls;
		// SplashActivity.showFrontAd later uses them to size the ad picture.
		LndApp.app.screenHeight = com.kymjs.a.a.d.b.b(this.activity);
		LndApp.app.screenWidth = com.kymjs.a.a.d.b.a(this.activity);
	}

	final void checkAndProceed() {
		synchronized (this.lock) {
			if (this.splashData == null) {
				if (countdown <= 0) {
					launchActivity(activity, MainActivity.class);
					openAccessRecord();
					return;
				}
				// No advert data yet and countdown still positive, so retryTask is posted
				// splashDelay ms later to try again.
				this.handler.postDelayed(retryTask, splashDelay);
				return;
			}
			Bundle data = new Bundle();
			// The bean goes across as its toString text, which SplashActivity.initData parses back
			// with JsonUtils.
			data.putString("splash_data", splashData.toString());
			this.launchActivity(activity, SplashActivity.class, data);
			// Zero for both animations so the switch to the splash screen has no transition.
			this.overridePendingTransition(0, 0);
			openAccessRecord();
		}
	}

	@Override
	public void initData() {
		super.initData();
		requestMenus();
		requestStartAdvert();
	}
	/**
	 * 请求menu数据
	 */
	private void requestMenus() {
		new HttpClient<Menu[]>().get("http://api.news-app.example/index.php/menus",
				new MenuRequestCallback(this, activity, Menu[].class));
	}
	/**
	 * 请求开机广告数据
	 */
	private void requestStartAdvert() {
		new HttpClient<Splash>().get("http://api.news-app.example/index.php/advert/start_screen",
				new AdvertRequestCallback(this, activity, Splash.class));
	}

	/**
	 * 上报应用启动记录
	 */
	private void openAccessRecord() {
	    HttpParams params = new HttpParams();
		params.put("device", "android");
		params.put("version", LndApp.app.getVersion());
		params.put("imei", LndApp.app.getImei());
	    LndApp.addCommonParams(params);
		new HttpClient<NetBean>().get("http://api.news-app.example/index.php/access/open",
				params, new AccessOpenCallback(this, activity, NetBean.class));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
