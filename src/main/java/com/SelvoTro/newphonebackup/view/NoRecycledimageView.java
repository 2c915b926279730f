package com.SelvoTro.newphonebackup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView for thumbnails whose bitmap may be recycled by the cache while the view still
 * shows it: such a draw is skipped instead of crashing.
 */
public class NoRecycledimageView extends ImageView {

    public NoRecycledimageView(Context context) {
        super(context);
    }

    public NoRecycledimageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            // "Canvas: trying to use a recycled bitmap": show nothing until a new image is set
            setImageDrawable(null);
        }
    }
}
