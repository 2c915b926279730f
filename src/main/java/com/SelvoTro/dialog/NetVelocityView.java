/*
 * Draws a speedometer dial as a custom view: grey background and scale arcs, seven major ticks
 * with fixed speed labels, a green arc and a two-half pointer that share one angle, a centre dot,
 * and the current speed as text with a K or M per-second unit. setSpeed clamps the value and maps
 * it to a target pointer angle. Each onDraw paints the current state, then bufferChange moves the
 * pointer one step toward its target and posts another redraw, so the needle animates over several
 * frames. Every size and position is scaled by view_width/BGPIC_WIDTH, so the layout keeps its
 * proportions at any size.
 */
package com.SelvoTro.dialog;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

/**
 * 速度计
 */
public class NetVelocityView extends View {

	private Paint mArcPaint;
	private Paint mBgPaint;
	private Paint mTextPaint;
	private Paint mTextPaint1;
	private Paint mScalePaint;
	private Paint mFixedTextPaint;
	private Paint mColorPaint;
	private Paint mPointerPaint;
	private Paint mCirclePaint;//中心
	private Paint mRoundPaint;
	
	// 控件宽度
	private int view_width = 0;
	// 内圈弧线宽度
	private int mProgressArcWidth = 4;
	// 中等刻度宽度
	private int mScaleWidth2 = 1;
	// 大刻度宽度
	private int mScaleWidth3 = 2;
	
	// 颜色
	private static final int COLOR           = 0x00ffffff;
	private static final int TEXT_COLOR      = 0xff000000;
	private static final int CIRCLE_COLOR    = 0xffe46868;
	private static final int ROUND_COLOR     = 0x00ffffff;
	private static final int ARC_COLOR       = 0xff4cca9d;
	private static final int BG_COLOR        = 0xffeeeeee;
	private static final int SCALE_COLOR     = 0xffeeeeee;
	private static final int FIXED_TEXT_COLOR= 0xffcccccc;
	private static final int POINTER_COLOR1  = 0xffe46868;//指针
	private static final int POINTER_COLOR2  = 0xffe46868;//指针
	/**
	 * Reference size for all geometry: each dimension is written as view_width*n/BGPIC_WIDTH in
	 * integer math, so a 604-pixel view gives a dial radius of 604*129/302 = 258 and an arc stroke
	 * of 604*4/302 = 8.
	 */
	private static final int BGPIC_WIDTH     = 302;//原始图片大小
	
	// 刻度间隔角度：
	float scaleProAngle = 8f;
	//最大进度条位置：
	int progressStartAngle = 150;
	int progressSweepAngle = 240;
	int progressMaxAngle   = 240;
	// 指针角度
	int pointerStartAngle = -120;
	/**
	 * pointerSweepAngle is the angle drawn now, 0 to 240; toPointerSweepAngle is the target that
	 * bufferChange eases toward.
	 */
	int pointerSweepAngle = 0;
	int toPointerSweepAngle = 0;
	// 指针长度, 宽度
	private int mPointerLength1 = 300;
	private int mPointerLength2 = 10;
	private int mPointerWidth = 12;
	
	// 当前进度
	private int progress;
	private int toProgress;
	
	// 当前速度
	private int speed;
	
	// 进度条增加值
	private static final int PROGRESS_INC = 1;
	private static final int SWEEPANGLE_INC = 1;
	// Unit
	private String labelSecondStr;
	private String speedLevel;
	private String speedNumber = "0";
	// 固定的速度刻度
	private static final String FIXED_SPEED_LEVEL[] = {"0K", "250K", "512K", "1M", "3M", "5M", "10M"};
	/**
	 * Each neighbouring pair of values bounds one 40-degree segment of the dial, matching the
	 * label at the same index in FIXED_SPEED_LEVEL; the last value is also the cap used by
	 * setSpeed.
	 */
	private static final int FIXED_SPEED_VALUE[] = {0, 256*1000, 0x80000, 0x100000, 0x300000, 0x500000, 0xa00000};

	public NetVelocityView(Context context) {
		super(context);
		init(context);
	}

	public NetVelocityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NetVelocityView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		// The per-second unit text comes from a string resource, so the K/ and M/ labels follow
		// the app language.
		labelSecondStr = Strings.getString(R.string.SmartHDD_Login_Second, context);
		speedLevel = "K/" + labelSecondStr;
		BlurMaskFilter mArcBlur = new BlurMaskFilter(1, BlurMaskFilter.Blur.INNER);
		BlurMaskFilter mPointerBlur = new BlurMaskFilter(1, BlurMaskFilter.Blur.SOLID);
		
		// 背景ARC
		mColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mColorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mColorPaint.setColor(COLOR);
		mColorPaint.setMaskFilter(mArcBlur);
		
		// 背景arc
		mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBgPaint.setStyle(Paint.Style.STROKE);
		mBgPaint.setColor(BG_COLOR);
		
		// 内弧线
		mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setColor(ARC_COLOR);
		mArcPaint.setMaskFilter(mArcBlur);
		
		// 外刻度圆弧
		mScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mScalePaint.setStyle(Paint.Style.STROKE);
		mScalePaint.setColor(SCALE_COLOR);
		
		// 文字刻度
		mFixedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mFixedTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mFixedTextPaint.setColor(FIXED_TEXT_COLOR);
	
		// 指针
		mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPointerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPointerPaint.setMaskFilter(mPointerBlur);
		
		// 中心
		mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mCirclePaint.setColor(CIRCLE_COLOR);
		
		// 当前速度
		mRoundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRoundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mRoundPaint.setStrokeCap(Paint.Cap.ROUND);
		mRoundPaint.setColor(ROUND_COLOR);
		
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mTextPaint.setColor(TEXT_COLOR);

		mTextPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint1.setStyle(Paint.Style.FILL_AND_STROKE);
		mTextPaint1.setColor(TEXT_COLOR);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		// Uses the shorter side so the whole dial fits inside a non-square view.
		view_width = getWidth();
		if(getHeight()<getWidth())
		{
			view_width = getHeight();
		}
		// 中心坐标重设：
		canvas.translate(getWidth()/2, getHeight()/2-view_width*4/BGPIC_WIDTH);
		RectF arcBg = new RectF(view_width*-129/BGPIC_WIDTH, 
				view_width*-129/BGPIC_WIDTH, 
				view_width*129/BGPIC_WIDTH, 
				view_width*129/BGPIC_WIDTH);//背景弧线
		RectF arcOval = new RectF(view_width*-129/BGPIC_WIDTH, 
				view_width*-129/BGPIC_WIDTH, 
				view_width*129/BGPIC_WIDTH, 
				view_width*129/BGPIC_WIDTH);//进度条弧线
		// Integer division truncates, so on small views these widths can round down, for example
		// view_width 200 gives 200*1/302 = 0.
		mProgressArcWidth = view_width*4/BGPIC_WIDTH;
		mScaleWidth2 = view_width*1/BGPIC_WIDTH;
		mScaleWidth3 = view_width*3/BGPIC_WIDTH;
		mScalePaint.setStrokeWidth(mProgressArcWidth);
		mArcPaint.setStrokeWidth(mProgressArcWidth);
		
		// 指针尺寸
		mPointerLength1 = view_width*80/BGPIC_WIDTH;
		mPointerLength2 = view_width*5/BGPIC_WIDTH;
		mPointerWidth = view_width*5/BGPIC_WIDTH;
		progressSweepAngle = progress*240/100;
		// The green arc takes the pointer's current angle, so its end moves with the needle during
		// animation.
		progressSweepAngle = pointerSweepAngle;//跟随指针

		canvas.drawArc(arcOval, progressStartAngle, progressMaxAngle, false, mColorPaint);
		// Mask filters such as the BlurMaskFilter on the arc and pointer paints are only drawn on
		// a software layer.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		mBgPaint.setStrokeWidth(view_width*12/BGPIC_WIDTH);
		// Starting one degree early and sweeping two degrees more lets the arc ends cover the
		// first and last tick marks.
		canvas.drawArc(arcBg, progressStartAngle-1, progressMaxAngle+2, false, mBgPaint);
		canvas.drawArc(arcOval, progressStartAngle-1, progressMaxAngle+2, false, mScalePaint);
		//外刻度
		scaleDraw(canvas);
		
		//外刻度数字
		fixedTextDraw(canvas);
	
		//内圈进度条
		canvas.drawArc(arcOval, progressStartAngle-1, progressSweepAngle+2, false, mArcPaint);
		
		//指针
		pointerDraw(canvas);
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		//中心圆
		canvas.drawCircle(0, 0, view_width*10/BGPIC_WIDTH, mCirclePaint);//中心圆
		
		//速度计数字
		calcSpeedNumber();
		// With a round cap, this wide stroke turns the short line in speedNumberDraw into a
		// rounded bar behind the number.
		mRoundPaint.setStrokeWidth(view_width*30/BGPIC_WIDTH);
		speedNumberDraw(canvas);
		// Runs after drawing so this frame shows the old angle; it posts the next frame only while
		// a target has not been reached.
		bufferChange();
	}
	
	private void scaleDraw(Canvas canvas) {
		// 共31个刻度位置，每5个画一条大刻度
		canvas.save();
		canvas.rotate(pointerStartAngle);
		// Ticks are drawn only at i = 0, 5, ..., 30, giving seven major ticks 40 degrees apart,
		// but the canvas turns 8 degrees on every pass. Each tick runs from the outer edge of the
		// scale arc in to radius 114.
		for (int i = 0; i < 31; i++) {
			if(i%5 == 0){
				mScalePaint.setStrokeWidth(mScaleWidth3);
			
				canvas.drawLine(0, view_width*-129/BGPIC_WIDTH-mProgressArcWidth/2, 0, 
						view_width*-114/BGPIC_WIDTH, mScalePaint);
			}
			
			canvas.rotate(scaleProAngle);
		}
		// Restores the arc stroke width because the same paint draws the scale arc on the next
		// frame.
		mScalePaint.setStrokeWidth(mProgressArcWidth);
		canvas.restore();
	}
	
	private void fixedTextDraw(Canvas canvas) {
		// Label positions are fixed offsets placed by hand around the dial, mirrored left and
		// right, rather than computed from the tick angles.
		mFixedTextPaint.setTextSize(view_width*12/BGPIC_WIDTH);
		//0~1
		canvas.drawText(FIXED_SPEED_LEVEL[0], view_width*-90/BGPIC_WIDTH, view_width*65/BGPIC_WIDTH, mFixedTextPaint);
		canvas.drawText(FIXED_SPEED_LEVEL[6], view_width*60/BGPIC_WIDTH, view_width*65/BGPIC_WIDTH, mFixedTextPaint);
		//1~2:
		canvas.drawText(FIXED_SPEED_LEVEL[1], view_width*-105/BGPIC_WIDTH, view_width*-10/BGPIC_WIDTH, mFixedTextPaint);
		canvas.drawText(FIXED_SPEED_LEVEL[5], view_width*85/BGPIC_WIDTH, view_width*-10/BGPIC_WIDTH, mFixedTextPaint);
		canvas.drawText(FIXED_SPEED_LEVEL[2], view_width*-70/BGPIC_WIDTH, view_width*-70/BGPIC_WIDTH, mFixedTextPaint);
		canvas.drawText(FIXED_SPEED_LEVEL[4], view_width*50/BGPIC_WIDTH, view_width*-70/BGPIC_WIDTH, mFixedTextPaint);
		canvas.drawText(FIXED_SPEED_LEVEL[3], view_width*-10/BGPIC_WIDTH, view_width*-95/BGPIC_WIDTH, mFixedTextPaint);
	}

	/**
	 * Both halves share the tip at -mPointerLength1 and a short tail at mPointerLength2, mirrored
	 * across the y-axis. Each half is filled separately before the canvas is rotated to start plus
	 * sweep.
	 */
	private void pointerDraw(Canvas canvas) {
		// 指针由左右两半组成
		Path path1 = new Path();
			path1.moveTo(0, -mPointerLength1);
			path1.lineTo(mPointerWidth, 0);
			path1.lineTo(1, mPointerLength2);
			path1.lineTo(0, mPointerLength2);
		
		path1.close();
		
		Path path2 = new Path();
			path2.moveTo(0, -mPointerLength1);
			path2.lineTo(-mPointerWidth, 0);
			path2.lineTo(-1, mPointerLength2);
			path2.lineTo(0, mPointerLength2);
		
		path2.close();
		
		canvas.save();
		canvas.rotate(pointerStartAngle);
		canvas.rotate(pointerSweepAngle);
		
		mPointerPaint.setColor(POINTER_COLOR1);
		canvas.drawPath(path1, mPointerPaint);
		mPointerPaint.setColor(POINTER_COLOR2);
		canvas.drawPath(path2, mPointerPaint);
		canvas.restore();
	}
	
	private void calcSpeedNumber() {
		// Speeds above 1048576 are shown in M, otherwise in K. For 1572864 the value 1.5 becomes
		// "1.50000" and is cut to "1.50". For 2048 the value 2.0 becomes "2.00000" and is cut to
		// "2.000".
		if (speed > 1048576) {
			double templ = speed / 1048576.0;

			speedNumber = "" + templ;
			speedNumber = speedNumber + "0000";
			if (speedNumber.length() >= 5) {
				speedNumber = speedNumber.substring(0, 4);
			}
			speedLevel = "M/" + labelSecondStr;
		} else {			
			double templ = speed / 1024.0;
			
			speedNumber = "" + templ;
			speedNumber = speedNumber + "0000";
			if (speedNumber.length() >= 5) {
				speedNumber = speedNumber.substring(0, 5);
			}
			speedLevel = "K/" + labelSecondStr;
		}
	}
	
	private void speedNumberDraw(Canvas canvas) {
		Path path = new Path();
		path.moveTo(view_width*-30/BGPIC_WIDTH, view_width*45/BGPIC_WIDTH);
		path.lineTo(view_width*35/BGPIC_WIDTH, view_width*45/BGPIC_WIDTH);
		
		canvas.drawPath(path, mRoundPaint);
		mTextPaint.setTextSize(view_width*30/BGPIC_WIDTH);
		canvas.drawText(speedNumber, view_width*-35/BGPIC_WIDTH, view_width*80/BGPIC_WIDTH, mTextPaint);
		mTextPaint1.setTextSize(view_width*14/BGPIC_WIDTH);
		canvas.drawText(speedLevel, view_width*-15/BGPIC_WIDTH, view_width*100/BGPIC_WIDTH, mTextPaint1);
	}
	
	private void bufferChange() {
		// progress climbs by PROGRESS_INC per frame but drops to a lower target at once; it is
		// exposed only through getProgress.
		if (progress != toProgress) {
			if (progress < toProgress) {
				progress += PROGRESS_INC;
				if (progress > toProgress) {
					progress = toProgress;
				}
			} else {
				progress = toProgress;
			}
			postInvalidate();
		}
		
		// Big gaps close by a quarter per frame and gaps of 8 or less by one degree. Going from 0
		// to 200 gives 50, then 87, then 115, and so on. The clamps stop overshoot, so once the
		// first branch runs the second cannot run in the same call.
		if (pointerSweepAngle != toPointerSweepAngle) {
			if (pointerSweepAngle < toPointerSweepAngle) {
				int range = toPointerSweepAngle-pointerSweepAngle;
				if (range > 8) {
					pointerSweepAngle += range/4;
				} else {
					pointerSweepAngle += SWEEPANGLE_INC;
				}
				
				if (pointerSweepAngle > toPointerSweepAngle) {
					pointerSweepAngle = toPointerSweepAngle;
				}
			} 
			if (pointerSweepAngle > toPointerSweepAngle) {
				int range = pointerSweepAngle-toPointerSweepAngle;
				if (range > 8) {
					pointerSweepAngle -= range/4;
				} else {
					pointerSweepAngle -= SWEEPANGLE_INC;
				}
				
				if (pointerSweepAngle < toPointerSweepAngle) { 
					pointerSweepAngle = toPointerSweepAngle;
				}
			}
			postInvalidate();
		}
	}
	
	/**
	 * Finds the segment that holds speed and interpolates linearly inside its 40 degrees; a speed
	 * halfway between index 4 and index 5 gives 160+20 = 180. A negative speed matches no branch,
	 * so the target is left unchanged.
	 */
	private void calcpointerSweepAngle() {
		if (speed > FIXED_SPEED_VALUE[5]) {
			toPointerSweepAngle = 200+(speed-FIXED_SPEED_VALUE[5])*40/(FIXED_SPEED_VALUE[6]-FIXED_SPEED_VALUE[5]);
		}
		else if (speed > FIXED_SPEED_VALUE[4]) {
			toPointerSweepAngle = 160+(speed-FIXED_SPEED_VALUE[4])*40/(FIXED_SPEED_VALUE[5]-FIXED_SPEED_VALUE[4]);
		}
		else if (speed > FIXED_SPEED_VALUE[3]) {
			toPointerSweepAngle = 120+(speed-FIXED_SPEED_VALUE[3])*40/(FIXED_SPEED_VALUE[4]-FIXED_SPEED_VALUE[3]);
		}
		else if (speed > FIXED_SPEED_VALUE[2]) {
			toPointerSweepAngle = 80+(speed-FIXED_SPEED_VALUE[2])*40/(FIXED_SPEED_VALUE[3]-FIXED_SPEED_VALUE[2]);
		}	
		else if (speed > FIXED_SPEED_VALUE[1]) {
			toPointerSweepAngle = 40+(speed-FIXED_SPEED_VALUE[1])*40/(FIXED_SPEED_VALUE[2]-FIXED_SPEED_VALUE[1]);
		}
		else if (speed > FIXED_SPEED_VALUE[0]) {
			toPointerSweepAngle = 0+(speed-FIXED_SPEED_VALUE[0])*40/(FIXED_SPEED_VALUE[1]-FIXED_SPEED_VALUE[0]);
		}
		else if (speed == FIXED_SPEED_VALUE[0]) {
			toPointerSweepAngle = 0;
		}
	}
	
	public int getProgress() {
		return progress;
	}

	/**
	 * Values below 100 only set the target and are stepped toward by bufferChange; 100 or more
	 * also sets progress at once.
	 */
	public void setProgress(int inProgress) {
		if (inProgress < 0) {
			toProgress = 0;
		} else if (inProgress < 100) {
			toProgress = inProgress;
		} else {
			toProgress = 100;
			progress = 100;
		}
		postInvalidate();
	}

	public int getSpeed() { 
		return speed;
	}

	/**
	 * Only the upper end is clamped; the target angle is worked out right away and the needle
	 * eases toward it over later frames.
	 */
	public void setSpeed(int inSpeed) {
		if (inSpeed < FIXED_SPEED_VALUE[6]) {
			speed = inSpeed;
		}
		else {
			speed = FIXED_SPEED_VALUE[6];
		}

		calcpointerSweepAngle();
		postInvalidate();
	}
	
	/**
	 * Resets both the target and the current angle, so the needle jumps to zero with no easing;
	 * progress is left unchanged.
	 */
	public void clear() {
		speed = 0;
		pointerSweepAngle = 0;
		toPointerSweepAngle = 0;
		postInvalidate();
	}
}
