/*
 * Minimal support-library fragment that inflates fragment_test once and returns that same view on
 * later createContentView calls.
 */
package com.garvafen.lnrbapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.lnd.LndV4Fragment;

public class TestFragment extends LndV4Fragment {
    private View view;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view is detached from its previous parent first, since a view that still has a
        // parent cannot be attached again. Inflating with attachToRoot false leaves the attaching
        // to the framework.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_test, container, false);
        }
        return view;
    }
}
