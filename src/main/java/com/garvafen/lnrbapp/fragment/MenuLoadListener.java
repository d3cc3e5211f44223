/*
 * Parses the column menu JSON for the CenterFragment and hands the menus to populateTabs. The raw
 * text is cached in preferences only when it holds at least one menu. Request failures show the
 * network error state.
 */
package com.garvafen.lnrbapp.fragment;

import com.garvafen.lnrbapp.entity.Menu;
import com.garvafen.lnrbapp.utils.JsonUtils;
import com.garvafen.lnrbapp.utils.PreferenceUtils;
import com.garvafen.lnrbapp.widget.LoadingLayout;
import com.kymjs.rxvolley.client.HttpCallback;

/**
 * 栏目菜单请求：缓存菜单JSON(menu_file/menu_content)并显示各栏目，失败时显示网络错误
 */
class MenuLoadListener extends HttpCallback {
    private final CenterFragment fragment;

    MenuLoadListener(CenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String t) {
        Menu[] menus = (Menu[]) JsonUtils.parse(Menu[].class, t);
        if (menus != null && menus.length > 0) {
            // Caching only a non-empty result keeps an empty or unparseable response from
            // overwriting a menu saved earlier.
            PreferenceUtils.write(fragment.getActivity(), "menu_file", "menu_content", t);
        }
        // menus is null here when parsing failed, and populateTabs is still called.
        fragment.populateTabs(menus);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        fragment.loadingLayout.setStateType(LoadingLayout.STATE_NETWORK_ERROR);
    }
}
