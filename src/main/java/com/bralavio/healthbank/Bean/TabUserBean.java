/*
 * Both fields are public and final, so a row is fixed when it is built and is read directly
 * without getters.
 */
package com.bralavio.healthbank.Bean;

/**
 * 个人中心列表的一行：图标资源和标题
 */
public class TabUserBean {
	public final int imgId;
	public final String title;

	public TabUserBean(int imgId, String title) {
		this.imgId = imgId;
		this.title = title;
	}
}
