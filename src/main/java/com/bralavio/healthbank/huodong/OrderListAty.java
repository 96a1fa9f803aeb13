/*
 * Shows the current user's activity orders in a paged pull-to-refresh list, and lets each row
 * cancel an order, add a comment or download a report. Every server call goes through sendRequest
 * with a "~"-joined command string. Every successful reply enters handleData, which stores a
 * request code in classify and then runs updateData to parse the reply and freshViews to update
 * the screen for that same code. Pages are appended to orderlist, which the adapter displays,
 * while pageController tracks the next page and whether more remain. Report downloads skip this
 * path and use their own progress dialog.
 */
package com.bralavio.healthbank.huodong;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.manage.PageController;
import com.bralavio.healthbank.huodong.utils.OrderAddPLBean;
import com.bralavio.healthbank.huodong.utils.OrderAdp;
import com.bralavio.healthbank.huodong.utils.OrderBean;
import com.bralavio.healthbank.huodong.utils.OrderCancelBean;
import com.bralavio.healthbank.huodong.utils.OrderItemBtnCallBack;
import com.bralavio.healthbank.huodong.utils.OrderMsg;
import com.bralavio.healthbank.tools.CommonUtils;
import com.bralavio.healthbank.tools.JsonParser;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.utils.MyDialog;
import com.bralavio.healthbank.user.utils.SharedUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;

public class OrderListAty extends HDNetBaseAty implements OrderItemBtnCallBack {

	Context context;
	/**
	 * Every fetched page is appended here and the adapter displays this same list, so it is
	 * emptied only after a successful cancel, just before page one is reloaded.
	 */
	ArrayList<OrderMsg> orderlist;
	OrderBean orderBean;
	OrderCancelBean cancelBean;
	OrderAddPLBean addplBean;

	/**
	 * handleData stores one of these codes in classify so that updateData and freshViews know
	 * which reply they are handling: first page, later page, cancel or comment.
	 */
	private static final int REQUESTCODE_LIST_FIRST = 1;
	private static final int REQUESTCODE_LIST_FIRST_NO = 2;
	private static final int REQUESTCODE_CANCEL = 3;
	private static final int REQUESTCODE_ADDPINGLUN = 4;

	OrderAdp orderAdp;

	RequestCodeClassify classify;

	MyDialog cancelorder;
	MyDialog addpinlun;
	MyDialog downDialog;
	ProgressBar downProgressBar;
	/**
	 * Returned by the latest download, so the progress dialog's cancel button can stop it.
	 */
	HttpHandler httpHandler;

	PageController pageController;
	PullToRefreshListView listview;
	/**
	 * Created with the activity on the main thread, so posted runnables run there; the later-page
	 * failure callbacks use it to end the refresh animation.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hdlist);

		initData();
		initViews();
		setListeners();

		// Loads page one at start; the list stays in DISABLED mode until freshViews finds more
		// pages.
		requestOrderList(1);
	}

	private void requestOrderList(int pagenum) {

		// Builds a command such as "actr~<user id>~2" for page 2.
		String value = new StringBuilder("actr")
				.append("~")
				.append(SharedUtils.getUserId(context)).append("~")
				.append(pagenum).toString();

		// Page one decides the state of the whole screen, so its failures switch to the retry
		// view. A later page's failure only ends the pull animation and keeps the rows already
		// shown.
		if (pagenum == 1) {
			sendRequest(value, new DefReturnCallback(context) {

				@Override
				public void onSuccess(String json) {
					handleData(REQUESTCODE_LIST_FIRST, json);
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
			sendRequest(value, new DefReturnCallback(context) {

				@Override
				public void onSuccess(String json) {
					handleData(REQUESTCODE_LIST_FIRST_NO, json);
				}

				@Override
				public void onException() {
					super.onException();
					if (listview.isRefreshing()) {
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

	private void updateData(String jsonStr) {
		// Both list codes parse the same way and append the page, so reloading page one after a
		// cancel depends on orderlist having been cleared first. A result that is not OK leaves
		// the list and the page count untouched.
		if (classify.getRequestCode() == REQUESTCODE_LIST_FIRST) {
			orderBean = JsonParser.parseOrderBean(jsonStr);
			if (orderBean.isResult()) {
				orderlist.addAll(orderBean.getPage());
				pageController.pageDataDownLoaded(orderBean.getTotalPage());
			}
		} else if (classify.getRequestCode() == REQUESTCODE_LIST_FIRST_NO) {
			orderBean = JsonParser.parseOrderBean(jsonStr);
			if (orderBean.isResult()) {
				orderlist.addAll(orderBean.getPage());
				pageController.pageDataDownLoaded(orderBean.getTotalPage());
			}
		} else if (classify.getRequestCode() == REQUESTCODE_CANCEL) {
			cancelBean = JsonParser.parseOrderCancelBean(jsonStr);
		} else if (classify.getRequestCode() == REQUESTCODE_ADDPINGLUN) {
			addplBean = JsonParser.parseOrderAddPlBean(jsonStr);
		}
	}

	// view states: 1 retry, 2 empty, 3 content
	private void freshViews() {

		// For the first page, a failed result shows the retry view, zero total pages shows the
		// empty view, and anything else shows the list.
		if (classify.getRequestCode() == REQUESTCODE_LIST_FIRST) {
			if (!orderBean.isResult()) {
				setViewState(GET_DATA_FAIL);
			} else {
				if (orderBean.getTotalPage() > 0) {
					setViewState(GET_DATA_NORMAL);

					// The adapter is built once over orderlist and reused; later replies only
					// notify it of the appended rows.
					if (orderAdp == null) {
						orderAdp = new OrderAdp(this, orderlist, this);
						listview.getRefreshableView().setAdapter(orderAdp);
					} else {
						orderAdp.notifyDataSetChanged();
					}

					if (listview.isRefreshing()) {
						listview.onRefreshComplete();
					}

					// Pulling from the end is allowed only while pages remain; for example, after
					// page 3 of 3 the pull is disabled.
					if (pageController.hasNextPage()) {
						listview.setMode(Mode.PULL_FROM_END);
					} else {
						listview.setMode(Mode.DISABLED);
					}

				} else {
					setViewState(GET_DATA_NULL);
				}
			}
		} else if (classify.getRequestCode() == REQUESTCODE_LIST_FIRST_NO) {
			// A failed later page keeps the existing rows, and the mode is checked again so the
			// user can pull once more while pages remain.
			if (!orderBean.isResult()) {
				if (listview.isRefreshing()) {
					listview.onRefreshComplete();
				}
				if (pageController.hasNextPage()) {
					listview.setMode(Mode.PULL_FROM_END);
				} else {
					listview.setMode(Mode.DISABLED);
				}
			} else {
				if (orderBean.getTotalPage() > 0) {
					setViewState(GET_DATA_NORMAL);
					if (orderAdp == null) {
						orderAdp = new OrderAdp(this, orderlist, this);
						listview.getRefreshableView().setAdapter(orderAdp);
					} else {
						orderAdp.notifyDataSetChanged();
					}

					if (listview.isRefreshing()) {
						listview.onRefreshComplete();
					}

					if (pageController.hasNextPage()) {
						listview.setMode(Mode.PULL_FROM_END);
					} else {
						listview.setMode(Mode.DISABLED);
					}

				} else {
					setViewState(GET_DATA_NULL);
				}
			}
		} else if (classify.getRequestCode() == REQUESTCODE_CANCEL) {

			if (cancelBean.isResult()) {
				CommonUtils.showToast(context, "订单取消成功");
				// After a cancel the list is rebuilt from page one. Clearing it and resetting
				// pageController first keeps the reloaded pages from being added on top of the old
				// rows.
				orderlist.clear();
				if (orderAdp != null) {
					orderAdp.notifyDataSetChanged();
				}
				pageController.reset();
				requestOrderList(1);
			} else {
				CommonUtils.showToast(context, "订单取消失败，请重试");
			}
		} else if (classify.getRequestCode() == REQUESTCODE_ADDPINGLUN) {
			if (addplBean.isResult()) {
				// The comment dialog closes only on success. On failure it stays open with the
				// typed text so the user can try again, and the server's data is shown in the
				// toast.
				addpinlun.cancel();
				CommonUtils.showToast(context, "评论添加成功");
			} else {
				CommonUtils.showToast(context, "评论添加失败，" + addplBean.getData());
			}
		}
	}

	private void handleData(int requestCode, String jsonStr) {

		// Each reply first closes the loading dialog; the code is then stored before updateData
		// and freshViews read it, so both branch on the same request.
		LoadingDialog.cancelDialog();

		classify.setRequestCode(requestCode);

		updateData(jsonStr);

		freshViews();

	}

	@Override
	protected void initData() {
		context = OrderListAty.this;
		pageController = new PageController();
		classify = new RequestCodeClassify();
		orderlist = new ArrayList<OrderMsg>();
	}

	@Override
	protected void initViews() {
		setTitle("订单列表");
		listview = (PullToRefreshListView) findViewById(R.id.listview_hdlist);
		listview.setMode(Mode.DISABLED);
	}

	@Override
	protected void setListeners() {
		listview.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				requestOrderList(pageController.getNextPageIndex());
			}
		});
	}

	@Override
	protected void onRetryClick(View v) {
		super.onRetryClick(v);
		requestOrderList(1);
	}

	@Override
	public void ItemBtnClick(View v, int which, OrderMsg msg) {

		switch (which) {
		case R.id.btn_hdorder_item_cancel:
			orderCancel(msg.getAoid());
			break;

		case R.id.btn_hdorder_item_pinglun:
			addPinglun(msg.getAoid(), msg.getAid());
			break;

		case R.id.btn_hdorder_item_downreport:
			// The report is saved under external storage, named from the last "/" of its path
			// onward; for example, a path ending in "/docs/r1.pdf" is saved as "<external
			// storage>/r1.pdf".
			String path = msg.getFpath();
			String savePath = new StringBuilder(Environment
					.getExternalStorageDirectory().toString()).append(
					path.substring(path.lastIndexOf("/"), path.length()))
					.toString();
			downReport(path, savePath);
			break;
		default:
			break;
		}
	}

	/**
	 * Asks for confirmation in a two-button dialog; the left button sends the cancel command for
	 * this order id, and the right button only closes the dialog.
	 */
	private void orderCancel(final String aoid) {

		cancelorder = new MyDialog(context, R.style.style_MyDialog,
				R.layout.dialog_twobtn);
		cancelorder.show();

		TextView content = (TextView) cancelorder
				.findViewById(R.id.tv_dialog_content);
		Button ok = (Button) cancelorder.findViewById(R.id.btn_dialog_left);
		Button cancel = (Button) cancelorder.findViewById(R.id.btn_dialog_right);

		content.setText("确定要取消此次订单吗？");

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cancelorder.cancel();
				// Sends a command of the form "upt_ord~<order id>~取消". Only success is overridden,
				// so other outcomes get DefReturnCallback's own handling.
				String value = new StringBuilder("upt_ord")
						.append("~").append(aoid)
						.append("~").append("取消").toString();
				sendRequest(value, new DefReturnCallback(context) {

					@Override
					public void onSuccess(String json) {
						handleData(REQUESTCODE_CANCEL, json);
					}
				}, true);

			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cancelorder.cancel();
			}
		});
	}

	private void addPinglun(final String aoid, final String aid) {
		addpinlun = new MyDialog(context, R.style.style_MyDialog,
				R.layout.dialog_hdorderlist_addpinglun);
		addpinlun.show();

		final EditText et = (EditText) addpinlun
				.findViewById(R.id.et_dialog_addpinglun);
		Button ok = (Button) addpinlun.findViewById(R.id.btn_dialog_addpinglun_ok);
		Button cancel = (Button) addpinlun.findViewById(R.id.btn_dialog_addpinglun_cancel);

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String content = et.getText().toString().trim();
				// Empty or whitespace-only input is rejected with a toast, no request is sent, and
				// the dialog stays open.
				if ("".equals(content)) {
					CommonUtils.showToast(context, "评论内容不能为空");
				} else {
					// The command joins the user id, order id, comment text and activity id with
					// "~".
					String value = new StringBuilder("act_rely_add")
							.append("~")
							.append(SharedUtils.getUserId(context))
							.append("~").append(aoid)
							.append("~").append(content)
							.append("~").append(aid).toString();
					sendRequest(value, new DefReturnCallback(context) {

						@Override
						public void onSuccess(String json) {
							handleData(REQUESTCODE_ADDPINGLUN, json);
						}
					}, true);
				}
			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addpinlun.cancel();
			}
		});
	}

	/**
	 * Starts an xUtils download to savePath and keeps its handler for cancelling; progress,
	 * success and failure are reported through the dialog and toasts.
	 */
	private void downReport(String downPath, final String savePath) {
		HttpUtils http = new HttpUtils();
		httpHandler = http.download(downPath, savePath, true, false,
				new RequestCallBack<File>() {

					@Override
					public void onStart() {
						// A maximum of 100 matches the percentage computed in onLoading.
						showDownProgress(100);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// progress bar max is 100
						int progress = total > 0 ? (int) (current * 100 / total) : 0;
						// The percentage (for example, 500 of 2000 bytes gives 25, and a total of
						// 0 gives 0 rather than a division by zero) is applied only while the
						// dialog is open.
						setDownProgress(progress);

					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						cancelDownProgress();
						Toast.makeText(
								context,
								"下载成功，保存位置为："
										+ responseInfo.result.getPath(),
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// If the target file already exists, the failure is reported that way
						// instead of as a download error; the dialog is closed in both cases.
						if (isFileExist(savePath)) {
							CommonUtils.showToast(context, "文件已经存在");
						} else {
							CommonUtils.showToast(context, "下载失败，" + msg);
						}
						cancelDownProgress();
					}
				});
	}

	/**
	 * Any exception raised during the check is treated as the file not existing.
	 */
	private boolean isFileExist(String path) {
		boolean exist = false;
		try {
			File file = new File(path);
			if (file.exists()) {
				exist = true;
			}
		} catch (Exception e) {
		}
		return exist;
	}

	private void showDownProgress(int max) {

		// A new dialog is built for each download; its cancel button stops the transfer through
		// httpHandler and closes the dialog.
		downDialog = new MyDialog(context, R.style.style_MyDialog,
				R.layout.dialog_downprogress);
		downDialog.show();
		downProgressBar = (ProgressBar) downDialog
				.findViewById(R.id.pb_dialog_downprogress);
		downProgressBar.setMax(max);
		Button cancel = (Button) downDialog
				.findViewById(R.id.btn_dialog_downprogress);

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				httpHandler.cancel();
				downDialog.cancel();
			}
		});
	}

	private void setDownProgress(int progress) {
		// Updates are dropped once the dialog is closed, so callbacks that arrive after the user
		// cancels change nothing.
		if (downDialog != null && downDialog.isShowing()) {
			downProgressBar.setProgress(progress);
		}
	}

	private void cancelDownProgress() {
		if (downDialog != null && downDialog.isShowing()) {
			downDialog.cancel();
		}
	}

	/**
	 * Holds the code of the reply being processed; handleData writes it, and updateData and
	 * freshViews read it.
	 */
	private class RequestCodeClassify {
		private int requestCode;

		public int getRequestCode() {
			return requestCode;
		}

		public void setRequestCode(int requestCode) {
			this.requestCode = requestCode;
		}
	}
}
