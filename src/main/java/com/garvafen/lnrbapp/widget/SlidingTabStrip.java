/*
 * Draws tab decorations on top of a LinearLayout of tab views. SlidingTabLayout feeds the pager's
 * scroll state in through onViewPagerPageChanged, and onDraw reads it to place and colour the
 * indicator and dividers. Colours come from a custom TabColorizer when one is set, else from the
 * built-in SimpleTabColorizer. Setting colours directly drops the custom colorizer, and every
 * setter invalidates so the next frame uses the new state.
 */
package com.garvafen.lnrbapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside SlidingTabLayout. It draws the selected-tab indicator under the tabs,
 * sliding it with the pager's offset, and a divider between neighbouring tabs.
 */
class SlidingTabStrip extends LinearLayout {
	private static final int INDICATOR_THICKNESS_DP = 3 ;
	private static final int DEFAULT_INDICATOR_COLOR = 0xFFE60012 ;
	private static final int DIVIDER_THICKNESS_DP = 1 ;
	private static final int DEFAULT_DIVIDER_COLOR = 0x20000000 ;
	/**
	 * Divider length as a fraction of the strip height.
	 */
	private static final float DIVIDER_HEIGHT = 0.5f ;

	private final int indicatorThickness ;
	private final Paint indicatorPaint = new Paint() ;
	private final Paint dividerPaint = new Paint() ;

	/**
	 * Index of the page the pager is on, and how far (0 up to 1) it has scrolled towards the next
	 * page.
	 */
	private int selectedPosition ;
	private float selectionOffset ;

	private SlidingTabLayout.TabColorizer customTabColorizer ;
	private final SimpleTabColorizer defaultTabColorizer = new SimpleTabColorizer() ;

	SlidingTabStrip( Context context ) {
		super( context ) ;
		// A LinearLayout skips onDraw by default; clearing this flag makes the framework call it.
		setWillNotDraw( false ) ;
		float density = getResources().getDisplayMetrics().density ;
		// Example: density 2.0 gives an indicator 6 px tall and a divider stroke of 2 px.
		indicatorThickness = (int) ( INDICATOR_THICKNESS_DP * density ) ;
		dividerPaint.setStrokeWidth( (int) ( DIVIDER_THICKNESS_DP * density ) ) ;
		defaultTabColorizer.setIndicatorColors( DEFAULT_INDICATOR_COLOR ) ;
		defaultTabColorizer.setDividerColors( DEFAULT_DIVIDER_COLOR ) ;
	}

	void setCustomTabColorizer( SlidingTabLayout.TabColorizer customTabColorizer ) {
		this.customTabColorizer = customTabColorizer ;
		invalidate() ;
	}

	void setSelectedIndicatorColors( int... colors ) {
		// A custom colorizer would hide these colours, so it is dropped.
		customTabColorizer = null ;
		defaultTabColorizer.setIndicatorColors( colors ) ;
		invalidate() ;
	}

	void setDividerColors( int... colors ) {
		customTabColorizer = null ;
		defaultTabColorizer.setDividerColors( colors ) ;
		invalidate() ;
	}

	void onViewPagerPageChanged( int position, float positionOffset ) {
		selectedPosition = position ;
		selectionOffset = positionOffset ;
		invalidate() ;
	}

	@Override
	protected void onDraw( Canvas canvas ) {
		final int height = getHeight() ;
		final int childCount = getChildCount() ;
		final SlidingTabLayout.TabColorizer tabColorizer = customTabColorizer != null ? customTabColorizer : defaultTabColorizer ;

		// Skips the indicator when there are no tabs yet or the selected index is past the last
		// tab.
		if( childCount > 0 && selectedPosition < childCount ) {
			View selectedTitle = getChildAt( selectedPosition ) ;
			int left = selectedTitle.getLeft() ;
			int right = selectedTitle.getRight() ;
			int color = tabColorizer.getIndicatorColor( selectedPosition ) ;

			if( selectionOffset > 0f && selectedPosition < ( childCount - 1 ) ) {
				// Between two pages the indicator moves and blends its colour towards the next tab.
				int nextColor = tabColorizer.getIndicatorColor( selectedPosition + 1 ) ;
				if( color != nextColor ) {
					// nextColor is passed first, so its share grows as the offset grows.
					color = blendColors( nextColor, color, selectionOffset ) ;
				}
				View nextTitle = getChildAt( selectedPosition + 1 ) ;
				// Both edges move linearly. E.g. offset 0.5 between a tab spanning 0–100 and one
				// spanning 100–250 draws the indicator from 50 to 175.
				left = (int) ( selectionOffset * nextTitle.getLeft() + ( 1.0f - selectionOffset ) * left ) ;
				right = (int) ( selectionOffset * nextTitle.getRight() + ( 1.0f - selectionOffset ) * right ) ;
			}

			indicatorPaint.setColor( color ) ;
			// The indicator is a filled rectangle along the bottom edge, indicatorThickness tall.
			canvas.drawRect( left, height - indicatorThickness, right, height, indicatorPaint ) ;
		}

		// Dividers sit between tabs, centred vertically, half the strip's height.
		final int dividerHeightPx = (int) ( DIVIDER_HEIGHT * height ) ;
		// Example: height 48 gives dividers 24 px long starting 12 px from the top.
		final int separatorTop = ( height - dividerHeightPx ) / 2 ;
		// One divider follows each tab except the last, drawn at that tab's right edge.
		for( int i = 0 ; i < childCount - 1 ; i++ ) {
			View child = getChildAt( i ) ;
			dividerPaint.setColor( tabColorizer.getDividerColor( i ) ) ;
			canvas.drawLine( child.getRight(), separatorTop, child.getRight(), separatorTop + dividerHeightPx, dividerPaint ) ;
		}
	}

	/**
	 * Example: ratio 0.25 gives a quarter of color1 and three quarters of color2.
	 */
	private static int blendColors( int color1, int color2, float ratio ) {
		// Color.rgb gives a fully opaque result, so any alpha in the inputs is dropped.
		final float inverseRation = 1f - ratio ;
		float r = ( Color.red( color1 ) * ratio ) + ( Color.red( color2 ) * inverseRation ) ;
		float g = ( Color.green( color1 ) * ratio ) + ( Color.green( color2 ) * inverseRation ) ;
		float b = ( Color.blue( color1 ) * ratio ) + ( Color.blue( color2 ) * inverseRation ) ;
		return Color.rgb( (int) r, (int) g, (int) b ) ;
	}

	/**
	 * Cycles through its colour arrays by position modulo length, so a single colour serves every
	 * tab; e.g. colours {A, B} give A, B, A for tabs 0, 1, 2.
	 */
	private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
		private int[] indicatorColors ;
		private int[] dividerColors ;

		@Override
		public final int getIndicatorColor( int position ) {
			return indicatorColors[ position % indicatorColors.length ] ;
		}

		@Override
		public final int getDividerColor( int position ) {
			return dividerColors[ position % dividerColors.length ] ;
		}

		void setIndicatorColors( int... colors ) {
			indicatorColors = colors ;
		}

		void setDividerColors( int... colors ) {
			dividerColors = colors ;
		}
	}
}
