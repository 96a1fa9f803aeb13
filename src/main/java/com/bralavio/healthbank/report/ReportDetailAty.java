/*
 * Shows the detail items of one lab report, which ReportBedAty passes under the "data" extra.
 * initData takes the item list from that bean, and initViews finds the ListView and builds an
 * adapter over that list once. Nothing is fetched over the network here. Each row shows the item
 * name, its abbreviation in brackets, the result in green and the unit. It also shows a reference
 * range whose layout depends on the range's length.
 */
package com.bralavio.healthbank.report;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver2.NetBaseAty2;
import com.bralavio.healthbank.common.widget.SimpleAdp;
import com.bralavio.healthbank.common.widget.ViewHolder;
import com.bralavio.healthbank.report.model.LinJianBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 检验科报告单
 */
public class ReportDetailAty extends NetBaseAty2 {
	private ListView lvi;

	private List<LinJianBean.Detail> listBean = new ArrayList<LinJianBean.Detail>();
	private BaseAdapter listAdp;

	static class Bean {
		private String name;
		private String abbreviation;
		private String company;
		private String range;
		private String num;
		private String result;
		private String rompt;

		public String getRompt() {
			return rompt;
		}

		public void setRompt(String rompt) {
			this.rompt = rompt;
		}

		public String getResult() {
			return result;
		}

		public void setResult(String result) {
			this.result = result;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getRange() {
			return range;
		}

		public void setRange(String range) {
			this.range = range;
		}

		public String getCompany() {
			return company;
		}

		public void setCompany(String company) {
			this.company = company;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAbbreviation() {
			return abbreviation;
		}

		public void setAbbreviation(String abbreviation) {
			this.abbreviation = abbreviation;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		// Replaces the empty list from the field initializer with the bean's own item list; a
		// missing extra throws NullPointerException.
		listBean = ((LinJianBean) getIntent().getSerializableExtra("data")).getItems();
	}

	@Override
	public void initViews() {
		lvi = (ListView) findViewById(R.id.reportdetail_lvi);
		freshViews();
	}

	@Override
	public void setListeners() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.reportdetail;
	}

	public void freshViews() {
		listAdp = new SimpleAdp<LinJianBean.Detail>(this, listBean) {

			@Override
			public void findViews(View findViews, ViewHolder holder) {
				holder.txt1 = (TextView) findViews.findViewById(R.id.item_reportdetail_txt_order);
				holder.txt2 = (TextView) findViews.findViewById(R.id.item_reportdetail_txt_name);
				holder.txt3 = (TextView) findViews.findViewById(R.id.item_reportdetail_txt_simplename);
				holder.txt4 = (TextView) findViews.findViewById(R.id.item_reportdetail_txt_result);
				holder.txt5 = (TextView) findViews.findViewById(R.id.item_reportdetail_txt_unit);
				holder.txt6 = (TextView) findViews.findViewById(R.id.item_reportdetail_txt_refer);
				holder.txt7 = (TextView) findViews.findViewById(R.id.item_reportdetail_txt_refer2);
				holder.txt8 = (TextView) findViews.findViewById(R.id.item_reportdetail_txt_referlabel);
			}

			@Override
			public void freshViews(ViewHolder holder, LinJianBean.Detail bean) {
				holder.txt2.setText(bean.getXmmc());
				// String concatenation turns a null sx into the text " (null)".
				holder.txt3.setText(" (" + bean.getSx() + ")");
				holder.txt4.setText(bean.getRes());
				// Every result gets the green_exam color, whatever its value.
				holder.txt4.setTextColor(getResources().getColor(R.color.green_exam));
				holder.txt5.setText(bean.getDw());

				String refer = bean.getCkfw();
				// A range longer than 8 characters, such as "3.5-5.5mmol/L" at 13, goes on the
				// txt7 line with its own prefix, and the txt8 label is hidden. A shorter or null
				// range goes in txt6 beside the txt8 label, and txt7 is removed with GONE.
				if (refer != null && refer.length() > 8) { // 文字过多
					// Each branch resets the views the other branch fills, since recycled rows
					// keep their previous visibility and text.
					holder.txt8.setVisibility(View.INVISIBLE);
					holder.txt6.setText(null);

					holder.txt7.setVisibility(View.VISIBLE);
					holder.txt7.setText("参考范围:" + refer);
				} else { // 正常情况
					holder.txt8.setVisibility(View.VISIBLE);
					holder.txt6.setText(refer);

					holder.txt7.setText(null);
					holder.txt7.setVisibility(View.GONE);
				}
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are numbered from 1 through the adapter's holder field, as in the report
				// list.
				View v = super.getView(position, convertView, parent);

				holder.txt1.setText(String.valueOf(position + 1));

				return v;
			}

			@Override
			public int getLayoutId() {
				return R.layout.item_reportdetail;
			}

		};

		lvi.setAdapter(listAdp);
	}

}
