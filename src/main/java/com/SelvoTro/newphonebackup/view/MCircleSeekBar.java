/*
 * Draws progress 0..100 as an arc running clockwise from twelve o'clock inside the largest
 * centered square, over an optional full track. When setCanMove is on, a touch sets the progress
 * from its angle around the center.
 */
package com.SelvoTro.newphonebackup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round progress dial over a camera list's cover while it uploads: a ring (or a filled pie)
 * grows with the progress, 0 to 100.
 */
public class MCircleSeekBar extends View {

    private static final int MAX = 100;

    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress = 0;
    private boolean mRingMode = true;
    private boolean mCanMove = false;
    private boolean mShowProgressBar = true;

    public MCircleSeekBar(Context context) {
        this(context, null);
    }

    public MCircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackPaint.setColor(Color.parseColor("#66000000"));
        mProgressPaint.setColor(Color.parseColor("#FF1976D2"));
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, e.g. 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    /** true draws a ring, false a filled pie. */
    public void setRingMode(boolean ringMode) {
        mRingMode = ringMode;
        invalidate();
    }

    /** Whether a touch may drag the progress. */
    public void setCanMove(boolean canMove) {
        mCanMove = canMove;
    }

    /** Whether the full track is drawn behind the progress. */
    public void setShowProgressBar(boolean show) {
        mShowProgressBar = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        // In ring mode the oval is inset by half the stroke so the stroke stays inside the square;
        // e.g. a 200x100 view gives size 100, stroke 10, inset 5 and oval (55, 5, 145, 95).
        float inset = mRingMode ? stroke / 2f : 0f;
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        mOval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        Paint.Style style = mRingMode ? Paint.Style.STROKE : Paint.Style.FILL;
        mBackPaint.setStyle(style);
        mProgressPaint.setStyle(style);
        mBackPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeWidth(stroke);
        if (mShowProgressBar) {
            canvas.drawArc(mOval, 0, 360, !mRingMode, mBackPaint);
        }
        // useCenter is on in pie mode so the arc is filled to the center; progress 25 sweeps 90
        // degrees, to three o'clock.
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX, !mRingMode, mProgressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanMove) {
            return super.onTouchEvent(event);
        }
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        // atan2(dx, -dy) measures clockwise from twelve o'clock: a touch straight right gives 90
        // (progress 25), and straight left gives -90, which is shifted to 270 (progress 75).
        double angle = Math.toDegrees(Math.atan2(dx, -dy));
        if (angle < 0) {
            angle += 360;
        }
        setProgress((int) (angle * MAX / 360));
        // Consuming every event keeps the move events of the gesture coming to this view.
        return true;
    }
}
