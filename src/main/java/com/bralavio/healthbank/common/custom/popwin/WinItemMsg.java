/*
 * Both fields start as empty strings, so they are never null unless a setter is given null.
 */
package com.bralavio.healthbank.common.custom.popwin;

/**
 * 弹出列表的一项：显示文字和对应的值
 */
public class WinItemMsg {
	private String text = "";
	private String value = "";

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
