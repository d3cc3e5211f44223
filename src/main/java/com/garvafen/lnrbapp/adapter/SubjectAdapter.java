/*
 * Binds the news rows of one subject into item_news and adds a like marker to the info line. A
 * page-wide liked flag set through setLiked overrides each item's own like_status. setContext
 * replaces the context that the base adapter inflates rows with.
 */
package com.garvafen.lnrbapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.entity.Subject;
import com.garvafen.lnrbapp.lnd.BaseListAdapter;

import java.util.List;

/**
 * 专题中的新闻：封面、标题、摘要、发布日期和点赞数
 */
public class SubjectAdapter extends BaseListAdapter<Subject.SubjectItem> {

    /**
     * 专题是否已赞，已赞时每条都显示为已赞
     */
    private boolean liked;

    public SubjectAdapter(AbsListView listView, List<Subject.SubjectItem> items) {
        super(listView, items);
    }

    /**
     * notifyDataSetChanged rebinds the rows so the new flag shows at once.
     */
    public void setLiked(boolean liked) {
        this.liked = liked;
        notifyDataSetChanged();
    }

    /**
     * 行布局由此context创建
     */
    public void setContext(Context context) {
        // Writes the context field inherited from BaseListAdapter.
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_news;
    }

    @Override
    protected void bindView(View row, Subject.SubjectItem item, int position) {
        setImage(row, R.id.iv_item_cover, item.getCover_img());
        setText(row, R.id.tv_item_title, item.getTitle());
        setText(row, R.id.tv_item_summary, item.getSummary());
        String info = item.getRelease_date();
        // Items without like data show only the release date.
        if (item.getLike() != null) {
            // For example, liked false, like_status 1 and like_count 5 append "  已赞 5", while
            // like_status 0 appends "  赞 5". With liked true every row shows 已赞 whatever its
            // status.
            boolean itemLiked = liked || item.getLike().getLike_status() == 1;
            info += (itemLiked ? "  已赞 " : "  赞 ") + item.getLike().getLike_count();
        }
        setText(row, R.id.tv_item_info, info);
    }
}
