/*
 * Base screen for paged lists that load over the network into a pull-to-refresh list. onCreate
 * sends the first-page request. Each reply goes through handleData, which lets the subclass parse
 * it in onDataUpdate, records the returned page total in the PageController and then refreshes the
 * views. Pulling from the bottom sends the next-page request, and freshViews allows that pull only
 * while the controller reports another page. Subclasses supply the request strings, the parsing,
 * the adapter and the row click handling.
 */
package com.bralavio.healthbank.exam.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.Updateable;
import com.bralavio.healthbank.common.activity.ver2.NetBaseAty2;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.custom.TopBarView;
import com.bralavio.healthbank.common.manage.PageController;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;

public abstract class ListAty extends NetBaseAty2 implements Updateable {

	private PullToRefreshListView lVi;

	private BaseAdapter listAdp;

	private PageController pageControl;

	private TopBarView topbarVi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The first request dismisses the loading dialog in all three outcomes. On success it does
		// so only after the data has been handled and shown.
		sendRequest(createFirstRequestParams(), true,
				new ReturnCallback() {

					@Override
					public void onTimeout() {
						LoadingDialog.cancelDialog();
						toast("网络连接超时):");
					}

					@Override
					public void onSuccess(String json) {
						handleData(json);
						LoadingDialog.cancelDialog();
					}

					@Override
					public void onException() {
						LoadingDialog.cancelDialog();
						toast("网络连接异常):");
					}
				});
	}

	@Override
	public void initData() {
		pageControl = new PageController();
	}

	@Override
	public void initViews() {
		lVi = (PullToRefreshListView) findViewById(R.id.lvi_lvi);
		// Pulling stays off until the first page arrives; freshViews then turns it on if more
		// pages exist.
		lVi.setMode(PullToRefreshBase.Mode.DISABLED);
		topbarVi = (TopBarView) findViewById(R.id.list_topbar);
	}

	@Override
	public void setListeners() {
		lVi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onClickListItem(parent, view, position, id);
			}
		});
		lVi.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					final PullToRefreshBase<ListView> refreshView) {
				// If the controller reports no further page, the pull sends nothing.
				if (pageControl.hasNextPage()) {
					sendRequest(createNextRequestParams(),
									false,
									new ReturnCallback() {

										@Override
										public void onTimeout() {
											toast("网络连接超时):");
											refreshView.onRefreshComplete();
										}

										@Override
										public void onSuccess(String json) {
											// The success path does not end the refresh here.
											// freshViews, reached through handleData, calls
											// onRefreshComplete while the list is still
											// refreshing.
											handleData(json);
										}

										@Override
										public void onException() {
											toast("网络连接异常):");
											refreshView.onRefreshComplete();
										}
									});
				}
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.list;
	}

	public abstract String createFirstRequestParams();

	public abstract String createNextRequestParams();

	@Override
	public void handleData(String josn) {
		updateData(josn);
		freshViews();
	}

	@Override
	public void updateData(String json) {
		// The subclass returns the total page count, and the controller uses it to decide whether
		// another page remains.
		int totalPage = onDataUpdate(json);
		pageControl.pageDataDownLoaded(totalPage);
	}

	/**
	 * 更新数据源
	 * 
	 * @param json
	 * 
	 * @return the total page number
	 */
	public abstract int onDataUpdate(String json);

	@Override
	public void freshViews() {
		// The adapter is built only once, when the first data arrives; later replies only notify
		// it that the data changed.
		if (listAdp == null) {
			listAdp = initAdapter();
			lVi.setAdapter(listAdp);
		} else {
			listAdp.notifyDataSetChanged();
		}

		if (lVi.isRefreshing()) {
			lVi.onRefreshComplete();
		}

		if (pageControl.hasNextPage()) {
			lVi.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		} else {
			// For example, a result of 3 pages shows the all-loaded toast after the third page. A
			// result that isOnlyOnePage reports as a single page shows no toast.
			if (!pageControl.isOnlyOnePage()) {
				Toast.makeText(this, "已加载全部数据:)", Toast.LENGTH_SHORT).show();
			}
			lVi.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	/**
	 * 
	 * 事件接口：为列表项设置监听事件
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	public abstract void onClickListItem(AdapterView<?> parent, View view,
			int position, long id);

	// Interface Method
	/**
	 * 
	 * 初始化Adapter，PullToRefreshListView的Adapter
	 * 
	 * @return a new Adapter
	 */
	public abstract BaseAdapter initAdapter();

	public PullToRefreshListView getListView() {
		return lVi;
	}

	public BaseAdapter getListAdp() {
		return listAdp;
	}

	public PageController getPageControl() {
		return pageControl;
	}

	/**
	 * Does nothing while the top bar has not yet been looked up in initViews.
	 */
	public void setTitle(String title) {
		if (topbarVi != null) {
			topbarVi.setTilte(title);
		}
	}
}
