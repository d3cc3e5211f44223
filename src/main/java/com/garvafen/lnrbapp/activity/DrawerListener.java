/*
 * Listens to MainActivity's drawer layout. Opening and closing are both logged, and when the
 * opened drawer is the right panel (R.id.rl_main_right), it asks the right fragment to refresh
 * through checkUberStatus.
 */
package com.garvafen.lnrbapp.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.lnd.Logger;

/**
 * 主界面抽屉的开关：打开右侧菜单时刷新活动按钮的状态。
 */
class DrawerListener implements DrawerLayout.DrawerListener {

	private final MainActivity activity;

	DrawerListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		Logger.log("drawer opened");
		// rightFragment is checked for null first, so the drawer can open before the fragment is
		// assigned; opening the left drawer never triggers the check.
		if (drawerView.getId() == R.id.rl_main_right && activity.rightFragment != null) {
			activity.rightFragment.checkUberStatus();
		}
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		Logger.log("drawer closed");
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}

}
