/*
 * History-browsing mode: the screen opens on a given conversation and pages in both directions.
 * Older rows come on a top pull and newer rows on a bottom pull, and each side has its own page
 * controller. update picks the branch from pullFlag, which each pull sets before its request.
 * Sending leaves this mode for the live-chat mode and reloads the newest page there.
 */
package com.bralavio.healthbank.consult.temp;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.manage.PageController2;
import com.bralavio.healthbank.common.widget.PageListBean;
import com.bralavio.healthbank.consult.Beans;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;

import java.util.ArrayList;

public class ScanChatMsgStatus implements ChatStatus {
	private SpecialChatAty context;
	/**
	 * Pages fetched by bottom pulls; the initial load also reads its next index.
	 */
	private PageController2 bottomPullPageController = new PageController2();
	private PageController2 topPullPageController = new PageController2();
	/**
	 * Starts at 3, which update handles like a top pull, so the initial load is prepended through
	 * the top controller.
	 */
	private int pullFlag = 3;

	public ScanChatMsgStatus(SpecialChatAty aty) {
		this.context = aty;
	}

	@Override
	public void initRequest(final boolean sendMsg) {
		if (context.isMsgPromptShow()) {
			// 隐藏新消息提示
			context.setMsgPromptStatus(false, null);
		}
		// Both controllers restart so paging begins again from the reloaded page.
		resetControllers();
		context.sendRequest(
				"fqbyid~"
						+ context.conversationId
						+ "~"
						+ bottomPullPageController.getNextPageIndex()
						+ "~10~"
						+ pullFlag + "~" + context.userId + "~"
						+ context.doctorId, true, "", new DefReturnCallback(
						context) {

					@Override
					public void onSuccess(String result) {
						context.listChatMsg.clear();
						update(result);
					}
				});
	}

	private void resetControllers() {
		bottomPullPageController.reset();
		topPullPageController.reset();
	}

	@Override
	public void topPullRequest() {
		// Set before sending so update appends or prepends to match this pull.
		pullFlag = TOP_PULL;
		context.sendRequest(
				"fqbyid~" + context.conversationId + "~"
						+ topPullPageController.getNextPageIndex() + "~10~"
						+ TOP_PULL + "~"
						+ context.userId + "~" + context.doctorId, false,
				new ReturnCallback() {

					@Override
					public void onTimeout() {
						// Timeout and failure only end the pull spinner; nothing is added to the
						// list.
						if (context.refreshLvi.isRefreshing()) {
							context.refreshLvi.onRefreshComplete();
						}

					}

					@Override
					public void onSuccess(String result) {
						update(result);
					}

					@Override
					public void onException() {
						if (context.refreshLvi.isRefreshing()) {
							context.refreshLvi.onRefreshComplete();
						}
					}

				});

	}

	@Override
	public void bottomPullRequest() {
		pullFlag = BOTTOM_PULL;
		context.sendRequest(
				"fqbyid~" + context.conversationId + "~"
						+ bottomPullPageController.getNextPageIndex() + "~10~"
						+ BOTTOM_PULL + "~" + context.userId
						+ "~" + context.doctorId, false, new ReturnCallback() {

					@Override
					public void onTimeout() {
						if (context.refreshLvi.isRefreshing()) {
							context.refreshLvi.onRefreshComplete();
						}
					}

					@Override
					public void onSuccess(String result) {
						update(result);
					}

					@Override
					public void onException() {
						if (context.refreshLvi.isRefreshing()) {
							context.refreshLvi.onRefreshComplete();
						}
					}

				});

	}

	@Override
	public void update(String result) {
		PageListBean<Beans.ChatMsgBean> msgBeans = JSONObject.parseObject(result,
				new TypeReference<PageListBean<Beans.ChatMsgBean>>() {
				}.getType());
		if (msgBeans.isResult()) {
			int backLineNum = 0;
			if (pullFlag == BOTTOM_PULL) {
				// 上拉
				ArrayList<Beans.ChatMsgBean> datas = msgBeans.getPage();
				// The old size becomes the selection, which lands on the first appended row, e.g.
				// 20 existing rows give position 20.
				backLineNum = context.listChatMsg.size();
				context.listChatMsg.addAll(datas);
				bottomPullPageController.getPageDataSuccess(msgBeans
						.getTotalPage());
			} else {
				// 下拉 | 第一次请求
				ArrayList<Beans.ChatMsgBean> datas = msgBeans.getInversionPage();
				// Same as live mode: selection stays at the last prepended row, or -1 for an empty
				// page.
				backLineNum = datas.size() - 1;
				context.listChatMsg.addAll(0, datas);
				topPullPageController.getPageDataSuccess(msgBeans
						.getTotalPage());
			}
			context.freshViews(backLineNum);

		} else {
			context.toast(msgBeans.getData());
			if (context.refreshLvi.isRefreshing()) {
				context.refreshLvi.onRefreshComplete();
			}
		}
		LoadingDialog.cancelDialog();
	}

	@Override
	public void setRefreshViewStatus() {
		// Only the top controller decides the mode, and neither mode set here is a bottom-pull
		// mode.
		if (topPullPageController.hasNextPage()) {
			context.refreshLvi.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else if (!topPullPageController.hasNextPage()) {
			context.refreshLvi.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	@Override
	public void sendMessage() {
		// 改变当前状态并重新请求
		context.chatStatus = context.statusChating;
		context.chatStatus.initRequest(true);
	}
}
