/*
 * Binds each SanyiPinglunMsg comment to an hdpinglun_item row through SimpleAdp: findViews caches
 * three text views in the shared ViewHolder, and freshViews fills them.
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
 * 活动评论列表：评论人、时间、内容
 */
public class SanyiPinglunAdp extends SimpleAdp<SanyiPinglunMsg> {

	public SanyiPinglunAdp(Context context, ArrayList<SanyiPinglunMsg> list) {
		super(context, list);
	}

	@Override
	public int getLayoutId() {
		return R.layout.hdpinglun_item;
	}

	@Override
	public void findViews(View convertView, ViewHolder holder) {
		holder.txt1 = (TextView) convertView.findViewById(R.id.tv_hdpinglun_item_name);
		holder.txt2 = (TextView) convertView.findViewById(R.id.tv_hdpinglun_item_content);
		holder.txt3 = (TextView) convertView.findViewById(R.id.tv_hdpinglun_item_time);
	}

	@Override
	public void freshViews(ViewHolder holder, SanyiPinglunMsg bean) {
		// txt1 gets the name, txt2 the content and txt3 the date, following the ids findViews
		// assigned, not the order in the class comment.
		holder.txt1.setText(bean.getUname());
		holder.txt2.setText(bean.getArcon());
		holder.txt3.setText(bean.getArdate());
	}
}
