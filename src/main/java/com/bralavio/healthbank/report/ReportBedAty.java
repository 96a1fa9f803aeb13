/*
 * Loads the user's lab report list from a web service and lists it, and tapping a row opens
 * ReportDetailAty with that report's bean. onCreate sends the "lcreport" request after the base
 * setup. A reply goes through handle, which parses it into listBean via parseJSON and then
 * refreshes the list via freshUI. StateView shows the outcome: -1 for a timeout or exception, 1
 * for a received reply and 0 when parsing fails. Its retry listener clears listBean before
 * resending.
 */
package com.bralavio.healthbank.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver2.NetBaseAty2;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.views.StateView;
import com.bralavio.healthbank.common.widget.SimpleAdp;
import com.bralavio.healthbank.common.widget.ViewHolder;
import com.bralavio.healthbank.report.model.LinJianBean;
import com.bralavio.healthbank.report.model.ReportListBean;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.bralavio.healthbank.user.utils.SharedUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 检验科报告
 */
@SuppressWarnings("unchecked")
public class ReportBedAty extends NetBaseAty2 implements JSONParse, UIFresh {
	/** UI线程调用该类中方法要用到的 */
	private ReportBedAty context = this;

	private StateView stateVi;
	private ListView lvi;

	/**
	 * The adapter, the click handler and parseJSON all share this list, and its order sets both
	 * row numbers and which bean a tap sends on.
	 */
	private List<LinJianBean> listBean = new ArrayList<LinJianBean>();
	private BaseAdapter listAdp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initRequest();
	}

	private void initRequest() {
		/**
		 * 发送webservice请求
		 */
		String method = "lcreport";
		// Tilde-separated request: method name, user name, user phone, then the literal "SH",
		// giving "lcreport~<name>~<tel>~SH".
		String params = SharedUtils.getUserName(this) + "~" + SharedUtils.getUsertel(this) + "~SH";
		String request = method + "~" + params;
		sendRequest(request, true, new ReturnCallback() {

			@Override
			public void onTimeout() {
				LoadingDialog.cancelDialog();
				stateVi.setState(-1);
			}

			@Override
			public void onSuccess(String result) {
				LoadingDialog.cancelDialog();
				// State 1 is set before parsing, so a bad reply then moves it to 0 inside handle.
				stateVi.setState(1);
				context.handle(result);
			}

			@Override
			public void onException() {
				LoadingDialog.cancelDialog();
				stateVi.setState(-1);
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public void initViews() {
		stateVi = (StateView) findViewById(R.id.reportbed_stateview);
		lvi = (ListView) findViewById(R.id.reportbed_lvi);
	}

	@Override
	public void setListeners() {
		lvi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (id < 0) // 表头
					return;
				// Rows with a non-negative id use that id, not the position, as the index into
				// listBean.
				int index = (int) id;
				Intent intent = new Intent(ReportBedAty.this, ReportDetailAty.class);
				intent.putExtra("data", (Serializable) listBean.get(index));
				startActivity(intent);
			}

		});

		stateVi.setRetryListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// parseJSON only appends, so clearing first stops a retried reply from landing
				// after the old rows.
				context.listBean.clear();

				context.initRequest();
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.reportbed;
	}

	@Override
	public void parseJSON(String result) throws Exception {
		// fastjson needs the anonymous TypeReference subclass to keep the generic LinJianBean
		// element type when building ReportListBean.
		ReportListBean<LinJianBean> listBean = JSONObject.parseObject(result,
				new TypeReference<ReportListBean<LinJianBean>>() {
				}.getType());
		// Any code other than 200 turns the reply's msg into an exception, which handle catches
		// and shows as state 0.
		if (listBean.getCode() != 200) {
			throw new Exception(listBean.getMsg());
		}

		// Appends to the activity field rather than replacing it; the local variable of the same
		// name shadows that field here.
		context.listBean.addAll(listBean.getData());
	}

	/**
	 * UI线程调用此方法
	 * 
	 * @param result
	 */
	public void handle(String result) {
		// addAll is the last step of parseJSON, so a malformed reply or a non-200 code leaves the
		// list as it was and skips the refresh.
		try {
			context.parseJSON(result);

			context.freshUI();
		} catch (Exception e) {
			context.stateVi.setState(0);
			e.printStackTrace();
		}
	}

	@Override
	public void freshUI() {
		// The adapter is built once over listBean itself, so later calls only notify it that the
		// same list changed.
		if (listAdp == null) {
			listAdp = new SimpleAdp<LinJianBean>(this, listBean) {

				@Override
				public void findViews(View findViews, ViewHolder holder) {
					holder.txt1 = (TextView) findViews.findViewById(R.id.item_reportbed_txt_order);
					holder.txt2 = (TextView) findViews.findViewById(R.id.item_reportbed_txt_name);
					holder.txt3 = (TextView) findViews.findViewById(R.id.item_reportbed_txt_hospital);
					holder.txt4 = (TextView) findViews.findViewById(R.id.item_reportbed_txt_id);
					holder.txt5 = (TextView) findViews.findViewById(R.id.item_reportbed_txt_date);
				}

				@Override
				public void freshViews(ViewHolder holder, LinJianBean bean) {
					holder.txt2.setText(bean.getName());
					holder.txt3.setText(bean.getSqyy());
					holder.txt4.setText("报告ID:" + bean.getReportNo());
					holder.txt5.setText(bean.getCydate());
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// Rows are numbered from 1, so position 0 shows "1". The holder read here is
					// the adapter's field after super.getView has run.
					View v = super.getView(position, convertView, parent);

					holder.txt1.setText(String.valueOf(position + 1));

					return v;
				}

				@Override
				public int getLayoutId() {
					return R.layout.item_reportbed;
				}

			};

			lvi.setAdapter(listAdp);
		} else {
			listAdp.notifyDataSetChanged();
		}
	}

}
