/*
 * A row of the failupmsg table, mapped through the xUtils annotations, holding one day's date and
 * its step, distance and calorie totals.
 */
package com.bralavio.healthbank.monitor.jibu;

import com.lidroid.xutils.db.annotation.Table;

/**
 * A day's step totals whose upload failed, kept until a retry succeeds.
 */
@Table(name = "failupmsg")
public class FailUpMsg {
	private int id;
	private String date;
	/**
	 * All three figures are strings, so they are stored in whatever text form they were given,
	 * without conversion.
	 */
	private String stepnum;
	private String distance;
	private String calories;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getStepnum() {
		return stepnum;
	}

	public void setStepnum(String stepnum) {
		this.stepnum = stepnum;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getCalories() {
		return calories;
	}

	public void setCalories(String calories) {
		this.calories = calories;
	}
}
