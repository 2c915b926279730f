/*
 * Turns a plain-color background into a same-color rounded rectangle with an 8dp corner radius;
 * any other background is left as it is.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 圆角背景的 TextView (背景为纯色时改成同色的圆角矩形)
 */
public class RTextView extends TextView {

	public RTextView(Context context) {
		this(context, null);
	}

	public RTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public RTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Checked once, at construction, so a background set later stays square.
		if (getBackground() instanceof android.graphics.drawable.ColorDrawable) {
			int color = ((android.graphics.drawable.ColorDrawable) getBackground()).getColor();
			GradientDrawable shape = new GradientDrawable();
			shape.setColor(color);
			// Converts 8dp to pixels, e.g. 8 * 3.0 = 24px on a density-3 screen.
			shape.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
			setBackground(shape);
		}
	}
}
