/*
 * A row of the onedaymsg table, mapped through the xUtils annotations; period numbers follow
 * StepsUtils.getCurrPeriodIn, so hours 0–5 are period 1 and hours 18–23 are period 4.
 */
package com.bralavio.healthbank.monitor.jibu;

import com.lidroid.xutils.db.annotation.Table;

/**
 * The step total of one six-hour period of today (period 1..4).
 */
@Table(name = "onedaymsg")
public class OneDayMsg {
	private int id;
	private int period;
	/**
	 * Kept as a string; StepsUtils.changeGrid puts it into its text as is.
	 */
	private String stepnum;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public String getStepnum() {
		return stepnum;
	}

	public void setStepnum(String stepnum) {
		this.stepnum = stepnum;
	}
}
