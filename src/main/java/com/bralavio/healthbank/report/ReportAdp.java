/*
 * Base adapter that shows a caller-owned List through a layout chosen by the subclass. For every
 * row, getView inflates getLayoutId(), lets findViews fill a fresh ViewHolder, tags the row with
 * it, and then hands the holder, item and position to freshViews. findViews must therefore store
 * every view that freshViews reads.
 */
package com.bralavio.healthbank.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bralavio.healthbank.common.widget.ViewHolder;

import java.util.List;

/**
 * 报告列表适配器：每行都由布局模板重新生成，因为行内文字以"?"模板填入数据
 */
public abstract class ReportAdp<T> extends BaseAdapter {
	private Context mContext;
	private List<T> mList;

	public ReportAdp(Context context, List<T> listBean) {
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
		// The id is just the position, so ids shift whenever the list changes.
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
