/*
 * Shows one activity's details, fetched by the id passed in the "aid_from_hdlist" extra, and links
 * to its order list, join page and comments. onCreate sends a single request, and the reply goes
 * through handleData, which parses it into conBean. On success it fills the title, date range,
 * HTML body and participation row; on a failed result it shows the retry view. Retry sends the
 * same request again.
 */
package com.bralavio.healthbank.huodong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.huodong.utils.HuodongUtils;
import com.bralavio.healthbank.huodong.utils.SanyiConBean;
import com.bralavio.healthbank.tools.CommonUtils;
import com.bralavio.healthbank.tools.JsonParser;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.UserObj;
import com.bralavio.healthbank.user.utils.SharedUtils;

public class SanYiAty extends HDNetBaseAty {

	Context context;
	String aid;
	SanyiConBean conBean;

	RelativeLayout rl_sanyi_content;
	TextView tv_sanyi_title;
	TextView tv_sanyi_date;
	WebView wv_sanyi_content;
	LinearLayout ll_sanyi_participate;
	TextView tv_sanyi_participate;
	RelativeLayout rl_sanyi_review;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_sanyi);

		initData();
		initViews();
		setListeners();

		doRequestHdInfo();

	}

	@Override
	public void initData() {
		context = SanYiAty.this;
		aid = getIntent().getExtras().getString("aid_from_hdlist");
	}

	@Override
	public void initViews() {
		setTitle("活动详情");
		rl_sanyi_content = (RelativeLayout) findViewById(R.id.rl_sanyi_content);
		tv_sanyi_title = (TextView) findViewById(R.id.tv_sanyi_title);
		tv_sanyi_date = (TextView) findViewById(R.id.tv_sanyi_date);
		wv_sanyi_content = (WebView) findViewById(R.id.wv_sanyi_content);
		ll_sanyi_participate = (LinearLayout) findViewById(R.id.ll_sanyi_participate);
		tv_sanyi_participate = (TextView) findViewById(R.id.tv_sanyi_participate);
		rl_sanyi_review = (RelativeLayout) findViewById(R.id.rl_sanyi_review);
	}

	@Override
	public void setListeners() {
		setRightTxt("订单列表", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The order list needs a signed-in user, so guests get the login dialog instead.
				if (!UserObj.isLogined(context)) {
					CommonUtils.showLoginDialog(context);
				} else {
					Intent intent = new Intent(context, OrderListAty.class);
					startActivity(intent);
				}
			}
		});

		tv_sanyi_participate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The join and comment pages receive the same activity id under "aid_from_sanyi".
				Intent intent = new Intent(context, SanyiJoinAty.class);
				intent.putExtra("aid_from_sanyi", aid);
				startActivity(intent);
			}
		});

		rl_sanyi_review.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SanyiPlAty.class);
				intent.putExtra("aid_from_sanyi", aid);
				startActivity(intent);
			}
		});
	}

	private void share() {

	}

	private void updateData(String jsonStr) {
		conBean = JsonParser.parseSanyiConBean(jsonStr);
	}

	// view states: 1 retry, 3 content
	private void freshViews() {
		// The order-list link appears only once the activity has loaded and is hidden on failure.
		if (conBean.isResult()) {
			setRightVisibility(View.VISIBLE);
			setViewState(GET_DATA_NORMAL);
			tv_sanyi_title.setText(conBean.getData().getAtitl());
			// Dates are shown as "start~end".
			tv_sanyi_date.setText(new StringBuilder(String.valueOf(conBean.getData().getSdate()))
					.append("~").append(conBean.getData().getEdate()).toString());
			// The activity body is server-provided HTML, rendered with JavaScript enabled and no
			// base URL.
			wv_sanyi_content.getSettings().setJavaScriptEnabled(true);
			wv_sanyi_content.loadDataWithBaseURL(null, conBean.getData()
					.getAcon(), "text/html", "UTF-8", null);

			// The join row is shown only when HuodongUtils.isOKparticipate accepts the start and
			// end dates.
			if (HuodongUtils.isOKparticipate(conBean.getData().getSdate(),
					conBean.getData().getEdate())) {
				ll_sanyi_participate.setVisibility(View.VISIBLE);
			} else {
				ll_sanyi_participate.setVisibility(View.GONE);
			}

		} else {
			setRightVisibility(View.GONE);
			setViewState(GET_DATA_FAIL);
		}
	}

	private void handleData(String jsonStr) {
		// Closes the loading dialog before parsing, then fills the views from the newly parsed
		// conBean.
		LoadingDialog.cancelDialog();
		updateData(jsonStr);
		freshViews();
	}

	private void doRequestHdInfo() {

		String uid;
		// Signed-in users are identified by user id and guests by device IMEI, in a command such
		// as "actf_detail~<aid>~<uid>".
		if (UserObj.isLogined(context)) {
			uid = SharedUtils.getUserId(context);
		} else {
			uid = SharedUtils.getDeviceIMEI(context);
		}

		String value = new StringBuilder("actf_detail")
				.append("~").append(aid)
				.append("~").append(uid).toString();
		sendRequest(value, new DefReturnCallback(context) {

			@Override
			public void onSuccess(String json) {
				handleData(json);
			}
		}, true);
	}

	@Override
	protected void onRetryClick(View v) {
		super.onRetryClick(v);
		doRequestHdInfo();
	}
}
