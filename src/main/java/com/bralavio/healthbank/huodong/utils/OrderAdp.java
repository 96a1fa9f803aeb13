/*
 * Binds a list of OrderMsg to rows, reusing inflated views through a ViewHolder kept in each
 * view's tag. Each bind copies the order's strings into text views, then lets the order's status
 * decide which date rows show and which of three buttons are enabled. Rows themselves are not
 * clickable. The three buttons report to one OrderItemBtnCallBack with the button's id and the
 * row's OrderMsg.
 */
package com.bralavio.healthbank.huodong.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralavio.healthbank.R;

import java.util.ArrayList;

public class OrderAdp extends BaseAdapter {
	LayoutInflater mInflater;
	ArrayList<OrderMsg> list;
	/**
	 * Reassigned on every getView call, so it refers only to the row currently being bound.
	 */
	ViewHolder holder;
	OrderItemBtnCallBack callBack;

	public OrderAdp(Context context, ArrayList<OrderMsg> list,
			OrderItemBtnCallBack callBack) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
		this.callBack = callBack;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the item id.
		return arg0;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position keeps rows from being clicked or selected, so the
		// buttons are the only interaction.
		return false;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Without a recycled view the row layout is inflated and its views looked up once; a
		// recycled view supplies them from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.hdorder_item, null);
			holder.tv_hdorder_item_atitl = (TextView) convertView
					.findViewById(R.id.tv_hdorder_item_atitl);
			holder.tv_hdorder_item_aoname = (TextView) convertView
					.findViewById(R.id.tv_hdorder_item_aoname);
			holder.tv_hdorder_item_status = (TextView) convertView
					.findViewById(R.id.tv_hdorder_item_status);
			holder.tv_hdorder_item_aodate = (TextView) convertView
					.findViewById(R.id.tv_hdorder_item_aodate);
			holder.tv_hdorder_item_docdate = (TextView) convertView
					.findViewById(R.id.tv_hdorder_item_docdate);
			holder.tv_hdorder_item_fdate = (TextView) convertView
					.findViewById(R.id.tv_hdorder_item_fdate);
			holder.tv_hdorder_item_aoadress = (TextView) convertView
					.findViewById(R.id.tv_hdorder_item_aoadress);
			holder.tv_hdorder_item_aopho = (TextView) convertView
					.findViewById(R.id.tv_hdorder_item_aopho);

			holder.btn_hdorder_item_cancel = (Button) convertView
					.findViewById(R.id.btn_hdorder_item_cancel);
			holder.btn_hdorder_item_pinglun = (Button) convertView
					.findViewById(R.id.btn_hdorder_item_pinglun);
			holder.btn_hdorder_item_downreport = (Button) convertView
					.findViewById(R.id.btn_hdorder_item_downreport);

			holder.ll_hdorder_item_docdate = (LinearLayout) convertView
					.findViewById(R.id.ll_hdorder_item_docdate);
			holder.ll_hdorder_item_fdate = (LinearLayout) convertView
					.findViewById(R.id.ll_hdorder_item_fdate);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Must run for every bind, recycled or new, because a reused view still shows the previous
		// order's text and states.
		holder.setData(list.get(position));
		// These run after setData, so the two date text views show whenever their rows do.
		// setData toggles only the two LinearLayouts.
		holder.tv_hdorder_item_docdate.setVisibility(View.VISIBLE);
		holder.tv_hdorder_item_fdate.setVisibility(View.VISIBLE);

		// Listeners are replaced on each bind so a recycled row reports its current position. All
		// three call the same method, and the caller tells them apart by the passed view id.
		holder.btn_hdorder_item_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				callBack.ItemBtnClick(arg0, arg0.getId(), list.get(position));
			}
		});
		holder.btn_hdorder_item_pinglun
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						callBack.ItemBtnClick(arg0, arg0.getId(),
								list.get(position));
					}
				});
		holder.btn_hdorder_item_downreport
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						callBack.ItemBtnClick(arg0, arg0.getId(),
								list.get(position));
					}
				});
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_hdorder_item_atitl, tv_hdorder_item_aoname,
				tv_hdorder_item_status, tv_hdorder_item_docdate,
				tv_hdorder_item_aodate, tv_hdorder_item_fdate,
				tv_hdorder_item_aoadress, tv_hdorder_item_aopho;
		private Button btn_hdorder_item_cancel, btn_hdorder_item_pinglun,
				btn_hdorder_item_downreport;
		private LinearLayout ll_hdorder_item_docdate, ll_hdorder_item_fdate;
		/**
		 * Status text is matched exactly with equals. A null or unlisted status changes neither
		 * the date rows nor the buttons, so they keep whatever the reused view last had.
		 */
		private String status_weifufei = "未付费", status_yifufei = "已付费",
				status_yifahuo = "已发货", status_jiance = "样本检测中",
				status_quxiao = "取消", status_baogao = "报告已出";

		public void setData(OrderMsg msg) {
			tv_hdorder_item_atitl.setText(msg.getAtitl());
			tv_hdorder_item_aoname.setText(msg.getAoname());
			tv_hdorder_item_status.setText(msg.getStatus());
			tv_hdorder_item_aodate.setText(msg.getAodate());
			tv_hdorder_item_docdate.setText(msg.getDocdate());
			tv_hdorder_item_fdate.setText(msg.getFdate());
			tv_hdorder_item_aoadress.setText(msg.getAoadress());
			tv_hdorder_item_aopho.setText(msg.getAopho());

			// 根据订单状态设置日期行的显示和按钮是否可用
			if (status_weifufei.equals(msg.getStatus())) {
				ll_hdorder_item_docdate.setVisibility(View.GONE);
				ll_hdorder_item_fdate.setVisibility(View.GONE);
				btn_hdorder_item_cancel.setEnabled(true);
				btn_hdorder_item_pinglun.setEnabled(false);
				btn_hdorder_item_downreport.setEnabled(false);
			} else if (status_yifufei.equals(msg.getStatus())) {
				ll_hdorder_item_docdate.setVisibility(View.VISIBLE);
				ll_hdorder_item_fdate.setVisibility(View.GONE);
				btn_hdorder_item_cancel.setEnabled(false);
				btn_hdorder_item_pinglun.setEnabled(false);
				btn_hdorder_item_downreport.setEnabled(false);
			} else if (status_yifahuo.equals(msg.getStatus())) {
				ll_hdorder_item_docdate.setVisibility(View.VISIBLE);
				ll_hdorder_item_fdate.setVisibility(View.GONE);
				btn_hdorder_item_cancel.setEnabled(false);
				btn_hdorder_item_pinglun.setEnabled(false);
				btn_hdorder_item_downreport.setEnabled(false);
			} else if (status_jiance.equals(msg.getStatus())) {
				ll_hdorder_item_docdate.setVisibility(View.VISIBLE);
				ll_hdorder_item_fdate.setVisibility(View.GONE);
				btn_hdorder_item_cancel.setEnabled(false);
				btn_hdorder_item_pinglun.setEnabled(false);
				btn_hdorder_item_downreport.setEnabled(false);
			} else if (status_quxiao.equals(msg.getStatus())) {
				ll_hdorder_item_docdate.setVisibility(View.GONE);
				ll_hdorder_item_fdate.setVisibility(View.GONE);
				btn_hdorder_item_cancel.setEnabled(false);
				btn_hdorder_item_pinglun.setEnabled(false);
				btn_hdorder_item_downreport.setEnabled(false);
			} else if (status_baogao.equals(msg.getStatus())) {
				ll_hdorder_item_docdate.setVisibility(View.VISIBLE);
				ll_hdorder_item_fdate.setVisibility(View.VISIBLE);
				btn_hdorder_item_cancel.setEnabled(false);
				btn_hdorder_item_pinglun.setEnabled(true);
				btn_hdorder_item_downreport.setEnabled(true);
			}

		}
	}
}
