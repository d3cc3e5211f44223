/*
 * Interface through which the side menus ask the main screen for actions; onUberClick passes an
 * UberCallback that receives the activity status.
 */
package com.garvafen.lnrbapp.lnd;

import com.garvafen.lnrbapp.callback.UberCallback;

/**
 * 主界面左右菜单的点击动作，由MainActivity实现
 */
public interface MainActionListener {
    void clearCache();

    void openProfile();

    void openFavorite();

    void openSearch();

    void openSettings();

    void showShareDialog();

    void openEpaper();

    void openSubjectList();

    void openScanner();

    void openSuggest();

    void onUberClick(UberCallback callback);

    void onFontSize();
}
