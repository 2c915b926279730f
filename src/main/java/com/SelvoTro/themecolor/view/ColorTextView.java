/*
 * A TextView that starts with the fixed theme background color and repaints itself when
 * onColorChanged hands it a different color. setCustomBackgroundColor chooses how to apply a color
 * from the current background: no background or a plain ColorDrawable is replaced with a solid
 * color, and any other drawable gets a LightingColorFilter that multiplies its channels by the
 * color.
 */
package com.SelvoTro.themecolor.view;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.SelvoTro.themecolor.manager.ColorManager;
import com.SelvoTro.themecolor.manager.OnColorChangedListener;

public class ColorTextView extends TextView implements OnColorChangedListener {
	private Context mContext;
	private int color = ColorManager.THEME_COLOR;

	public ColorTextView(Context context) {
		super(context);
		this.mContext = context;
		this.setBackgroundColor(color);
	}

	public ColorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.setBackgroundColor(color);
	}

	/**
	 * Unlike the other two constructors, this one stores no context and sets no initial
	 * background.
	 */
	public ColorTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onColorChanged(int color) {
		if (this.color != color) {
			this.color = color;
			setCustomBackgroundColor(color);
		}
	}

	public void setCustomBackgroundColor(int color) {

		if (null == getBackground()) {
			setBackgroundColor(color);
			return;
		}
		if (null != getBackground()) {
			if (getBackground() instanceof ColorDrawable) {
				setBackgroundColor(color);

			} else {
				getBackground().setColorFilter(
						new LightingColorFilter(color, 1));
			}
		}
	}
 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both press and release reapply the stored color, and the event then still goes to
		// TextView's own handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setCustomBackgroundColor(color);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			setCustomBackgroundColor(color);
		}
		return super.onTouchEvent(event);
	}
}
