/*
 * Leaves the rows to subclasses. getView inflates getLayoutId only when no view is recycled, and
 * then findViews fills a new ViewHolder stored as the view's tag. On every call, the tag's holder
 * and the item at that position go to freshViews. getCount treats a null list as empty, and
 * setData swaps the list without notifying.
 */
package com.bralavio.healthbank.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：子类给出布局、查找控件并刷新数据
 */
public abstract class SimpleAdp<T> extends BaseAdapter {
	protected Context context;
	protected List<T> listBean;
	// 当前行的控件，子类重写getView时在super.getView之后使用
	protected ViewHolder holder;

	public SimpleAdp(Context context, List<T> listBean) {
		this.context = context;
		this.listBean = listBean;
	}

	public void setData(List<T> listBean) {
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
			convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
			holder = new ViewHolder();
			findViews(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This runs for new and recycled rows alike, so freshViews must set every control it uses,
		// or values from an earlier row remain.
		freshViews(holder, listBean.get(position));
		return convertView;
	}

	public abstract int getLayoutId();

	public abstract void findViews(View convertView, ViewHolder holder);

	public abstract void freshViews(ViewHolder holder, T bean);
}
