/*
 * Draws a square step-progress ring: a ring bitmap is drawn first, and a gray arc covers the part
 * of it not yet reached. Inside the ring it shows the label "步数" (steps), the current count, and
 * "目标" (target) followed by the maximum. onMeasure sizes the view to the smaller of its two
 * measured sides and derives every rect, text size and the scaled bitmap from that side through
 * Textscale, so it must run before onDraw. update stores a count and starts BarAnimation, whose
 * frames write mSweepAnglePer and stepnumbernow and request the redraw that onDraw reads.
 */
package com.bralavio.healthbank.common.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.bralavio.healthbank.R;

import java.text.DecimalFormat;

/**
 * 自定义圆形进度条控件
 */
public class CircleBar extends View {
	//画圆弧的画笔
	private Paint mPaint;
	//画文字的画笔
	private Paint mTextch;
	//画文字的画笔
	private Paint mTextnum;
	//圆形色环对应的圆弧
	private RectF mColorWheelRectangle = new RectF();
	//背景圆的宽
	private float circleStrokeWidth;
	private RectF mCircleRect = new RectF();      //背景圆对应的矩形
	private float circleGrayWidth;
	private float pressExtraStrokeWidth;
	private int circleWidth;
	private int circleHeight;
	private Bitmap mColorCircle;
	/**
	 * Degrees of the ring already reached, from 0 to 360; onDraw covers the remaining 360 minus
	 * this with gray.
	 */
	private float mSweepAnglePer;                  //当前的角度
	private float mCh1_y;                    //步数文字高度
	private float mCh2_y;                    //目标文字高度
	private float mNum_y;                   //数字高度
    private BarAnimation anim;  //动画类
    private int stepnumber;
    private int stepnumbernow;
    /**
     * Target step count; the fill reaches a full 360 degrees at or above this value.
     */
    private int stepnumbermax = 12000;
    private DecimalFormat fnum = new DecimalFormat("#.0");
	
	public CircleBar(Context context) {
		super(context);
		init(null, 0);
	}

	public CircleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CircleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}
	
	private void init(AttributeSet attrs, int defStyle) {

		mColorCircle = BitmapFactory.decodeResource(getResources(),R.drawable.jibu_day_circle_top);
		//初始化各文本的画笔
        mTextch = new Paint();
		mTextch.setAntiAlias(true);
		mTextch.setColor(Color.parseColor("#757575"));
		mTextch.setTextAlign(Paint.Align.CENTER);
		//初始化各文本的画笔
        mTextnum = new Paint();
		mTextnum.setAntiAlias(true);
		mTextnum.setColor(Color.BLACK);
		mTextnum.setTextAlign(Paint.Align.CENTER);
		//初始化画圆形色环的画笔
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(185, 185, 185));
		mPaint.setStyle(Paint.Style.STROKE);
		//初始化动画
		anim = new BarAnimation();
	}

	@Override 
    protected void onDraw(Canvas canvas) {
		// Raises sweeps below 0.5 to 0.5 and stores the result back in the field, so the gray
		// arc's sweep is at most -359.5 degrees.
		if(mSweepAnglePer<0.5){
			mSweepAnglePer=(float) 0.5;
		}
		// The bitmap fills the square inset by pressExtraStrokeWidth on each side. The gray arc
		// drawn next starts at -90 (12 o'clock) and sweeps counter-clockwise over 360 minus
		// mSweepAnglePer degrees. For example, mSweepAnglePer 90 gives a sweep of -270, leaving
		// the bitmap visible from 12 to 3 o'clock.
		canvas.drawBitmap(mColorCircle, pressExtraStrokeWidth,
				pressExtraStrokeWidth, mPaint);

		//画灰色圆
		canvas.drawArc(mCircleRect, -90, mSweepAnglePer-360, false, mPaint);
		//画数字
		canvas.drawText("步数", mColorWheelRectangle.centerX(),
				mCh1_y, mTextch);
		// Shows stepnumbernow, which BarAnimation sets to the final count on every frame, so the
		// number jumps to its value while only the arc grows.
		canvas.drawText(stepnumbernow+"", mColorWheelRectangle.centerX(),
				mNum_y, mTextnum);
		canvas.drawText("目标"+stepnumbermax,
				mColorWheelRectangle.centerX(), mCh2_y, mTextch);
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//重写控件的大小，动态测量控件的宽和高
		int minh = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		int minw = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

		// Forces a square view using the smaller measured side; every size below scales with it.
		int hintWidth = Math.min(minw, minh);
		setMeasuredDimension(hintWidth, hintWidth);

		// Example at hintWidth 1000: stroke 112, extra margin 4, text sizes 84 and 252, gray
		// stroke 104.
		circleStrokeWidth = Textscale((float) 56, (float) hintWidth);
		pressExtraStrokeWidth = Textscale((float) 2, (float) hintWidth);
		mColorWheelRectangle.set(circleStrokeWidth
				+ pressExtraStrokeWidth, circleStrokeWidth
				+ pressExtraStrokeWidth, hintWidth - circleStrokeWidth
				- pressExtraStrokeWidth, hintWidth - circleStrokeWidth
				- pressExtraStrokeWidth);
		//各文本的高度和字号
		mTextch.setTextSize(Textscale(42, (float) hintWidth));
		mTextnum.setTextSize(Textscale(126, (float) hintWidth));
		// Baselines are offsets from the ring center, with the label above it and the count and
		// target below it. Because the rect is inset equally on all sides, its center is hintWidth
		// / 2.
		mCh1_y = mColorWheelRectangle.centerY() - Textscale(77, (float) hintWidth);
		mCh2_y = mColorWheelRectangle.centerY() + Textscale(98, (float) hintWidth);
		mNum_y = mColorWheelRectangle.centerY() + Textscale(42, (float) hintWidth);
		//设置灰色圆
		circleGrayWidth = Textscale((float) 52, (float) hintWidth);
		// Insets by half the gray stroke width plus the extra margin, because a stroke is centered
		// on its path. At hintWidth 500 the stroke is 52 and the rect spans 28 to 472.
		mCircleRect.set(circleGrayWidth / (float) 2
				+ pressExtraStrokeWidth, circleGrayWidth
				/ (float) 2
				+ pressExtraStrokeWidth, hintWidth
				- circleGrayWidth / (float) 2
				- pressExtraStrokeWidth, hintWidth
				- circleGrayWidth / (float) 2
				- pressExtraStrokeWidth);

		circleWidth = (int) (hintWidth - pressExtraStrokeWidth * 2);
		circleHeight = (int) (hintWidth - pressExtraStrokeWidth * 2);

		// Replaces the bitmap with a copy scaled to the inner square each time the view is
		// measured.
		mColorCircle = Bitmap.createScaledBitmap(mColorCircle,circleWidth, circleHeight, true);

		mPaint.setStrokeWidth(circleGrayWidth);

	}



	/**
	 * Scales a size given for a 500-pixel-wide view in proportion to width m, e.g. Textscale(56,
	 * 250) = 28.
	 */
	public float Textscale(float n, float m) {
		return n / 500 * m;
	}

	/**
	 * 重写动画类，实现动画效果
	 *
	 */
    public class BarAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Before the last frame the arc grows with interpolatedTime; the last frame sets the
            // exact final angle.
            if (interpolatedTime < 1.0f) {
            	//当步数大于步数目标，按照100%百分比显示
            	if(stepnumber>=stepnumbermax){
            		// Counts at or above the target are clamped to a full ring, scaled only by
            		// time.
            		mSweepAnglePer =(float) (360*interpolatedTime*stepnumbermax/stepnumbermax);
            		
            	}else{
            		mSweepAnglePer =(float) (360*interpolatedTime*stepnumber/stepnumbermax);
            		
            	}
				stepnumbernow = stepnumber;
            	
            } else {
            	//当步数大于步数目标，按照100%百分比显示
            	if(stepnumber>=stepnumbermax){
            		mSweepAnglePer =(float) (360*stepnumbermax/stepnumbermax);
            		
            	}else{
            		// Integer arithmetic truncates: 7000 of 12000 gives 210 degrees, and 50 of
            		// 12000 gives 1.
            		mSweepAnglePer =(float) (360*stepnumber/stepnumbermax);
            		
            	}
            	stepnumbernow = (int) (stepnumber);
   			
            }
            // postInvalidate schedules onDraw to show the new angle.
            postInvalidate();
        }
	}
    
    
    /**
     * 计算步数的占百分比，执行动画
     * @param stepnumber  当前步数
     * @param time  动画时间
     */
    public void update(int stepnumber, int time){
    	// The animation reads stepnumber on each frame, so it must be stored before the animation
    	// starts.
    	this.stepnumber=stepnumber;
    	anim.setDuration(time);
		this.startAnimation(anim);
    }
    
    
    public void setMaxstepnumber(int Maxstepnumber){
    	// Takes effect on the next animation frame or redraw; nothing is invalidated here.
    	stepnumbermax=Maxstepnumber;
    }
    public void setAnimationTime(int time){
    	// Duration scales with the fraction of the target reached, in integer math: 6000 steps,
    	// time 2000 and target 12000 give 1000 ms. update sets its own duration, so a later update
    	// call replaces this value.
    	anim.setDuration(stepnumber*time/stepnumbermax);
    }
}
