/*
 * A general-purpose value holder with six public String slots and six public int slots, readable
 * directly. Each setter returns this, so values can be chained in one expression, e.g. new
 * DataObj().setStrVal("a").setIntVal(3) gives strVal "a" and intVal 3, with every other field left
 * at null or 0.
 */
package com.bralavio.healthbank.common.widget;

public class DataObj {
	public String strVal;
	public String strVal1;
	public String strVal2;
	public String strVal3;
	public String strVal4;
	public String strVal5;

	public int intVal;
	public int intVal1;
	public int intVal2;
	public int intVal3;
	public int intVal4;
	public int intVal5;

	/**
	 * Each setter returns the same instance rather than a copy, so chained calls all modify one
	 * object.
	 */
	public DataObj setStrVal(String strVal) {
		this.strVal = strVal;
		return this;
	}

	public DataObj setStrVal1(String strVal1) {
		this.strVal1 = strVal1;
		return this;
	}

	public DataObj setStrVal2(String strVal2) {
		this.strVal2 = strVal2;
		return this;
	}

	public DataObj setStrVal3(String strVal3) {
		this.strVal3 = strVal3;
		return this;
	}

	public DataObj setStrVal4(String strVal4) {
		this.strVal4 = strVal4;
		return this;
	}

	public DataObj setStrVal5(String strVal5) {
		this.strVal5 = strVal5;
		return this;
	}

	public DataObj setIntVal(int intVal) {
		this.intVal = intVal;
		return this;
	}

	public DataObj setIntVal1(int intVal1) {
		this.intVal1 = intVal1;
		return this;
	}

	public DataObj setIntVal2(int intVal2) {
		this.intVal2 = intVal2;
		return this;
	}

	public DataObj setIntVal3(int intVal3) {
		this.intVal3 = intVal3;
		return this;
	}

	public DataObj setIntVal4(int intVal4) {
		this.intVal4 = intVal4;
		return this;
	}

	public DataObj setIntVal5(int intVal5) {
		this.intVal5 = intVal5;
		return this;
	}
}
