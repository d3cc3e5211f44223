/*
 * Runnable that calls SuggestSubmitActivity.sendSuggest when run; the delay comes from whoever
 * posts it, not from this class.
 */
package com.garvafen.lnrbapp.activity;

/**
 * 延时到后发送意见
 */
class SubmitDelayTask implements Runnable {

	private final SuggestSubmitActivity activity;

	SubmitDelayTask(SuggestSubmitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.sendSuggest();
	}

}
