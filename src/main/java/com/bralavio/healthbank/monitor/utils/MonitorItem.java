/*
 * Tile data with two shapes, chosen by constructor: the value form leaves image null, and the
 * image form leaves content and unit null and color 0. showImage tells the caller which getters to
 * read.
 */
package com.bralavio.healthbank.monitor.utils;

import android.graphics.drawable.Drawable;

/**
 * One tile of the monitor hub: either an icon, or the latest value with its unit and the colour
 * resource id it is drawn in.
 */
public class MonitorItem {
	private boolean showImage;
	private Drawable image;
	private String content;
	private String unit;
	private int color;
	private String title;

	public MonitorItem(boolean showImage, String content, String unit, int color, String title) {
		this.showImage = showImage;
		this.content = content;
		this.unit = unit;
		this.color = color;
		this.title = title;
	}

	public MonitorItem(boolean showImage, Drawable image, String title) {
		this.showImage = showImage;
		this.image = image;
		this.title = title;
	}

	public boolean isShowImage() {
		return showImage;
	}

	public Drawable getImage() {
		return image;
	}

	public String getContent() {
		return content;
	}

	public String getUnit() {
		return unit;
	}

	public int getColor() {
		return color;
	}

	public String getTitle() {
		return title;
	}
}
