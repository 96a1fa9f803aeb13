/*
 * Binds a list of BuyBean purchase records to ListView rows showing order id, pay date, product,
 * check name, price, phone, barcode and status. Each row's Holder is stored as the view's tag, so
 * a recycled row reuses its looked-up views and only setData runs again.
 */
package com.bralavio.healthbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.report.buygoods.BuyBean;

import java.util.List;

public class BuyHistoryAdp extends BaseAdapter {

	private Context mContext;
	private List<BuyBean> mItems;
	private LayoutInflater mInflater;

	public BuyHistoryAdp(Context context, List<BuyBean> items) {
		this.mContext = context;
		this.mItems = items;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Keeps the given list reference (no copy) and redraws; getCount and getView read it directly.
	 */
	public void updateView(List<BuyBean> items) {
		this.mItems = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.mItems.size();
	}

	@Override
	public BuyBean getItem(int location) {
		return this.mItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		// A null convertView means no row to recycle: one is inflated, its views are looked up
		// once, and the holder is attached as its tag.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.buy_history_item, null);
			mHolder = new Holder(convertView);
			mHolder.findView();
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		mHolder.setData(mItems.get(position));

		return convertView;
	}

	class Holder {
		private View mView;
		private TextView order_id;
		private TextView buy_date;
		private TextView product;
		private TextView reg_name;
		private TextView user_name;
		private TextView reg_tel;
		private TextView bar_code;
		private TextView status;

		public Holder(View view) {
			mView = view;
		}

		public void findView() {
			order_id = (TextView) mView.findViewById(R.id.order_id);
			buy_date = (TextView) mView.findViewById(R.id.buy_date);
			product = (TextView) mView.findViewById(R.id.product);
			reg_name = (TextView) mView.findViewById(R.id.reg_name);
			user_name = (TextView) mView.findViewById(R.id.user_name);
			reg_tel = (TextView) mView.findViewById(R.id.reg_tel);
			bar_code = (TextView) mView.findViewById(R.id.bar_code1);
			status = (TextView) mView.findViewById(R.id.status);
		}

		public void setData(BuyBean data) {
			order_id.setText(data.getAykorderid());
			buy_date.setText(data.getPaydate());
			product.setText(data.getProductname());
			reg_name.setText(data.getCheckname());
			// The price stays "0元" when the discount price is null or empty. Otherwise it is
			// parsed as a float, so "30" shows "30.0元" and "12.5" shows "12.5元". A non-numeric
			// string throws NumberFormatException.
			String price = "0元";
			if (data.getDiscountprice() == null || data.getDiscountprice().equals("")) {
				
			}else {
				price = String.valueOf(Float.parseFloat(data.getDiscountprice())) + "元";
			}
			user_name.setText(price);
			reg_tel.setText(data.getCheckphone());
			bar_code.setText(data.getBarcode());
			status.setText(data.getStatus());
		}

	}
}
