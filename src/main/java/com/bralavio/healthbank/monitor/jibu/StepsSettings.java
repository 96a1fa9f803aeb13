/*
 * Stores step-counter state and body profile values in Android SharedPreferences through static
 * save and get pairs, each of which reopens the named preference file on every call. The counting
 * switch, running totals, hourly steps, the widget flag and height, weight and sex live in
 * "landajk_steps". The previous day's steps, calories and distance live in the separate
 * "landajk_lastday_steps" file, so clearing one file leaves the other intact. Every save uses
 * commit(), which writes synchronously on the calling thread, and getDistance is the only method
 * that touches no storage.
 */
package com.bralavio.healthbank.monitor.jibu;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description: 缓存设置相关类
 * 
 */
public class StepsSettings {

	/**
	 * Writes the switch read back by getStepsIsStart; commit() blocks until the value is written,
	 * and its boolean result is ignored.
	 */
	public static void saveStepsIsStart(Context context, boolean flag) {
		SharedPreferences spreSettings = context.getSharedPreferences(
				"landajk_steps", Context.MODE_PRIVATE);
		spreSettings.edit().putBoolean("stepsIsStart", flag).commit();
	}

	public static boolean getStepsIsStart(Context context) {
		SharedPreferences spreSettings = context.getSharedPreferences(
				"landajk_steps", Context.MODE_PRIVATE);
		return spreSettings.getBoolean("stepsIsStart", true);// 默认返回true，表示已经开通了计步
	}

	/**
	 * Stores the running step total under "last_steps", overwriting the previous total;
	 * getLastSteps returns 0 until this has been called once.
	 */
	public static void saveLastSteps(Context context, int steps) {
		SharedPreferences spreSettings = context.getSharedPreferences(
				"landajk_steps", Context.MODE_PRIVATE);
		spreSettings.edit().putInt("last_steps", steps).commit();
	}

	public static int getLastSteps(Context context) {
		SharedPreferences spreSettings = context.getSharedPreferences(
				"landajk_steps", Context.MODE_PRIVATE);
		return spreSettings.getInt("last_steps", 0);
	}

	/**
	 * Distance and calories are kept as floats; their getters fall back to 0f when nothing has
	 * been saved yet.
	 */
	public static void saveLastDistance(Context context, float distance) {
		SharedPreferences spreSettings = context.getSharedPreferences(
				"landajk_steps", Context.MODE_PRIVATE);
		spreSettings.edit().putFloat("last_distance", distance).commit();
	}

	public static float getLastDistance(Context context) {
		SharedPreferences spreSettings = context.getSharedPreferences(
				"landajk_steps", Context.MODE_PRIVATE);
		return spreSettings.getFloat("last_distance", 0f);
	}

	public static void saveLastCalories(Context context, float calories) {
		SharedPreferences spreSettings = context.getSharedPreferences(
				"landajk_steps", Context.MODE_PRIVATE);
		spreSettings.edit().putFloat("last_calories", calories).commit();
	}

	public static float getLastCalories(Context context) {
		SharedPreferences spreSettings = context.getSharedPreferences(
				"landajk_steps", Context.MODE_PRIVATE);
		return spreSettings.getFloat("last_calories", 0f);
	}

	/**
	 * The parameter is named steps but carries the body weight, saved as a whole number under
	 * "bodyweight", so fractional kilograms cannot be stored.
	 */
	public static void saveBodyWeight(Context context, int steps) {
		SharedPreferences spreSettings = context.getSharedPreferences(
				"landajk_steps", Context.MODE_PRIVATE);
		spreSettings.edit().putInt("bodyweight", steps).commit();
	}

	public static int getBodyWeight(Context context) {
		SharedPreferences spreSettings = context.getSharedPreferences(
				"landajk_steps", Context.MODE_PRIVATE);
		return spreSettings.getInt("bodyweight", 70);// 默认体重70kg
	}

	/**
	 * As with weight, the value arrives in a parameter named steps and is stored as an int under
	 * "bodyheight".
	 */
	public static void saveBodyHeight(Context context, int steps) {
		SharedPreferences spreSettings = context.getSharedPreferences(
				"landajk_steps", Context.MODE_PRIVATE);
		spreSettings.edit().putInt("bodyheight", steps).commit();
	}

	public static int getBodyHeight(Context context) {
		SharedPreferences spreSettings = context.getSharedPreferences(
				"landajk_steps", Context.MODE_PRIVATE);
		return spreSettings.getInt("bodyheight", 170);// 默认身高170cm
	}

	/**
	 * Stored as a raw int under "bodysex"; nothing here checks its range, so any saved value is
	 * returned unchanged.
	 */
	public static void saveBodySex(Context context, int gender) {
		SharedPreferences spreSettings = context.getSharedPreferences(
				"landajk_steps", Context.MODE_PRIVATE);
		spreSettings.edit().putInt("bodysex", gender).commit();
	}

	public static int getBodySex(Context context) {
		SharedPreferences spreSettings = context.getSharedPreferences(
				"landajk_steps", Context.MODE_PRIVATE);
		return spreSettings.getInt("bodysex", 0);// 默认性别为0
	}
	
	/**
	 * Keeps a single count under "hoursteps" that each save overwrites; getHourStep returns 0
	 * before the first save.
	 */
	public static void saveHourStep(Context context, int steps){
		SharedPreferences spreSettings = context.getSharedPreferences(
				"landajk_steps", Context.MODE_PRIVATE);
		spreSettings.edit().putInt("hoursteps", steps).commit();
	}
	
	public static int getHourStep(Context context){
		SharedPreferences spreSettings = context.getSharedPreferences(
				"landajk_steps", Context.MODE_PRIVATE);
		return spreSettings.getInt("hoursteps", 0);
	}
	
	/**
	 * Boolean flag under "issendmsg2widgetjbq" that reads false until it is first saved.
	 */
	public static void saveIsSendMsg2WidgetJbq(Context context, boolean is){
		SharedPreferences spreSettings = context.getSharedPreferences(
				"landajk_steps", Context.MODE_PRIVATE);
		spreSettings.edit().putBoolean("issendmsg2widgetjbq", is).commit();
	}
	
	public static boolean getIsSendMsg2WidgetJbq(Context context){
		SharedPreferences spreSettings = context.getSharedPreferences(
				"landajk_steps", Context.MODE_PRIVATE);
		return spreSettings.getBoolean("issendmsg2widgetjbq", false);
	}
	
	// 保存计步组件里昨日统计数据
	public static void saveStepsLastday(Context context, int step) {
		// Previous-day values go to their own preference file, so they must be read with the
		// matching Lastday getters; getLastSteps reads a different key in a different file.
		SharedPreferences spreSettings = context.getSharedPreferences(
				"landajk_lastday_steps", Context.MODE_PRIVATE);
		spreSettings.edit().putInt("lastdaysteps", step).commit();
	}

	public static int getStepsLastday(Context context) {
		SharedPreferences spreSettings = context.getSharedPreferences(
				"landajk_lastday_steps", Context.MODE_PRIVATE);
		return spreSettings.getInt("lastdaysteps", 0);
	}
	
	// 保存计步组件里昨日统计数据
		public static void saveCaloriesLastday(Context context, float calories) {
			SharedPreferences spreSettings = context.getSharedPreferences(
					"landajk_lastday_steps", Context.MODE_PRIVATE);
			spreSettings.edit().putFloat("lastdaycalories", calories).commit();
		}

		public static float getCaloriesLastday(Context context) {
			SharedPreferences spreSettings = context.getSharedPreferences(
					"landajk_lastday_steps", Context.MODE_PRIVATE);
			return spreSettings.getFloat("lastdaycalories", 0f);
		}
		
		// 保存计步组件里昨日统计数据
		public static void saveDistanceLastday(Context context, float distance) {
			SharedPreferences spreSettings = context.getSharedPreferences(
					"landajk_lastday_steps", Context.MODE_PRIVATE);
			spreSettings.edit().putFloat("lastdaydistance", distance).commit();
		}

		public static float getDistanceLastday(Context context) {
			SharedPreferences spreSettings = context.getSharedPreferences(
					"landajk_lastday_steps", Context.MODE_PRIVATE);
			return spreSettings.getFloat("lastdaydistance", 0f);
		}
	
	/**
	 * Multiplies the step count by 1609.344 and divides by 1,000,000, for example 1000 steps gives
	 * 1609344 / 1000000 = 1.609344; an int count is widened to float at the call.
	 */
	public static float getDistance(float steps){
		return (steps*1609.344f) / (1000 * 1000);
	}
}
