/*
 * Shows a paged, pull-to-load list of health records for the category named by the "title" intent
 * extra. onCreate fetches page 1, and each pull from the end fetches pageControl's next page
 * index. Every reply goes through parseJsonToListItems, which appends to RecordItems, and its page
 * count goes to pageControl before refreshListView updates the adapter, the pull mode and the
 * empty-state text. RecItems is shared with the adapter, so pages accumulate in it rather than
 * replacing it.
 */
package com.bralavio.healthbank.user.record;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.adapter.RecordDesAdp;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.custom.TopBarView;
import com.bralavio.healthbank.common.manage.PageController;
import com.bralavio.healthbank.common.widget.PageListBean;
import com.bralavio.healthbank.tools.CommonUtils;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.bralavio.healthbank.user.UserObj;
import com.bralavio.healthbank.user.record.bean.RecordMsg;

import java.util.ArrayList;

/**
 * 病史描述
 */
public class RecordDesAty extends NetBaseAty3 {
	private TopBarView topbar;
	private PullToRefreshListView refreshLvi;
	private RecordDesAdp mRecordAdp;
	private ArrayList<RecordMsg> RecItems;
	private String title="";
	private PageController pageControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request reads title, and its callback uses pageControl and refreshLvi, so initData
		// and initViews must already have set these when this runs.
		requestFirstPageData();
	}
	
	protected void requestFirstPageData() {
		sendRequest(addPageIndexToParams(1), true, new DefReturnCallback(this) {
			
			@Override
			public void onSuccess(String json) {
				pageControl.pageDataDownLoaded(parseJsonToListItems(json));
				refreshListView();
				LoadingDialog.cancelDialog();
			}
		});
	}
	
	private void refreshListView(){
		// The adapter is created once, on the first reply, over RecItems; later replies append to
		// that same list, so notifying the adapter is enough.
		if (mRecordAdp == null) {
			mRecordAdp = new RecordDesAdp(this, RecItems);
			refreshLvi.setAdapter(mRecordAdp);
		} else {
			mRecordAdp.notifyDataSetChanged();
		}
		if (refreshLvi.isRefreshing()) {
			refreshLvi.onRefreshComplete();
		}
		// When more pages remain, only pulling from the end is enabled. Otherwise pulling is
		// disabled, and the all-loaded toast shows only when there was more than one page.
		if (pageControl.hasNextPage()) {
			refreshLvi
			.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		} else {
			if (!pageControl.isOnlyOnePage()) {
				Toast.makeText(RecordDesAty.this, "已加载全部数据:)", Toast.LENGTH_SHORT).show();
			}
			refreshLvi.setMode(PullToRefreshBase.Mode.DISABLED);
		}
		if(mRecordAdp.getCount()>0){
			findViewById(R.id.not_have_record_textview).setVisibility(View.GONE);
		}else{
			findViewById(R.id.not_have_record_textview).setVisibility(View.VISIBLE);
		}
	}
	

	private String addPageIndexToParams(int pageIndex) {
		// Swaps the "?" placeholder for the page number; for example, page 3 with user id 42 gives
		// findHealthRecord~<title>~3~10~42.
		return initRequestParams().replace("?", String.valueOf(pageIndex));
	}

	public String initRequestParams() {
		System.out.println("--->findHealthRecord~"+title +"~?~"+10+UserObj.getLoginUserId(this));
		return "findHealthRecord~"+title +"~?~"+10+"~"+UserObj.getLoginUserId(this);
	}

	@Override
	public void initData() {
		// If the extra is missing, title becomes null, and the request string carries the text
		// null in its place.
		title = getIntent().getStringExtra("title");
		RecItems = new ArrayList<RecordMsg>();
		pageControl = new PageController();
	}

	@Override
	public void initViews() {
		refreshLvi = (PullToRefreshListView) findViewById(R.id.refresh_lvi);
		topbar = (TopBarView) findViewById(R.id.mydoctorlist_topbar);
		init();
	}

	private void init() {
		topbar.setTilte(title);
	}

	@Override
	public int getLayoutId() {
		return R.layout.recored_describe;
	}

	@Override
	public void setListeners() {
		refreshLvi.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Timeouts and exceptions show a toast and stop the refresh animation without
				// touching RecItems or pageControl.
				sendRequest(addPageIndexToParams(pageControl
						.getNextPageIndex()), false, new ReturnCallback() {

					@Override
					public void onTimeout() {
						Toast.makeText(RecordDesAty.this, "连接超时!",
								Toast.LENGTH_SHORT).show();
						if (refreshLvi.isRefreshing())
							refreshLvi.onRefreshComplete();
					}

					@Override
					public void onSuccess(String json) {
						pageControl.pageDataDownLoaded(parseJsonToListItems(json));
						refreshListView();
					}

					@Override
					public void onException() {
						Toast.makeText(RecordDesAty.this, "连接异常!",
								Toast.LENGTH_SHORT).show();
						if (refreshLvi.isRefreshing())
							refreshLvi.onRefreshComplete();
					}
				});
			}
		});
	}

	/**
	 * Appends the parsed page to RecItems on success, otherwise shows the server data in a toast;
	 * returns the total page count, which is the value pageDataDownLoaded receives.
	 */
	public int parseJsonToListItems(String json) {
		PageListBean<RecordMsg> pageBean = JSON.parseObject(
				json,
				new TypeReference<PageListBean<RecordMsg>>() {}.getType());
		if (pageBean.isResult()) {
			RecItems.addAll(pageBean.getPage());
		} else {
			CommonUtils.showToast(this, "发生错误：" + pageBean.getData());
		}
		return pageBean.getTotalPage();
	}
}
