/*
 * Paged list activity built on a pull-to-refresh ListView. BaseAty2.onCreate runs initData,
 * initViews and setListeners in that order, so the PageController and list exist before the
 * refresh listener is set. requestFirstPageData fetches page 1 with a loading dialog, and each
 * later page is fetched when the user pulls from the end. Every successful page goes through
 * parseJsonToListItems into the PageController and then refreshListView, which builds or updates
 * the adapter and decides whether more pulls are allowed.
 */
package com.bralavio.healthbank.common.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.manage.PageController;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;

/**
 * @see 分页可动态加载的ListView
 */
public abstract class PageListAty extends NetBaseAty3 {
	private PageController pageControl;// 分页控制
	private PullToRefreshListView refreshLvi;
	private BaseAdapter listAdp;// 列表适配器

	/**
	 * 发送请求，并显示加载框
	 */
	protected void requestFirstPageData() {
		// Must run after initData and initViews, since the callback uses pageControl and
		// refreshLvi; its onSuccess closes the dialog this request opens.
		sendRequest(addPageIndexToParams(1), true, new DefReturnCallback(this) {						
			@Override
			public void onSuccess(String json) {
				pageControl.pageDataDownLoaded(parseJsonToListItems(json));
				refreshListView();
				LoadingDialog.cancelDialog();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}


	@Override
	public void initData() {
		pageControl = new PageController();
	}

	@Override
	public void initViews() {
		refreshLvi = (PullToRefreshListView) findViewById(R.id.refresh_lvi);
		// 先禁用刷新，有下一页时再允许上拉加载更多
		refreshLvi.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	public void setListeners() {
		refreshLvi.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The PageController gives the next index on each pull; no dialog is shown here.
				sendRequest(addPageIndexToParams(pageControl
						.getNextPageIndex()), false, new ReturnCallback() {
					@Override
					public void onTimeout() {
						// 连接超时
						Toast.makeText(PageListAty.this, "连接超时!",
								Toast.LENGTH_SHORT).show();
						// Ends the pull indicator, which a failed request would otherwise leave
						// running.
						if (refreshLvi.isRefreshing()) {
							refreshLvi.onRefreshComplete();
						}
					}

					@Override
					public void onSuccess(String json) {
						pageControl
								.pageDataDownLoaded(parseJsonToListItems(json)); // 通知分页数据已下载
						refreshListView();
					}

					@Override
					public void onException() {
						// 连接异常
						Toast.makeText(PageListAty.this, "连接异常!",
								Toast.LENGTH_SHORT).show();
						if (refreshLvi.isRefreshing()) {
							refreshLvi.onRefreshComplete();
						}
					}
				});
			}
		});

	}

	public PageController getPageController() {
		return pageControl;
	}

	public PullToRefreshListView getRefreshListView() {
		return refreshLvi;
	}

	public BaseAdapter getListAdapter() {
		return listAdp;
	}

	/**
	 * 刷新数据以及处理刷新界面
	 */
	protected void refreshListView() {
		// 先填充listView内容再设置listview的mode
		if (listAdp == null) {
			// The first successful page creates the adapter, after parseJsonToListItems has
			// already handled that page.
			listAdp = initAdapter();
			refreshLvi.setAdapter(listAdp);
		} else {
			listAdp.notifyDataSetChanged();
		}
		if (refreshLvi.isRefreshing()) {
			refreshLvi.onRefreshComplete();
		}

		if (pageControl.hasNextPage()) {
			refreshLvi.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		} else {
			// No toast when the PageController reports a single page.
			if (!pageControl.isOnlyOnePage()) {
				Toast.makeText(PageListAty.this, "已加载全部数据:)",
						Toast.LENGTH_SHORT).show();
			}
			refreshLvi.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	// 将请求参数中的"?"替换为页码
	private String addPageIndexToParams(int pageIndex) {
		// String.replace swaps every "?" for the number: with params "page=?&size=10" and index 3
		// the request carries "page=3&size=10"; initRequestParams is read again on each call.
		return initRequestParams().replace("?", pageIndex + "");
	}

	/**
	 * 初始化列表适配器
	 */
	public abstract BaseAdapter initAdapter();

	public abstract String initRequestParams();

	/**
	 * 解析Json数据
	 * 
	 * @param json
	 */
	public abstract int parseJsonToListItems(String json);
}
