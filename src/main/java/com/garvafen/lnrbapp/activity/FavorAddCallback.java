/*
 * Handles the add-favorite request for NewsActivity. Code 0 selects the favorite button and sets
 * newsInfo.is_favorite to 1, so the stored flag matches the button. Other codes and network
 * failures show a message. onFinish clears requestPending and hides the loading layout when the
 * request finishes.
 */
package com.garvafen.lnrbapp.activity;

import android.content.Context;

import com.garvafen.lnrbapp.entity.NetBean;
import com.garvafen.lnrbapp.lnd.LndCallback;
import com.garvafen.lnrbapp.utils.StringUtils;
import com.garvafen.lnrbapp.utils.ToastUtil;
import com.garvafen.lnrbapp.widget.LoadingLayout;

/**
 * 收藏结果：成功时收藏按钮变为已收藏。
 */
class FavorAddCallback extends LndCallback<NetBean> {

	private final NewsActivity activity;

	FavorAddCallback(NewsActivity activity, Context context, Class<NetBean> clazz) {
		super(context, clazz);
		this.activity = activity;
	}

	@Override
	public void onSuccess(NetBean result) {
		if (result.getCode() == 0) {
			activity.favorView.setSelected(true);
			activity.newsInfo.setIs_favorite(1);
			ToastUtil.show("收藏成功");
		} else {
			// A null or empty server message falls back to the generic text.
			ToastUtil.show(StringUtils.isEmpty(result.getMessage()) ? "收藏失败" : result.getMessage());
		}
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
		super.onFailure(errorNo, strMsg);
		ToastUtil.show("收藏失败，请检查网络");
	}

	@Override
	public void onFinish() {
		activity.requestPending = false;
		activity.loadingLayout.setStateType(LoadingLayout.STATE_HIDDEN);
	}

}
