/*
 * Shared constants for the step counter: intent action strings, message codes 27 to 30, a
 * notification id, a one-hour clock interval in milliseconds, and one mutable static flag.
 */
package com.bralavio.healthbank.monitor.jibu;

public class JibuConstant {
	public final static float STEP_LENGTH = 19.68504f;
	public final static String WIDGET_KEY_UPDATE_JBQ = "widget_jbq_step";
	public final static String WIDGET_ACTION_UPDATE_JBQ = "com.mali.home.jibu.UPDATE_WIDGET_JBQ";
	
	public static final String STEP_GRID_CHANGE_ACTION = "com.mali.jibu.StepService.gridchange";
	public final static int JIBU_NOTIFICATION_ID = 0x02;
	public final static int STEPS_MSG = 27;
	public final static int DISTANCE_MSG = 28;
	public final static int CALORIES_MSG = 29;
	public final static int HOUR_STEP_MSG = 30;
	
	/**
	 * This flag is not final, so any code can change it and every reader sees the new value. It
	 * starts true.
	 */
	public static boolean isSteps = true;
	public static final String STEP_CLEAN_DAYDATA_ACTION = "com.mali.jibu.StepService.cleandaydata";
	public static final String STEP_HOUR_CLOCK_ACTION = "com.mali.jibu.StepService.hourclock";
	public final static long STEP_HOUR_CLOCK_TIME = 3600000;	//一小时的间隔时间段
}
