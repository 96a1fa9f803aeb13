/*
 * Binds each HdListMsg to an hdlist_item row through SimpleAdp: findViews caches the title and
 * date views in the shared ViewHolder, and freshViews fills them for the row's item.
 */
package com.bralavio.healthbank.huodong.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.widget.SimpleAdp;
import com.bralavio.healthbank.common.widget.ViewHolder;

import java.util.ArrayList;

/**
 * 活动列表：标题、起止日期（sdate~edate）
 */
public class HdListAdp extends SimpleAdp<HdListMsg> {

	public HdListAdp(Context context, ArrayList<HdListMsg> list) {
		super(context, list);
	}

	@Override
	public int getLayoutId() {
		return R.layout.hdlist_item;
	}

	@Override
	public void findViews(View convertView, ViewHolder holder) {
		holder.txt1 = (TextView) convertView.findViewById(R.id.tv_hdlist_item_title);
		holder.txt2 = (TextView) convertView.findViewById(R.id.tv_hdlist_item_sedate);
	}

	@Override
	public void freshViews(ViewHolder holder, HdListMsg msg) {
		holder.txt1.setText(msg.getAtitl());
		// Joins the two dates with "~" exactly as they are stored, with no parsing or
		// reformatting.
		holder.txt2.setText(msg.getSdate() + "~" + msg.getEdate());
	}
}
