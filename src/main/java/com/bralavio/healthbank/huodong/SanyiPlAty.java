/*
 * Shows a paged comment list for the activity whose id arrives as the "aid_from_sanyi" extra. Page
 * 1 is requested on create, and pulling from the end of the list requests the page number taken
 * from pageController. Each successful page is appended to pllist and its total page count is
 * passed to pageController. freshViews builds the adapter over pllist on the first non-empty
 * result and only notifies it afterwards. The request code separates page 1 from later pages, so a
 * failed first load shows the fail state while a failed later load only stops the refresh.
 */
package com.bralavio.healthbank.huodong;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.manage.PageController;
import com.bralavio.healthbank.huodong.utils.SanyiPinglunAdp;
import com.bralavio.healthbank.huodong.utils.SanyiPinglunBean;
import com.bralavio.healthbank.huodong.utils.SanyiPinglunMsg;
import com.bralavio.healthbank.tools.JsonParser;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;

import java.util.ArrayList;

public class SanyiPlAty extends HDNetBaseAty {

	Context context;
	
	PullToRefreshListView listview_hdlist;
	
	SanyiPinglunAdp pinglunAdp;
	
	/**
	 * REQUESTCODE_FIRST marks page 1 and REQUESTCODE_FIRST_NO marks later pages, and freshViews
	 * uses them to choose how a failed result is shown.
	 */
	private static final int REQUESTCODE_FIRST = 1;  
	private static final int REQUESTCODE_FIRST_NO = 2;
	
	PageController pageController;
	
	SanyiPinglunBean bean;
	
	/**
	 * Created with the activity, so runnables posted from the error callbacks run on the thread
	 * that created it.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Backing list shared with the adapter; rows are only ever appended here.
	 */
	private ArrayList<SanyiPinglunMsg> pllist;
	
	String aid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hdlist);
		
		initData();
		initViews();
		setListeners();
		
		doRequestHdPinglun(1);
	}
	
	private void updateData(String jsonStr){
		bean = JsonParser.parseSanyiPinglunBean(jsonStr);
		if(bean.isResult()){
			// Rows and the page total are recorded only for a successful result, so a failed page
			// leaves pllist and pageController unchanged.
			pllist.addAll(bean.getPage());
			pageController.pageDataDownLoaded(bean.getTotalPage());
		}
	}
	
	private void freshViews(int code){
		if(bean.isResult()){
			// A total of 0 pages shows GET_DATA_NULL and never creates the adapter.
			if(bean.getTotalPage() == 0){
				setViewState(GET_DATA_NULL);
			}else{
				setViewState(GET_DATA_NORMAL);
				// The adapter wraps pllist itself, so later pages only need a change notification
				// after updateData appends to it.
				if(pinglunAdp == null){
					pinglunAdp = new SanyiPinglunAdp(this, pllist);
					listview_hdlist.getRefreshableView().setAdapter(pinglunAdp);
				}else {
					pinglunAdp.notifyDataSetChanged();
				}
				if(listview_hdlist.isRefreshing()){
					listview_hdlist.onRefreshComplete();
				}
				// Pull-up loading stays enabled only while pageController reports another page,
				// and is disabled otherwise so no further requests are made.
				if(pageController.hasNextPage()){
					listview_hdlist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				}else {
					listview_hdlist.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			}
		}else {
			// A failed first page shows GET_DATA_FAIL. A failed later page keeps the loaded rows and
			// only ends the refresh.
			if(code == REQUESTCODE_FIRST){
				setViewState(GET_DATA_FAIL);
			}else if(code == REQUESTCODE_FIRST_NO){
				if(listview_hdlist.isRefreshing()){
					listview_hdlist.onRefreshComplete();
				}
				if(pageController.hasNextPage()){
					listview_hdlist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				}else {
					listview_hdlist.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			}
		}
	}
	
	private void handleData(int code,String jsonStr){
		// The loading dialog is closed before parsing, whatever the result.
		LoadingDialog.cancelDialog();
		updateData(jsonStr);
		freshViews(code);
	}
	
	private void doRequestHdPinglun(int pageNum) {
		// For page 2 this sends "act_rely_list~" + aid + "~2".
		String content = "act_rely_list~"+aid+"~"+pageNum;
		// Page 1 and later pages use different callbacks. A page 1 exception or timeout shows
		// GET_DATA_FAIL, while later pages just stop the refresh spinner.
		if(pageNum == 1){
			sendRequest(content, new DefReturnCallback(context) {
				@Override
				public void onSuccess(String content) {
					handleData(REQUESTCODE_FIRST, content);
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
		}else {
			sendRequest(content, new DefReturnCallback(context) {
				@Override
				public void onSuccess(String content) {
					handleData(REQUESTCODE_FIRST_NO, content);
				}
				@Override
				public void onException() {
					super.onException();
					if(listview_hdlist.isRefreshing()){
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								listview_hdlist.onRefreshComplete();
							}
						}); 
					}
				};
				@Override
				public void onTimeout() {
					super.onTimeout();
					if(listview_hdlist.isRefreshing()){
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								listview_hdlist.onRefreshComplete();
							}
						}); 
					}
				};
			}, true);
		}
	}
	
	@Override
	protected void onRetryClick(View v) {
		super.onRetryClick(v);
		// A retry always restarts from page 1, so it goes through the first-page path.
		doRequestHdPinglun(1);
	}
	
	@Override
	protected void initData() {
		context = this;
		aid = getIntent().getExtras().getString("aid_from_sanyi");
		pageController = new PageController();
		pllist = new ArrayList<SanyiPinglunMsg>();
	}

	@Override
	protected void initViews() {
		setTitle("评论列表");
		listview_hdlist = (PullToRefreshListView) findViewById(R.id.listview_hdlist);
		// Pulling starts disabled and is turned on only after freshViews sees that a next page
		// exists.
		listview_hdlist.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	protected void setListeners() {
		listview_hdlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number comes from pageController rather than being counted in this
				// class.
				int nextPage = pageController.getNextPageIndex();
				doRequestHdPinglun(nextPage);
			}
		});
	}
}
