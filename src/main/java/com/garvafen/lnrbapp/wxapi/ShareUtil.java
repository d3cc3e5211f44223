/*
 * Builds a plain-text ACTION_SEND intent whose body is the title, a space and the url, for example
 * "A u" for title "A" and url "u", and shows it through the system chooser.
 */
package com.garvafen.lnrbapp.wxapi;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享：用系统分享面板分享标题和链接
 */
public class ShareUtil {

    /**
     * @param image 分享图标地址，文本分享不带图片
     */
    public static void share(Activity activity, String title, String url, String image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
