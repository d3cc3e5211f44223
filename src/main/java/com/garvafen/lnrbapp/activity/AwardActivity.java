/*
 * Shows the award list for one packet: initData reads the packet id from the launch extras,
 * initWidget then puts a fresh AwardPullRefreshListFragment into the fl_award_fragment container,
 * and the back text view closes the screen.
 */
package com.garvafen.lnrbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.annotation.ViewInject;
import com.garvafen.lnrbapp.fragment.AwardPullRefreshListFragment;

/**
 * 获奖名单
 */
public class AwardActivity extends BaseActivity {
    public static final String TAG = AwardActivity.class.getSimpleName();

    public int packetId;

    @ViewInject(id = R.id.tv_back, click = true)
    TextView backButton;
    private AwardPullRefreshListFragment fragment;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_award);
    }

    /**
     * Skips super and writes nothing to outState, so no fragment or view state is saved for a
     * later recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        Bundle extra = intent.getExtras();

        // The launching intent must carry an extras bundle, as openPacketActivity builds one; a
        // bundle without packet_id reads as 0.
        packetId = extra.getInt("packet_id");
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // A new fragment is built on every initWidget call. It gets the activity context before it
        // is attached to fl_award_fragment.
        fragment = new AwardPullRefreshListFragment();
        fragment.setContext(activity);
        replaceFragment(R.id.fl_award_fragment, fragment);
    }

	@Override
	public void widgetClick(View view) {
		super.widgetClick(view);
		switch (view.getId()){
			case R.id.tv_back:
				finish();
				break;
		}
	}
}
