/*
 * Shows the user's purchase records as a list that loads more pages when pulled from the end. Each
 * request asks for the next page of ten records; handleData appends that page to data, tells
 * PageController the total page count, then picks a normal, empty or failed view state. Tapping an
 * unpaid or failed record reopens it in BuyGood by order id. The retry button resets paging and
 * loads again.
 */
package com.bralavio.healthbank.report.buygoods;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.adapter.BuyHistoryAdp;
import com.bralavio.healthbank.common.activity.Updateable;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.manage.PageController;
import com.bralavio.healthbank.common.widget.PageListBean;
import com.bralavio.healthbank.service.WindowService;
import com.bralavio.healthbank.tools.CommonUtils;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.bralavio.healthbank.user.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class BuyHistory extends NetBaseAty3 implements Updateable {

	private static final int STATE_NORMAL = 1;
	private static final int STATE_NODATA = 2;
	private static final int STATE_FAIL = 3;
	private PullToRefreshListView buy_listview;
	private BuyHistoryAdp historyAdp;
	private PageController pageControl;
	private PageListBean<BuyBean> listBean;
	/**
	 * Collects the records of every loaded page. The adapter shows this same list.
	 */
	private List<BuyBean> data = new ArrayList<BuyBean>();
	private LinearLayout ll_reportsieve_fail;
	private Button btn_reportsieve_fail_retry;
	private TextView tv_reportsieve_fail;

	@Override
	public int getLayoutId() {
		return R.layout.buy_history;
	}

	@Override
	public void initData() {
		pageControl = new PageController();
	}

	@Override
	public void initViews() {
		buy_listview = (PullToRefreshListView) findViewById(R.id.buy_listview);
		ll_reportsieve_fail = (LinearLayout) findViewById(R.id.ll_reportsieve_fail);
		btn_reportsieve_fail_retry = (Button) findViewById(R.id.btn_reportsieve_fail_retry);
		tv_reportsieve_fail = (TextView) findViewById(R.id.tv_reportsieve_fail);
		// Pulling stays disabled until the first page arrives; freshList enables it only while
		// more pages remain.
		init();
		sendRequest(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		bindIntent = new Intent(this, WindowService.class);
		bindService(bindIntent, mConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unbindService(mConnection);
	}

	private void sendRequest(boolean iswaitingDialog) {
		// Page size is fixed at 10, and the page index comes from pageControl.
		sendRequest("findAYKOrderRecord~" + pageControl.getNextPageIndex()
				+ "~" + 10 + "~" + SharedUtils.getUserId(this),
				iswaitingDialog, new ReturnCallback() {

					@Override
					public void onTimeout() {
						LoadingDialog.cancelDialog();
						requestFail();
					}

					@Override
					public void onSuccess(String json) {
						LoadingDialog.cancelDialog();
						handleData(json);
					}

					@Override
					public void onException() {
						LoadingDialog.cancelDialog();
						requestFail();
					}
				});
	}

	private void requestFail() {
		// A failure on the first page swaps the list for the error panel with retry. On later
		// pages the loaded list stays, and only the refresh indicator stops.
		if (pageControl.getCurrentPage() <= 1) {
			setViewState(STATE_FAIL);
		} else {
			buy_listview.onRefreshComplete();
		}
	}

	/**
	 * 设置视图状态
	 */
	private void setViewState(int viewState) {
		switch (viewState) {
		case STATE_NORMAL:
			buy_listview.setVisibility(View.VISIBLE);
			ll_reportsieve_fail.setVisibility(View.GONE);
			freshList();
			break;
		case STATE_NODATA:
			buy_listview.setVisibility(View.GONE);
			ll_reportsieve_fail.setVisibility(View.VISIBLE);
			tv_reportsieve_fail.setText("没有购买记录");
			btn_reportsieve_fail_retry.setVisibility(View.GONE);
			break;
		case STATE_FAIL:
			buy_listview.setVisibility(View.GONE);
			ll_reportsieve_fail.setVisibility(View.VISIBLE);
			tv_reportsieve_fail.setText("获取数据失败");
			btn_reportsieve_fail_retry.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Creates the adapter on the first call and updates it afterwards. Then it sets pull-from-end
	 * if pages remain; otherwise it disables pulling and toasts, which also happens when
	 * everything fit on one page.
	 */
	private void freshList() {
		if (historyAdp == null) {
			historyAdp = new BuyHistoryAdp(BuyHistory.this, data);
			buy_listview.getRefreshableView().setAdapter(historyAdp);
		} else {
			historyAdp.updateView(data);
		}
		if (buy_listview.isRefreshing()) {
			buy_listview.onRefreshComplete();
		}
		if (pageControl.hasNextPage()) {
			buy_listview.setMode(Mode.PULL_FROM_END);
		} else {
			CommonUtils.showToast(BuyHistory.this, "已加载全部数据");
			buy_listview.setMode(Mode.DISABLED);
		}
	}

	private void init() {
		buy_listview.setMode(Mode.DISABLED);
	}

	@Override
	public void setListeners() {
		buy_listview
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// When no page is left, no request is sent here.
						if (pageControl.hasNextPage()) {
							sendRequest(false);
						}
					}
				});
		buy_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list reports positions one ahead of the adapter's indices, so a tap at
				// position 1 reads item 0.
				position -= 1;
				BuyBean mBuyBean = historyAdp.getItem(position);
				// Only these two statuses open BuyGood for payment; taps on other records do
				// nothing. A null status throws here.
				if (mBuyBean.getStatus().equals("待付费")
						|| mBuyBean.getStatus().equals("付款失败")) {
					Intent i = new Intent(BuyHistory.this, BuyGood.class);
					i.putExtra("order_id", mBuyBean.getAykorderid());
					startActivity(i);
				}
			}
		});
		btn_reportsieve_fail_retry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Paging restarts from the first page, and both views are hidden until the reply
				// picks a state.
				pageControl.reset();
				viewReset();
				sendRequest(true);
			}
		});
	}

	private void viewReset() {
		buy_listview.setVisibility(View.GONE);
		ll_reportsieve_fail.setVisibility(View.GONE);
	}

	@Override
	public void handleData(String json) {
		updateData(json);
		freshViews();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void updateData(String json) {
		listBean = JSON.parseObject(json,
				new TypeReference<PageListBean<BuyBean>>() {
				}.getType());
		// On a failed result nothing is appended, but pageDataDownLoaded still receives the
		// returned total page count.
		if (listBean.isResult()) {
			data.addAll(listBean.getPage());
		} else {
			CommonUtils.showToast(BuyHistory.this,
					"发生错误：" + listBean.getData());
		}
		pageControl.pageDataDownLoaded(listBean.getTotalPage());
	}

	@Override
	public void freshViews() {
		// A failed result goes through requestFail. A successful one shows the empty state only
		// when no records have been loaded at all.
		if (listBean.isResult()) {
			if (data.size() > 0) {
				setViewState(STATE_NORMAL);
			} else {
				setViewState(STATE_NODATA);
			}
		} else {
			requestFail();
		}
	}

}
