/*
 * Serializable holder of the summed steps, calories and distance for a week of history, each kept
 * as a string with no units or parsing applied here.
 */
package com.bralavio.healthbank.monitor.jibu;

import java.io.Serializable;

/**
 * The totals of a week of step history.
 */
public class JibuHistoryMsg2 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String step;
	private String calorie;
	private String distance;

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
