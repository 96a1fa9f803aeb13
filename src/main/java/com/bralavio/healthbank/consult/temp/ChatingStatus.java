/*
 * Live-chat mode for the chat screen: it always loads the newest page of history and prepends each
 * parsed page in display order. Only top pulls for older pages are allowed. A send from here
 * appends the typed message through the screen's adapter and scrolls to the bottom.
 */
package com.bralavio.healthbank.consult.temp;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.manage.PageController2;
import com.bralavio.healthbank.common.widget.PageListBean;
import com.bralavio.healthbank.consult.Beans;
import com.bralavio.healthbank.consult.MsgToSend;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;

import java.util.ArrayList;

public class ChatingStatus implements ChatStatus {

	private SpecialChatAty context;
	private PageController2 pageController = new PageController2();
	/**
	 * Sent unchanged as the pull field of every request; this class never assigns it.
	 */
	private int pullFlag = 3;

	public ChatingStatus(SpecialChatAty aty) {
		this.context = aty;
	}

	@Override
	public void initRequest(final boolean sendMsg) {
		if (context.isMsgPromptShow()) {
			// 隐藏新消息提示
			context.setMsgPromptStatus(false, null);
		}
		String initString = "";
		if (sendMsg) {
			initString = "正在定位最新聊天记录....";
			pageController.reset();
		}
		// Resetting the controller makes every initial load ask for the first page again, whatever
		// was paged before.
		pageController.reset();
		context.sendRequest(
				"fqbyid~~"
						+ pageController.getNextPageIndex()
						+ "~10~" + pullFlag + "~"
						+ context.userId + "~" + context.doctorId, true,
				initString, new DefReturnCallback(context) {

					@Override
					public void onSuccess(String result) {
						// The list is cleared first because update prepends, so old rows would
						// otherwise sit below the fresh page.
						context.listChatMsg.clear();
						update(result);
						if (sendMsg) {
							// Sending only after the history arrives puts the new message after
							// the latest loaded rows.
							sendMessage();
						}
					}

				});

	}

	@Override
	public void topPullRequest() {

		context.sendRequest(
				"fqbyid~~"
						+ pageController.getNextPageIndex()
						+ "~10~" + pullFlag + "~"
						+ context.userId + "~" + context.doctorId, false, null,
				new DefReturnCallback(context) {

					@Override
					public void onSuccess(String result) {
						update(result);
					}
				});

	}

	@Override
	public void bottomPullRequest() {
		// 不做处理
	}

	@Override
	public void update(String result) {
		PageListBean<Beans.ChatMsgBean> msgBeans = JSONObject.parseObject(result,
				new TypeReference<PageListBean<Beans.ChatMsgBean>>() {
				}.getType());
		if (msgBeans.isResult()) {
			ArrayList<Beans.ChatMsgBean> datas = msgBeans.getInversionPage();
			// Keeps the view on the last row of the prepended block, e.g. ten new rows give
			// position 9; an empty page gives -1.
			int backLineNum = datas.size() - 1;
			context.listChatMsg.addAll(0, datas);
			pageController.getPageDataSuccess(msgBeans.getTotalPage());
			context.freshViews(backLineNum);
		} else {
			context.toast(msgBeans.getData());
			if (context.refreshLvi.isRefreshing()) {
				context.refreshLvi.onRefreshComplete();
			}
		}
		// The loading dialog is closed on both success and failure.
		LoadingDialog.cancelDialog();
	}

	@Override
	public void setRefreshViewStatus() {
		if (pageController.hasNextPage()) {
			context.refreshLvi.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			context.refreshLvi.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	@Override
	public void sendMessage() {
		context.ensureChatAdp();
		context.chatAdp.addSendMessage(new MsgToSend(context,
				context.messageToSend, false));
		// 聊天状态本身滚动到最底部
		context.refreshLvi.getRefreshableView().setSelection(
				context.listChatMsg.size() - 1);
		context.edtTxtInput.setText("");
	}

}
