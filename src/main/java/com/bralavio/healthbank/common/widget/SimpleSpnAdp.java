/*
 * An abstract spinner adapter that fixes the layouts passed to SpinnerAdp. Subclasses supply only
 * getItemData, and its text fills both the prompt's CheckedTextView and each dropdown row's
 * TextView. freshViews writes into holder.txt1, so it relies on findViews having stored that view
 * in the same holder.
 */
package com.bralavio.healthbank.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.bralavio.healthbank.R;

import java.util.List;

public abstract class SimpleSpnAdp<T> extends SpinnerAdp<T> {

	public SimpleSpnAdp(Context context, List<T> listBean) {
		super(context, R.layout.gl_spn, R.layout.gl_item_spn, listBean);
	}

	@Override
	public void setPromptData(View convertView, T bean) {
		((CheckedTextView) convertView.findViewById(R.id.gl_spn_checktxt)).setText(getItemData(bean));
	}

	@Override
	public void findViews(View convertView, ViewHolder holder) {
		holder.txt1 = (TextView) convertView.findViewById(R.id.gl_item_spn_txt);
	}

	@Override
	public void freshViews(ViewHolder holder, T bean) {
		holder.txt1.setText(getItemData(bean));
	}

	/**
	 * Returns the text shown for one bean, used for both the prompt and the dropdown rows.
	 */
	public abstract String getItemData(T bean);
}
