/*
 * Inflates a layout resource into a full-screen PopupWindow that is outside-touchable.
 * getView(boolean) builds a new window on every call, and getView() returns the view from the
 * latest inflation, which is null before the first.
 */
package com.bralavio.healthbank.report.buygoods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class BuyPopWindows extends PopupWindow{
	private Context mContext;
	private LayoutInflater mInflater;
	private int mRes;
	private View mView;
	
	public BuyPopWindows(Context context,int res){
		super();
		mContext=context;
		mRes=res;
		mInflater=LayoutInflater.from(context);
	}
	
	public PopupWindow getView(boolean focusable){
		mView=mInflater.inflate(mRes, null);
		PopupWindow pop=new PopupWindow(mView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,focusable);
		pop.setOutsideTouchable(true);
		return pop;
	}
	
	public View getView(){
		return mView;
	}
}
