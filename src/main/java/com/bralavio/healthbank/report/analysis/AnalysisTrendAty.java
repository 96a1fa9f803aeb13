/*
 * Trend screen for one exam item. The AddInfo2Msg passed in the intent gives the item id, title,
 * reference range and unit. A lineChart request built from the stored user id and that item id
 * fetches the points. On success the JSON becomes a list bean drawn as a broken line against the
 * reference range. A timeout, an exception or a false result flag hides the chart and shows the
 * retry panel, whose button repeats the same request. initData must run before initViews, which
 * injects the views and sends the first request.
 */
package com.bralavio.healthbank.report.analysis;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.report.analysis.utils.AddInfo2Msg;
import com.bralavio.healthbank.report.analysis.utils.AnalysisListBean;
import com.bralavio.healthbank.report.analysis.utils.TrendMsg;
import com.bralavio.healthbank.report.analysis.view.trend.BrokenLineView;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.bralavio.healthbank.user.utils.SharedUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AnalysisTrendAty extends AnalysisNetBaseAty {
	Context context;
	AddInfo2Msg info;

	AnalysisListBean<TrendMsg> listBean;

	@ViewInject(R.id.analysis_trend_view)
	BrokenLineView analysis_trend_view;
	@ViewInject(R.id.analysis_trend_viewrl)
	RelativeLayout analysis_trend_viewrl;
	@ViewInject(R.id.analysis_trend_fail)
	LinearLayout analysis_trend_fail;
	@ViewInject(R.id.analysis_trend_fail_retry)
	Button analysis_trend_fail_retry;

	@Override
	public void handleData(String json) {
		updateData(json);
		freshViews();
	}

	@Override
	public void updateData(String json) {
		// The anonymous TypeReference keeps the TrendMsg type argument, so the array elements
		// parse as TrendMsg and not as generic maps.
		listBean = JSON.parseObject(json, new TypeReference<AnalysisListBean<TrendMsg>>() {
		}.getType());
	}

	@Override
	public void freshViews() {
		// A null bean and a false result flag both lead to the failure panel.
		if (listBean != null && listBean.isResult()) {
			analysis_trend_viewrl.setVisibility(View.VISIBLE);
			analysis_trend_fail.setVisibility(View.GONE);

			analysis_trend_view
					.setValue(info.getReferencemin(), info.getReferencemax(), info.getUnit(), listBean.getArray());
		} else {
			toast("没有数据");
			analysis_trend_viewrl.setVisibility(View.GONE);
			analysis_trend_fail.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initData() {
		context = this;
		Bundle bundle = this.getIntent().getExtras();
		info = (AddInfo2Msg) bundle.get("info");
	}

	private void requestData() {
		// Example: user 12 and item 7 give lineChart~12~7.
		String params = "lineChart~" + SharedUtils.getUserId(context) + "~" + info.getPid();
		// true shows the loading dialog, and each callback branch below cancels it first.
		sendRequest(params, true, new ReturnCallback() {
			@Override
			public void onTimeout() {
				LoadingDialog.cancelDialog();
				toast("失败：超时");
				analysis_trend_viewrl.setVisibility(View.GONE);
				analysis_trend_fail.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(String json) {
				LoadingDialog.cancelDialog();
				handleData(json);
			}

			@Override
			public void onException() {
				LoadingDialog.cancelDialog();
				toast("失败：异常");
				analysis_trend_viewrl.setVisibility(View.GONE);
				analysis_trend_fail.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void initViews() {
		super.initViews();
		// Fills the @ViewInject fields, which stay null until this runs.
		ViewUtils.inject(this);
		setTitle(info.getPname());
		requestData();
	}

	@Override
	public void setListeners() {
		super.setListeners();
		analysis_trend_fail_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestData();
			}
		});
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.analysis_trend;
	}
}
