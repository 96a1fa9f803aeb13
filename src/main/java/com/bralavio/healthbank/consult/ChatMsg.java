package com.bralavio.healthbank.consult;

public interface ChatMsg {
	static final int MSG_STATUS_SENDING = 0;
	static final int MSG_STATUS_SEND_SUCCESS = 1;
	static final int MSG_STATUS_SEND_FAIL = -1;

	String getMsgContent();

	String getSenderName();

	String getMsgTime();

	boolean isOthersMsg();

	String getSenderHeadIcon();

	void setMsgStatus(int status);

	int getMsgStatus();

	boolean isImageMsg();
}
