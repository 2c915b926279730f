/*
 * Shows a backup progress ring, a custom FrameLayout that inflates a layout containing a note text
 * and a center icon. After the children are drawn, it paints a green stroked arc around the icon
 * whose sweep is mProgress out of mMax. setProgress triggers a redraw, while the other setters
 * only store values or update child views.
 */
package com.SelvoTro.backupsdcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.application.R;

/**
 * 一键存储的动画效果
 */
public class ProgressView extends FrameLayout {
	private TextView mProgressText;// 显示进度
	private ImageView mProgressIcon;// 小球图片
	/**
	 * When false, dispatchDraw draws the children only and no arc.
	 */
	private boolean isProgressEnable = true;// 进度条可用 true ，不可用 false
	private long mProgress;// 进度
	private long mMax = 100;// 设置最大进度

	public void setProgressEnable(boolean enable) {
		isProgressEnable = enable;
	}

	/**
	 * This does not call invalidate, so the new maximum is used at the next redraw.
	 */
	public void setMax(long max) {
		mMax = max;
	}

	public void setProgress(long progress) {
		mProgress = progress;
		invalidate();
	}

	/**
	 * 设置底部显示的文字
	 */
	public void setNote(String note) {
		mProgressText.setText(note);
	}

	public void setIcon(int icon) {
		mProgressIcon.setImageResource(icon);
	}

	public ProgressView(Context context) {
		this(context, null);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With this view as the root, the layout's views are attached here, so the two lookups
		// below find them.
		View root = inflate(context, R.layout.onesave_progressview, this);
		mProgressText = (TextView) root.findViewById(R.id.onesave_progress);// 底部文字
		mProgressIcon = (ImageView) root.findViewById(R.id.onesave_progress_icon);// 中间的小球
	}

	/**
	 * 画图的方法
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The children are drawn first so that the arc is painted on top of the icon.
		super.dispatchDraw(canvas);
		if (isProgressEnable) {
			Paint mPaint = new Paint();// 画笔
			mPaint.setColor(Color.argb(255, 33, 191, 99));// 设置颜色
			mPaint.setStyle(Paint.Style.STROKE); // 设置空心
			mPaint.setStrokeWidth(15);// 设置画笔宽度
			mPaint.setAntiAlias(true); // 消除锯齿
			// The oval is inset from the icon's edges by 9 px on the top and left and by 7 px on
			// the bottom and right.
			RectF oval = new RectF(mProgressIcon.getLeft() + 9,// 椭圆左上角X坐标
					mProgressIcon.getTop() + 9,// 椭圆左上角Y坐标
					mProgressIcon.getRight() - 7,// 椭圆右下角X坐标
					mProgressIcon.getBottom() - 7);// 椭圆右下角Y坐标
			// The arc starts at -90 degrees (12 o'clock) and sweeps clockwise; for example,
			// progress 25 of max 100 gives 25 * 360 / 100 = 90 degrees.
			canvas.drawArc(oval, -90, mProgress * 360.0F / mMax, false, mPaint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
