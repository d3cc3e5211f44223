/*
 * Retry step for StartActivity: each run subtracts the static splashDelay from countdown, then
 * calls checkAndProceed again.
 */
package com.garvafen.lnrbapp.activity;

/**
 * 等待开机广告数据：倒计时减去一次等待时间后重新检查。
 */
class StartRetryTask implements Runnable {

	private final StartActivity activity;

	StartRetryTask(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.countdown -= StartActivity.splashDelay;
		activity.checkAndProceed();
	}

}
