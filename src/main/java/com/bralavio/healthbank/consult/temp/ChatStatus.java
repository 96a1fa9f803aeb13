/*
 * Declares what a chat screen delegates to its current mode: first load, top and bottom pull
 * paging, applying a response, setting which pulls are allowed, and sending.
 */
package com.bralavio.healthbank.consult.temp;

public interface ChatStatus {
	public static final int TOP_PULL = 1;
	public static final int BOTTOM_PULL = 2;

	/**
	 * 初始化请求
	 */
	void initRequest(boolean sendMsgAfterRequestSucceed);

	/**
	 * 顶端下拉请求
	 */
	void topPullRequest();

	/**
	 * 底端上拉请求
	 */
	void bottomPullRequest();

	/**
	 * 刷新数据
	 */
	void update(String result);

	/**
	 * 设置下拉刷新视图是否可拉动
	 */
	void setRefreshViewStatus();

	/**
	 * 发送消息
	 */
	void sendMessage();
}
