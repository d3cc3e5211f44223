package com.garvafen.lnrbapp.widget.loopview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvafen.lnrbapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base view for looping pagers that can scroll on their own. setData rebuilds the views and
 * adapter, then starts on the first item. A Handler posts one delayed step at a time, moving a
 * page and reposting itself until paused. Touches pause and resume that loop and stop parents from
 * stealing mostly horizontal swipes.
 */
public abstract class BaseLoopView<T> extends RelativeLayout implements LoopControl {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    protected int currentPosition = -1;
    private static final int MSG_AUTO_LOOP = 108176507;
    private boolean autoPlay = false;
    private boolean pauseOnTouchEnabled = true;
    /**
     * Set only when a touch down paused the loop, so a release restarts only loops the touch
     * stopped.
     */
    private boolean pausedByTouch = false;
    private boolean autoScrollActive = true;
    protected int scrollDirection = DIRECTION_RIGHT;
    private Handler loopHandler;
    protected ViewPager viewPager;
    protected LinearLayout dotsLayout;
    protected TextView descText;
    protected BaseLoopAdapter adapter;
    protected BaseLoopAdapter.OnItemClickListener onItemClickListener;
    protected OnRotateListener onRotateListener;
    protected List<T> dataList = new ArrayList<T>();
    protected int dotDrawableRes;
    protected int loopLayoutRes;
    private ViewPagerScroller pageScroller;
    private PointF touchDownPoint = new PointF();
    private float lastTouchY;
    private float lastTouchX;
    protected float dotSpacing;
    protected Context context;
    private float touchOffsetX;

    protected long interval;
    private float touchOffsetY;
    /**
     * Runs after every adapter refresh, because a new or re-set adapter needs its page listener
     * and click forwarding attached again.
     */
    protected void setupLoop() {
        bindPageListener();
        adapter.setOnItemClickListener(new LoopItemClickForwarder(this));
    }

    public BaseLoopView(Context context) {
        this(context, null);
    }

    public BaseLoopView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BaseLoopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // 3 dp truncated to whole pixels. At density 2.75 this gives 8.
        float defaultDotSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoopView);
        // The interval is in ms (default 4000).
        dotSpacing = typedArray.getDimension(R.styleable.LoopView_lv_dot_spacing, defaultDotSpacing);
        interval = typedArray.getInt(R.styleable.LoopView_lv_interval, 4000);
        autoPlay = typedArray.getBoolean(R.styleable.LoopView_lv_auto_play, false);
        dotDrawableRes = typedArray.getResourceId(R.styleable.LoopView_lv_dot_drawable, R.drawable.loop_view_dots_selector);
        loopLayoutRes = typedArray.getResourceId(R.styleable.LoopView_lv_loop_layout, 0);
        typedArray.recycle();
    }

    @Override
    public void setScrollDuration(long duration) {
        // Creates a new scroller on each call and attaches it to the current viewPager, so the
        // pager must already exist.
        pageScroller = new ViewPagerScroller(getContext());
        pageScroller.setDuration(duration);
        pageScroller.attachToViewPager(viewPager);
    }

    /**
     * @see LoopControl#setInterval(long)
     */
    @Override
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * @see {@link BaseLoopView#currentPosition}
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * A null list is ignored. Otherwise the loop is stopped first so no step fires while the views
     * are torn down. The layout is rebuilt through initView, and then the adapter is refreshed for
     * the new list.
     */
    public void setData(List<T> dataList) {
        if (dataList != null) {
            pauseAutoScroll();
            removeAllViews();
            initView(context) ;
            this.dataList = dataList;
            refreshAdapter();
            invalidate();
        }
    }

    private void refreshAdapter() {
        if (adapter == null) {
            adapter = createAdapter();
            // Setting the adapter again, even when it is the same one, makes the pager drop its
            // old pages.
            viewPager.setAdapter(adapter);
        } else {
            adapter.updateData(dataList);
            viewPager.setAdapter(adapter);
        }
        updateIndicators(dataList);
        setupLoop();
        // Starts near the middle of the virtual range, at a multiple of the item count. Item 0
        // shows first and the user can swipe either way. Example: 4 items give 1073741820. An
        // empty list starts at 0.
        int startPosition = dataList.isEmpty() ? 0 : 1073741823 - 1073741823 % dataList.size() ;
        // Jumps without animation, so no page event plays out for the move.
        viewPager.setCurrentItem(startPosition, false);
        // The handler is created here, before any startAutoScroll, because postLoopMessage uses
        // it.
        if (loopHandler == null) {
            loopHandler = new LoopHandler();
        }
        if (autoPlay) {
            startAutoScroll();
        }
    }

    protected abstract BaseLoopAdapter createAdapter();

    protected abstract void initView(Context context);

    protected abstract void updateIndicators(List<T> dataList);

    protected abstract void bindPageListener();

    @SuppressLint("HandlerLeak")
    public class LoopHandler extends Handler {
        @Override
        public void handleMessage( Message message ) {
            super.handleMessage( message ) ;
            switch( message.what ) {
                case MSG_AUTO_LOOP:
                    if( autoScrollActive ) {
                        int direction = scrollDirection == DIRECTION_LEFT ? -1 : 1 ;
                        viewPager.setCurrentItem( viewPager.getCurrentItem() + direction, true);
                        postLoopMessage(interval) ;
                    }
                    break ;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The masked action ignores pointer index bits, so multi-touch events compare correctly.
        final int action = MotionEventCompat.getActionMasked( ev ) ;
        if( action == MotionEvent.ACTION_DOWN ) {
            touchDownPoint.x = ev.getX() ;
            touchDownPoint.y = ev.getY() ;
        }
        if( pauseOnTouchEnabled ) {
            // A touch down pauses an active loop, and releasing (or a cancel) restarts it after a
            // full interval, once.
            if( action == MotionEvent.ACTION_DOWN
                    &&
                    autoScrollActive ) {
                pausedByTouch = true ;
                pauseAutoScroll(); ;
            } else if( ( action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ) && pausedByTouch ) {
                pausedByTouch = false ;
                resumeAutoScroll(interval);
            }
        }
        // Offsets are measured against the previous event, not the touch-down point. When vertical
        // movement exceeds the touch slop and horizontal movement is larger, the parent is told
        // not to intercept. Example: dx 30, dy 20, slop 16 gives a ratio of 1.5, so the parent
        // lets go.
        if( dataList.size() > 1 ) {
            if( action == MotionEvent.ACTION_MOVE
                    ||
                    action == MotionEvent.ACTION_UP ) {
                touchOffsetX = Math.abs( ev.getX() - lastTouchX ) ;
                touchOffsetY = Math.abs( ev.getY() - lastTouchY ) ;
                if (touchOffsetY > ViewConfiguration.get( context).getScaledTouchSlop()) {
                    if (touchOffsetX / touchOffsetY > 1) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
            }
        }
        // Updated on every event so the next event's offsets are deltas from this one.
        lastTouchX = ev.getX();
        lastTouchY = ev.getY();
        return super.dispatchTouchEvent(ev) ;
    }

    /**
     * @see LoopControl#startAutoScroll()
     */
    @Override
    public void startAutoScroll() {
        resumeAutoScroll(interval);
    }

    @Override
    public void resumeAutoScroll(long delay) {
        // With one or no item there is nothing to loop, so the flag stays unchanged.
        if( dataList.size() > 1 ) {
            autoScrollActive = true ;
            postLoopMessage(delay);
        }
    }
    private void postLoopMessage( long delay ) {
        // Removing first keeps at most one pending step, so repeated resumes do not speed up the
        // loop.
        loopHandler.removeMessages( MSG_AUTO_LOOP ) ;
        loopHandler.sendEmptyMessageDelayed( MSG_AUTO_LOOP, delay ) ;
    }
    @Override
    public void pauseAutoScroll() {
        // The flag also stops a step that is already running from posting another one.
        autoScrollActive = false ;
        if( loopHandler != null ) {
            loopHandler.removeMessages( MSG_AUTO_LOOP ) ;
        }
    }

    public boolean isAutoScrollActive() {
        return autoScrollActive ;
    }

    public void setOnClickListener( BaseLoopAdapter.OnItemClickListener listener ) {
        this.onItemClickListener = listener ;
    }

    /**
     * @param onRotateListener
     * @see OnRotateListener
     */
    public void setOnRotateListener( OnRotateListener onRotateListener ) {
        this.onRotateListener = onRotateListener ;
    }

    /**
     * @see LoopControl#releaseHandler()
     */
    @Override
    public void releaseHandler() {
        // Dropping the handler ends all pending steps. refreshAdapter creates a new one on the
        // next setData.
        if( loopHandler != null ) {
            loopHandler.removeMessages( MSG_AUTO_LOOP ) ;
            loopHandler = null ;
        }
    }

    /**
     * @see LoopControl#setState(int)
     */
    @Override
    public void setState(int state) {
        // Does nothing without an adapter or with one item or fewer. State 3 starts the loop if it
        // is not already active, and any other state pauses it.
        if (adapter != null) {
            if (adapter.getCount() <= 1) {
                return;
            }
        } else {
            return;
        }
        if (state == 3) {
            if (!isAutoScrollActive()) startAutoScroll();
        } else {
            pauseAutoScroll();
        }
    }

    public interface OnRotateListener{
        void onRotatePrevious( int position ) ;
        void onRotateNext( int position ) ;
    }
}
