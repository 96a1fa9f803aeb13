package com.bralavio.healthbank.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 下拉框适配器：收起时显示提示布局，展开的每一行用下拉布局
 */
public abstract class SpinnerAdp<T> extends BaseAdapter {
	protected Context context;
	protected List<T> listBean;
	private int promptLayoutId;
	private int dropDownLayoutId;

	public SpinnerAdp(Context context, int promptLayoutId, int dropDownLayoutId, List<T> listBean) {
		this.context = context;
		this.promptLayoutId = promptLayoutId;
		this.dropDownLayoutId = dropDownLayoutId;
		this.listBean = listBean;
	}

	@Override
	public int getCount() {
		return listBean == null ? 0 : listBean.size();
	}

	@Override
	public Object getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(promptLayoutId, parent, false);
		}
		setPromptData(convertView, listBean.get(position));
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(dropDownLayoutId, parent, false);
			holder = new ViewHolder();
			findViews(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		freshViews(holder, listBean.get(position));
		return convertView;
	}

	public abstract void setPromptData(View convertView, T bean);

	public abstract void findViews(View convertView, ViewHolder holder);

	public abstract void freshViews(ViewHolder holder, T bean);
}
