/*
 * Each adapter fills only the fields its layout has, and the rest stay null, so freshViews may use
 * only those that findViews set.
 */
package com.bralavio.healthbank.common.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表项的通用控件容器，由适配器的findViews填充
 */
public class ViewHolder {
	public TextView txt1;
	public TextView txt2;
	public TextView txt3;
	public TextView txt4;
	public TextView txt5;
	public TextView txt6;
	public TextView txt7;
	public TextView txt8;
	public ImageView icon1;
}
