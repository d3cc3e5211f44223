package com.garvafen.lnrbapp.webview;

import com.garvafen.lnrbapp.entity.NetBean;

/**
 * 显示网页内容的界面提供给页面接口的数据
 */
public interface NewsWebCallback {
	/** 页面要显示的内容，没有有效数据时code不为0 */
	NetBean getNetBean();

	/** 服务器返回的完整数据 */
	NetBean getNews();
}
