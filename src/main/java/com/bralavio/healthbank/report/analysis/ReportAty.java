/*
 * Shows one text report for an exam result, either clinical or function, chosen by the whichreport
 * extra. initViews injects the views, sets the title and sends fclreport or ffureport with the
 * result id. The reply is parsed into AddResultMsg and either shown as text or replaced by the
 * retry panel, whose button sends the same kind of request again. Timeouts and exceptions only
 * close the loading dialog and leave the views as they are.
 */
package com.bralavio.healthbank.report.analysis;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.report.analysis.utils.AddResultMsg;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ReportAty extends AnalysisNetBaseAty {
	// 临床
	private static final int CL = 1;
	// 功能
	private static final int FU = 2;
	Context context;
	String resultid;
	/**
	 * 1 selects the clinical report. Any other value selects the function report, including 2 from
	 * AnalysisResultAty and 0 when the extra is missing.
	 */
	int whichreport;
	AddResultMsg result;

	@ViewInject(R.id.analysis_report_fail)
	LinearLayout analysis_report_fail;
	@ViewInject(R.id.analysis_report_fail_retry)
	Button analysis_report_fail_retry;
	@ViewInject(R.id.analysis_report_content)
	TextView analysis_report_content;

	@Override
	public void handleData(String json) {
		updateData(json);
		freshViews();
	}

	@Override
	public void updateData(String json) {
		result = JSON.parseObject(json, new TypeReference<AddResultMsg>() {
		}.getType());
	}

	@Override
	public void freshViews() {
		// result is set only by updateData, which runs after a successful reply.
		if (result.isResult()) {
			analysis_report_fail.setVisibility(View.GONE);
			analysis_report_content.setVisibility(View.VISIBLE);
			analysis_report_content.setText(result.getStr());
		} else {
			analysis_report_fail.setVisibility(View.VISIBLE);
			analysis_report_content.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		context = this;
		Bundle bundle = this.getIntent().getExtras();
		resultid = bundle.getString("resultid");
		whichreport = bundle.getInt("whichreport");// (1/2)
	}

	@Override
	public void initViews() {
		super.initViews();
		// Fills the @ViewInject fields, which are null before this call.
		ViewUtils.inject(this);
		if (whichreport == CL) {
			setTitle("体检结果临床分析报告");
			sendRequestCL();
		} else {
			setTitle("体检结果功能分析报告");
			sendRequestFU();
		}
	}

	private void sendRequestCL() {
		// Example: result id 9 gives fclreport~9.
		String params = "fclreport~" + resultid;
		sendRequest(params, true, new ReturnCallback() {
			@Override
			public void onTimeout() {
				// Only the dialog is closed; no message or retry panel is shown.
				LoadingDialog.cancelDialog();
			}

			@Override
			public void onSuccess(String json) {
				LoadingDialog.cancelDialog();
				handleData(json);
			}

			@Override
			public void onException() {
				LoadingDialog.cancelDialog();
			}
		});
	}

	private void sendRequestFU() {
		String params = "ffureport~" + resultid;
		sendRequest(params, true, new ReturnCallback() {
			@Override
			public void onTimeout() {
				LoadingDialog.cancelDialog();
			}

			@Override
			public void onSuccess(String json) {
				LoadingDialog.cancelDialog();
				handleData(json);
			}

			@Override
			public void onException() {
				LoadingDialog.cancelDialog();
			}
		});
	}

	/**
	 * Used by the retry button so that it repeats the report kind chosen in initViews.
	 */
	private void sendRequest() {
		if (whichreport == CL) {
			sendRequestCL();
		} else {
			sendRequestFU();
		}
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.analysis_report;
	}

	@Override
	public void setListeners() {
		super.setListeners();
		analysis_report_fail_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendRequest();
			}
		});
	}
}
