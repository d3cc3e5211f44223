/*
 * A plain Dialog with no behaviour beyond the framework's own.
 */
package com.garvafen.lnrbapp.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 网页界面的对话框，BrowserActivity只持有它的引用。
 */
public class PageDialog extends Dialog {

	public PageDialog(Context context) {
		super(context);
	}

}
