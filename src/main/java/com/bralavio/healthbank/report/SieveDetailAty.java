/*
 * Shows one screening report, passed in through the starting Intent, as a read-only detail screen.
 * initData reads the XinShaiBean extra, then initViews injects the annotated views, hides the
 * failure panel and copies each bean field into its TextView. Most fields go through
 * replaceTxtData, which merges the value with the text already in the inflated layout; the result
 * field is rendered as HTML instead. No request is made here, and the data callbacks do no work.
 */
package com.bralavio.healthbank.report;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.Updateable;
import com.bralavio.healthbank.common.activity.ver2.NetBaseAty2;
import com.bralavio.healthbank.common.widget.ReplaceUtil;
import com.bralavio.healthbank.report.model.XinShaiBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SieveDetailAty extends NetBaseAty2 implements Updateable {

	private static final int STATE_NORMAL = 1;
	private static final int STATE_FAIL = 2;
	@ViewInject(R.id.rl_reportsieve_detail)
	ScrollView sv_info;
	@ViewInject(R.id.ll_reportsieve_detail_fail)
	LinearLayout ll_fail;
	@ViewInject(R.id.tv_reportsieve_detail_childname)
	TextView tv_childname;
	@ViewInject(R.id.tv_reportsieve_detail_birthday)
	TextView tv_birthday;
	@ViewInject(R.id.tv_reportsieve_detail_samplingday)
	TextView tv_samplingday;
	@ViewInject(R.id.tv_reportsieve_detail_collectday)
	TextView tv_collectday;
	@ViewInject(R.id.tv_reportsieve_detail_reportday)
	TextView tv_reportday;
	@ViewInject(R.id.tv_reportsieve_detail_mothername)
	TextView tv_mothername;
	@ViewInject(R.id.tv_reportsieve_detail_phone)
	TextView tv_phone;
	@ViewInject(R.id.tv_reportsieve_detail_samplinghospital)
	TextView tv_samplinghospital;
	@ViewInject(R.id.tv_reportsieve_detail_samplingnum)
	TextView tv_samplingnum;
	@ViewInject(R.id.tv_reportsieve_detail_email)
	TextView tv_email;
	@ViewInject(R.id.tv_reportsieve_detail_result)
	TextView tv_result;
	@ViewInject(R.id.tv_reportsieve_detail_reviewer)
	TextView tv_reviewer;
	@ViewInject(R.id.tv_reportsieve_detail_experimentpeople)
	TextView tv_experimentpeople;
	@ViewInject(R.id.btn_reportsieve_detail_fail_retry)
	Button btn_retry;

	XinShaiBean bean;
	Context context;

	@Override
	public void initData() {
		context = this;
		// The starting Intent must carry the parcelable under the key "bean", because setViewInfo
		// dereferences it without a check.
		bean = (XinShaiBean) getIntent().getParcelableExtra("bean");
	}

	@Override
	public void initViews() {
		// Must run before viewReset and setViewInfo, since the annotated fields stay null until
		// injection binds them.
		ViewUtils.inject(this);
		viewReset();
		setViewInfo(bean);
	}

	@Override
	public void setListeners() {
	}

	@Override
	public int getLayoutId() {
		return R.layout.reportsieve_detail;
	}

	private void setViewInfo(XinShaiBean msg) {
		replaceTxtData(tv_childname, msg.getYexm());
		replaceTxtData(tv_birthday, msg.getCsrq());
		replaceTxtData(tv_samplingday, msg.getCyrq());
		replaceTxtData(tv_collectday, msg.getSyrq());
		replaceTxtData(tv_reportday, msg.getBgrq());
		replaceTxtData(tv_mothername, msg.getMqxm());
		replaceTxtData(tv_phone, msg.getDh());
		replaceTxtData(tv_samplinghospital, msg.getCyyy());
		replaceTxtData(tv_samplingnum, msg.getCydh());
		replaceTxtData(tv_email, msg.getEmail());

		// The result text is parsed as HTML so its markup shows as styled text. Unlike the other
		// fields, it replaces the layout text outright rather than merging with it.
		tv_result.setText(Html.fromHtml(msg.getBcjyjg()));
		replaceTxtData(tv_reviewer, msg.getShr());
		replaceTxtData(tv_experimentpeople, msg.getSyr());
	}

	private void viewReset() {
		ll_fail.setVisibility(View.GONE);
	}

	/**
	 * Takes the view's current text, which at first is the layout's own text, and sets whatever
	 * ReplaceUtil.replaceMark builds from that text and the value.
	 */
	private void replaceTxtData(TextView txtView, String value) {
		txtView.setText(ReplaceUtil
				.replaceMark(txtView.getText().toString(), value));
	}

	@Override
	public void handleData(String data) {
		updateData(data);
		freshViews();
	}

	@Override
	public void updateData(String data) {

	}

	@Override
	public void freshViews() {

	}

}
