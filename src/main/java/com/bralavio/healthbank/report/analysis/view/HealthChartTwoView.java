/*
 * Configures DrawView so that readings are drawn as a dot without a mark bitmap, over a fixed
 * background, with both axes spanning 0 to 100.
 */
package com.bralavio.healthbank.report.analysis.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bralavio.healthbank.R;

/** 血压的报告图 */
public class HealthChartTwoView extends DrawView{
	
	private final int OFFSET_X_LEFT = 48;
	private final int OFFSET_X_RIGHT = 10;
	private final int OFFSET_Y_BOTTOM = 30;
	private final int OFFSET_Y_TOP = 56;
	
	public HealthChartTwoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public HealthChartTwoView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Runs after DrawView's own private init. The origin is the bitmap's bottom-right corner inset
	 * by (10,30), so x values grow leftwards and y values grow upwards.
	 */
	private void init() {
		//血压点是数字
		setIsBitmap(false);
		
		//设置背景
		setBgResource(R.drawable.bg_healthperson);
		
		//背景图大小
		Point bgSize = getBgSize();
		
		//设置坐标系
		setCoordinate(bgSize.sub(new Point(OFFSET_X_RIGHT, OFFSET_Y_BOTTOM)), new Point(OFFSET_X_LEFT, bgSize.getY() - OFFSET_Y_BOTTOM), 100, new Point(bgSize.getX() - OFFSET_X_RIGHT, OFFSET_Y_TOP), 100);
	}
	
}
