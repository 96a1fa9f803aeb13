/*
 * Lists the user's reports page by page from a remote service and lets a finished report be
 * fetched as a PDF and opened. Each request's callback feeds handleData. There, updateData parses
 * the JSON page into showlist and advances pageControl, and freshViews then shows the list, the
 * empty panel or the failure panel. Pulling the list from its end loads the next page only while
 * pageControl reports one. Tapping a row's download icon opens a local copy in
 * XHttpUtils.DOWN_PATH or downloads it first, and isDownloading blocks further taps until that
 * download ends.
 */
package com.bralavio.healthbank.report;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.Updateable;
import com.bralavio.healthbank.common.activity.ver2.NetBaseAty2;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.manage.PageController;
import com.bralavio.healthbank.common.widget.PageListBean;
import com.bralavio.healthbank.common.widget.ViewHolder;
import com.bralavio.healthbank.tools.CommonUtils;
import com.bralavio.healthbank.tools.utils.FileUtil;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.bralavio.healthbank.user.utils.SharedUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThreeOneReportAty extends NetBaseAty2 implements Updateable {

	private static final int STATE_NORMAL = 1;
	private static final int STATE_NODATA = 2;
	private static final int STATE_FAIL = 3;
	@ViewInject(R.id.reportsanyi_listview)
	PullToRefreshListView reportsanyi_listview;
	@ViewInject(R.id.ll_reportsieve_nodata)
	LinearLayout ll_reportsieve_nodata;
	@ViewInject(R.id.ll_reportsieve_fail)
	LinearLayout ll_reportsieve_fail;
	@ViewInject(R.id.btn_reportsieve_fail_retry)
	Button btn_retry;

	/**
	 * Tracks which page comes next and how many pages exist. It is reset before every full reload.
	 */
	PageController pageControl;

	BaseAdapter baseAdp;

	private ThreeOneReportAty context = this;

	PageListBean<SanyiMsg> listBean;
	/**
	 * Rows accumulated across all loaded pages. The adapter is built on this list, and it is
	 * changed in place before notifyDataSetChanged.
	 */
	ArrayList<SanyiMsg> showlist;

	private boolean isDownloading = false;// 是否正在下载,如果正在下载,在下载成功之前,不响应其他点击事件.
	private HttpHandler downHandler;
	/**
	 * Name of the report file last tapped. The download success callback opens this name, so it
	 * must stay set until that download ends.
	 */
	String fileName;

	@Override
	protected void onResume() {
		// Every return to the screen starts over from the first page.
		pageControl.reset();
		sendRequest(true);
		super.onResume();
	}

	@Override
	public void initData() {
		context = this;
		pageControl = new PageController();
		showlist = new ArrayList<SanyiMsg>();
	}

	@Override
	public void initViews() {
		ViewUtils.inject(this);
		// Pulling stays off until freshList learns whether another page exists.
		reportsanyi_listview.setMode(PullToRefreshBase.Mode.DISABLED);

		viewReset();
	}

	@Override
	public void setListeners() {
		reportsanyi_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Keeps a pull from doing anything once the last page is loaded.
				if (pageControl.hasNextPage()) {
					sendRequest(false);
				}
			}
		});
		btn_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Retry starts over: paging is reset and all panels are hidden before the first
				// page is requested again.
				pageControl.reset();
				viewReset();
				sendRequest(true);
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_three_one_test_report;
	}

	private void viewReset() {
		reportsanyi_listview.setVisibility(View.GONE);
		ll_reportsieve_nodata.setVisibility(View.GONE);
		ll_reportsieve_fail.setVisibility(View.GONE);
	}

	/**
	 * Exactly one of the list, no-data and failure panels ends up visible. The normal state also
	 * rebinds the list.
	 */
	private void setViewState(int state) {
		switch (state) {
		case STATE_NORMAL:
			reportsanyi_listview.setVisibility(View.VISIBLE);
			ll_reportsieve_nodata.setVisibility(View.GONE);
			ll_reportsieve_fail.setVisibility(View.GONE);
			freshList();
			break;
		case STATE_NODATA:
			reportsanyi_listview.setVisibility(View.GONE);
			ll_reportsieve_nodata.setVisibility(View.VISIBLE);
			ll_reportsieve_fail.setVisibility(View.GONE);
			break;
		case STATE_FAIL:
			reportsanyi_listview.setVisibility(View.GONE);
			ll_reportsieve_nodata.setVisibility(View.GONE);
			ll_reportsieve_fail.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void sendRequest(boolean iftips) {
		// The request is one '~'-separated string: the report tag, the next page index, two fixed
		// fields and the stored user id.
		sendRequest("31report~" + pageControl.getNextPageIndex() + "~10~2~"
				+ SharedUtils.getUserId(context), iftips,
				new ReturnCallback() {

					@Override
					public void onTimeout() {
						LoadingDialog.cancelDialog();
						requestFail();
					}

					@Override
					public void onSuccess(String data) {
						LoadingDialog.cancelDialog();
						handleData(data);
					}

					@Override
					public void onException() {
						LoadingDialog.cancelDialog();
						requestFail();
					}
				});

	}

	private BaseAdapter getAdapter() {
		return new SanyiAdp(context, showlist);
	}

	private void freshList() {
		// The adapter is created on the first successful load only. Later pages just notify it
		// that the list has grown.
		if (baseAdp == null) {
			baseAdp = getAdapter();
			reportsanyi_listview.getRefreshableView().setAdapter(baseAdp);
		} else {
			baseAdp.notifyDataSetChanged();
		}
		if (reportsanyi_listview.isRefreshing()) {
			reportsanyi_listview.onRefreshComplete();
		}
		// With more pages left, the list can be pulled from the bottom to load them. Otherwise
		// pulling is switched off and a toast says everything is loaded.
		if (pageControl.hasNextPage()) {
			reportsanyi_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		} else {
			CommonUtils.showToast(context, "已加载全部数据");
			reportsanyi_listview.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	@Override
	public void handleData(String data) {
		updateData(data);
		freshViews();
	}

	@Override
	public void updateData(String data) {
		// The anonymous TypeReference keeps the generic element type, so page entries are parsed
		// as SanyiMsg.
		listBean = JSON.parseObject(data,
				new TypeReference<PageListBean<SanyiMsg>>() {
				}.getType());
		if (listBean.isResult()) {
			// Page index 0 marks a fresh load, so old rows are dropped before the first page is
			// appended. Later pages only append.
			if (pageControl.getCurrentPage() == 0) {
				showlist.clear();
			}
			showlist.addAll(listBean.getPage());
		} else {
			CommonUtils.showToast(context, "发生错误：" + listBean.getData());
		}
		// Runs for failed responses too, with whatever total page count the response carried.
		pageControl.pageDataDownLoaded(listBean.getTotalPage());
	}

	@Override
	public void freshViews() {
		if (listBean.isResult()) {
			// Emptiness is judged on the accumulated list, not on this page alone.
			if (showlist.size() > 0) {
				setViewState(STATE_NORMAL);
			} else {
				setViewState(STATE_NODATA);
			}
		} else {
			requestFail();
		}

	}

	private void requestFail() {
		// A failure on the first page shows the full failure panel with its retry button. A
		// failure while loading more only stops the refresh spinner and keeps the rows already
		// shown.
		if (pageControl.getCurrentPage() <= 1) {
			setViewState(STATE_FAIL);
		} else {
			reportsanyi_listview.onRefreshComplete();
		}
	}

	private class SanyiAdp extends ReportAdp<SanyiMsg> {

		public SanyiAdp(Context context, List<SanyiMsg> listBean) {
			super(context, listBean);

		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public void findViews(View root, ViewHolder holder) {
			holder.icon1 = (ImageView) root
					.findViewById(R.id.reportsanyi_item_download);
			holder.txt1 = (TextView) root
					.findViewById(R.id.reportsanyi_item_order);
			holder.txt2 = (TextView) root
					.findViewById(R.id.reportsanyi_item_name);
			holder.txt3 = (TextView) root
					.findViewById(R.id.reportsanyi_item_time);
			holder.txt4 = (TextView) root
					.findViewById(R.id.reportsanyi_item_result);
		}

		@Override
		public void freshViews(final ViewHolder holder,
				final SanyiMsg bean, int pos) {
			// Row numbers are one-based. From the hundredth row on (pos 99 shows "100"), the
			// smaller text size is applied.
			if ((pos + 1) > 99) {
				holder.txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimensionPixelSize(
								R.dimen.txt_size_small));
			}
			holder.txt1.setText((pos + 1) + "");
			holder.txt2.setText(bean.getCheckname());
			holder.txt3.setText(bean.getAddorderdate());
			holder.txt4.setText(bean.getStatus());
			// Only the exact status text "报告已出" shows the download icon; any other status hides
			// it.
			if ("报告已出".equals(bean.getStatus())) {
				holder.icon1.setVisibility(View.VISIBLE);
				holder.icon1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// While a download is running, taps are ignored until it succeeds or
						// fails.
						if (!isDownloading) {
							String url = bean.getReporturl();
							// Takes the text after the last '/': a URL ending in /files/r.pdf
							// gives r.pdf, which is looked up inside DOWN_PATH.
							fileName = url.substring(url.lastIndexOf('/') + 1,
									url.length());
							if (new FileUtil().isContantFile(
									XHttpUtils.DOWN_PATH, fileName)) {
								openPdf(XHttpUtils.DOWN_PATH + "/" + fileName);
							} else {
								downHandler = downloadFileByPath(bean
										.getReporturl());
							}
						}
					}
				});
			} else {
				holder.icon1.setVisibility(View.GONE);
			}
		}

		@Override
		public int getLayoutId() {
			return R.layout.reportsanyi_item;
		}
	}

	/**
	 * 下载pdf
	 * 
	 */

	private HttpHandler downloadFileByPath(String url) {
		// The transfer's start, progress, completion and failure drive the progress dialog and the
		// isDownloading flag.
		return XHttpUtils.downFile(url, new RequestCallBack<File>(100) {

			@Override
			public void onSuccess(ResponseInfo<File> arg0) {
				ProgressDlg.hide();
				context.isDownloading = false;
				openPdf(XHttpUtils.DOWN_PATH + "/" + fileName);
			}

			@Override
			public void onFailure(HttpException arg0, String msg) {
				ProgressDlg.hide();
				Toast.makeText(context, "下载失败:" + msg, Toast.LENGTH_LONG).show();
				context.isDownloading = false;
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				// Percentage of bytes received: 512 of 2048 gives 100 * 512 / 2048 = 25.
				long progress = 100 * current / total;
				ProgressDlg.setProgress((int) progress);
			}

			@Override
			public void onStart() {
				ProgressDlg.show(context, "下载报告", "您的检测报告将下载到sd卡 bralavioPDF文件夹下!",
						null);
				// The flag is set when the transfer starts and cleared by either success or
				// failure.
				context.isDownloading = true;
			}
		});
	}

	/**
	 * 打开pdf
	 * 
	 * @param mPath
	 */
	private void openPdf(String mPath) {
		// Builds a view request for the file with the PDF MIME type and wraps it in a chooser. Any
		// exception while starting it becomes a toast asking for a PDF viewer.
		try {
			Intent it = new Intent();
			it.setAction(Intent.ACTION_VIEW);
			it.addCategory(Intent.CATEGORY_DEFAULT);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri = Uri.fromFile(new File(mPath));
			it.setDataAndType(uri, "application/pdf");
			startActivity(Intent.createChooser(it, "选择pdf查看软"));
		} catch (Exception e) {
			toast("请安装pdf查看软件");
			e.printStackTrace();
		}
	}

}
