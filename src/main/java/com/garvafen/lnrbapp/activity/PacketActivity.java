/*
 * Runs a shake-to-win screen. The accelerometer feeds onSensorChanged, and a fast enough shake
 * plays a sound, vibrates and asks a ShakeController for the result, which reports back through
 * ShakeResultListener. initData reads the packet id and share info, initComponents builds the
 * controller with that id, and onLoadComplete gets the sensor, vibrator and sound pool and
 * registers for sensor events. The shakeTriggered flag blocks repeat triggers until it is cleared.
 * The result buttons retry, share, open AwardActivity or close the screen.
 */
package com.garvafen.lnrbapp.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.entity.ShareInfo;
import com.garvafen.lnrbapp.annotation.ViewInject;
import com.garvafen.lnrbapp.utils.ShakeController;
import com.garvafen.lnrbapp.wxapi.ShareUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 摇摇乐界面
 *
 */
public class PacketActivity extends BaseActivity implements SensorEventListener {

	public static final String EXTRA_PACKET_ID = "packet_id";
	public static final String EXTRA_SHARE_INFO = "packet_share_info";
	
	/**
	 * Time and axis values of the last accepted sample. All start at zero, so the first reading is
	 * measured against time zero and gives a negligible speed.
	 */
	private long lastShakeTime;
	private float lastX, lastY, lastZ;
	
	private SoundPool soundPool;
	/**
	 * Maps a local key (1 for the reward sound) to the id returned by SoundPool.load.
	 */
	private Map<Integer, Integer> soundIds;
	
	@ViewInject(id = R.id.rl_packet_shake, click = true)
	protected RelativeLayout shakeLayout;
	@ViewInject(id = R.id.rl_packet_result, click = true)
	protected RelativeLayout resultLayout;
	@ViewInject(id = R.id.iv_result_zero, click = true)
	protected ImageView zeroImage;
	@ViewInject(id = R.id.iv_result_no, click = true)
	protected ImageView noPrizeImage;
	@ViewInject(id = R.id.iv_result_prize, click = true)
	protected ImageView prizeImage;
	//抽奖控制器
	protected ShakeController shakeController;
	private int packetId;
	private ShareInfo shareInfo;
	@ViewInject(id = R.id.iv_shake_award_btn, click = true)
	private ImageView shakeAwardButton;
	@ViewInject(id = R.id.iv_result_again_btn, click = true)
	ImageView againButton;
	@ViewInject(id = R.id.iv_result_return_btn, click = true)
	private ImageView returnButton;
	@ViewInject(id = R.id.iv_result_share_btn, click = true)
	private ImageView shareButton;
	@ViewInject(id = R.id.iv_result_award_btn, click = true)
	private ImageView awardButton;
	private ShakeController.ShakeListener controllerListener;
	
	/**
	 * SensorManager 传感器管理类
	 */
	private SensorManager sensorManager = null;
	/** 传感器 */
	private Sensor sensor;
	/** 震动 */
	private Vibrator vibrator = null;
	/** 为true时不响应摇动 */
	boolean shakeTriggered = false;
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentShakeTime = System.currentTimeMillis();
		long timedeltaForMove = currentShakeTime - lastShakeTime;
		// Samples less than 50 ms after the last accepted one are dropped, which limits how often
		// the speed is computed.
		if (timedeltaForMove >= 50) {
			lastShakeTime = currentShakeTime;
			float currX = event.values[0];
			float currY = event.values[1];
			float currZ = event.values[2];
			float deltaX = currX - lastX;
			float deltaY = currY - lastY;
			float deltaZ = currZ - lastZ;
			lastX = currX;
			lastY = currY;
			lastZ = currZ;
			// 计算摇动速度
			double shakeSpeed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timedeltaForMove * 100;
			// Speed is the length of the change in acceleration divided by the elapsed
			// milliseconds, times 100. For example, deltas of 3, 4 and 0 give a length of 5; over
			// 50 ms that is 5 / 50 * 100 = 10, below the threshold of 45, which needs a length of
			// at least 22.5 over 50 ms. shakeTriggered makes this fire only once per round, even
			// though sensor events keep arriving.
			if (shakeSpeed >= 45 && !shakeTriggered) {
				//播放音效文件
				playRewardSound();
				vibrator.vibrate(300);
				showResult();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}
	
	
	private void showResult() {
		// The flag is set first so that sensor events arriving while the result is requested are
		// ignored.
		shakeTriggered = true;
		hideResults();
		shakeLayout.setVisibility(View.VISIBLE);
		shakeController.requestResult();
	}
	
	@Override
	public boolean isBackEnabled() {
		return true;
	}
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_packet);
	}
	
	@Override
	public void initData() {
		super.initData();
		Bundle extras = getIntent().getExtras();
		packetId = extras.getInt(EXTRA_PACKET_ID);
		shareInfo = (ShareInfo) extras.getSerializable(EXTRA_SHARE_INFO);
	}
	
	@Override
	protected void initComponents() {
		controllerListener = new ShakeResultListener(this);
		// Uses packetId, so this depends on initData having already read the extras.
		shakeController = new ShakeController(activity, packetId, controllerListener);
	}
	
	@Override
	public void onLoadComplete() {
		super.onLoadComplete();
		// 初始化体感设备
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// 获取加速度传感器
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (sensor != null) {
			// The activity field is cast back to this class so it can be passed as the listener;
			// onResume registers the same listener on later resumes.
			sensorManager.registerListener((PacketActivity) activity, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
		initSound();
		// Cleared here so that shaking is enabled once loading completes.
		shakeTriggered = false;
	}
	
	private void initSound() {
		// Allows one stream at a time on the music stream. The lookup soundIds.get(1) in
		// playRewardSound depends on the key used here.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);
		soundIds = new HashMap<Integer, Integer>();
		soundIds.put(1, soundPool.load(activity, R.raw.reward_sound, 1));
	}
	
	private void playRewardSound() {
		AudioManager am = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);    
		float volume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);    
		float audioCurrentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);    
		// The sound follows the user's music volume as a fraction of the maximum: a volume of 5
		// out of 15 plays at about 0.33 on both channels, with priority 1, no loop and normal
		// rate.
		float volumnratio = audioCurrentVolume / volume;
		soundPool.play(soundIds.get(1), volumnratio, volumnratio, 1, 0, 1); 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (sensor != null && sensorManager != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (sensor != null && sensorManager != null) {
			// Sensor listening stops while the activity is paused and restarts in onResume.
			sensorManager.unregisterListener(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the sound pool that onLoadComplete created.
		soundPool.release();
		if (sensor != null && sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}
	
	//分享摇摇乐
	private void shareResult() {
		if (shareInfo != null) {
			ShareUtil.share(this, shareInfo.getTitle(), shareInfo.getUrl(), shareInfo.getImage());
		}
	}
	
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_result_return_btn :
			finish();
			break;
		case R.id.iv_result_again_btn :
			// Playing again clears the results, shows the shake view again and resets the
			// controller.
			hideResults();
			shakeLayout.setVisibility(View.VISIBLE);
			shakeController.reset();
			break;
		case R.id.iv_result_share_btn :
			shareResult();
			break;
		case R.id.iv_result_award_btn :
		case R.id.iv_shake_award_btn :
			// Both award buttons open AwardActivity with the packet id stored under "packet_id".
			Bundle mBundle = new Bundle();
			mBundle.putInt("packet_id", packetId);
			showActivity(activity, AwardActivity.class, mBundle);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Hides the shake view, the result layout and all three result images; callers then show only
	 * what they need.
	 */
	final void hideResults() {
		shakeLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.GONE);
		noPrizeImage.setVisibility(View.GONE);
		prizeImage.setVisibility(View.GONE);
		zeroImage.setVisibility(View.GONE);
	}
}
