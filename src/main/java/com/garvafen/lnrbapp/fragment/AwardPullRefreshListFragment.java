/*
 * Shows the award list in the pull-to-refresh list, using AwardAdapter rows and parsing responses
 * from the award_list endpoint into AwardList. Loading starts in initView, but only when
 * setContext was called first with an AwardActivity; that activity's packetId and the app user id
 * become the request parameters.
 */
package com.garvafen.lnrbapp.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.activity.AwardActivity;
import com.garvafen.lnrbapp.adapter.AwardAdapter;
import com.garvafen.lnrbapp.entity.AwardList;
import com.garvafen.lnrbapp.lnd.BaseListAdapter;
import com.garvafen.lnrbapp.lnd.LndApp;

import java.util.List;

public class AwardPullRefreshListFragment extends
        PullRefreshListFragment<AwardList.AwardItem, AwardList> {

    /**
     * Item clicks are ignored.
     */
    @Override
    protected void onItemClick(AwardList.AwardItem data) {
    }
    
    private Context context;

    public AwardPullRefreshListFragment() {
    	// Sets the inherited background resource when the fragment is constructed.
    	backgroundRes = R.color.award_bg_color;
    }
    
    public void setContext(Context context) {
    	this.context = context;
    }

    @Override
    protected BaseListAdapter<AwardList.AwardItem> createAdapter(AbsListView listView,
                                                      List<AwardList.AwardItem> datas) {
        return new AwardAdapter(listView, datas);
    }

    @Override
    protected String getUrl() {
        return "http://api.newsapp.example/index.php/choujiang/award_list";
    }

    @Override
    protected Class<AwardList> getBeanClass() {
        return AwardList.class;
    }

	@Override
	public void initView(View view) {
		super.initView(view);
		// Without a context no parameters are added and nothing loads; a context that is not an
		// AwardActivity fails the cast below with ClassCastException.
		if (context != null) {
			putParam("user_id", LndApp.getAppUserId());
			putParam("id", String.valueOf(((AwardActivity) context).packetId));
			loadData();
		}
	}
	
}
