/*
 * Binds news items to the looping pager. initView inflates the layout, sizes the pager from the
 * screen width and sets a 1000 ms page animation. BaseLoopView calls initView from setData before
 * it creates or refreshes the adapter. updateIndicators then builds a dot row that stays hidden,
 * shows the arrows when there is more than one item, and shows the first title. Page changes go to
 * LoopPageChangeListener.
 */
package com.garvafen.lnrbapp.widget.loopview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.entity.NewsList;
import com.garvafen.lnrbapp.lnd.LndApp;

import java.util.List;

public class AdLoopView extends BaseLoopView<NewsList.NewsItem> {
    private Context loopContext ;
    private ImageView leftArrow ;
    private ImageView rightArrow ;
    public AdLoopView(Context context) {
        this(context, null);
    }

    public AdLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        // initView runs again on every setData, so the views found below are replaced each time.
        this.loopContext = context  ;
        inflate(context, R.layout.widget_loop_view, this);
        viewPager = (ViewPager) findViewById(R.id.loop_view_pager);
        RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams() ;
        // Pager height is 56% of the screen width, truncated. A width of 1080 gives 604.
        pagerParams.height = (int)(LndApp.instance.screenWidth*0.56) ;
        dotsLayout = (LinearLayout) findViewById(R.id.loop_view_dots);
        descText = (TextView) findViewById(R.id.loop_view_desc);
        leftArrow = (ImageView) findViewById(R.id.tv_arrow_left) ;
        rightArrow = (ImageView) findViewById(R.id.tv_arrow_right) ;
        // This must come after the pager is found, since the scroller attaches to the current
        // viewPager.
        setScrollDuration(1000);
    }

    /**
     * @see LoopControl#setLoopLayout(int)
     */
    @Override
    public void setLoopLayout(int layoutRes) {
        // Only stores the resource; nothing in this class reads it.
        this.loopLayoutRes = layoutRes;
    }

    @Override
    protected BaseLoopAdapter createAdapter() {
        // Called from refreshAdapter after dataList is assigned, so the adapter starts with the
        // new list.
        return new AdLoopAdapter(getContext(), dataList, viewPager);
    }

    @Override
    protected void updateIndicators(List<NewsList.NewsItem> dataList) {
        if (dotsLayout != null) {
            dotsLayout.removeAllViews();
            // Zero or one item hides the dots and leaves the arrows unchanged.
            if( dataList.size() <=1 ) {
                dotsLayout.setVisibility(GONE);
            } else {
                leftArrow.setVisibility(VISIBLE) ;
                rightArrow.setVisibility(VISIBLE) ;
                // The dots are still built below with the first one enabled, but the row stays
                // hidden while the arrows are shown.
                dotsLayout.setVisibility(GONE);
                for (int i = 0; i < dataList.size(); i++) {
                    ImageView dotView = new ImageView(getContext());
                    dotView.setBackgroundResource(dotDrawableRes);
                    LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // No left margin, with dotSpacing as the top, right and bottom margin.
                    dotParams.setMargins(0, (int) dotSpacing, (int) dotSpacing, (int) dotSpacing);
                    if (i == 0) {
                        dotView.setEnabled(true);
                    } else {
                        dotView.setEnabled(false);
                    }
                    dotsLayout.addView(dotView, dotParams);
                }
            }
        }
        if (descText != null && !dataList.isEmpty()) {
            // Shows the first item's title.
            descText.setText(dataList.get(0).getTitle());
        }
    }

    @Override
    protected void bindPageListener() {
        viewPager.setOnPageChangeListener(new LoopPageChangeListener(this));
    }
}
