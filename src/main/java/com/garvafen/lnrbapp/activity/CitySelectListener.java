/*
 * Keeps RegisterActivity.selectedCity in step with the city spinner: each selection stores the
 * item text, and losing the selection resets it to an empty string.
 */
package com.garvafen.lnrbapp.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选择城市：选中项即注册的城市
 */
class CitySelectListener implements AdapterView.OnItemSelectedListener {

    private final RegisterActivity activity;

    CitySelectListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the adapter holds String items; any other item type throws
        // ClassCastException here.
        activity.selectedCity = (String) parent.getItemAtPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        activity.selectedCity = "";
    }

}
