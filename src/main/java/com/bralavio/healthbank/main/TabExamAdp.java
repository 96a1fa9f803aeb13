/*
 * Binds each Item to an item_tabexam row through SimpleAdp: findViews caches the icon and text
 * views in the shared ViewHolder, and freshViews sets the item's drawable and text.
 */
package com.bralavio.healthbank.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.widget.SimpleAdp;
import com.bralavio.healthbank.common.widget.ViewHolder;

import java.util.List;

/**
 * 图标加文字的菜单列表适配器，行的id即其位置
 */
public class TabExamAdp extends SimpleAdp<Item> {

	/**
	 * Takes the list first and the context second, the reverse of SimpleAdp's constructor, and
	 * passes them on in SimpleAdp's order.
	 */
	public TabExamAdp(List<Item> listItems, Context context) {
		super(context, listItems);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_tabexam;
	}

	@Override
	public void findViews(View convertView, ViewHolder holder) {
		holder.icon1 = (ImageView) convertView.findViewById(R.id.imgvi);
		holder.txt1 = (TextView) convertView.findViewById(R.id.txt);
	}

	@Override
	public void freshViews(ViewHolder holder, Item item) {
		holder.icon1.setImageDrawable(item.getImgDrawable());
		holder.txt1.setText(item.getText());
	}
}
