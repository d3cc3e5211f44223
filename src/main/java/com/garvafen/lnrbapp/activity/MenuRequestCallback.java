/*
 * Caches the column menu fetched at launch as JSON, in preference file menu_file under key
 * menu_content. A null or empty array leaves the earlier cache untouched, and failures are only
 * logged under StartActivity's tag.
 */
package com.garvafen.lnrbapp.activity;

import android.content.Context;

import com.garvafen.lnrbapp.entity.Menu;
import com.garvafen.lnrbapp.lnd.LndCallback;
import com.garvafen.lnrbapp.lnd.Logger;
import com.garvafen.lnrbapp.utils.JsonUtils;
import com.garvafen.lnrbapp.utils.PreferenceUtils;

/**
 * 栏目菜单数据保存到"menu_file"/"menu_content"，主界面从这里读取。
 */
class MenuRequestCallback extends LndCallback<Menu[]> {

	MenuRequestCallback(StartActivity activity, Context context, Class<Menu[]> clazz) {
		super(context, clazz);
	}

	@Override
	public void onSuccess(Menu[] result) {
		// Only a non-empty menu overwrites the cache, so an empty answer cannot wipe a menu saved
		// earlier.
		if (result != null && result.length > 0) {
			PreferenceUtils.write(context, "menu_file", "menu_content", JsonUtils.toJson(result));
		}
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
		super.onFailure(errorNo, strMsg);
		Logger.logTag(StartActivity.TAG, "获取栏目菜单失败: " + strMsg);
	}

}
