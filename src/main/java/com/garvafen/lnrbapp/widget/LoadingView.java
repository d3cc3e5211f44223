/*
 * Covers a page with either a progress indicator or an error area that holds a message and an
 * optional retry button, or reports a message as a toast. Every message path goes through
 * showMessage, which first hides the progress container. A custom errorView, once set, is shown
 * instead of the built-in text container whenever an error appears. hideProgress also ends the
 * refresh of a bound PullToRefreshBase, held weakly so that it can still be collected.
 */
package com.garvafen.lnrbapp.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.utils.ToastUtil;
import com.garvafen.lnrbapp.widget.pulltorefresh.PullToRefreshBase;

import java.lang.ref.WeakReference;

public class LoadingView extends RelativeLayout {

	protected CommonButton retryButton;
	protected View errorView;
	protected TextView errorText;
	protected View progressContainer;
	protected View textContainer;
	
	protected WeakReference<PullToRefreshBase<?>> pullToRefreshView;

	
	private Handler handler = new Handler(Looper.getMainLooper());

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}

	public LoadingView(Context context) {
		super(context);
		init(context,null);
	}
	
	private void init(Context context, AttributeSet attrs){
		LayoutInflater.from(context).inflate(R.layout.widget_loading_view, this, true);
		progressContainer = findViewById(R.id.loadingview_progress_container);
		textContainer = findViewById(R.id.loadingview_txtcontainer);
		errorText = (TextView) findViewById(R.id.loadingview_txterror);
		retryButton = (CommonButton) findViewById(R.id.loadingview_button);
		progressContainer.setVisibility(View.INVISIBLE);
		textContainer.setVisibility(View.INVISIBLE);
	}
	

	/**
	 * The message text is written even when errorView hides the built-in container. The retry
	 * button is shown only when buttonCallback is non-null.
	 */
	private void showMessage(String message, boolean toast, String buttonText, Handler.Callback buttonCallback){
		progressContainer.setVisibility(View.INVISIBLE);
		if(toast){
			textContainer.setVisibility(View.INVISIBLE);
			ToastUtil.show(message);
		} else {
			textContainer.setVisibility(View.VISIBLE);
			if(errorView!=null){
				textContainer.setVisibility(View.INVISIBLE);
				errorView.setVisibility(View.VISIBLE);
			}
			errorText.setText(message);
			if(buttonCallback!=null){
				retryButton.setVisibility(View.VISIBLE);
				retryButton.setText(buttonText);
				retryButton.setOnClickListener(new RetryClickListener(this, buttonCallback));
			} else {
				retryButton.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public void bindPullToRefresh(PullToRefreshBase<?> ptr){
		this.pullToRefreshView = new WeakReference<PullToRefreshBase<?>>(ptr);
	}
	
	public void hideErrorViews(){
		textContainer.setVisibility(View.INVISIBLE);
		if(this.errorView!=null)
			errorView.setVisibility(View.INVISIBLE);
	}
	
	public void setErrorView(View errorView){
		if(errorView!=null){
			if(this.errorView!=null){
				removeView(this.errorView);
			}
			this.errorView = errorView;
			progressContainer.setVisibility(View.INVISIBLE);
			this.textContainer.setVisibility(View.INVISIBLE);
			this.retryButton.setVisibility(View.INVISIBLE);
			// Index 0 makes the custom view the first child, so it is drawn beneath the built-in
			// containers; a null view is ignored.
			this.addView(errorView, 0);
		}
	}
	
	public void showToast(int messageResId){
		if(getContext()!=null)
			showToast(getContext().getString(messageResId));
	}
	
	public void showToast(String message){
		showMessage(message, true, null, null);
	}
	
	public void showErrorText(int messageResId){
		if(getContext()!=null)
			showMessage(getContext().getString(messageResId), false, null, null);
	}
	
	public void showErrorText(String message){
		showMessage(message, false, null, null);
	}
	
	public void showRetryError(int messageResId, int buttonTextResId, Handler.Callback buttonCallback){
		if(getContext()!=null)
			showRetryError(getContext().getString(messageResId),getContext().getString(buttonTextResId), buttonCallback);
	}
	
	/**
	 * An empty or null buttonText falls back to the try_again string.
	 */
	public void showRetryError(String message, String buttonText, Handler.Callback buttonCallback){
		if(getContext()!=null)
			showMessage(message, false, TextUtils.isEmpty(buttonText) ? getContext().getString(R.string.try_again): buttonText, buttonCallback);
	}
	
	/**
	 * Without showOverlay this only makes the progress container visible; center is passed to
	 * centerProgress as its immediate flag.
	 */
	public void showProgress(boolean showOverlay, boolean center){
		progressContainer.setVisibility(View.VISIBLE);
		if(showOverlay){
			centerProgress(center);
		}
	}
	
	public void hideProgress(){
		progressContainer.setVisibility(View.INVISIBLE);
		if(pullToRefreshView!=null){
			// The bound view may already have been collected. Both pull-down and pull-up refresh
			// are completed, since no record is kept of which one is running.
			PullToRefreshBase<?> ptr = pullToRefreshView.get();
			if(ptr!=null){
				ptr.onPullDownRefreshComplete();
				ptr.onPullUpRefreshComplete();
			}
		}
	}

	/**
	 * Adds CENTER_IN_PARENT to the progress container's current layout params and posts a
	 * DelayedCenterRunnable, holding this view, to the main thread one second later.
	 */
	protected void centerProgress(boolean immediate) {
		((LayoutParams)progressContainer.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
		handler.postDelayed(new DelayedCenterRunnable(this, immediate), 1000);
	}
	
}
