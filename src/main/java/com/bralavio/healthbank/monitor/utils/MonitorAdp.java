/*
 * Adapter that shows each MonitorItem as a row, recycling views through a ViewHolder kept in the
 * view's tag. Each row shows either an image with a title, or a value and unit tinted with the
 * item's colour along with the title. setList only swaps the backing list, so the list view sees
 * the change after notifyDataSetChanged is called.
 */
package com.bralavio.healthbank.monitor.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralavio.healthbank.R;

import java.util.ArrayList;

public class MonitorAdp extends BaseAdapter {
	LayoutInflater mInflater;
	ArrayList<MonitorItem> list;
	/**
	 * Shared holder field, reassigned on every getView call; it only refers to the row currently
	 * being bound.
	 */
	ViewHolder holder;
	Context context;

	public MonitorAdp(Context context, ArrayList<MonitorItem> list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	public void setList(ArrayList<MonitorItem> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.monitor_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.iv_mointor_item);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_monitor_item_title);
			holder.ll = (LinearLayout) convertView
					.findViewById(R.id.ll_monitor_item_content);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_monitor_item_content);
			holder.unit = (TextView) convertView
					.findViewById(R.id.tv_monitor_item_unit);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		holder.setData(list.get(position));
		return convertView;
	}

	private class ViewHolder {
		private ImageView image;
		private TextView title;
		private TextView content;
		private TextView unit;
		private LinearLayout ll;

		public void setData(MonitorItem item) {
			// Both branches set both visibilities because a recycled row may arrive in the other
			// mode.
			if (item.isShowImage()) {
				ll.setVisibility(View.GONE);
				image.setVisibility(View.VISIBLE);
				image.setImageDrawable(item.getImage());
				title.setText(item.getTitle());
			} else {
				ll.setVisibility(View.VISIBLE);
				image.setVisibility(View.GONE);
				content.setText(item.getContent());
				unit.setText(item.getUnit());
				// item.getColor() is used as a colour resource id and resolved through the
				// context's resources.
				content.setTextColor(context.getResources().getColor(
						item.getColor()));
				unit.setTextColor(context.getResources().getColor(
						item.getColor()));
				title.setText(item.getTitle());
			}
		}
	}
}
