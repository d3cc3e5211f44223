/*
 * Handles the remove-favorite request for NewsActivity. Code 0 deselects the favorite button and
 * sets newsInfo.is_favorite to 0, so the stored flag matches the button. Other codes and network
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
 * 取消收藏结果：成功时收藏按钮变为未收藏。
 */
class FavorRemoveCallback extends LndCallback<NetBean> {

	private final NewsActivity activity;

	FavorRemoveCallback(NewsActivity activity, Context context, Class<NetBean> clazz) {
		super(context, clazz);
		this.activity = activity;
	}

	@Override
	public void onSuccess(NetBean result) {
		if (result.getCode() == 0) {
			activity.favorView.setSelected(false);
			activity.newsInfo.setIs_favorite(0);
			ToastUtil.show("已取消收藏");
		} else {
			// A null or empty server message falls back to the generic text.
			ToastUtil.show(StringUtils.isEmpty(result.getMessage()) ? "取消收藏失败" : result.getMessage());
		}
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
		super.onFailure(errorNo, strMsg);
		ToastUtil.show("取消收藏失败，请检查网络");
	}

	@Override
	public void onFinish() {
		activity.requestPending = false;
		activity.loadingLayout.setStateType(LoadingLayout.STATE_HIDDEN);
	}

}
