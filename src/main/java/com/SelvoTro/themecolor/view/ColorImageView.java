/*
 * Receives theme colors through onColorChanged, which ignores repeats and hands new values to
 * setCustomBackgroundColor to repaint the background.
 */
package com.SelvoTro.themecolor.view;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.SelvoTro.themecolor.manager.ColorManager;
import com.SelvoTro.themecolor.manager.OnColorChangedListener;

/**
 * ImageView that follows the theme color of ColorManager (when registered with it): a plain color background is replaced, any
 * other background drawable is tinted.
 */
public class ColorImageView extends ImageView implements OnColorChangedListener {

	/**
	 * Starts at ColorManager.THEME_COLOR, so a first notification with that color repaints
	 * nothing; direct calls to setCustomBackgroundColor don't update it.
	 */
	private int color = ColorManager.THEME_COLOR;

	public ColorImageView(Context context) {
		super(context);
	}

	public ColorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColorImageView(Context context, AttributeSet attrs, int defStyle) {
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
			return;
		}
		if (getBackground() instanceof ColorDrawable) {
			setBackgroundColor(color);
		} else {
			// LightingColorFilter multiplies each channel by the color's channel over 255, so
			// white areas take the theme color, and its add value 1 lifts blue by one step.
			getBackground().setColorFilter(new LightingColorFilter(color, 1));
		}
	}
}
