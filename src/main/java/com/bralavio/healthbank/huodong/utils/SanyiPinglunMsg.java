/*
 * Serializable holder of three strings, uname, arcon and ardate, each read and written through a
 * plain getter and setter with no checks or conversion.
 */
package com.bralavio.healthbank.huodong.utils;

import java.io.Serializable;

public class SanyiPinglunMsg implements Serializable {

	private static final long serialVersionUID = 4084891357389211077L;
	private String uname;
	private String arcon;
	private String ardate;

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getArcon() {
		return arcon;
	}

	public void setArcon(String arcon) {
		this.arcon = arcon;
	}

	public String getArdate() {
		return ardate;
	}

	public void setArdate(String ardate) {
		this.ardate = ardate;
	}
}
