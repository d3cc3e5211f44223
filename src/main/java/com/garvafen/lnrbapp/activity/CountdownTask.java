/*
 * Runnable that drives the registration code countdown. While countdownSeconds is above zero, it
 * shows the count on the disabled send button and reposts itself on RegisterActivity.handler every
 * MAX_DELAY_MS.
 */
package com.garvafen.lnrbapp.activity;

/**
 * 验证码倒计时：每秒显示剩余秒数，到0时恢复发送按钮，可以再次发送。
 */
class CountdownTask implements Runnable {

    private final RegisterActivity activity;

    CountdownTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.countdownSeconds > 0) {
            activity.sendCodeView.setEnabled(false);
            activity.sendCodeView.setText(activity.countdownSeconds + "秒");
            activity.countdownSeconds--;
            activity.handler.postDelayed(this, RegisterActivity.MAX_DELAY_MS);
        } else {
            activity.sendCodeView.setEnabled(true);
            activity.sendCodeView.setText("获取验证码");
            activity.codeSending = false;
        }
    }

}
