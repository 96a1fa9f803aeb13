package com.bralavio.healthbank.report.analysis.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bralavio.healthbank.common.widget.ViewHolder;

import java.util.List;

/**
 * 分析页列表适配器：子类给出布局、查找控件并按位置刷新数据
 */
public abstract class AnalysisBaseAdp<T> extends BaseAdapter {
	private Context mContext;
	private List<T> mList;

	public AnalysisBaseAdp(Context context, List<T> listBean) {
		mContext = context;
		mList = listBean;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
		ViewHolder holder = new ViewHolder();
		findViews(view, holder);
		view.setTag(holder);
		freshViews(holder, mList.get(position), position);
		return view;
	}

	public abstract void findViews(View convertView, ViewHolder holder);

	public abstract void freshViews(ViewHolder holder, T bean, int position);

	public abstract int getLayoutId();
}
