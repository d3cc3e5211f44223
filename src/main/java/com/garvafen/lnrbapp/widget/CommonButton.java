/*
 * A button-like FrameLayout built from an inflated layout that holds a text view, styled entirely
 * from CommonButton XML attributes. Every constructor leads into init, which reads text, colour
 * and size. It then builds pressed, disabled and normal GradientDrawables with optional strokes,
 * fills and corner radii, and combines them into a StateListDrawable on the inner root view. An
 * attribute counts as set only when its raw string is non-empty, so unset ones keep the widget
 * defaults. The public setters afterwards change only the title text and colour.
 */
package com.garvafen.lnrbapp.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvafen.lnrbapp.R;

public class CommonButton extends FrameLayout {
	
	private TextView titleView;
	private ViewGroup rootView;
	
	private static final String TAG = "CommonButton";

	public CommonButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	public CommonButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public CommonButton(Context context) {
		super(context);
		init(context, null, 0);
	}

	@SuppressLint("NewApi")
	private void init(Context context, AttributeSet attrs, int defStyle) {
		setPadding(0, 0, 0, 0);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.widget_common_button, null, false);
		titleView = (TextView) mView.findViewById(R.id.common_button_middletext);
		rootView = (ViewGroup) mView.findViewById(R.id.common_button_rootview);

		TypedArray tArray = getContext().obtainStyledAttributes(attrs, R.styleable.CommonButton, defStyle, 0);
		try {
			if (!TextUtils.isEmpty(tArray.getString(R.styleable.CommonButton_cb_text_color))) {
				titleView.setTextColor(tArray.getColor(R.styleable.CommonButton_cb_text_color, getResources().getColor(R.color.white)));
			}
			if (!TextUtils.isEmpty(tArray.getString(R.styleable.CommonButton_cb_text))) {
				titleView.setText(tArray.getString(R.styleable.CommonButton_cb_text));
			}
			// The default is 14sp in pixels, for example 28px at scaled density 2. A cb_text_size
			// dimension replaces it, already in pixels, which is why the size is always applied in
			// px.
			float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
			if (!TextUtils.isEmpty(tArray.getString(R.styleable.CommonButton_cb_text_size))) {
				textSize = tArray.getDimension(R.styleable.CommonButton_cb_text_size, 14);
			}
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			GradientDrawable normalBgDrawable = new GradientDrawable();
			GradientDrawable pressDrawable = new GradientDrawable();
			GradientDrawable disableDrawable = new GradientDrawable();

			// One stroke width is shared by all three states and defaults to 0.
			int strokeWidth = tArray.getDimensionPixelSize(R.styleable.CommonButton_cb_stroke_width, 0);

			if (!TextUtils.isEmpty(tArray.getString(R.styleable.CommonButton_cb_normal_stroke_color))) {
				normalBgDrawable.setStroke(strokeWidth, tArray.getColor(R.styleable.CommonButton_cb_normal_stroke_color, 0));
			}
			if (!TextUtils.isEmpty(tArray.getString(R.styleable.CommonButton_cb_press_stroke_color))) {
				pressDrawable.setStroke(strokeWidth, tArray.getColor(R.styleable.CommonButton_cb_press_stroke_color, 0));
			}
			if (!TextUtils.isEmpty(tArray.getString(R.styleable.CommonButton_cb_disable_stroke_color))) {
				disableDrawable.setStroke(strokeWidth, tArray.getColor(R.styleable.CommonButton_cb_disable_stroke_color, 0));
			}

			if (!TextUtils.isEmpty(tArray.getString(R.styleable.CommonButton_cb_normal_background_color))) {
				normalBgDrawable.setColor(tArray.getColor(R.styleable.CommonButton_cb_normal_background_color, 0));
			}
			if (!TextUtils.isEmpty(tArray.getString(R.styleable.CommonButton_cb_press_background_color))) {
				pressDrawable.setColor(tArray.getColor(R.styleable.CommonButton_cb_press_background_color, 0));
			}
			if (!TextUtils.isEmpty(tArray.getString(R.styleable.CommonButton_cb_disable_background_color))) {
				disableDrawable.setColor(tArray.getColor(R.styleable.CommonButton_cb_disable_background_color,0));
			}

			// This reads as cb_corners_radius set, or both side radii set, because && binds
			// tighter than ||. With neither, no selector is built and rootView's background is
			// left as inflated.
			if (!TextUtils.isEmpty(tArray.getString(R.styleable.CommonButton_cb_corners_radius))
					|| !TextUtils.isEmpty(tArray.getString(R.styleable.CommonButton_cb_corners_left_radius))
					&& !TextUtils.isEmpty(tArray.getString(R.styleable.CommonButton_cb_corners_right_radius))) {
				StateListDrawable selectorDrawable = new StateListDrawable();

				// Reaching here with a side radius missing means cb_corners_radius was set, so
				// that uniform value is used for every corner.
				if (TextUtils.isEmpty(tArray.getString(R.styleable.CommonButton_cb_corners_left_radius))
						|| TextUtils.isEmpty(tArray.getString(R.styleable.CommonButton_cb_corners_right_radius))) {
					normalBgDrawable.setCornerRadius(tArray.getDimensionPixelOffset(R.styleable.CommonButton_cb_corners_radius, 0));
					pressDrawable.setCornerRadius(tArray.getDimensionPixelOffset(R.styleable.CommonButton_cb_corners_radius, 0));
					disableDrawable.setCornerRadius(tArray.getDimensionPixelOffset(R.styleable.CommonButton_cb_corners_radius, 0));
					// StateListDrawable uses the first entry that matches, so pressed wins over
					// disabled, and the empty state set has to stay last as the catch-all.
					selectorDrawable.addState(new int[] { android.R.attr.state_pressed }, pressDrawable);
					selectorDrawable.addState(new int[] { -android.R.attr.state_enabled }, disableDrawable);
					selectorDrawable.addState(new int[] {}, normalBgDrawable);

					rootView.setBackground(selectorDrawable);
				} else {
					int lRadius = tArray.getDimensionPixelSize(R.styleable.CommonButton_cb_corners_left_radius, 0);
					int rRadius = tArray.getDimensionPixelSize(R.styleable.CommonButton_cb_corners_right_radius, 0);
					// Radii come in x/y pairs going clockwise from top-left. The left value rounds
					// the top-left and bottom-left corners and the right value rounds the other
					// two. For example, left 8 and right 0 round only the left side.
					float[] radii = new float[] {
							lRadius, lRadius,
							rRadius, rRadius,
							rRadius, rRadius,
							lRadius, lRadius
					};
					normalBgDrawable.setCornerRadii(radii);
					pressDrawable.setCornerRadii(radii);
					disableDrawable.setCornerRadii(radii);
					selectorDrawable.addState(new int[] { android.R.attr.state_pressed }, pressDrawable);
					selectorDrawable.addState(new int[] { -android.R.attr.state_enabled }, disableDrawable);
					selectorDrawable.addState(new int[] {}, normalBgDrawable);

					rootView.setBackgroundDrawable(selectorDrawable);
				}
			}
			// The button is enabled unless cb_enable is given and false. setClickable makes the
			// frame itself receive clicks.
			boolean enable = true;
			if (!TextUtils.isEmpty(tArray.getString(R.styleable.CommonButton_cb_enable))) {
				enable = tArray.getBoolean(R.styleable.CommonButton_cb_enable, true);
			}
			this.setEnabled(enable);
			this.setClickable(true);
			addView(mView);
		} catch (Exception e) {
			throw new RuntimeException("Must be set Radius, just add cb_corners_radius or add cb_corners_left_radius and cb_corners_right_radius");
		} finally {
			tArray.recycle();
		}
	}
	
	public CharSequence getText() {
		return titleView.getText();
	}
	
	/**
	 * Takes a string resource id, not the text itself.
	 */
	public void setText(int resId) {
		titleView.setText(resId);
	}
	
	public void setText(String text) {
		titleView.setText(text);
	}
	
	public void setTextColor(int color) {
		titleView.setTextColor(color);
	}
	
}
