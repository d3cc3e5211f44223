/*
 * Provides the side menu with four rows, each injected with click enabled. The host activity is
 * taken as the MainActionListener in onAttach and cleared in onDetach, and onViewClick maps each
 * row id to one navigation call on it.
 */
package com.garvafen.lnrbapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.annotation.ViewInject;
import com.garvafen.lnrbapp.lnd.LndFragment;
import com.garvafen.lnrbapp.lnd.MainActionListener;

public class LeftFragment extends LndFragment {

    @ViewInject(id = R.id.rl_main_menu_epager, click = true)
    protected RelativeLayout epagerMenu;

    @ViewInject(id = R.id.rl_main_menu_subject, click = true)
    protected RelativeLayout subjectMenu;

    @ViewInject(id = R.id.rl_main_menu_suggest, click = true)
    protected RelativeLayout suggestMenu;

    @ViewInject(id = R.id.rl_main_menu_scan, click = true)
    protected RelativeLayout scanMenu;

    private MainActionListener navigator;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_left, null);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Touches on the whole menu view go to LeftTouchListener, which is given this fragment.
        view.setOnTouchListener(new LeftTouchListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement MainActionListener; otherwise navigator stays null and a row
        // click throws NullPointerException.
        if (activity instanceof MainActionListener) {
            this.navigator = (MainActionListener) activity;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding the activity after it detaches.
        this.navigator = null;
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        // Ids other than the four rows fall through with no action.
        switch (view.getId()) {
            case R.id.rl_main_menu_epager:
                navigator.openEpaper();
                break;
            case R.id.rl_main_menu_subject:
                navigator.openSubjectList();
                break;
            case R.id.rl_main_menu_suggest:
                navigator.openSuggest();
                break;
            case R.id.rl_main_menu_scan:
                navigator.openScanner();
                break;
        }
    }

}
