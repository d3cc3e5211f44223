/*
 * Shows one of four page states, loading, empty, network error or hidden, using an inflated icon,
 * progress bar and message. applyState is the one path that sets errorState, toggles the icon and
 * progress bar, chooses the message and turns clicks on or off. setStateType calls it with no
 * message, so the default texts apply. Clicks on the layout reach the listener from
 * setOnLayoutClickListener only while clicks are enabled.
 */
package com.garvafen.lnrbapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.utils.StringUtils;

public class LoadingLayout extends LinearLayout implements View.OnClickListener {
	
	public final static int STATE_NETWORK_ERROR = 1;
	public final static int STATE_LOADING = 2;
	public final static int STATE_EMPTY = 3;
	public final static int STATE_HIDDEN = 4;
	/**
	 * Starts as loading, matching the setStateType call in init.
	 */
	private int errorState = STATE_LOADING;
	
	boolean clickEnabled = true;
	public ImageView errorIcon;
	private ProgressBar progressBar;
	private TextView messageView;
	View.OnClickListener layoutClickListener;
	private String noDataContent = "";

	public LoadingLayout(Context context,AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public TextView getTextView(){
		return this.messageView;
	}
	public LoadingLayout(Context context) {
		super(context);
		init();
	}
	private void init() {
		View view = View.inflate(getContext(), R.layout.layout_loading, null);
		errorIcon = ((ImageView) view.findViewById(R.id.iv_error_icon));
		messageView = ((TextView) view.findViewById(R.id.tv_loading_msg));
		progressBar = ((ProgressBar) view.findViewById(R.id.pb_loading_icon));
		setOnClickListener(this);
		setStateType(STATE_LOADING);
		errorIcon.setOnClickListener(new ErrorIconClickListener(this));
		addView(view);
	}

	@Override
	public void onClick(View v) {
		if (clickEnabled && layoutClickListener != null) {
			layoutClickListener.onClick(v);
		}
	}
	
	public void hide(){
		this.errorState = STATE_HIDDEN;
		this.setVisibility(View.GONE);
	}

	public int getErrorState() {
		return errorState;
	}

	public boolean isNetworkError() {
		return errorState == STATE_NETWORK_ERROR;
	}

	public boolean isLoading() {
		return errorState == STATE_LOADING;
	}

	public void setErrorMessage(String errorMessage) {
		this.messageView.setText(errorMessage);
	}
	public void setErrorImag(int id) {
		try {
			this.errorIcon.setImageResource(id);
		} catch (Exception e) {
		}
	}

	public void setNoDataContent(String content) {
		noDataContent = content;
	}

	public void setOnLayoutClickListener(OnClickListener listener) {
		layoutClickListener = listener;
	}

	/**
	 * Uses noDataContent when it is set, otherwise the default text. applyState with STATE_EMPTY
	 * does not look at noDataContent.
	 */
	public void showNoDataMessage() {
		if (StringUtils.isEmpty(noDataContent))
			this.messageView.setText("无法获取数据,请重试");
		else
			this.messageView.setText(noDataContent);
	}

	/**
	 * Any other stateType only makes the layout visible and leaves the state, views and click flag
	 * as they were.
	 */
	public void applyState(int stateType,CharSequence message){
		this.setVisibility(View.VISIBLE);
		switch (stateType) {	
		case STATE_EMPTY:{	
			this.errorState = STATE_EMPTY;
			this.errorIcon.setBackgroundResource(R.drawable.page_icon_empty);
			this.errorIcon.setVisibility(View.VISIBLE);
			this.progressBar.setVisibility(View.GONE);
			if (StringUtils.isEmpty(message)) {
				this.messageView.setText("无法获取数据,请重试");
			}else{
				this.messageView.setText(message);
			}
			this.clickEnabled = true;
			return;
		}
		case STATE_LOADING:{
			this.errorState = STATE_LOADING;
			this.progressBar.setVisibility(View.VISIBLE);
			this.errorIcon.setVisibility(View.GONE);
			if (StringUtils.isEmpty(message))
				this.messageView.setText("数据加载中…");
			else
				this.messageView.setText(message);
			// Clicks stay off while loading, so a tap cannot reach layoutClickListener until an
			// empty or error state turns them back on.
			this.clickEnabled = false;
			return;
		}
		case STATE_NETWORK_ERROR:{
			this.errorState = STATE_NETWORK_ERROR;
			if (StringUtils.isEmpty(message))
				this.messageView.setText("无法连接网络,请重试");
			else
				this.messageView.setText(message);
			this.errorIcon.setBackgroundResource(R.drawable.page_icon_network);
			this.errorIcon.setVisibility(View.VISIBLE);
			this.progressBar.setVisibility(View.GONE);
			this.clickEnabled = true;
			return;
		}
		case STATE_HIDDEN:{
			this.hide();
			return;
		}
		}
	}

	public void setStateType(int stateType){
		applyState(stateType, null);
	}
	
	@Override
	public void setVisibility(int visibility) {
		// Only GONE marks the state as hidden; making the view visible again does not change
		// errorState by itself.
		if(visibility==View.GONE) errorState = STATE_HIDDEN;
		super.setVisibility(visibility);
}
}
