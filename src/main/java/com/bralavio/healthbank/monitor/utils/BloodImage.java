/*
 * Draws blood readings as a dotted line chart over a dashed grid whose rows step by 4 mmol/L up to
 * 28, in one of two modes kept in xLabelType. In SEVEN_DAY mode the seven column labels end at
 * currLastday; in ONE_DAY mode they run from 0:00 to 24:00 and currDay is printed under the axis.
 * setSevenDayData and setOnedayData supply readings and redraw, and the list for the current mode
 * must be set before the first draw. A long horizontal swipe or a pinch is reported to listeners,
 * and the host then shifts dates with changeXLabelWhenMove or changeCurrday and supplies new
 * readings.
 */
package com.bralavio.healthbank.monitor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.bralavio.healthbank.tools.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class BloodImage extends View {
	private OnHorizitalMoveListener moveListener;
	private OnPointerChangeListener changeListener;
	public static final int MOVE_DIRECTION_LEFT = 3;
	public static final int MOVE_DIRECTION_RIGHT = 4;
	public static final int ONE_DAY = 2;
	public static final int SEVEN_DAY = 1;
	public static final int ENLARGE = 5;
	public static final int NARROW = 6;
	private static final int MOVE = 8;
	private static final int NONE = 7;
	private static final int ZOOM = 9;
	private static SimpleDateFormat date_sdf_withyear = new SimpleDateFormat(
			"yyyy/MM/dd");
	/**
	 * This pattern builds the column labels and also matches each reading's date to a column in
	 * getPointByData, so both uses depend on the same format.
	 */
	private static SimpleDateFormat date_sdf = new SimpleDateFormat("MM/dd");
	private static SimpleDateFormat time_sdf = new SimpleDateFormat("HH:mm");
	private static final String[] TIME = new String[] { "0:00", "4:00",
			"8:00", "12:00", "16:00", "20:00", "24:00" };

	/**
	 * These sizes are in dp and are replaced by pixel values in initData; originX and originY are
	 * the grid's bottom-left corner in pixels, with y growing downward.
	 */
	private int originX = 27;
	private int originY = 350;
	private int XScale = 42;
	private int YScale = 42;
	private int txtSize = 10;
	private int xlabelmarginx = 5;
	private int offset10 = 10;
	private String[] YLabel = { "0", "4", "8", "12", "16", "20", "24", "28" };
	private String[] XLabel = new String[] {};
	private Date currDay;
	private Date currLastday;
	private List<BloodMsg> onedayList;
	private List<BloodMsg> sevendayList;
	private int pointState = NONE;
	int screenWidth;
	int screenHeight;
	private float lastX = -1;
	private float lastY = -1;
	/**
	 * Finger distance taken when the second finger touches; each later move is compared with this
	 * fixed value, not with the previous move.
	 */
	private float oldDistance;
	private boolean isChange = false;// 是否检测到两指放大或缩小

	public BloodImage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BloodImage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// initData must run before any drawing or touch handling, since it converts the sizes and
		// creates xLabelType; the single paint is reused, and each draw step sets only what it
		// needs.
		initData(context);
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public BloodImage(Context context) {
		this(context, null);
	}

	private void initData(Context context) {
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		XLabel = getSevenDay(new Date());
		currLastday = new Date();
		currDay = new Date();
		// Conversion happens in place, so a second call would scale the already converted pixel
		// values again.
		originX = CommonUtils.dip2px(context, originX);
		originY = CommonUtils.dip2px(context, originY);
		XScale = CommonUtils.dip2px(context, XScale);
		YScale = CommonUtils.dip2px(context, YScale);
		txtSize = CommonUtils.dip2px(context, txtSize);
		xlabelmarginx = CommonUtils.dip2px(context, xlabelmarginx);
		offset10 = CommonUtils.dip2px(context, offset10);
		xLabelType = new XLabelType();
	}

	/**
	 * Resets both date anchors to today and picks the labels for the new mode without redrawing;
	 * the view updates when the host passes data through a setter, which invalidates.
	 */
	public void reset(int type) {
		currLastday = new Date();
		currDay = new Date();
		xLabelType.setxLabelType(type);
		if (xLabelType.getxLabelType() == SEVEN_DAY) {
			XLabel = getSevenDay(new Date());
		} else {
			XLabel = TIME;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The order matters because the paint is shared: drawYLabel and drawCurrDate rely on the
		// text size, alignment and colour left by drawXLabel, and drawBrokenLine relies on the
		// stroke style from drawGrid and the dash effect that drawXLabel clears.
		drawGrid(canvas); // 画网格线
		drawXLabel(canvas, XLabel); // 画x坐标刻度
		drawYLabel(canvas, YLabel); // 画y坐标刻度
		drawBrokenLine(canvas, xLabelType.getxLabelType()); // 画折线图
		if (xLabelType.getxLabelType() == ONE_DAY) {
			drawCurrDate(canvas); // 如果是一天的数据，需要画出当前日期
		}
	}

	Paint paint;

	/**
	 * 画网格线
	 * 
	 * @param canvas
	 */
	private void drawGrid(Canvas canvas) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1); // 虚线
		paint.setPathEffect(effects);
		int i;

		// Eight Y labels give eight horizontal lines; the vertical loop uses <=, so seven labels
		// get eight lines bounding seven columns.
		for (i = 0; i < YLabel.length; i++) {
			canvas.drawLine(originX, originY - i * YScale, originX
					+ (XLabel.length ) * XScale, originY - i * YScale, paint);
		}

		for (i = 0; i <= XLabel.length; i++) {
			canvas.drawLine(originX + i * XScale, originY, originX + i * XScale,
					originY - (YLabel.length - 1) * YScale, paint);
		}

	}

	/**
	 * 画x坐标刻度
	 * 
	 * @param canvas
	 */
	private void drawXLabel(Canvas canvas, String[] XLabel) {

		paint.setColor(Color.BLACK);
		paint.setTextSize(txtSize);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setPathEffect(null);

		// 一周的数据，刻度就要往后推半个单位
		int offsetx;
		// In SEVEN_DAY mode each date is centred in the column that getPointByData fills with that
		// day's readings; hour labels sit on the grid lines.
		if (xLabelType.getxLabelType() == SEVEN_DAY) {
			offsetx = XScale / 2;
		} else {// 一天的数据，刻度往后移动0
			offsetx = 0;
		}

		for (int i = 0; i < XLabel.length; i++) { // 画刻度标签
			canvas.drawText(XLabel[i], originX + i * XScale + offsetx, originY
					+ txtSize + xlabelmarginx, paint);
		}

	}

	/**
	 * 画y坐标刻度
	 * 
	 * @param canvas
	 */
	private void drawYLabel(Canvas canvas, String[] YLabel) {
		for (int i = 0; i < YLabel.length; i++) {
			canvas.drawText(YLabel[i], originX - txtSize, originY - i * YScale
					+ txtSize / 2, paint);
		}
		canvas.drawText("mmol/L", originX - txtSize, originY - 7 * YScale - txtSize, paint);
	}

	/**
	 * 画折线图
	 * 
	 * @param canvas
	 */
	private void drawBrokenLine(Canvas canvas, int type) {
		// 设置折线颜色
		paint.setColor(Color.BLUE);

		// Points are joined in list order, so readings that are not sorted by time draw a line
		// that doubles back.
		if (type == SEVEN_DAY) {
			Point point;
			Path path = new Path();
			for (int i = 0; i < sevendayList.size(); i++) {
				point = getPointByData(1, sevendayList.get(i));
				canvas.drawCircle(point.x, point.y, 5, paint);
				if (i == 0) {
					path.moveTo(point.x, point.y);
				} else {
					path.lineTo(point.x, point.y);
				}
			}
			canvas.drawPath(path, paint);
		} else {
			Point point;
			Path path = new Path();
			for (int i = 0; i < onedayList.size(); i++) {
				point = getPointByData(2, onedayList.get(i));
				canvas.drawCircle(point.x, point.y, 5, paint);
				if (i == 0) {
					path.moveTo(point.x, point.y);
				} else {
					path.lineTo(point.x, point.y);
				}
			}
			canvas.drawPath(path, paint);

		}

	}

	/**
	 * 将血糖数据转化为坐标点
	 * 
	 * @param typeinex
	 *            1表示一周折线图；2表示一天折线图
	 * @param data
	 *            一条血糖记录
	 * @return 返回一个坐标点
	 */
	private Point getPointByData(int typeinex, BloodMsg data) {
		int x = 0, y = 0;
		Point point = new Point();
		java.sql.Date date = data.getDate();
		String strdate = date_sdf.format(date);
		Date time = data.getTime();
		String[] times = time_sdf.format(time).split(":");
		// bili is the fraction of the day elapsed, e.g. 18:30 gives (18 + 30/60) / 24 = 0.7708.
		float bili = (Float.parseFloat(times[0]) + Float.parseFloat(times[1]) / 60) / 24;
		// The value is parsed with Float.parseFloat, so a non-numeric string throws
		// NumberFormatException during drawing.
		String blood = data.getBlood();// mmol/L
		if (typeinex == 1) {
			// If the reading's date matches no label, x stays 0 rather than a column edge before
			// the time offset is added.
			for (int i = 0; i < XLabel.length; i++) {
				if (strdate.equals(XLabel[i])) {
					x = originX + i * XScale;
					break;
				}
			}

			x += (int) (XScale * bili);// 点的x轴坐标

			// Each grid row is 4 mmol/L, so 10 is drawn 2.5 * YScale above the origin. Readings of
			// 28 or more are pinned at 7 * YScale.
			if (Float.parseFloat(blood) >= 28) {
				y = originY - 7 * YScale;
			} else {
				y = originY - (int) (Float.parseFloat(blood) / 4 * YScale);
			}
		} else {
			// The day spreads over XLabel.length - 1 columns: with the seven hour labels, 12:00
			// gives bili 0.5 and x = originX + 3 * XScale, under the "12:00" label.
			x = originX + (int) (XScale * (XLabel.length - 1) * bili);
			if (Float.parseFloat(blood) >= 28) {
				y = originY - 7 * YScale;
			} else {
				y = originY - (int) (Float.parseFloat(blood) / 4 * YScale);
			}
		}
		point.set(x, y);
		return point;

	}

	/**
	 * 画当前日期
	 * 
	 * @param canvas
	 */
	private void drawCurrDate(Canvas canvas) {
		paint.setColor(Color.BLACK);
		canvas.drawText(date_sdf_withyear.format(currDay), screenWidth / 2,
				originY + 2 * txtSize + xlabelmarginx + offset10, paint);
	}

	/**
	 * 获得以指定日期为最后一天的七天x轴刻度
	 * 
	 * @param lastday
	 *            最后一天的日期
	 * @return
	 */
	private String[] getSevenDay(Date lastday) {
		// seven[6 - i] receives lastday minus i days, so index 6 is lastday and index 0 is six
		// days earlier; the calendar is reset each pass so each offset counts from lastday.
		String[] seven = new String[7];
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < 7; i++) {
			calendar.setTime(lastday);
			calendar.add(Calendar.DATE, -i);
			seven[6 - i] = date_sdf.format(calendar.getTime());
		}
		return seven;
	}

	public interface OnHorizitalMoveListener {
		public void onMove(int moveDirection, int type);
	}

	public void setOnHorizitalMoveListener(OnHorizitalMoveListener moveListener) {
		this.moveListener = moveListener;
	}

	public void setSevenDayData(List<BloodMsg> data) {
		sevendayList = data;
		System.out.println("设置七天数据：" + data.size());
		invalidate();
	}

	private void changeXLabelWhenSevenDay(String[] label) {
		XLabel = label;
	}

	private Date getLastDayAfterMove(int moveDirction) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(currLastday);
		// A left move advances the window by seven days and any other direction moves it back
		// seven; the result is stored, so repeated moves accumulate.
		calendar.add(Calendar.DAY_OF_MONTH, moveDirction == MOVE_DIRECTION_LEFT ? 7
				: -7);
		currLastday = calendar.getTime();
		System.out.println(date_sdf.format(currLastday));
		return currLastday;
	}

	public void changeXLabelWhenMove(int type, int movedirction) {

		// Only type 1 (SEVEN_DAY) relabels; in one-day mode the labels stay as TIME and the date
		// moves through changeCurrday.
		if (type == 1) {
			Date last = getLastDayAfterMove(movedirction);
			changeXLabelWhenSevenDay(getSevenDay(last));
		}
	}

	public Date getCurrLastDay() {
		return currLastday;
	}

	public void setOnedayData(List<BloodMsg> data) {
		onedayList = data;
		System.out.println("设置一天数据：" + onedayList.size());
		invalidate();
	}

	public void changeCurrday(int direction) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(currDay);
		calendar.add(Calendar.DAY_OF_MONTH,
				direction == MOVE_DIRECTION_LEFT ? 1 : -1);
		currDay = calendar.getTime();
	}

	public Date getCurrDay() {
		return currDay;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		System.out.println("监听到了：" + ((event.getAction() & MotionEvent.ACTION_MASK)));
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:// 单点触摸
			pointState = MOVE;
			lastX = x;
			lastY = y;
			break;
		// 多点触摸
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDistance = (float) Math.sqrt((event.getX(0) - event.getX(1))
					* (event.getX(0) - event.getX(1))
					+ (event.getY(0) - event.getY(1))
					* (event.getY(0) - event.getY(1)));
			// When the fingers are 10 px apart or less, the state stays MOVE, so the release is
			// judged as a swipe rather than a pinch.
			if (oldDistance > 10f) {
				pointState = ZOOM;
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (pointState == ZOOM) {
				float newDistance = (float) Math
						.sqrt((event.getX(0) - event.getX(1))
								* (event.getX(0) - event.getX(1))
								+ (event.getY(0) - event.getY(1))
								* (event.getY(0) - event.getY(1)));
				// A change of more than 20 px either way counts as a pinch, and a smaller change
				// clears isChange, so the last move before release decides.
				if ((newDistance - oldDistance) > 20) {
					isChange = true;
					xLabelType.setLargeOrLittle(ENLARGE);
				} else if ((newDistance - oldDistance) < -20) {
					isChange = true;
					xLabelType.setLargeOrLittle(NARROW);
				} else {
					isChange = false;
				}
			}

			break;
		case MotionEvent.ACTION_UP:
		// ACTION_POINTER_UP also ends the gesture, so after the first finger lifts the final
		// ACTION_UP finds NONE and does nothing. The swipe threshold is a third of the screen
		// width, e.g. 360 px on a 1080 px wide screen; moveListener is called directly, so it must
		// be set before the user swipes.
		case MotionEvent.ACTION_POINTER_UP:
			if (pointState == MOVE) {
				if ((x - lastX) > (screenWidth / 3)) {// 向右滑动;
					moveListener
							.onMove(MOVE_DIRECTION_RIGHT, xLabelType.getxLabelType());
				} else if ((x - lastX) < -(screenWidth / 3)) {// 向左滑动
					moveListener
							.onMove(MOVE_DIRECTION_LEFT, xLabelType.getxLabelType());
				}
			} else if (pointState == ZOOM) {
				if (isChange && changeListener != null) {
					changeListener.onChange(xLabelType.getLargeOrLittle());
				}
			}
			pointState = NONE;
			break;

		default:
			break;
		}

		// Returning true for every event keeps this view receiving the rest of the gesture,
		// including its MOVE and UP events.
		return true;
	}

	public interface OnPointerChangeListener {
		public void onChange(int type);
	}

	public void setOnPointerChangeListener(
			OnPointerChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	private class XLabelType {
		private int xLabelType;

		private int largeOrLittle;

		public int getLargeOrLittle() {
			return largeOrLittle;
		}

		public void setLargeOrLittle(int largeOrLittle) {
			this.largeOrLittle = largeOrLittle;
		}

		public XLabelType() {
			xLabelType = SEVEN_DAY;
			largeOrLittle = NARROW;
		}

		public int getxLabelType() {
			return xLabelType;
		}

		public void setxLabelType(int xLabelType) {
			this.xLabelType = xLabelType;
		}

	}

	public XLabelType xLabelType;
}
