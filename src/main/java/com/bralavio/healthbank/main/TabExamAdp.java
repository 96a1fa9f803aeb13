package com.bralavio.healthbank.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavio.healthbank.R;

import java.util.List;

/**
 * 图标加文字的菜单列表适配器，行的id即其位置
 */
public class TabExamAdp extends BaseAdapter {
	private List<Item> listItems;
	private Context context;

	public TabExamAdp(List<Item> listItems, Context context) {
		this.listItems = listItems;
		this.context = context;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tabexam, parent, false);
		}
		Item item = listItems.get(position);
		((ImageView) convertView.findViewById(R.id.imgvi)).setImageDrawable(item.getImgDrawable());
		((TextView) convertView.findViewById(R.id.txt)).setText(item.getText());
		return convertView;
	}
}
