/*
 * Draws a line chart of up to five readings between two reference lines, and lets a horizontal
 * swipe move the five-entry window one step through the full list. setValue parses the range,
 * fills xLabel and value from the newest entries and enables label drawing. onTouchEvent refills
 * the same arrays from cur_left_position. onMeasure sets the column spacing that every draw method
 * uses.
 */
package com.bralavio.healthbank.report.analysis.view.trend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.bralavio.healthbank.report.analysis.utils.TrendMsg;
import com.bralavio.healthbank.tools.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BrokenLineView extends View {

	private Context context;

	Paint paint;

	private int marginLeft = 20;
	private int txtSize = 8; // 文字大小
	private int marginTop = 20; // 表格距上偏移
	private int minWidth; // 测量得到的宽度

	private int xDate = 5; // X轴上显示的点数
	private int xOffset; // X的偏移，单位间的间隔(点线交叉点的间隔)
	/**
	 * The chart has three bands of yOffset: the max reference line sits at marginTop + yOffset,
	 * the min reference at + 2 * yOffset, and the x axis at + 3 * yOffset.
	 */
	private int yOffset = 80; // Y的偏移，单位间的间隔

	private float min_reference; // 最小参考值

	private float max_reference; // 最大参考值

	private String unit = ""; // 单位

	private float lastX = -1; // 上次触摸的点

	private float lastY = -1;

	private ArrayList<TrendMsg> valuelist;

	/**
	 * Both arrays hold five slots; a slot without data holds an empty label and the value -1.
	 */
	private String[] xLabel = new String[xDate]; // x标签内容

	private float[] value = new float[xDate]; // 表格的线数据

	private boolean isDrawLabel = false; // 是否已设置数据，可以绘制标签和值

	/**
	 * This is the index in valuelist of the leftmost shown entry. Once the list has five or more
	 * entries, it stays between 0 and size - 5.
	 */
	private int cur_left_position = 0; // 当前显示的第一个值在列表中的位置

	private int dp10 = 10;

	private int dp5 = 5;

	public BrokenLineView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		// These five sizes pass through CommonUtils.dip2px, while marginTop and the 10-pixel arrow
		// sizes stay raw pixels.
		marginLeft = CommonUtils.dip2px(context, marginLeft);
		yOffset = CommonUtils.dip2px(context, yOffset);
		txtSize = CommonUtils.dip2px(context, txtSize);
		dp10 = CommonUtils.dip2px(context, dp10);
		dp5 = CommonUtils.dip2px(context, dp5);
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public BrokenLineView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BrokenLineView(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(),
				heightMeasureSpec);
		int width = getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec);
		minWidth = width;
		// Splits the width after marginLeft into six columns, five points plus the arrow. A width
		// of 1080 with marginLeft 60 gives xOffset 170 and points at 230 to 910.
		xOffset = (int) ((minWidth - marginLeft) / (xDate + 1f));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawAxis(canvas);
		if (isDrawLabel) {
			drawXLabel(canvas);
			drawYLabel(canvas);
			drawValue(canvas);
		}
	}

	/** 画X和Y轴 */
	private void drawAxis(Canvas canvas) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);

		// X轴
		canvas.drawLine(marginLeft, marginTop + 3 * yOffset, xOffset * (xDate + 1) + marginLeft, marginTop + 3 * yOffset,
				paint);
		canvas.drawLine(xOffset * (xDate + 1) + marginLeft, marginTop + 3 * yOffset, xOffset * (xDate + 1) + marginLeft
				- 10, marginTop + 3 * yOffset - 10, paint);
		canvas.drawLine(xOffset * (xDate + 1) + marginLeft, marginTop + 3 * yOffset, xOffset * (xDate + 1) + marginLeft
				- 10, marginTop + 3 * yOffset + 10, paint);
		for (int i = 1; i <= xDate; i++)
			canvas.drawLine(marginLeft + xOffset * i, marginTop + 3 * yOffset, marginLeft + xOffset * i, marginTop + 3
					* yOffset - dp5, paint);
		canvas.drawLine(marginLeft, marginTop + 2 * yOffset, xOffset * (xDate + 1) + marginLeft, marginTop + 2 * yOffset,
				paint);
		canvas.drawLine(marginLeft, marginTop + 1 * yOffset, xOffset * (xDate + 1) + marginLeft, marginTop + 1 * yOffset,
				paint);

		// Y轴
		canvas.drawLine(marginLeft, marginTop, marginLeft, marginTop + 3 * yOffset, paint);
		canvas.drawLine(marginLeft, marginTop, marginLeft - 10, marginTop + 10, paint);
		canvas.drawLine(marginLeft, marginTop, marginLeft + 10, marginTop + 10, paint);
	}

	/** 画X轴的label */
	private void drawXLabel(Canvas canvas) {
		paint.setColor(Color.BLACK);
		paint.setTextSize(txtSize);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setPathEffect(null);
		for (int i = 1; i <= xDate; i++) {
			if (!"".equals(xLabel[i - 1]))
				canvas.drawText(xLabel[i - 1], marginLeft + xOffset * i, marginTop + 3 * yOffset + dp10, paint);
		}
	}

	/** 画Y轴label */
	private void drawYLabel(Canvas canvas) {
		paint.setColor(Color.BLACK);
		paint.setTextSize(txtSize);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setPathEffect(null);
		// 最小值
		canvas.drawText(min_reference + "", marginLeft - 5, marginTop + 2 * yOffset, paint);
		// 最大值
		canvas.drawText(max_reference + "", marginLeft - 5, marginTop + 1 * yOffset, paint);
		paint.setTextAlign(Paint.Align.CENTER);

		// 画单位
		canvas.drawText(unit, marginLeft - 5, marginTop, paint);
	}

	/** 画值的线 */
	private void drawValue(Canvas canvas) {
		Path path = new Path();
		Point point;
		for (int i = 0; i < xDate; i++) {
			// -1 marks the end of the data, so a real reading equal to -1 also ends the line at
			// that point.
			if (value[i] == -1) {
				break;
			}
			point = getPointByData(i);
			canvas.drawCircle(point.x, point.y, 5, paint);
			if (i == 0) {
				path.moveTo(point.x, point.y);
			} else {
				path.lineTo(point.x, point.y);
			}
		}
		canvas.drawPath(path, paint);
	}

	/** 据value值得到point */
	private Point getPointByData(int position) {
		Point point = new Point();
		int y;
		float foffset = max_reference - min_reference;
		// Pixels per data unit, so min_reference lands on the lower reference line. With yOffset
		// 240, marginTop 20 and a range of 3.9 to 6.1, the value 5 gives 500 - 1.1 * 240 / 2.2 =
		// 380.
		float scale = yOffset / foffset;
		y = (int) ((marginTop + yOffset * 2) - (value[position] - min_reference) * scale);
		// Values are clamped between marginTop and the x axis. If min equals max the scale is
		// infinite: values at or above min go to the top and values below min go to the axis.
		if (y > marginTop + 3 * yOffset) {
			y = marginTop + 3 * yOffset;
		} else if (y < marginTop) {
			y = marginTop;
		}
		int x = marginLeft + xOffset * (position + 1);
		point.set(x, y);
		return point;
	}

	/** 设置数据 */
	public void setValue(String min, String max, String uint, ArrayList<TrendMsg> value) {
		this.min_reference = Float.parseFloat(min);
		this.max_reference = Float.parseFloat(max);
		this.unit = uint;
		this.valuelist = value;
		// With five or more entries the newest five are shown: eight entries give
		// cur_left_position 3 and show indexes 3 to 7.
		if (valuelist.size() >= xDate) {
			cur_left_position = valuelist.size() - xDate;
			List<TrendMsg> init = valuelist.subList(valuelist.size() - xDate, valuelist.size());
			for (int i = 0; i < xDate; i++) {
				xLabel[i] = init.get(i).getMtime();
				this.value[i] = Float.parseFloat(init.get(i).getMresult());
			}
		} else {
			// Fewer entries fill slots from the left and the remaining slots are padded; three
			// entries leave slots 3 and 4 blank with the value -1.
			cur_left_position = 0;
			for (int i = 0; i < xDate; i++) {
				if (i < valuelist.size()) {
					xLabel[i] = valuelist.get(i).getMtime();
					this.value[i] = Float.parseFloat(valuelist.get(i).getMresult());
				} else {
					xLabel[i] = "";
					this.value[i] = -1;
				}
			}
		}
		isDrawLabel = true;
		postInvalidate();
	}

	/** 重写触摸事件 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		// Returning true for every event, ACTION_DOWN included, is what delivers the matching
		// ACTION_UP to this view.
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			// A swipe counts only if the finger moved more than a third of the measured width
			// between DOWN and UP, for example 360 pixels on a 1080-pixel view.
			if (x - lastX > minWidth / 3) { // 手指向右滑动，看左值
				if ((cur_left_position) > 0) {
					cur_left_position--;
					// cur_left_position is above 0 only after setValue received more than five
					// entries, so the sublist stays in range.
					List<TrendMsg> init = valuelist.subList(cur_left_position, cur_left_position + xDate);
					for (int i = 0; i < xDate; i++) {
						xLabel[i] = init.get(i).getMtime();
						this.value[i] = Float.parseFloat(init.get(i).getMresult());
					}
				} else {
					Toast.makeText(context, "没有更多值了", Toast.LENGTH_SHORT).show();
				}
			} else if (x - lastX < -minWidth / 3) {// 手指向左滑动，看右值
				// No data has been set yet, or the window's right edge is already at the newest
				// entry.
				if (valuelist == null || cur_left_position + xDate >= valuelist.size()) {
					Toast.makeText(context, "没有更多值了", Toast.LENGTH_SHORT).show();
				} else {
					cur_left_position++;
					List<TrendMsg> init = valuelist.subList(cur_left_position, cur_left_position + xDate);
					for (int i = 0; i < xDate; i++) {
						xLabel[i] = init.get(i).getMtime();
						this.value[i] = Float.parseFloat(init.get(i).getMresult());
					}
				}
			}
			postInvalidate();
			break;
		default:
			break;
		}
		// 消费所有触摸事件
		return true;
	}
}
