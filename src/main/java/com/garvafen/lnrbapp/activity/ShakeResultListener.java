/*
 * Shows the lottery outcome for PacketActivity after a shake. onResult hides earlier results,
 * reveals the result layout and one image chosen by choujiang_code, then shows a toast. onFailure
 * restores the shake layout and clears shakeTriggered so another shake is accepted; onReset only
 * clears that flag.
 */
package com.garvafen.lnrbapp.activity;

import android.view.View;

import com.garvafen.lnrbapp.entity.Packet;
import com.garvafen.lnrbapp.utils.ShakeController;
import com.garvafen.lnrbapp.utils.StringUtils;
import com.garvafen.lnrbapp.utils.ToastUtil;

/**
 * 显示抽奖结果：choujiang_code 0为红包已抽完，1为未中奖，2为中奖。
 */
class ShakeResultListener implements ShakeController.ShakeListener {

	static final int CODE_NONE_LEFT = 0;
	static final int CODE_NO_PRIZE = 1;
	static final int CODE_PRIZE = 2;

	private final PacketActivity activity;

	ShakeResultListener(PacketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Packet packet) {
		activity.hideResults();
		activity.resultLayout.setVisibility(View.VISIBLE);
		switch (packet.getChoujiang_code()) {
		case CODE_PRIZE:
			activity.prizeImage.setVisibility(View.VISIBLE);
			break;
		case CODE_NO_PRIZE:
			activity.noPrizeImage.setVisibility(View.VISIBLE);
			break;
		// Any code other than 1 or 2, including 0 and unexpected values, shows the zero image.
		default:
			activity.zeroImage.setVisibility(View.VISIBLE);
			break;
		}
		String message = packet.getChoujiang_msg();
		// For a prize with award info, the server message is replaced by the award name and code;
		// a prize without award info keeps the server message.
		if (packet.getChoujiang_code() == CODE_PRIZE && packet.getAward_info() != null) {
			message = "恭喜获得" + packet.getAward_info().getAward_name() + "，兑奖码："
					+ packet.getAward_info().getAward_code();
		}
		if (!StringUtils.isEmpty(message)) {
			ToastUtil.show(message);
		}
	}

	@Override
	public void onFailure(String message) {
		ToastUtil.show(StringUtils.isEmpty(message) ? "抽奖失败，请重试" : message);
		activity.hideResults();
		activity.shakeLayout.setVisibility(View.VISIBLE);
		activity.shakeTriggered = false;
	}

	@Override
	public void onReset() {
		activity.shakeTriggered = false;
	}

}
