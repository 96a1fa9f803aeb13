/*
 * Draws one labelled horizontal bar for a step count. The bar is scaled so that 12000 steps fill
 * the full width, and its colour is chosen by step band. initView converts the pixel sizes and
 * inflates the row layout before any setter can be used. setValue first stores the bar width in a
 * shared field, then sizes the bar, then places the count text from that same width.
 */
package com.bralavio.healthbank.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.tools.CommonUtils;

public class WeekView extends RelativeLayout {

	/**
	 * 百分之百时的条形长度
	 */
	private int barwidthmax = 720;
	/**
	 * 条形高度
	 */
	private int barheight = 60;
	/**
	 * 条形百分比大于多少时,字体显示白色
	 */
	private int bartxtwidth = 180;
	/**
	 * 最大的步数
	 */
	private int stepnumbermax = 12000;
	/**
	 * 长度百分比
	 */
	private float stepWidth;

	/**
	 * Holds the width last computed by setValue; setViewWidth and setOutOrIn both read it, so it
	 * must be set before either one runs.
	 */
	private int barwidth = 0;

	View bar;
	TextView tv_title, tv_content;

	public WeekView(Context context) {
		super(context);
		initView(context);
	}

	public WeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public WeekView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {

		barheight = CommonUtils.dip2px(context, 20);
		barwidthmax = CommonUtils.dip2px(context, 245);
		bartxtwidth = CommonUtils.dip2px(context, 70);

		// Computed after barwidthmax is converted, giving pixels per step; if barwidthmax were 490
		// px, this would be about 0.0408, and 6000 steps would map to 245 px.
		stepWidth = (float) barwidthmax / stepnumbermax;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.jibu_history_item, this);
		tv_title = (TextView) findViewById(R.id.jibu_history_item_title);
		tv_content = (TextView) findViewById(R.id.jibu_history_item_content);
		bar = findViewById(R.id.jibu_history_item_bar);
	}

	/**
	 * 设置步数
	 * 
	 * @param stepnum
	 */
	public void setValue(int stepnum) {
		tv_content.setText(stepnum + "");
		// This must come before the two calls below, because both of them read barwidth rather
		// than recomputing it.
		barwidth = getBarWidth(stepnum);
		setViewWidth(bar, stepnum);
		setOutOrIn(tv_content, bar, stepnum);
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	// 设置显示步数的位置
	private void setOutOrIn(TextView content, View bar, int stepnum) {

		LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// A short bar cannot fit the number, so the text goes to the right of the bar in the bar's
		// colour; a longer bar takes the text inside it.
		if (barwidth <= bartxtwidth) {
			param.addRule(RelativeLayout.RIGHT_OF, R.id.jibu_history_item_bar);
			param.addRule(RelativeLayout.CENTER_VERTICAL);
			content.setLayoutParams(param);
			content.setTextColor(getResources().getColor(
					getViewColorId(stepnum)));
		} else {
			param.addRule(RelativeLayout.CENTER_VERTICAL);
			// The left margin ends the text at the bar's right edge, assuming the text occupies
			// about bartxtwidth pixels.
			int marginleft = barwidth - bartxtwidth;
			param.setMargins(marginleft, 0, 0, 0);
			content.setLayoutParams(param);
			content.setTextColor(getResources().getColor(R.color.white));
		}
	}

	private void setViewWidth(View view, int stepnum) {
		LayoutParams params;
		// A positive count that rounds to 0 or 1 px is still drawn as a 1 px sliver, while zero
		// steps keeps a width of 0.
		if (barwidth <= 1 && stepnum > 0) {
			params = new LayoutParams(1, barheight);
		} else {
			params = new LayoutParams(barwidth, barheight);
		}
		params.addRule(RelativeLayout.CENTER_VERTICAL);// RelativeLayout居中显示
		view.setLayoutParams(params);
		view.setBackgroundColor(getResources().getColor(getViewColorId(stepnum)));
	}

	private int getViewColorId(int stepnum) {
		// Below 4000 uses colour 1, below 8000 colour 2, below 10000 colour 3, and 10000 or more
		// colour 4; for example, 9500 steps gets colour 3.
		return stepnum < 4000 ? R.color.jibu_times_color1 : 
			(stepnum < 8000 ? R.color.jibu_times_color2 : 
				(stepnum < 10000 ? R.color.jibu_times_color3 : R.color.jibu_times_color4));
	}

	private int getBarWidth(int stepnum) {
		// The width is capped at barwidthmax, both above 12000 steps and when float rounding
		// overshoots.
		return stepnum > stepnumbermax ? barwidthmax
				: ((int) (stepWidth * stepnum) > barwidthmax ? barwidthmax
						: (int) (stepWidth * stepnum));
	}
}
