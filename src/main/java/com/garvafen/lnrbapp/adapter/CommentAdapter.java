/*
 * Binds comment rows into item_comment for BaseListAdapter: the commenter's nick name goes in the
 * title view, the content in the summary and the create time in the info line. Only text views are
 * set; the ids are the same three text ids the other list adapters use.
 */
package com.garvafen.lnrbapp.adapter;

import android.view.View;
import android.widget.AbsListView;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.entity.CommentList;
import com.garvafen.lnrbapp.lnd.BaseListAdapter;

import java.util.List;

/**
 * 评论列表：评论人、评论内容和时间
 */
public class CommentAdapter extends BaseListAdapter<CommentList.CommentItem> {

    public CommentAdapter(AbsListView listView, List<CommentList.CommentItem> items) {
        super(listView, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_comment;
    }

    @Override
    protected void bindView(View row, CommentList.CommentItem item, int position) {
        setText(row, R.id.tv_item_title, item.getNick_name());
        setText(row, R.id.tv_item_summary, item.getContent());
        setText(row, R.id.tv_item_info, item.getCreate_time());
    }
}
