/*
 * Row binder for the prize list on top of BaseListAdapter, which asks for a layout id and a
 * per-row bind. Each row fills item_award's three text views. The prize name goes in the title,
 * the redeem code with a label in the summary, and the win time followed by the deadline in the
 * info line.
 */
package com.garvafen.lnrbapp.adapter;

import android.view.View;
import android.widget.AbsListView;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.entity.AwardList;
import com.garvafen.lnrbapp.lnd.BaseListAdapter;

import java.util.List;

/**
 * 我的奖品：奖品名、兑奖码、中奖时间和兑奖截止时间
 */
public class AwardAdapter extends BaseListAdapter<AwardList.AwardItem> {

    public AwardAdapter(AbsListView listView, List<AwardList.AwardItem> items) {
        super(listView, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_award;
    }

    @Override
    protected void bindView(View row, AwardList.AwardItem item, int position) {
        setText(row, R.id.tv_item_title, item.getAward_name());
        setText(row, R.id.tv_item_summary, "兑奖码：" + item.getAward_code());
        // Two spaces separate the win time from the deadline label in one text view; a null value
        // prints as the text null.
        setText(row, R.id.tv_item_info, item.getCreate_time() + "  兑奖截止：" + item.getAward_stop_time());
    }
}
