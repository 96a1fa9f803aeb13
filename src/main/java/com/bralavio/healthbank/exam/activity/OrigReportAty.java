/*
 * Lists the user's past original exam reports using ListAty's paging, and opens a report's chart
 * in HealthChartTwoAty when a row is tapped.
 */
package com.bralavio.healthbank.exam.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.exam.adapter.ReportAdp;
import com.bralavio.healthbank.exam.model.bean.ReportBean;
import com.bralavio.healthbank.exam.model.bean.ReportMsg;
import com.bralavio.healthbank.report.analysis.HealthChartTwoAty;
import com.bralavio.healthbank.user.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class OrigReportAty extends ListAty {

	private List<ReportMsg> listReport;

	@Override
	public void initData() {
		super.initData();
		listReport = new ArrayList<ReportMsg>();
	}

	@Override
	public BaseAdapter initAdapter() {
		return new ReportAdp(listReport, this);
	}

	@Override
	public void onClickListItem(AdapterView<?> parent, View view, int position, long id) {
		// Negative ids are skipped. Otherwise the id is used directly as the adapter index to look
		// up the report's rid.
		if (id >= 0) {
			int index = (int) id;
			String rid = ((ReportMsg) getListAdp().getItem(index)).getRid();
			Intent intent = new Intent(this, HealthChartTwoAty.class);
			intent.putExtra("rid", rid);
			startActivity(intent);
		}
	}

	@Override
	public String createFirstRequestParams() {
		// The first request always asks for page 1 and adds three more "~"-separated empty fields,
		// which the next-page request leaves out.
		return new StringBuilder().append("findRootMedicalReportList").append("~").append(SharedUtils.getUserId(this))
				.append("~").append(1).append("~").append("~").append("~").append("").toString();
	}

	@Override
	public String createNextRequestParams() {
		return new StringBuilder().append("findRootMedicalReportList").append("~").append(SharedUtils.getUserId(this))
				.append("~").append(getPageControl().getNextPageIndex()).toString();
	}

	@Override
	public int onDataUpdate(String json) {
		ReportBean<ReportMsg> bean = JSON.parseObject(json, new TypeReference<ReportBean<ReportMsg>>() {
		}.getType());
		// Pages are appended, so the list grows as more pages load. The total page count is
		// returned even when the result failed.
		if (bean.isResult()) {
			listReport.addAll(bean.getPage());
		} else {
			toast(bean.getData());
		}
		return bean.getTotalPage();
	}
}
