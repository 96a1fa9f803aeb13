/*
 * Pairs a drawable image with a text label, both set once in the constructor and read back only
 * through getters.
 */
package com.bralavio.healthbank.main;

import android.graphics.drawable.Drawable;

public class Item {

	private Drawable imgDrawable;
	private String text;

	public Item(Drawable imgDrawable, String text) {
		this.imgDrawable = imgDrawable;
		this.text = text;
	}

	public Drawable getImgDrawable() {
		return this.imgDrawable;
	}

	public String getText() {
		return this.text;
	}
}
