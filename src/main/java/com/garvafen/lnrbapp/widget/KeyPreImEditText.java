/*
 * An EditText that tells an optional listener before the input method sees each key event, then
 * passes the event on to the default handling unchanged.
 */
package com.garvafen.lnrbapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class KeyPreImEditText extends EditText {
	
	public void setKeyPreImeInterface(KeyPreImListener listener) {
		this.listener = listener;
	}

	public KeyPreImEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public KeyPreImEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyPreImEditText(Context context) {
		super(context);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Called for every key code and action, not just back, and the listener cannot consume the
		// event.
		if (listener != null) {
			listener.onKeyPreIme();
		}
		return super.onKeyPreIme(keyCode, event);
	}

	public static interface KeyPreImListener {
		public void onKeyPreIme();
	}

	private KeyPreImListener listener;

}
