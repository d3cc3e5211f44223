/*
 * Lists the user's favorites through the generic PullRefreshListActivity. It supplies the
 * endpoint, the FavoriteList bean class, a FavoriteAdapter and the title, and opens the article
 * behind a tapped item. initData adds the common request parameters after the base setup so each
 * list request carries them.
 */
package com.garvafen.lnrbapp.activity;

import android.widget.AbsListView;
import android.widget.TextView;

import com.garvafen.lnrbapp.adapter.FavoriteAdapter;
import com.garvafen.lnrbapp.entity.FavoriteList;
import com.garvafen.lnrbapp.lnd.BaseListAdapter;
import com.garvafen.lnrbapp.lnd.LndApp;

import java.util.List;

public class FavortiteActivity extends PullRefreshListActivity<FavoriteList.FavoriteItem, FavoriteList> {

	public static final String TAG = FavortiteActivity.class.getSimpleName();

	@Override
	public void initData() {
		super.initData();
		// The common keys go into the same parameter object the base returns from getRequestParams
		// for its requests.
		LndApp.addCommonParams(getRequestParams());
	}

	@Override
	protected void onItemClick(FavoriteList.FavoriteItem item) {
		// The remote flag and remote URL are passed along with the id and type, so openNewsItem
		// receives everything needed to pick how the item opens.
		openNewsItem(context, item.getArticle_id(),
				item.getType(), item.getIs_remote(), item.getRemote_url());
	}

	@Override
	protected BaseListAdapter<FavoriteList.FavoriteItem> createAdapter(
			AbsListView listView, List list) {
		return new FavoriteAdapter(listView, list);
	}

	@Override
	protected String getUrl() {
		return "http://api.news.example/index.php/user/favorite";
	}

	@Override
	protected Class getBeanClass() {
		return FavoriteList.class;
	}

	@Override
	protected void setTitle(TextView titleView) {
		titleView.setText("我的收藏");
	}

}
