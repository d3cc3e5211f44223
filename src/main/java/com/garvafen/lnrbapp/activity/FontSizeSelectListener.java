/*
 * Saves the chosen body font size to the app settings and persists it. The index which is used for
 * both MainActivity.FONT_SIZES and FONT_SIZE_NAMES, so the two arrays must keep the same order.
 */
package com.garvafen.lnrbapp.activity;

import android.content.DialogInterface;

import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.utils.ToastUtil;

/**
 * 选择正文字号后保存到应用设置，新闻页面打开时使用。
 */
class FontSizeSelectListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LndApp.app.getSettings().setFontsize(MainActivity.FONT_SIZES[which]);
		LndApp.app.saveSettings();
		dialog.dismiss();
		ToastUtil.show("字号已设置为" + MainActivity.FONT_SIZE_NAMES[which]);
	}

}
