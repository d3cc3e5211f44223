/*
 * Holder for one tab: the display title, a tag, the Fragment class to create and its argument
 * Bundle. The fields are final, but the Bundle they point to can still be changed.
 */
package com.garvafen.lnrbapp.adapter;

import android.os.Bundle;

/**
 * 一个tab：标题、标记、显示的Fragment类及其参数
 */
public class TabEntry {

    public final String title;
    public final String tag;
    public final Class<?> fragmentClass;
    public final Bundle args;

    public TabEntry(String title, String tag, Class<?> fragmentClass, Bundle args) {
        this.title = title;
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }
}
