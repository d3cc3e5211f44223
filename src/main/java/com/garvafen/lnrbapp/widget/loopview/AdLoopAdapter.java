/*
 * Supplies the page view for each banner item of the looping pager: an image view that fills its
 * page and is stretched to fit.
 */
package com.garvafen.lnrbapp.widget.loopview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.entity.NewsList;

import java.util.List;

public class AdLoopAdapter extends BaseLoopAdapter<NewsList.NewsItem> {
    public AdLoopAdapter(Context context, List<NewsList.NewsItem> dataList, ViewPager viewPager) {
        super(context, dataList, viewPager);
    }

    @Override
    public View createItemView(NewsList.NewsItem itemData, int position) {
        ImageView imageView = new ImageView(context) ;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // RelativeLayout params make the image fill the whole page.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // Gets the item's cover image value, this view and the default drawable resource, which is
        // passed twice.
        new com.kymjs.a.a.a.a.a_2().a(itemData.getCover_img())
                .a(imageView)
                .b(R.drawable.default_lnrb_800450)
                .a(R.drawable.default_lnrb_800450)
                .b();
        return imageView;
    }
}
