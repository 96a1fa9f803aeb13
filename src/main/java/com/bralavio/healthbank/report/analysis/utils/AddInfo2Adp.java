/*
 * Adapts a list of AddInfo2Msg test items to editable rows. Each row shows its order number, the
 * name with its abbreviation, an editable result with its unit, the reference range, and an icon
 * telling whether the result is below, inside or above that range. Rows are recycled through a
 * ViewHolder kept as the view tag; listeners are attached once per inflated row and read the
 * holder's bean and position, which setData updates on every getView. Typing a result writes it
 * straight back into the list item, and tapping the sign text opens a one-button dialog with the
 * item's clinical significance.
 */
package com.bralavio.healthbank.report.analysis.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.user.utils.MyDialog;

import java.util.ArrayList;

public class AddInfo2Adp extends BaseAdapter {
	Context context;
	ArrayList<AddInfo2Msg> list;
	ViewHolder holder;
	LayoutInflater mInflater;
	MyDialog signDialog;

	public AddInfo2Adp(Context context, ArrayList<AddInfo2Msg> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View contentview, ViewGroup arg2) {
		if (contentview == null) {
			holder = new ViewHolder();
			contentview = mInflater.inflate(R.layout.analysis_addinfo2_item, null);
			holder.tv_order = (TextView) contentview.findViewById(R.id.addinfo2_item_order);
			holder.et_name = (EditText) contentview.findViewById(R.id.addinfo2_item_name_et);
			holder.et_result = (EditText) contentview.findViewById(R.id.addinfo2_item_result_et);
			holder.tv_result_unit = (TextView) contentview.findViewById(R.id.addinfo2_item_result_unit);
			holder.tv_range = (TextView) contentview.findViewById(R.id.addinfo2_item_range_tv);
			holder.iv_unusual = (ImageView) contentview.findViewById(R.id.addinfo2_item_clinical_unusual_iv);
			holder.tv_sign = (TextView) contentview.findViewById(R.id.addinfo2_item_clinical_sign_tv);
			contentview.setTag(holder);
			// Listeners are added only when a row is first inflated, so a recycled row never gets
			// a second TextWatcher.
			holder.setListener();
		} else {
			holder = (ViewHolder) contentview.getTag();
		}
		holder.setData(list.get(position), position);
		return contentview;
	}

	private class ViewHolder {
		TextView tv_order;
		EditText et_name, et_result;
		TextView tv_result_unit, tv_range, tv_sign;
		ImageView iv_unusual;
		AddInfo2Msg bean;
		int position;

		void setListener() {
			et_result.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Writes into the list at the holder's current position, so edits survive the
					// row being recycled and redrawn.
					list.get(position).setResult(s.toString());
					// The icon is recomputed on every keystroke; blank text hides it.
					if ("".equals(et_result.getText().toString().trim())) {
						iv_unusual.setVisibility(View.GONE);
					} else {
						int ivId = getUnusualId(et_result.getText().toString().trim(), bean);
						if (ivId == -1) {
							iv_unusual.setVisibility(View.GONE);
						} else {
							iv_unusual.setVisibility(View.VISIBLE);
							iv_unusual.setImageResource(ivId);
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			tv_sign.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showSign("临床意义", bean.getClinicalsignificance());
					et_result.clearFocus();
				}
			});
		}

		void setData(AddInfo2Msg bean, int position) {
			// bean and position are set before et_result.setText below, because that setText fires
			// the watcher, which writes the shown text back into list.get(position); with stale
			// values it would write into the item the row showed before.
			this.bean = bean;
			this.position = position;
			// Order numbers from 100 up, that is three digits, get the smaller text size.
			if (position + 1 > 99) {
				tv_order.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						context.getResources().getDimensionPixelSize(R.dimen.txt_size_small));
			}
			tv_order.setText(position + 1 + "");
			et_name.setText(bean.getPname() + "(" + bean.getAbbrname() + ")");// 基本EditText里都是检测项目的名称
			// A null result shows as an empty box.
			et_result.setText(bean.getResult() == null ? "" : bean.getResult());// 设置检测结果EditText的内容
			tv_result_unit.setText(bean.getUnit());// 设置检测结果单位
			tv_range.setText(bean.getReferencemin() + "-" + bean.getReferencemax());// 设置检测结果参考范围
			if ("".equals(et_result.getText().toString().trim())) {
				iv_unusual.setVisibility(View.GONE);
			} else {
				int ivId = getUnusualId(et_result.getText().toString().trim(), bean);
				if (ivId == -1) {
					iv_unusual.setVisibility(View.GONE);
				} else {
					iv_unusual.setVisibility(View.VISIBLE);
					iv_unusual.setImageResource(ivId);
				}
			}
		}
	}

	/**
	 * Returns -1, meaning no icon, when either reference bound is null or empty or any of the
	 * three strings is not a float; otherwise it compares with both bounds inclusive. With min 3.5
	 * and max 5.5, a result of 5.5 gives the ok icon and 6 gives the up icon.
	 */
	private int getUnusualId(String txt_results, AddInfo2Msg bean) {
		if (bean.getReferencemax() == null || "".equals(bean.getReferencemax()) || bean.getReferencemin() == null
				|| "".equals(bean.getReferencemin())) {
			return -1;
		}
		float results, min, max;
		try {
			results = Float.parseFloat(txt_results);
			min = Float.parseFloat(bean.getReferencemin());
			max = Float.parseFloat(bean.getReferencemax());
		} catch (NumberFormatException e) {
			return -1;
		}
		int id;
		if (results < min)
			id = R.drawable.icon_addinfo2_down;
		else if (results <= max)
			id = R.drawable.icon_addinfo2_ok;
		else
			id = R.drawable.icon_addinfo2_up;
		return id;
	}

	/**
	 * Same three-way comparison against the custom bounds, parsed as integers.
	 */
	private int getUnusualIdByCustomRange(String txt_results, AddInfo2Msg bean) {
		int min = Integer.parseInt(bean.getCustomreferencemin());
		int max = Integer.parseInt(bean.getCustomreferencemax());
		int results = Integer.parseInt(txt_results);
		int id;
		if (results < min)
			id = R.drawable.icon_addinfo2_down;
		else if (results <= max)
			id = R.drawable.icon_addinfo2_ok;
		else
			id = R.drawable.icon_addinfo2_up;
		return id;
	}

	private void showSign(String title, String content) {
		// A new dialog is made on each tap and kept in signDialog so the OK button can cancel it.
		signDialog = new MyDialog(context, R.style.style_MyDialog, R.layout.dialog_onebtn);
		signDialog.show();
		TextView tv_title = (TextView) signDialog.findViewById(R.id.dialog_onebtn_title);
		TextView tv_content = (TextView) signDialog.findViewById(R.id.dialog_onebtn_content);
		Button btn_ok = (Button) signDialog.findViewById(R.id.dialog_onebtn_ok);
		tv_content.setText(content);
		tv_title.setText(title);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				signDialog.cancel();
			}
		});
	}
}
