/*
 * Suggestion list built on PullRefreshListFragment. It fetches the first page as soon as its view
 * is built, and a click opens SuggestDetailActivity with the item's id. After a load it writes the
 * total count into SuggestMainActivity's totalView. The context passed to setContext has to be
 * that activity, because onItemClick casts it to BaseActivity and onDataLoaded casts it to
 * SuggestMainActivity.
 */
package com.garvafen.lnrbapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.garvafen.lnrbapp.activity.BaseActivity;
import com.garvafen.lnrbapp.activity.SuggestDetailActivity;
import com.garvafen.lnrbapp.activity.SuggestMainActivity;
import com.garvafen.lnrbapp.adapter.SuggestListAdapter;
import com.garvafen.lnrbapp.entity.SuggestList;
import com.garvafen.lnrbapp.lnd.BaseListAdapter;

import java.util.List;

public class SuggestPullRefreshListFragment extends PullRefreshListFragment<SuggestList.SuggestItem, SuggestList> {

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onItemClick(SuggestList.SuggestItem item) {
        if (context != null) {
            Bundle bundle = new Bundle();
            // The detail screen receives the id under the key suggest_id.
            bundle.putInt("suggest_id", item.getId());
            ((BaseActivity) context).showActivity((BaseActivity) context, SuggestDetailActivity.class, bundle);
        }
    }

    @Override
    protected BaseListAdapter<SuggestList.SuggestItem> createAdapter(AbsListView refreshView, List dataSet) {
        return new SuggestListAdapter(refreshView, dataSet);
    }

    @Override
    protected String getUrl() {
        return "http://api.news.example/index.php/opinion/get_list";
    }

    @Override
    protected Class getBeanClass() {
        return SuggestList.class;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Runs after super.initView has reset pageNo to 1 and cleared items, so this request
        // always asks for page 1.
        loadData();
    }

    @Override
    protected void onDataLoaded(SuggestList result) {
        // Shows sum_count followed by the 条 count suffix; for example, 42 becomes "42条".
        if (context != null) {
            ((SuggestMainActivity) context).totalView.setText(result.getSum_count() + "条");
        }
    }
}
