/*
 * Splits a spinner's two views. The closed spinner uses promptLayoutId and setPromptData, while
 * each open row goes through SimpleAdp.getView with dropDownLayoutId and the ViewHolder path.
 */
package com.bralavio.healthbank.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 下拉框适配器：收起时显示提示布局，展开的每一行用下拉布局
 */
public abstract class SpinnerAdp<T> extends SimpleAdp<T> {
	private int promptLayoutId;
	private int dropDownLayoutId;

	public SpinnerAdp(Context context, int promptLayoutId, int dropDownLayoutId, List<T> listBean) {
		super(context, listBean);
		this.promptLayoutId = promptLayoutId;
		this.dropDownLayoutId = dropDownLayoutId;
	}

	@Override
	public int getLayoutId() {
		return dropDownLayoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The prompt view carries no ViewHolder tag, so setPromptData must look up its own
			// controls each time.
			convertView = LayoutInflater.from(context).inflate(promptLayoutId, parent, false);
		}
		setPromptData(convertView, listBean.get(position));
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

	public abstract void setPromptData(View convertView, T bean);
}
