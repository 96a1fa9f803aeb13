/*
 * Shows a paged list of activities. onCreate builds the views and requests page 1, and each reply
 * goes through handleData, which parses it into bean, appends its items to hdlist and then sets
 * the view state and pull mode. pageController tracks which page comes next: a pull at the list
 * end requests that page, and retry resets it and starts again from page 1. Clicking an item opens
 * either SanYiAty or HDWebAty, depending on the item's aid.
 */
package com.bralavio.healthbank.huodong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.manage.PageController;
import com.bralavio.healthbank.huodong.utils.HdListAdp;
import com.bralavio.healthbank.huodong.utils.HdListBean;
import com.bralavio.healthbank.huodong.utils.HdListMsg;
import com.bralavio.healthbank.tools.JsonParser;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;

import java.util.ArrayList;

public class HDListAty extends HDNetBaseAty {
	Context context;
	PullToRefreshListView listview;
	HdListAdp hdListAdp;
	private ArrayList<HdListMsg> hdlist;
	private ArrayList<HdListMsg> hdlisttmp;
	HdListBean bean;
	LinearLayout ll_hdview_fail;
	Button btn_hdview_fail_retry;
	PageController pageController;
	private static final int REQUESTCODE_LIST_FIRST = 1;
	private static final int REQUESTCODE_LIST_FIRST_NO = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.hdlist);
		initData();
		initViews();
		setListeners();
		doRequest(REQUESTCODE_LIST_FIRST);
	}

	/**
	 * The value is sent as "actf~" followed by the value. A value of 1 takes the first branch,
	 * where a failure switches the screen to the fail view. Any other value is a later page, whose
	 * failure only ends the refresh indicator and leaves the shown list as it is.
	 */
	private void doRequest(final int requestCode) {
		String param = "actf~" + requestCode;
		if (requestCode == REQUESTCODE_LIST_FIRST) {
			sendRequest(param, new DefReturnCallback(context) {
				public void onSuccess(String msg) {
					handleData(REQUESTCODE_LIST_FIRST, msg);
				}

				@Override
				public void onException() {
					super.onException();
					setViewState(GET_DATA_FAIL);
				}

				@Override
				public void onTimeout() {
					super.onTimeout();
					setViewState(GET_DATA_FAIL);
				}
			}, true);

		} else {
			sendRequest(param, new DefReturnCallback(context) {
				public void onSuccess(String msg) {
					handleData(REQUESTCODE_LIST_FIRST_NO, msg);
				}

				@Override
				public void onException() {
					super.onException();
					if (listview.isRefreshing()) {
						// Ending the refresh is posted through handler rather than called here, so
						// it runs on the thread the activity was built on.
						handler.post(new Runnable() {
							@Override
							public void run() {
								listview.onRefreshComplete();
							}
						});
					}
				}

				@Override
				public void onTimeout() {
					super.onTimeout();
					if (listview.isRefreshing()) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								listview.onRefreshComplete();
							}
						});
					}
				}
			}, true);
		}
	}

	// 重试
	protected void onRetryClick(View v) {
		super.onRetryClick(v);
		// pageController is reset so that the next-page count starts again from page 1.
		pageController.reset();
		doRequest(REQUESTCODE_LIST_FIRST);
	}

	private Handler handler = new Handler();

	@Override
	public void initData() {
		context = this;
		pageController = new PageController();
		hdlist = new ArrayList<HdListMsg>();
	}

	@Override
	public void initViews() {
		this.setTitle("活动");
		listview = (PullToRefreshListView) this
				.findViewById(R.id.listview_hdlist);
		/** 滑动刷新 */
		listview.setMode(Mode.DISABLED);
	}

	@Override
	public void setListeners() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> item, View arg1,
					int position, long id) {
				// id is used directly as the index into hdlist, and negative ids are ignored.
				if (id > -1) {
					String aid_sy = getString(R.string.aid_sanyigongcheng);
					HdListMsg msg=hdlist.get((int) id);
					// Only the item whose aid equals the aid_sanyigongcheng string opens SanYiAty,
					// passing that aid. Every other item opens HDWebAty with its own aurl.
					if(aid_sy.equals(msg.getAid())){
						Intent intent = new Intent(context, SanYiAty.class);
						intent.putExtra("aid_from_hdlist", aid_sy);
						startActivity(intent);
					} else {
						Intent intent = new Intent(context, HDWebAty.class);
						intent.putExtra("aurl_from_hdlist", msg.getAurl());
						startActivity(intent);
					}
				}

			}
		});
		listview.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> arg0) {
				// The next page index from pageController becomes the request code. The reply is
				// therefore handled as a later page unless that index is 1.
				doRequest(pageController.getNextPageIndex());
			}

		});

	}

	// 解析返回数据并追加到列表
	private void updateData(String msg) {
		bean = JsonParser.parseHdBean(msg);
		// Items are appended only when the reply's result is true. pageController then receives
		// the total page count, which hasNextPage uses afterwards.
		if (bean.isResult()) {
			hdlisttmp = bean.getPage();
			hdlist.addAll(hdlisttmp);
			pageController.pageDataDownLoaded(bean.getTotalPage());
		}

	}

	private void freshViews(int requestCode) {
		// bean is the one set by updateData just before. A total of 0 pages shows the no-data
		// view. Otherwise the adapter is built once over hdlist and only notified on later
		// replies.
		if (bean.isResult()) {
			if (bean.getTotalPage() == 0) {
				setViewState(GET_DATA_NULL);
			} else {
				setViewState(GET_DATA_NORMAL);
				if (hdListAdp == null) {
					hdListAdp = new HdListAdp(this, hdlist);
					listview.getRefreshableView().setAdapter(hdListAdp);
				} else
					hdListAdp.notifyDataSetChanged();
				if (listview.isRefreshing()) {
					listview.onRefreshComplete();
				}
				if (pageController.hasNextPage()) {
					listview.setMode(Mode.PULL_FROM_END);
				} else {
					listview.setMode(Mode.DISABLED);
				}
			}
		} else {
			// A failed first page shows the fail view. A failed later page keeps the current list,
			// ends the refresh and sets the pull mode from hasNextPage again.
			if (requestCode == REQUESTCODE_LIST_FIRST) {
				setViewState(GET_DATA_FAIL);
			} else {
				if (listview.isRefreshing()) {
					listview.onRefreshComplete();
				}
				if (pageController.hasNextPage()) {
					listview.setMode(Mode.PULL_FROM_END);
				} else {
					listview.setMode(Mode.DISABLED);
				}
			}

		}
	}

	private void handleData(int requestCode, String msg) {
		// updateData must run before freshViews, which reads the bean it stores.
		LoadingDialog.cancelDialog();
		updateData(msg);
		freshViews(requestCode);
	}

}
