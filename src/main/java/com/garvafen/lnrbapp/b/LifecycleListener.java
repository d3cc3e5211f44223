/*
 * Callback contract for Fragment lifecycle steps: creating the content view, setting up views from
 * its root, handling view clicks and reacting to state changes. The interface itself does not fix
 * the order of calls.
 */
package com.garvafen.lnrbapp.b;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment生命周期中的各个回调
 */
public interface LifecycleListener {
    void initCallback();

    void onReady();

    void onPreInit();

    View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void initView(View rootView);

    void onViewClick(View view);

    void onStateChanged(int state);
}
