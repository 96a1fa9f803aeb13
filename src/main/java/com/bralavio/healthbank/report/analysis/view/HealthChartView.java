/*
 * Configures DrawView to draw the mark bitmap above the point, on the same background and 0 to 100
 * axes as HealthChartTwoView.
 */
package com.bralavio.healthbank.report.analysis.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bralavio.healthbank.R;

/** 其他的报告图 */
public class HealthChartView extends DrawView{
	
	private final int OFFSET_X_LEFT = 48;
	private final int OFFSET_X_RIGHT = 10;
	private final int OFFSET_Y_BOTTOM = 30;
	private final int OFFSET_Y_TOP = 56;
	
	public HealthChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public HealthChartView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * The background must be loaded before getBgSize, whose 40-pixel-narrower width places the
	 * right-hand origin and the ends of both axes.
	 */
	private void init() {
		//设置背景
		setBgResource(R.drawable.bg_healthperson);
		
		//设置标注的图像
		setMarkResource(R.drawable.icon_healthperson_mark);
		
		//背景图大小
		Point bgSize = getBgSize();
		
		//设置坐标系
		setCoordinate(bgSize.sub(new Point(OFFSET_X_RIGHT, OFFSET_Y_BOTTOM)), new Point(OFFSET_X_LEFT, bgSize.getY() - OFFSET_Y_BOTTOM), 100, new Point(bgSize.getX() - OFFSET_X_RIGHT, OFFSET_Y_TOP), 100);
	}
	
}
