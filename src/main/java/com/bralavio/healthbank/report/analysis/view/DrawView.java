/*
 * Draws a background bitmap stretched over the view, less a 40-pixel strip on the right, and one
 * marked data point on top of it. setCoordinate turns three pixel points and two axis ranges into
 * per-unit vectors. setMarkPoint then maps a data pair to a pixel position and redraws. onDraw
 * adds dashed guide lines, a dot, and optionally a mark bitmap and the values as text.
 * setBgResource has to come before measuring, drawing or getBgSize, and setCoordinate before
 * setMarkPoint.
 */
package com.bralavio.healthbank.report.analysis.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** 关键点绘制类 */
public class DrawView extends View {
	
	private static final boolean DEBUG = false;
	
	private Context        context;
	private Paint          bmpPaint;                              //绘制bitmap所使用的画笔
	private Paint          linePaint;                             //绘制虚线时使用的画笔
	private Paint          textPaint;                             //文字绘制画笔
	private Paint markPaint;                             //标注点画笔
	/**
	 * Defaults to true, in which case onDraw draws bmpMark, so setMarkResource must have been
	 * called before a mark point is set.
	 */
	private boolean        isBitmap  = true;						  //点是否是图片
	
	private Point ptOrigin;                               //原点
	private Point ptXMax;                                 //XMax
	private Point ptYMax;                                 //YMax
	private Point ptMark;                                 //标注的点
	
	private Point xUnitVector;										//x方向单位向量
	private Point yUnitVector;                                      //y方向单位向量


	private Point offsetMark;									//标注点偏移量
	private Point offsetText;									//标注文字偏移量
	
	private Bitmap bmpBg;											//背景图像
	private Bitmap bmpMark;										//标注图像
	
	/**
	 * These are the data values last passed to setMarkPoint, kept only to print as text. The int
	 * parameters of setCoordinate with the same names do not touch these fields.
	 */
	private double xNum;											//x坐标
	private double yNum;											//y坐标
	
	private boolean showText;								//是否显示坐标
	
	private Paint debugOriginPaint;
	private Paint debugXMaxPaint;
	private Paint debugYMaxPaint;
	
	public DrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public void setIsBitmap(boolean isBitmap) {
		this.isBitmap = isBitmap;
	}
	
	private void initDebug() {
		debugOriginPaint = new Paint();
		debugXMaxPaint = new Paint();
		debugYMaxPaint = new Paint();
		debugOriginPaint.setColor(0xffff0000);
		debugXMaxPaint.setColor(0xffffff00);
		debugYMaxPaint.setColor(0xff0000ff);
	}
	
	public DrawView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init() {
		
		bmpPaint = new Paint();

		//初始化markPaint
		markPaint = new Paint();
		markPaint.setColor(0xff00ff00);
		
		//初始化linePaint
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setColor(0xffffffff);
		linePaint.setStyle(Paint.Style.STROKE);
		float width = 3;
		linePaint.setStrokeWidth(width);
		linePaint.setPathEffect(new DashPathEffect(new float[]{16,10}, 0));
		
		//初始化textPaint
		textPaint = new Paint();
		textPaint.setColor(0xff888888);
		textPaint.setTextSize(40);
		
		//设置标注点偏移位置
		offsetMark = new Point(0,10);
		
		//设置标注文字偏移位置
		offsetText = new Point(-100,50);
		
	}
	
	//设置是否显示点的数字坐标
	public void setShowText(boolean showText) {
		this.showText = showText;
	}
	
	//测量自己
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth  = getMeasuredSize(widthMeasureSpec, true);
		int measuredHeight = getMeasuredSize(heightMeasureSpec, false);
		//设置测量大小
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	
	/**
	 * 获得MeasureSize
	 */
	private int getMeasuredSize(int measureSpec, boolean isWidth) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int retSize = 0;
		int padding = 0;
		if (isWidth) {
			padding = getPaddingLeft() + getPaddingRight();
		} else {
			padding = getPaddingTop() + getPaddingBottom();
		}
		
		// EXACTLY takes the parent's size as is. Otherwise the background's own size plus padding
		// is used: a 600-pixel-wide bitmap with 16 pixels of side padding gives 616, which
		// UNSPECIFIED then limits to specSize.
		if (specMode == MeasureSpec.EXACTLY) {
			retSize = specSize;
		} else {
			// default retSize 
			if (isWidth) {
				retSize = bmpBg.getWidth() + padding; 
			} else {
				retSize = bmpBg.getHeight() + padding;
			}
			//UNSPECIFIED
			if (specMode == MeasureSpec.UNSPECIFIED) {
				retSize = Math.min(retSize, specSize);
			}
		}
		return retSize;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Rect rect;
		Rect dst;
		
		/*
		 * 绘制背景图像，缩放到View的大小（右侧留出40像素）
		 */
		rect = new Rect();
		rect.left   = 0;
		rect.top    = 0;
		rect.right  = bmpBg.getWidth();
		rect.bottom = bmpBg.getHeight();
		dst = new Rect();
		dst.left    = 0;
		dst.top     = 0;
		// The destination ends 40 pixels short of the right edge, the same amount getBgSize
		// removes; a 500x300 view scales the whole bitmap into 460x300.
		dst.right   = getWidth() - 40;
		dst.bottom  = getHeight();
		canvas.drawBitmap(bmpBg, rect, dst, bmpPaint);

		//如果没有标注点直接返回
		if (ptMark == null) {
			return;
		}
		
		//绘制坐标文字
		if (showText) {
			Point ptText = ptMark.add(offsetText);
			canvas.drawText("(" + xNum + "," + yNum + ")", (float)ptText.getX(), (float)ptText.getY(), textPaint);
		}
		
		//绘制标注
		if (isBitmap) {
			// Subtracting half the width and the full height puts the bitmap's bottom centre on
			// the mark, and offsetMark lifts it 10 more pixels: a 40x60 mark at (200,150) is drawn
			// from (180,80).
			Point markBottomCenter = ptMark.sub(new Point(bmpMark.getWidth() / 2,bmpMark.getHeight()));
			markBottomCenter = markBottomCenter.sub(offsetMark);
			canvas.drawBitmap(bmpMark, (float)markBottomCenter.getX(), (float)markBottomCenter.getY(), bmpPaint);	
		}
		
		Path xPath;
		Path yPath;
		
		//绘制点到坐标系虚线
		xPath = new Path();
		// The dashed guides run from the mark horizontally to ptXMax's column and vertically to
		// ptXMax's row.
		xPath.moveTo((float)ptXMax.getX(), (float)ptMark.getY());
		xPath.lineTo((float)ptMark.getX(), (float)ptMark.getY());
		canvas.drawPath(xPath, linePaint);
		yPath = new Path();
		yPath.moveTo((float)ptMark.getX(), (float)ptXMax.getY());
		yPath.lineTo((float)ptMark.getX(), (float)ptMark.getY());
		canvas.drawPath(yPath, linePaint);
		
		//画出点
		canvas.drawCircle((float)ptMark.getX(), (float)ptMark.getY(), 8, markPaint);
	}
	

	/**
	 * 获得bitmap的实际大小（注意和view的大小分离）
	 */
	public Point getBgSize() {
		//width要设置成要显示的宽度
		return new Point(bmpBg.getWidth() - 40, bmpBg.getHeight());
	}
	
	/**
	 * 设置绘制的背景
	 */
	public void setBgResource(int bgRes) {
		// Decodes the image without redrawing or remeasuring; measurement, onDraw and getBgSize
		// all read bmpBg, so this has to run first.
		bmpBg = BitmapFactory.decodeResource(context.getResources(), bgRes);
	};
	
	/**
	 * 设置标注点图像
	 */
	public void setMarkResource(int imgRes) {
		bmpMark = BitmapFactory.decodeResource(context.getResources(), imgRes);
	}
	
	/**
	 * 设置坐标关系
	 * @param xNum   x方向最大值
	 * @param yNum   y方向最大值
	 */
	public void setCoordinate (Point ptOrigin,Point ptXMax,int xNum,Point ptYMax,int yNum) {
		this.ptOrigin = ptOrigin;
		// Each unit vector is the axis span divided by its range: origin (550,370), ptXMax
		// (48,370) and xNum 100 give (-5.02,0). A range of 0 is a double division by zero and
		// raises no exception.
		this.xUnitVector = (ptXMax.sub(ptOrigin)).div(xNum);
		this.yUnitVector = (ptYMax.sub(ptOrigin)).div(yNum);
		
		this.ptXMax = ptXMax;
		this.ptYMax = ptYMax;
	}
	
	/**
	 * 设置标注的点
	 */
	public void setMarkPoint (double x,double y) {
		xNum = x;
		yNum = y;
		// The mark is origin plus x and y times their unit vectors: origin (550,370), xUnitVector
		// (-5.02,0), yUnitVector (0,-3.14) and data (50,50) give (299,213). ptOrigin is null until
		// setCoordinate runs.
		this.ptMark = ptOrigin.add((xUnitVector.mul(x)).add(yUnitVector.mul(y)));
		this.invalidate();
	}
	
	/**
	 * 二维坐标点
	 */
	public static class Point {
		private double x;
		private double y;
		
		public Point(double x,double y) {
			this.x = x;
			this.y = y;
		}
		
		/**
		 * Every operation builds a new Point and leaves both operands unchanged.
		 */
		public Point add(Point pt) {
			return new Point(this.x + pt.getX(),this.y + pt.getY());
		}
		
		public Point sub(Point pt) {
			return new Point(this.x - pt.getX(),this.y - pt.getY());
		}
		
		public Point mul(double n) {
			return new Point(this.x * n,this.y * n);
		}
		
		public Point div(double n) {
			return new Point(this.x / n,this.y / n);
		}
		
		public double getX() {
			return this.x;
		}
		
		public double getY() {
			return this.y;
		}
	}
	
}
