/*
 * Hosts the main screen: a DrawerLayout with a center fragment, left and right menu fragments, and
 * handlers for every menu action declared by MainActionListener. initData creates the three
 * fragments and the back-key handler and starts the startup task. initWidget then places the
 * fragments into their containers and attaches the drawer listener, so the fields must be set
 * before the widgets are built. Menu actions open other activities, the share dialog or a font
 * size picker that reads the stored setting. Analytics sessions follow onResume and onPause.
 */
package com.garvafen.lnrbapp.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;

import com.dtr.zxing.activity.CaptureActivity;
import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.fragment.CenterFragment;
import com.garvafen.lnrbapp.fragment.LeftFragment;
import com.garvafen.lnrbapp.fragment.RightFragment;
import com.garvafen.lnrbapp.lnd.Logger;
import com.garvafen.lnrbapp.lnd.MainActionListener;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.utils.BackKeyHandler;
import com.garvafen.lnrbapp.utils.StartupTask;
import com.garvafen.lnrbapp.utils.ToastUtil;
import com.garvafen.lnrbapp.utils.UberUtil;
import com.garvafen.lnrbapp.callback.UberCallback;
import com.garvafen.lnrbapp.annotation.ViewInject;
import com.garvafen.lnrbapp.widget.ShareDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;

/**
 * 应用主界面。<br>
 * 1.本身负责应用菜单抽屉的开和关 <br>
 * 2.负责应用菜单的点击事件 <br>
 * 3.中间区域显示CenterFragment <br>
 * 4.左侧菜单显示LeftFragment <br>
 * 5.右侧菜单显示RightFragment
 * 
 */
public class MainActivity extends BaseTitleActivity implements MainActionListener {

	public static final String TAG = MainActivity.class.getSimpleName();

	// 正文字号：名称和大小
	static final String[] FONT_SIZE_NAMES = { "小", "中", "大", "特大" };
	/**
	 * This array runs parallel to FONT_SIZE_NAMES: index i pairs a label with its size, so both
	 * arrays must keep the same length and order.
	 */
	static final int[] FONT_SIZES = { 16, 18, 20, 22 };

	// Fragment for Main View
	private CenterFragment centerFragment;
	// Fragment for Left Menu
	private LeftFragment leftFragment;
	// Fragment for Right Menu
	RightFragment rightFragment;

	@ViewInject(id = R.id.dl_main_drawer)
	private DrawerLayout drawerLayout;
	private BackKeyHandler backKeyHandler;
	private ShareDialog shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSwipeGestureEnabled(false);
		enablePush();
	}
	
	/**
	 * 启用推送
	 */
	private void enablePush() {
		// pushCallback is a field initializer, so it already exists when onCreate calls this
		// method; only pushAgent may be missing.
		if (pushAgent != null) {
			pushAgent.enable(pushCallback);
		}
	}
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_main);
	}
	
	/**
	 * Because super is skipped, the framework saves no view or fragment state for this activity,
	 * and none is carried into a recreated instance.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不调用super，不保存状态
	}
	
	@Override
	public void initData() {
		super.initData();
		// The fragments created below are what initWidget places into the layout, so they must
		// exist before initWidget runs.
		Logger.log("call  initData");
		// Create new Fragments to be placed in the activity layout
		centerFragment = new CenterFragment();
		leftFragment = new LeftFragment();
		rightFragment = new RightFragment();
		backKeyHandler = new BackKeyHandler(activity);
		StartupTask startupTask = new StartupTask(activity); 
		startupTask.start();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		Logger.log("call  initWidget");
		replaceFragment(R.id.fl_main_middle, centerFragment);
		replaceFragment(R.id.rl_main_left, leftFragment);
		replaceFragment(R.id.rl_main_right, rightFragment);
		// The listener is attached after the fragments are in place and receives this activity.
		drawerLayout.setDrawerListener(new DrawerListener(this));
	}
	
	@Override
	public boolean isBackEnabled() {
		return false;
	}
	
	@Override
	public void onLoadComplete() {
		super.onLoadComplete();
	}
	
	@Override
	protected void initComponents() {
	}
	
	@Override
	protected void onLeftClick() {
		super.onLeftClick();
		// The left button toggles the left drawer. Before opening it, the right drawer is closed
		// so that at most one menu is open.
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		} else {
			if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
			}
			drawerLayout.openDrawer(Gravity.LEFT);
		}
	}

	@Override
	protected void onRightClick() {
		super.onRightClick();
		if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			// closeDrawers closes every open drawer. Here that can only be the right one, since
			// opening either drawer first closes the other.
			drawerLayout.closeDrawers();
		} else {
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
			drawerLayout.openDrawer(Gravity.RIGHT);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key goes to BackKeyHandler, which decides whether the press is consumed;
		// all other keys keep the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		return backKeyHandler.handleKeyDown(keyCode, event);
	}
	
	@Override
	public void clearCache() {
		ToastUtil.show("缓存清理成功!");
	}
	
	@Override
	public void openProfile() {
		launchActivity(activity, ProfileActivity.class);
	}
	
	@Override
	public void openFavorite() {
		launchActivity(activity, FavortiteActivity.class);
	}
	
	@Override
	public void openSearch() {
		showActivity(activity, SearchActivity.class);
	}
	
	@Override
	public void openSettings() {
		showActivity(activity, SettingActivity.class);
	}

	@Override
	public void showShareDialog() {
		// The dialog is built once on first use and reused for later shares.
		if (shareDialog == null) 
			shareDialog = new ShareDialog(activity); 
		shareDialog.show();
	}
	
	@Override
	public void openEpaper() {
		openUrl("看Ｅ报", LndApp.buildUrl("http://api.newsportal.example/index.php/url?id=e_paper"));
	}
	
	@Override
	public void openSubjectList() {
		showActivity(activity, SubjectListActivity.class);
	}
	
	@Override
	public void openScanner() {
		showActivity(activity, CaptureActivity.class);
		
	}
	
	@Override
	public void openSuggest() {
		showActivity(activity, SuggestMainActivity.class);
	}
	
	@Override
	public void onUberClick(UberCallback callback) {
		UberUtil.handleUberClick(activity, callback);
	}
	
	@Override
	public void onFontSize() {
		// This finds the index of the saved size so it can be preselected; with a saved size of 18
		// the loop sets checked to 1, so the second label is marked. A saved size not in
		// FONT_SIZES leaves checked at -1, so no item is preselected. FontSizeSelectListener
		// handles the choice itself.
		int current = LndApp.app.getSettings().getFontsize();
		int checked = -1;
		for (int i = 0; i < FONT_SIZES.length; i++) {
			if (FONT_SIZES[i] == current) {
				checked = i;
			}
		}
		new AlertDialog.Builder(activity).setTitle("正文字号")
				.setSingleChoiceItems(FONT_SIZE_NAMES, checked, new FontSizeSelectListener())
				.setNegativeButton("取消", null).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			// Request code 6, the same value as LoginActivity.REQUEST_CONTEXT, fetches the Uber
			// URL when it comes back with RESULT_OK.
			case 6:
				UberUtil.getUberUrl(activity);
				break;
			default:
				break;
			}
			break;
		case RESULT_CANCELED:
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created during construction, before onCreate calls enablePush, and given this activity.
	 */
	public IUmengRegisterCallback pushCallback = new PushCallback(this);
	
	@Override
	protected void onPause() {
		super.onPause();
		// Umeng analytics session tracking is paired: the session is paused here and resumed in
		// onResume.
		MobclickAgent.onPause(activity);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(activity);
	}
	
	
}
