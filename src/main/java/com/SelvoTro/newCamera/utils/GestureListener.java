package com.SelvoTro.newCamera.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns a horizontal swipe into left() or right(). With consumeTap false a
 * single tap is passed on to the view as a click.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    private static final int MIN_SWIPE_DISTANCE = 100;

    private GestureDetector mGestureDetector;
    private boolean mConsumeTap;
    private View mView;

    public GestureListener(Context context, boolean consumeTap) {
        mGestureDetector = new GestureDetector(context, this);
        mConsumeTap = consumeTap;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mView = v;
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (!mConsumeTap && mView != null) {
            mView.performClick();
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > MIN_SWIPE_DISTANCE) {
            return dx < 0 ? left() : right();
        }
        return false;
    }

    /** Swipe to the left. */
    public boolean left() {
        return true;
    }

    /** Swipe to the right. */
    public boolean right() {
        return true;
    }
}
