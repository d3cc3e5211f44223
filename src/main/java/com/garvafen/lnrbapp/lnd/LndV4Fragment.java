/*
 * Support-library fragment base that delegates view creation to createContentView. It reports
 * lifecycle changes through the setLoadingState hook and adds no-argument onViewCreated and
 * onAttach hooks.
 */
package com.garvafen.lnrbapp.lnd;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * support库的Fragment基类，与LndFragment相同：createContentView创建视图，
 * 生命周期状态通过setLoadingState通知(0 = destroyed, 1 = paused, 2 = stopped, 3 = resumed)
 */
public abstract class LndV4Fragment extends Fragment {

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The one-argument hook runs after the framework's onViewCreated, so subclasses see the
        // finished view.
        onViewCreated(view);
    }

    public void onViewCreated(View view) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Subclasses override the no-argument onAttach and do not need to call super.
        onAttach();
    }

    public void onAttach() {
    }

    public void setLoadingState(int state) {
    }

    @Override
    public void onResume() {
        super.onResume();
        setLoadingState(3);
    }

    @Override
    public void onPause() {
        super.onPause();
        setLoadingState(1);
    }

    @Override
    public void onStop() {
        super.onStop();
        setLoadingState(2);
    }

    @Override
    public void onDestroy() {
        // State 0 is reported before super.onDestroy, while the fragment is still intact; the
        // other states are reported after super.
        setLoadingState(0);
        super.onDestroy();
    }
}
