/*
 * Custom RelativeLayout that inflates the jibu_sports_times layout and shows four vertical bars,
 * each with a text label holding a count. setTimesValue updates all four bars or a single one. For
 * each bar it writes the number into the label, sizes the bar from the count, then places the
 * label either above the bar or inside the bar's span above its base view. Bar heights grow by 100
 * dp per 5000 and are capped at stepnumbermax. getPrePeriod reads the labels back as integers to
 * sum the earlier periods, so it relies on labels holding plain numbers.
 */
package com.bralavio.healthbank.monitor.jibu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.tools.CommonUtils;

public class SportsTimesView extends RelativeLayout {
	Context context;
	View  jibu_sports_times_steps1;
	View  jibu_sports_times_steps2;
	View  jibu_sports_times_steps3;
	View  jibu_sports_times_steps4;
	TextView  jibu_sports_times_steps1t;
	TextView  jibu_sports_times_steps2t;
	TextView  jibu_sports_times_steps3t;
	TextView  jibu_sports_times_steps4t;
	/**
	 * Set in initView from px2dip of 2. getViewHeight adds it once for each whole 5000 in a count.
	 */
	int lineHeight = 0;
	/**
	 * The default of 200 is replaced in initView by 70 dp converted to pixels.
	 */
	int pillarWidth = 200;
	/**
	 * Cap used by setViewHeight: a count above 12000 draws the same height as 12000.
	 */
	private int stepnumbermax = 12000;
	public SportsTimesView(Context context) {
		super(context);
		initView(context);
	}
	public SportsTimesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public SportsTimesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Every constructor calls this. It inflates the layout into this view and finds the four bars
	 * and four labels that all other methods use; if it did not run, those fields would stay null.
	 */
	private void initView(Context context) {
		this.context=context;
		lineHeight = CommonUtils.px2dip(context, 2);
		pillarWidth = CommonUtils.dip2px(context, 70);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.jibu_sports_times, this);
		jibu_sports_times_steps1 = (View) findViewById(R.id.jibu_sports_times_steps1);
		jibu_sports_times_steps2 = (View) findViewById(R.id.jibu_sports_times_steps2);
		jibu_sports_times_steps3 = (View) findViewById(R.id.jibu_sports_times_steps3);
		jibu_sports_times_steps4 = (View) findViewById(R.id.jibu_sports_times_steps4);
		jibu_sports_times_steps1t = (TextView) findViewById(R.id.jibu_sports_times_steps1t);
		jibu_sports_times_steps2t = (TextView) findViewById(R.id.jibu_sports_times_steps2t);
		jibu_sports_times_steps3t = (TextView) findViewById(R.id.jibu_sports_times_steps3t);
		jibu_sports_times_steps4t = (TextView) findViewById(R.id.jibu_sports_times_steps4t);
		
	}
	
	/**
	 * Each count is written as its decimal text, which getPeriodText later parses back for
	 * getPrePeriod.
	 */
	public void setTimesValue(int times1, int times2, int times3 , int times4){
		jibu_sports_times_steps1t.setText(times1 + "");
		jibu_sports_times_steps2t.setText(times2 + "");
		jibu_sports_times_steps3t.setText(times3 + "");
		jibu_sports_times_steps4t.setText(times4 + "");
		setViewHeight(jibu_sports_times_steps1, times1, 1);
		setViewHeight(jibu_sports_times_steps2, times2, 2);
		setViewHeight(jibu_sports_times_steps3, times3, 3);
		setViewHeight(jibu_sports_times_steps4, times4, 4);
		setOutOrIn(jibu_sports_times_steps1t, jibu_sports_times_steps1, times1, 1);
		setOutOrIn(jibu_sports_times_steps2t, jibu_sports_times_steps2, times2, 2);
		setOutOrIn(jibu_sports_times_steps3t, jibu_sports_times_steps3, times3, 3);
		setOutOrIn(jibu_sports_times_steps4t, jibu_sports_times_steps4, times4, 4);
	}
	
	/**
	 * 
	 * 1-2-3-4
	 */
	public void setTimesValue(int times, int which){
		// Only bar numbers 1 to 4 are handled; any other value leaves the view unchanged.
		switch (which) {
		case 1:
			jibu_sports_times_steps1t.setText(times + "");
			setViewHeight(jibu_sports_times_steps1, times, 1);
			setOutOrIn(jibu_sports_times_steps1t, jibu_sports_times_steps1, times, 1);
			break;
		case 2:
			jibu_sports_times_steps2t.setText(times + "");
			setViewHeight(jibu_sports_times_steps2, times, 2);
			setOutOrIn(jibu_sports_times_steps2t, jibu_sports_times_steps2, times, 2);
			break;
		case 3:
			jibu_sports_times_steps3t.setText(times + "");
			setViewHeight(jibu_sports_times_steps3, times, 3);
			setOutOrIn(jibu_sports_times_steps3t, jibu_sports_times_steps3, times, 3);
			break;
		case 4:
			jibu_sports_times_steps4t.setText(times + "");
			setViewHeight(jibu_sports_times_steps4, times, 4);
			setOutOrIn(jibu_sports_times_steps4t, jibu_sports_times_steps4, times, 4);
			break;

		default:
			break;
		}
		
	}

	/**
	 * The bar is pillarWidth wide with 3 dp side margins, anchored above its base view and centred
	 * horizontally. Clamping happens before the height is computed.
	 */
	private void setViewHeight(View view, int times, int which) {
		
		if(times > stepnumbermax){
			times = stepnumbermax;
		}
		LayoutParams params = new LayoutParams(pillarWidth, getViewHeight(times));
		params.setMargins(CommonUtils.dip2px(context, 3), 0, CommonUtils.dip2px(context, 3), 0);
		params.addRule(RelativeLayout.ABOVE, getTimesId(which));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		view.setLayoutParams(params);
	}

	/**
	 * Values 1 to 3 map to their own base view ids. Any other value, including 4 and out-of-range
	 * numbers, gets the fourth id.
	 */
	private int    getTimesId(int which) {
		int temp = 0;
		if(which == 1){
			temp = R.id.jibu_sports_times1;
		} else if(which == 2){
			temp = R.id.jibu_sports_times2;
		} else if(which == 3){
			temp = R.id.jibu_sports_times3;
		}else{
			temp = R.id.jibu_sports_times4;
		}
		return temp;
	}
	
	private int    getViewId(int which) {
		int temp = 0;
		if(which == 1){
			temp = R.id.jibu_sports_times_steps1;
		} else if(which == 2){
			temp = R.id.jibu_sports_times_steps2;
		} else if(which == 3){
			temp = R.id.jibu_sports_times_steps3;
		}else{
			temp = R.id.jibu_sports_times_steps4;
		}
		return temp;
	}
	
	private int    getTimestId(int which) {
		int temp = 0;
		if(which == 1){
			temp = R.id.jibu_sports_times_steps1t;
		} else if(which == 2){
			temp = R.id.jibu_sports_times_steps2t;
		} else if(which == 3){
			temp = R.id.jibu_sports_times_steps3t;
		}else{
			temp = R.id.jibu_sports_times_steps4t;
		}
		return temp;
	}
	
	/**
	 * The dp height is time/5000*100 plus lineHeight for each whole 5000, truncated to int and
	 * then converted to pixels. Example: 7500 gives 150 from the ratio plus one lineHeight,
	 * because the integer division 7500/5000 is 1. 12000 gives 240 plus two lineHeight.
	 */
	private int getViewHeight(int time) {
		float temp = (float)time/(float)5000*100;
		float addlineh = (time/5000)*lineHeight;
		return CommonUtils.dip2px(context, (int)(temp+addlineh));
	}

	/**
	 * Counts up to 1000 put the label above the bar in that bar's own colour. Larger counts put it
	 * above the base view, pushed down by a top margin, using colour 5, which getColorId maps to
	 * white.
	 */
	private void setOutOrIn(TextView tv, View view, int time, int which) {
		// -2 means WRAP_CONTENT for both width and height.
		LayoutParams param = new LayoutParams(-2, -2);
		if(time <= 1000){
			param.addRule(RelativeLayout.ABOVE, getViewId(which));
			param.addRule(RelativeLayout.CENTER_HORIZONTAL);
			tv.setLayoutParams(param);
			tv.setTextColor(getResources().getColor(getColorId(which)));
		}else{
			param.addRule(RelativeLayout.ABOVE, getTimesId(which));
			param.addRule(RelativeLayout.CENTER_HORIZONTAL);
			param.setMargins(0, getMarginTop(tv, time), 0, 0);
			tv.setLayoutParams(param);
			tv.setTextColor(getResources().getColor(getColorId(5)));
		}
	}
	
	/**
	 * The margin is half the difference between the bar height and the label's current height.
	 * Before the label is laid out, getHeight returns 0, so the margin is half the bar height.
	 */
	private int getMarginTop(TextView tv, int time) {
		int viewheight = getViewHeight(time);
		int tvheight = tv.getHeight();
		
		return (viewheight - tvheight)/2;
	}

	/**
	 * Values 1 to 4 map to the per-bar colours; any other value, such as the 5 used for counts
	 * above 1000, stays white.
	 */
	private int getColorId(int which) {
		int temp = R.color.white;
		switch (which) {
		case 1:
			temp = R.color.jibu_times_color1;
			break;
		case 2:
			temp = R.color.jibu_times_color2;
			break;
		case 3:
			temp = R.color.jibu_times_color3;
			break;
		case 4:
			temp = R.color.jibu_times_color4;
			break;
		}
		return temp;
	}

	/**
	 * Returns 0 for values outside 1 to 4. Integer.parseInt throws NumberFormatException if the
	 * trimmed label text is not a plain integer.
	 */
	private int getPeriodText(int which) {
		int temp = 0;
		switch (which) {
		case 1:
			temp = Integer.parseInt(jibu_sports_times_steps1t.getText().toString().trim());
			break;
		case 2:
			temp = Integer.parseInt(jibu_sports_times_steps2t.getText().toString().trim());
			break;
		case 3:
			temp = Integer.parseInt(jibu_sports_times_steps3t.getText().toString().trim());
			break;
		case 4:
			temp = Integer.parseInt(jibu_sports_times_steps4t.getText().toString().trim());
			break;
		}
		return temp;
	}
	
	/**
	 * Sums the labels of the bars before the given one. For which 2 it returns bar 1, for 3 it
	 * returns bars 1 and 2, and for 4 it returns bars 1 to 3; 1 and any other value give 0.
	 * Example: labels 100, 200 and 300 with which 4 give 600.
	 */
	public int getPrePeriod(int which){
		int temp=0;
		switch (which) {
		case 2:
			temp = getPeriodText(1);
			break;
		case 3:
			temp = getPeriodText(1) + getPeriodText(2);
			break;
		case 4:
			temp = getPeriodText(1) + getPeriodText(2) + getPeriodText(3);
			break;
		}
		return temp;
	}
}
