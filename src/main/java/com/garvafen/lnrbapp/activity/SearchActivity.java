/*
 * Search screen that hosts a result-list fragment and runs a search when the title, author or
 * label option is tapped. Each search resets the fragment, puts the keyword under key and a type
 * of 1, 2 or 3, and then loads.
 */
package com.garvafen.lnrbapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.annotation.ViewInject;
import com.garvafen.lnrbapp.fragment.SearchPullRefreshListFragment;
import com.garvafen.lnrbapp.utils.StringUtils;
import com.garvafen.lnrbapp.utils.ToastUtil;

public class SearchActivity extends CommonTitleActivity {
    public static final String TAG = SearchActivity.class.getSimpleName();
    @ViewInject(id = R.id.et_keyword)
    EditText keywordEdit;
    @ViewInject(id = R.id.tv_title, click = true)
    TextView titleView;
    @ViewInject(id = R.id.tv_author, click = true)
    TextView authorView;
    @ViewInject(id = R.id.tv_label, click = true)
    TextView labelView;
    private SearchPullRefreshListFragment resultFragment;

    /**
     * Writes nothing and skips the superclass call, so no instance state is saved for this
     * activity or its fragments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_search);
    }
    @Override
    protected void setTitle(TextView titleView) {
        titleView.setText("搜索");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        resultFragment = new SearchPullRefreshListFragment();
        // The fragment gets the activity as its context before it is added to fl_search_fragment.
        resultFragment.setContext(activity);

        addFragment(R.id.fl_search_fragment, resultFragment);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // An empty keyword stops here with a toast, whichever option was tapped.
        if (StringUtils.isEmpty(keywordEdit.getText().toString())) {
            ToastUtil.show("请输入搜索内容");
        } else {
            // reset runs before the new key and type are put, and loadData runs last, after both
            // are set.
            resultFragment.reset();
            resultFragment.putParam("key", keywordEdit.getText().toString());
            switch (v.getId()) {
                case R.id.tv_title:
                    resultFragment.putParam("type", "1");
                    break;
                case R.id.tv_author:
                    resultFragment.putParam("type", "2");
                    break;
                case R.id.tv_label:
                    resultFragment.putParam("type", "3");
                    break;
            }
            resultFragment.loadData();
        }
    }
}
