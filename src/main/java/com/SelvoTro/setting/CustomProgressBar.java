/*
 * Custom view that draws a disk-usage gauge: a background bitmap, a red arc whose length follows
 * used space, and the used share as black percent text. Callers set the arc through
 * setPointSweepAngle or setPointAngle and the layout through setViewSize, setPointStroke and
 * setRectFSize. These setters only store fields, and onDraw reads them all on every draw, so new
 * values show on the next redraw.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valnofen.application.R;

import java.math.BigDecimal;

public class CustomProgressBar extends View {

  private Paint mPaint;

  /**
   * Arc start in Android's clockwise-from-three-o'clock degrees; with the 280-degree range the
   * gauge ends at 410, which is 50 degrees, leaving a gap at the bottom.
   */
  private final int startAngle = 130;
  private final int sweepAngle = 280;
  private int pointAngle = 0;
  private float usedPercent = 0;
  private Bitmap mBitmap;
  private Context mContext;
  /**
   * Both start at 0, so no bitmap area is drawn until setViewSize or the width and height setters
   * give a size.
   */
  private int cpwidth = 0;
  private int cpheight = 0;

  private int pointArcStroke = 9;
  private int pointFontStroke = 9;
  private int rectFLeft = 22;
  private int rectFTop = 22;
  private int rectFRight = 103;
  private int rectFBottom = 103;
  private int pfontX = 100;
  private int pfontY = 100;
  private int textSize = 100;

  public CustomProgressBar(Context context) {
    super(context);
    initUI(context);
  }

  public CustomProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initUI(context);
  }

  public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initUI(context);
  }

  /**
   * Decodes the background once per construction so onDraw reuses the same Bitmap and Paint rather
   * than building them on each frame.
   */
  private void initUI(Context context) {
    mContext = context;
    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
        R.drawable.bg_settingview_disk_progress_bar);
    mBitmap = bmp;
    mPaint = new Paint();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // The same rectangle serves as source and destination, so the bitmap is drawn unscaled and cut
    // to cpwidth by cpheight from its top-left corner.
    Rect oval = new Rect(0, 0, cpwidth, cpheight);
    canvas.drawBitmap(mBitmap, oval, oval, null);

    mPaint.setColor(Color.RED);
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setStrokeWidth(pointArcStroke);
    RectF oval1 = new RectF(rectFLeft, rectFTop, rectFRight, rectFBottom);
    // Sweeps pointAngle degrees from startAngle; useCenter false draws only the outline arc, not a
    // pie wedge.
    canvas.drawArc(oval1, startAngle, pointAngle, false, mPaint);

    mPaint.setColor(Color.BLACK);
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setStrokeWidth(pointFontStroke);
    mPaint.setTextSize(textSize);
    canvas.drawText(usedPercent * 100 + "%", pfontX, pfontY, mPaint);
  }

  public int getPointAngle() {
    return pointAngle;
  }

  public void setPointAngle(int rate) {
    this.pointAngle = rate;
  }

  // size 是已用空间
  // total 是总空间
  public void setPointSweepAngle(long size, long total) {
    // Integer math maps used/total onto 0..280 degrees in steps of 10, e.g. size=50, total=280
    // gives 50/(280/28)=5, so 50 degrees. A total below 28 makes total/28 zero, so the arc and
    // the percent are shown as 0.
    if (total / 28 == 0) {
      this.pointAngle = 0;
      usedPercent = 0;
      return;
    }
    // If size exceeds total the quotient passes 28 and the angle passes 280, running beyond the
    // gauge's end.
    this.pointAngle = (int) ((size / (total / 28)) * 10);
    // pointAngle / 10 is integer division before the float divide, so an angle of 50 gives 5 /
    // 28.0 ≈ 0.1786, rounded half-up to 0.18 and drawn as about 18%.
    usedPercent = new BigDecimal(this.pointAngle / 10 / 28.0f).setScale(2,
        BigDecimal.ROUND_HALF_UP).floatValue();
  }

  public float getCpwidth() {
    return cpwidth;
  }

  public void setCpwidth(int cpwidth) {
    this.cpwidth = cpwidth;
  }

  public float getCpheight() {
    return cpheight;
  }

  public void setCpheight(int cpheight) {
    this.cpheight = cpheight;
  }

  public void setPointStroke(int arcStroke, int fontStroke) {
    this.pointArcStroke = arcStroke;
    this.pointFontStroke = fontStroke;
  }

  public void setViewSize(int width, int height) {
    this.cpwidth = width;
    this.cpheight = height;
  }

  public void setRectFSize(int rectFLeft, int rectFTop, int rectFRight, int rectFBottom,
      int pfontX, int pfontY, int textSize) {
    this.rectFLeft = rectFLeft;
    this.rectFTop = rectFTop;
    this.rectFRight = rectFRight;
    this.rectFBottom = rectFBottom;
    this.pfontX = pfontX;
    this.pfontY = pfontY;
    this.textSize = textSize;
  }
}
