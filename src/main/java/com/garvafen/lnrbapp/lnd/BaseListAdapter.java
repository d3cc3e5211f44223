/*
 * Generic adapter that shows a shared items list in an AbsListView and attaches itself in the
 * constructor. getView inflates a row from getLayoutId only when no recycled view is given, and it
 * always calls bindView. Subclasses fill rows in bindView through findView, setText and setImage,
 * which cache child lookups in the row's tag.
 */
package com.garvafen.lnrbapp.lnd;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvafen.lnrbapp.utils.StringUtils;

import java.util.List;

/**
 * 列表适配器基类：显示items中的数据，创建时即设置为listView的适配器。
 * 子类给出行布局getLayoutId()，在bindView中填充一行。
 */
public abstract class BaseListAdapter<E> extends BaseAdapter {

    protected AbsListView listView;
    protected List<E> items;
    protected Context context;

    public BaseListAdapter(AbsListView listView, List items) {
        this.listView = listView;
        // The list is kept by reference, so callers change items and then call
        // notifyDataSetChanged, as ListHttpCallback does.
        this.items = items;
        this.context = listView.getContext();
        // Because it attaches here, creating the adapter is enough to show it.
        listView.setAdapter(this);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return items == null ? 0 : items.size();
    }

    @Override
    public E getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching gives the row proper layout params
            // and leaves adding it to the list.
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        }
        bindView(convertView, getItem(position), position);
        return convertView;
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(View row, E item, int position);

    /**
     * 查找行中的控件，找到的控件缓存在行的tag中(view holder)
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(View row, int id) {
        // The row tag is reserved for this holder; a tag of any other type would fail this cast.
        SparseArray<View> holder = (SparseArray<View>) row.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            row.setTag(holder);
        }
        View view = holder.get(id);
        if (view == null) {
            view = row.findViewById(id);
            holder.put(id, view);
        }
        return (T) view;
    }

    protected void setText(View row, int id, CharSequence text) {
        TextView textView = findView(row, id);
        textView.setText(text);
    }

    /**
     * 加载图片，地址为空时隐藏图片
     */
    protected void setImage(View row, int id, String url) {
        ImageView imageView = findView(row, id);
        // An empty url hides the image. The other branch sets VISIBLE again because a recycled row
        // may have been hidden before.
        if (StringUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            new com.kymjs.a.a.a.a.a_2().a(url).a(imageView).b();
        }
    }
}
