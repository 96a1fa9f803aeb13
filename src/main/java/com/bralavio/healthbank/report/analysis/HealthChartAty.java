/*
 * Shows the ranking chart for one exam result. After super.onCreate, a darenRank request is sent
 * with the result id read in initData. On success the parsed Bean marks its repair and damage
 * indexes on the chart view. Tapping the chart opens a dialog with the rank and both indexes, but
 * only once a result has arrived.
 */
package com.bralavio.healthbank.report.analysis;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.widget.ver2.BaseBean2;
import com.bralavio.healthbank.report.analysis.view.HealthChartView;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;

public class HealthChartAty extends NetBaseAty3 {

	private HealthChartView chartVi;
	private String resultId;
	/**
	 * Stays null until a successful reply; the click handler checks it.
	 */
	private Bean personObj;

	@Override
	public void initData() {
		resultId = getIntent().getStringExtra("result_id");
	}

	@Override
	public void initViews() {
		chartVi = (HealthChartView) findViewById(R.id.healthchart_chartvi);
	}

	@Override
	public void setListeners() {
		chartVi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 数据尚未加载
				if (personObj == null) {
					return;
				}
				Dialog dialog = new AlertDialog.Builder(HealthChartAty.this).setTitle("达人数据")
						.setMessage("排名:" + personObj.getNum() + "\n\n修复指数:" + personObj.getRepairindex() + "\n\n破坏指数:" + personObj.getDamageindex()).create();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.healthchart;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Example: result id 5 gives darenRank~5. DefReturnCallback handles the other outcomes.
		sendRequest("darenRank~" + resultId, true, new DefReturnCallback(this) {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String json) {
				LoadingDialog.cancelDialog();
				BaseBean2<Bean> bean = JSON.parseObject(json, new TypeReference<BaseBean2<Bean>>() {
				}.getType());
				// On a false flag the server error text is toasted and personObj keeps its
				// previous value.
				if (bean.isResult()) {
					personObj = bean.getObj();				
					// The repair index goes first and the damage index second, matching the dialog
					// labels.
					chartVi.setMarkPoint(personObj.getRepairindex(), personObj.getDamageindex());
				}else {
					toast(bean.getError());
				}
			}
		});
	}

	/**
	 * Reply payload filled by fastjson through the setters, matching the names num, damageindex
	 * and repairindex.
	 */
	static class Bean {
		private long num;
		private double damageindex;
		private double repairindex;

		public long getNum() {
			return num;
		}

		public void setNum(long num) {
			this.num = num;
		}

		public double getDamageindex() {
			return damageindex;
		}

		public void setDamageindex(double damageindex) {
			this.damageindex = damageindex;
		}

		public double getRepairindex() {
			return repairindex;
		}

		public void setRepairindex(double repairindex) {
			this.repairindex = repairindex;
		}
	}
}
