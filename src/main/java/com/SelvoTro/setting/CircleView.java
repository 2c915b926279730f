/*
 * Draws a ring gauge made of three layers: a gray full circle, a colored arc that sweeps clockwise
 * from the top by the angle given to setValue, and the used percentage as text in the center.
 * setValue stores the angle and the percent, then calls invalidate. Each onDraw then recomputes
 * the center and radius from the measured size and redraws all three layers with newly created
 * paints.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.valnofen.application.R;

import java.text.DecimalFormat;

public class CircleView extends View {
  private Paint mPaintBg;
  private Paint mPaintArc;
  private Paint mPaintText;
  private RectF rectBg;
  private int pointX;
  private int pointY;
  private int radius;
  /**
   * Sweep of the colored arc in degrees, drawn clockwise from twelve o'clock; a value of 360 fills
   * the ring.
   */
  private int pointAngle;
  /**
   * Stored already multiplied by 100 in setValue, so a fraction of 0.456 is kept as 45.6.
   */
  private float usedPercent;
  private Context mContext;
  /**
   * Ring thickness before it is multiplied by scaledDensity in drawArc, so the stroke grows with
   * the user's font scale.
   */
  private int bgStrokeWidth = 7;

  public CircleView(Context context) {
    super(context);
    this.mContext = context;
  }

  public CircleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.mContext = context;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawArc(canvas);
  }

  private void drawArc(Canvas canvas){
  	
  	// The center and radius depend on the measured size, so they are recomputed on every draw
  	// rather than once in a constructor.
  	calculatePoint();
  	
    float fontScale = getResources().getDisplayMetrics().scaledDensity;
    rectBg = new RectF(pointX - radius, pointY - radius, pointX + radius,
        pointY + radius);// 其次把大圆形定义出来
    mPaintBg = new Paint();
    mPaintBg.setAntiAlias(true);// 画笔抗锯齿
    mPaintBg.setStyle(Paint.Style.STROKE);// 类型外空心
    mPaintBg.setStrokeWidth(bgStrokeWidth * fontScale);// 设定宽度
    mPaintBg.setColor(mContext.getResources().getColor(R.color.phone_background_gray));
    canvas.drawArc(rectBg, 0, 360, false, mPaintBg);// 最后绘制出来
    
    mPaintArc= new Paint();
    mPaintArc.setAntiAlias(true);// 画笔抗锯齿
    mPaintArc.setStyle(Paint.Style.STROKE);// 类型外空心
    mPaintArc.setStrokeWidth(bgStrokeWidth * fontScale);// 设定宽度
    mPaintArc.setColor(mContext.getResources().getColor(R.color.apptopbgcolor));
    // Starting at -90 degrees makes the arc begin at the top; a pointAngle of 90 covers the
    // top-right quarter.
    canvas.drawArc(rectBg, -90, pointAngle, false, mPaintArc);// 绘制圆弧
    
    mPaintText = new Paint();
    mPaintText.setAntiAlias(true);// 画笔抗锯齿
    mPaintText.setStyle(Paint.Style.FILL);// 类型填充
    mPaintText.setColor(mContext.getResources().getColor(R.color.explorer_name));
    float pxValue = 32 * fontScale;
    mPaintText.setTextSize(pxValue);
    TextPaint textPaint = new TextPaint(mPaintText);
    // 格式化显示的字符串
    DecimalFormat fnum = new DecimalFormat("##0.0");
    // With the pattern "##0.0", 45.6 formats as "45.6" and 0 formats as "0.0", because one digit
    // is always kept on each side of the point.
    String ftime = fnum.format(usedPercent);
    // The width is measured without the "%" sign, and drawText shifts left by a further 5 px, so
    // the whole string lands roughly centered.
    float textLength = textPaint.measureText(ftime);
    Paint.FontMetrics fontMetrics = mPaintText.getFontMetrics();
    // This is the height from top to descent plus 2 px; adding a third of it to the center y
    // lowers the baseline so the text sits roughly centered vertically.
    int fontTotalHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.top) + 2);
    canvas.drawText(ftime + "%", pointX - textLength / 2 - 5, pointY + fontTotalHeight / 3,
        mPaintText);
    
  }
  
  private void calculatePoint() {
    int height = this.getMeasuredHeight();
    int weight = this.getMeasuredWidth();
    pointX = weight / 2;
    pointY = height / 2;
    int min = Math.min(weight, height);// 获取View最短边的长度
    // Subtracting 10 px keeps the stroked ring inside the view bounds; a 200x300 view gives center
    // (100,150) and radius 90.
    radius = min / 2 - 10;// 让圆内切于View
  }

  /**
   * 设置动画值
   *
   * @param mLastPointValue 当前绘制点
   * @param usedPerc        使用的百分比
   * */
  public void setValue(int mLastPointValue, float usedPerc) {

    this.pointAngle = mLastPointValue;
    this.usedPercent = usedPerc * 100;// 同样乘以100，方便后面绘制文字
    invalidate();// 重新绘制，不调用此方法，view只会绘制一次（第一次绘制的时候）
  }
}
