/*
 * Counts down the password-recovery code timer by reposting itself on FindPassActivity.handler
 * every LONG_DELAY_MS, with the count shown on the disabled send button. At zero it re-enables the
 * button and clears sendingCode.
 */
package com.garvafen.lnrbapp.activity;

/**
 * 找回密码验证码倒计时：每秒显示剩余秒数，到0时恢复发送按钮，可以再次发送。
 */
class FindPassCountdownTask implements Runnable {

	private final FindPassActivity activity;

	FindPassCountdownTask(FindPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.countdown > 0) {
			activity.sendCodeView.setEnabled(false);
			activity.sendCodeView.setText(activity.countdown + "秒");
			activity.countdown--;
			activity.handler.postDelayed(this, FindPassActivity.LONG_DELAY_MS);
		} else {
			activity.sendCodeView.setEnabled(true);
			activity.sendCodeView.setText("获取验证码");
			activity.sendingCode = false;
		}
	}

}
