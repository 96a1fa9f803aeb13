package com.bralavio.healthbank.consult;

import android.content.Context;

import com.bralavio.healthbank.user.UserObj;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MsgToSend implements ChatMsg {

	private int msgStatus = MSG_STATUS_SENDING;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	// 发送者的名字
	private String senderName;
	private String msgContent;
	/* 是否为图像消息 */
	private boolean isImageMsg;

	public MsgToSend(Context context, String msgContent, boolean isImageMessage) {
		this.senderName = UserObj.getLoginUserName(context);
		this.msgContent = msgContent;
		this.isImageMsg = isImageMessage;
	}

	@Override
	public String getMsgContent() {
		return msgContent;
	}

	@Override
	public String getSenderName() {
		return senderName;
	}

	@Override
	public String getMsgTime() {
		return format.format(new Date());
	}

	@Override
	public boolean isOthersMsg() {
		return false;
	}

	@Override
	public String getSenderHeadIcon() {
		return null;
	}

	@Override
	public void setMsgStatus(int status) {
		this.msgStatus = status;
	}

	@Override
	public int getMsgStatus() {
		return msgStatus;
	}

	@Override
	public boolean isImageMsg() {
		return isImageMsg;
	}
}
