/*
 * Serializable holder of one history row: the date as a yyyy-MM-dd string and the step count, also
 * as a string, with no parsing.
 */
package com.bralavio.healthbank.monitor.jibu;

import java.io.Serializable;

/**
 * One day of the step history: its date (yyyy-MM-dd) and its steps.
 */
public class JibuHistoryMsg1 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sdate;
	private String step;

	public String getSdate() {
		return sdate;
	}

	public void setSdate(String sdate) {
		this.sdate = sdate;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}
}
