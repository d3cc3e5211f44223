/*
 * Shows a horizontally scrolling row of tab titles that follows a ViewPager. setViewPager clears
 * the strip, installs an internal page listener and builds one tab view per adapter page. While
 * pages move, that listener colours the selected title red and the others black, scrolls the row
 * to keep the selected tab near the left edge, and passes each event on to the optional outside
 * listener. Tapping a tab selects its page. populateTabStrip reads setTabViewResources and
 * setDivideEquale only while building, so call them before setViewPager.
 */
package com.garvafen.lnrbapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.lnd.Logger;

public class SlidingTabLayout extends HorizontalScrollView {
	/**
	 * Base padding for default tabs, in dp. The horizontal padding is twice this value.
	 */
	private static final int TAB_PADDING_DP = 5 ;
	private static final String UNSELECTED_TAB_COLOR = "#000000" ;
	/**
	 * How far the selected tab stays from the left edge after scrolling, in dp. At density 2 this
	 * is 48 px.
	 */
	private static final int SCROLL_OFFSET_DP = 24 ;
	private static final String SELECTED_TAB_COLOR = "#e60012" ;
    private static final int TAB_TEXT_SIZE_SP = 16 ;

	private ViewPager viewPager ;
	/**
	 * Outside listener that receives the events of the internal listener, because setViewPager
	 * takes over the pager's single listener slot.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener ;

	private final SlidingTabStrip tabStrip ;

	/**
	 * A value of 0 means no custom layout, so populateTabStrip falls back to createDefaultTabView.
	 */
	private int tabViewLayoutId ;
	private int tabViewTextId ;
	private int scrollOffsetPx ;
	private boolean divideEqually = false ;
	public interface TabColorizer{
		int getIndicatorColor( int position ) ;
		int getDividerColor( int position ) ;
	}

	public SlidingTabLayout( Context context ) {
		this( context, null ) ;
	}

	public SlidingTabLayout( Context context, AttributeSet attrs ) {
		this( context, attrs, 0 ) ;
	}

	public SlidingTabLayout( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle ) ;
		setHorizontalScrollBarEnabled( false ) ;
		// Lets the strip stretch to at least the scroll view's width, so that weighted tabs can
		// share that width.
		setFillViewport( true ) ;

		scrollOffsetPx = (int) ( SCROLL_OFFSET_DP * getResources().getDisplayMetrics().density ) ;

		tabStrip = new SlidingTabStrip( context ) ;	
		addView( tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT ) ;
		
	}
	public void setCustomTabColorizer( TabColorizer colorizer ) {
		tabStrip.setCustomTabColorizer( colorizer ) ;
	}
	public void setSelectedIndicatorColors( int... colors ) {
		tabStrip.setSelectedIndicatorColors( colors ) ;
	}
	public void setDividerColors( int... colors ) {
		tabStrip.setDividerColors( colors ) ;
	}
	public void setOnPageChangeListener( ViewPager.OnPageChangeListener listener ) {
		this.pageChangeListener = listener ;
	}
	public void setTabViewResources( int tabViewLayoutId, int tabViewTextId ) {
		this.tabViewLayoutId = tabViewLayoutId ;
		this.tabViewTextId = tabViewTextId ;
	}
	/**
	 * Old tabs are removed first, so calling this again rebuilds the row instead of adding to it.
	 * A null pager leaves an empty strip. The internal listener replaces whatever listener the
	 * pager had, so outside code should register through setOnPageChangeListener here.
	 */
	public void setViewPager( ViewPager viewPager ) {
		tabStrip.removeAllViews() ;
		this.viewPager = viewPager ;
		if( viewPager != null ) {
			viewPager.setOnPageChangeListener( new InternalPageChangeListener() ) ;
			populateTabStrip() ;
		}
	}
	protected TextView createDefaultTabView( Context context ) {
		TextView textView = new TextView( context ) ;
		textView.setGravity( Gravity.CENTER ) ;
		textView.setTextSize( TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP ) ;
        textView.setLayoutParams( new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT ) ) ;

		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
			// Use the theme's selectable item background
			TypedValue outValue = new TypedValue() ;
			getContext().getTheme().resolveAttribute( android.R.attr.selectableItemBackground, outValue, true ) ;
			textView.setBackgroundResource( outValue.resourceId ) ;
		}

		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
			textView.setAllCaps( true ) ;
		}

		// Converts dp to whole pixels. At density 3 this gives 15 px vertical and 30 px horizontal
		// padding.
		int padding = (int) ( TAB_PADDING_DP * getResources().getDisplayMetrics().density ) ;
        textView.setPadding( padding*2, padding, padding*2, padding ) ;

		return textView ;
	}
	/**
	 * Builds one tab per adapter page. A custom layout, when set, is used for the view, and its
	 * title child is found by tabViewTextId. Otherwise a default TextView is created. The title
	 * view is used without a null check, so a custom layout must either contain that TextView or
	 * be a TextView itself.
	 */
	private void populateTabStrip() {
		final PagerAdapter adapter = viewPager.getAdapter() ;
		final TabClickListener tabClickListener = new TabClickListener() ;

		for( int i = 0 ; i < adapter.getCount() ; i++ ) {
			View tabView = null ;
			TextView tabTitleView = null ;

			if( tabViewLayoutId != 0 ) {
				// If there is a custom tab view layout Id, inflate it
				tabView = LayoutInflater.from( getContext() ).inflate( tabViewLayoutId, tabStrip, false ) ;
				tabTitleView = (TextView) tabView.findViewById( tabViewTextId ) ;
			}

			if( tabView == null ) {
				tabView = createDefaultTabView( getContext() ) ;
			}

			if( tabTitleView == null && TextView.class.isInstance( tabView ) ) {
				tabTitleView = (TextView) tabView ;
			}
            // Width 0 with weight 1 gives each tab an equal share of the strip. The cast requires
            // LinearLayout.LayoutParams, which the default view sets.
            if(divideEqually){
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)tabView.getLayoutParams() ;
                layoutParams.width = 0 ;
                layoutParams.weight = 1 ;
            }
			this.getContext().getResources().getColorStateList( R.color.black ) ;

			CharSequence title = adapter.getPageTitle( i ) ;
			if( title == null ) title = "" ;
            // Two-character titles get double the horizontal padding. A default tab at density 2
            // goes from 20 px to 40 px on each side.
            if(title.length() == 2){
                int padding = tabTitleView.getPaddingLeft() ;
                tabTitleView.setPadding(padding*2, tabTitleView.getPaddingTop(), padding*2, tabTitleView.getPaddingTop());
            }
            Logger.log(""+title+"length:"+title.length()+"left:"+tabTitleView.getPaddingLeft()+"right:"+tabTitleView.getPaddingRight()+"top:"+tabTitleView.getPaddingTop());
			tabTitleView.setText( title ) ;
            // Every tab starts black. updateTabSelection later gives the selected one its colour.
            tabTitleView.setTextColor(Color.rgb(0, 0, 0));
			// One listener instance is shared by all tabs and finds the page by the view's index.
			tabView.setOnClickListener( tabClickListener ) ;
			
			tabStrip.addView( tabView ) ;
			
		}
	}
	public void setDivideEquale(boolean flag){
		this.divideEqually = flag ;
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow() ;
		// Applies the selection colours and scroll for the pager's current page as soon as the
		// view is on screen, before any page event arrives.
		if( viewPager != null ) {
			updateTabSelection( viewPager.getCurrentItem(), 0 ) ;
		}
	}
	/**
	 * Recolours only children that are TextViews themselves, so a custom layout whose root is not
	 * a TextView keeps its colours. It then scrolls to the selected tab's left edge plus the
	 * in-progress offset. Out-of-range positions do nothing.
	 */
	private void updateTabSelection( int position, int positionOffsetPixels ) {
		final int tabStripChildCount = tabStrip.getChildCount() ;
		if( tabStripChildCount != 0 && ( position >= 0 && position < tabStripChildCount ) ) { 
			for( int i = 0 ; i < tabStripChildCount ; i++ ) {
				View tabView = tabStrip.getChildAt( i ) ;
				if( tabView != null && TextView.class.isInstance( tabView )  ) {
                    if(i != position){
                        ( (TextView) tabView ).setTextColor(Color.parseColor( UNSELECTED_TAB_COLOR )) ;
                    }else{
                        ( (TextView) tabView ).setTextColor(Color.parseColor( SELECTED_TAB_COLOR )) ;
                    }
				}
			}
			View selectedTab = tabStrip.getChildAt( position ) ;
			if( selectedTab != null ) {
				int extraOffset = selectedTab.getLeft() + positionOffsetPixels ; 

				// The margin is skipped only when resting on the first tab, so that tab sits flush
				// left. Example: tab left at 300, offset 0, position 2, margin 48 gives a scroll
				// to 252. HorizontalScrollView clamps values beyond its range.
				if( position > 0 || positionOffsetPixels > 0 ) {
					extraOffset -= scrollOffsetPx ; 
				}
				scrollTo( extraOffset, 0 ) ;
			}
		}
	}
	private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {
		private int lastScrollState ;
		@Override
		public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {
			final int tabStripChildCount = tabStrip.getChildCount() ;
			if( tabStripChildCount != 0 && ( position >= 0 && position < tabStripChildCount ) ) {
				// The strip gets the fractional offset for its own drawing. Outside listeners only
				// hear about positions that have a tab.
				tabStrip.onViewPagerPageChanged( position, positionOffset ) ;
				View selectedTitle = tabStrip.getChildAt( position ) ;
				// Turns the page fraction into pixels of the current tab's width. For example, 0.5
				// × a 200 px tab gives 100 px.
				int extraOffset = ( selectedTitle != null ) ? (int) ( positionOffset * selectedTitle.getWidth() ) : 0 ;
				updateTabSelection( position, extraOffset ) ;
				if( pageChangeListener != null ) {
					pageChangeListener.onPageScrolled( position, positionOffset, positionOffsetPixels ) ;
				}
			}
		}

		@Override
		public void onPageScrollStateChanged( int state ) {
			// Stored so that onPageSelected can tell a settled change from one that arrives
			// mid-scroll.
			lastScrollState = state ;
			if( pageChangeListener != null ) {
				pageChangeListener.onPageScrollStateChanged( state ) ;
			}
		}

		@Override
		public void onPageSelected( int position ) {
			// During a drag or settle, onPageScrolled already keeps the strip updated. Only a
			// selection made while idle, such as a jump without animation, needs an explicit
			// update here. lastScrollState starts at 0, the idle state.
			if( lastScrollState == ViewPager.SCROLL_STATE_IDLE ) {
				tabStrip.onViewPagerPageChanged( position, 0f ) ;
				updateTabSelection( position, 0 ) ;
			}
			if( pageChangeListener != null ) {
				pageChangeListener.onPageSelected( position ) ;
			}
		}

	}
	private class TabClickListener implements OnClickListener {

		@Override
		public void onClick( View v ) {
			// Finds the tapped view by identity among the strip's children and selects the page
			// with the same index.
			for( int i = 0 ; i < tabStrip.getChildCount() ; i++ ) {
				if( v == tabStrip.getChildAt( i ) ) {
					viewPager.setCurrentItem( i ) ;
					break ;
				}
			}
		}

	}
}
