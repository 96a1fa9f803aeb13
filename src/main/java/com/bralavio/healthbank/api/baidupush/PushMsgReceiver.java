/*
 * Handles push callbacks: a successful bind records the push user id through UserObj.PushObj, and
 * each message takes one of three routes. Text prefixed "pdf_" becomes a report notification that
 * opens ReportSanyiAty, or LoginAty2 when logged out. Other messages are JSON chat payloads: they
 * are broadcast to an open chat screen while GLVariate.isChating or isInDoctorList is set, or else
 * become a per-sender notification with an unread count. Tag, unbind and notification-click
 * callbacks do nothing.
 */
package com.bralavio.healthbank.api.baidupush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.activity.application.CustomApp;
import com.bralavio.healthbank.consult.ChatAty;
import com.bralavio.healthbank.consult.GLVariate;
import com.bralavio.healthbank.report.ReportSanyiAty;
import com.bralavio.healthbank.user.UserObj;
import com.bralavio.healthbank.user.login.LoginAty2;
import com.bralavio.healthbank.user.utils.SharedUtils;

import java.util.List;

public class PushMsgReceiver extends FrontiaPushMessageReceiver {

	/**
	 * 调用PushManager.startWork后，sdk将对push
	 * server发起绑定请求，绑定请求的结果通过onBind返回。
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		// Logged for every bind attempt, whether it succeeded or failed.
		String responseString = "onBind errorCode=" + errorCode
				+ " appid=" + appid + " userId=" + userId + " channelId="
				+ channelId + " requestId=" + requestId;
		System.out.println(responseString);

		// Only errorCode 0 stores the userId; any other code shows a toast with the number and
		// stores nothing.
		if (errorCode == 0) {
			// 绑定成功
			// 保存bbid
			UserObj.PushObj.pushServerBinded(context, userId);
		} else {
			// 绑定失败,显示失败的情况
			Toast.makeText(context,
					"绑定聊天服务器失败,错误码:" + errorCode, Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Request code for chat notification PendingIntents, which are built with FLAG_UPDATE_CURRENT.
	 */
	private static final int NOTIFICATION_MESSAGE_ID = 10086;

	@Override
	public void onNotificationClicked(Context context, String title, String description,
			String customContentString) {

	}

	/***
	 * 聊天消息数据 { "mname":"某用户", "pn":2, "con":
	 * "用户向你发送了一条消息", "mid":51, "headurl":
	 * "http://avatar.example/default/img/avatar.png" }
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		System.out.println("--->推送接收到的消息:" + message);
		// Empty messages are ignored; the "pdf_" prefix is stripped so that, e.g., "pdf_Report
		// ready" shows as "Report ready".
		if (!message.isEmpty()) {
			if(message.substring(0, 4).equals("pdf_")){
				message = message.substring(4,message.length());
				showMessagePDFInNotification(context,message);
			}else{
				Intent intent = new Intent();
				// 如果正在聊天就转发消息，否则就发出通知
				if (GLVariate.isChating || GLVariate.isInDoctorList) {
					// 将收到的消息发给病历聊天
					// 病历聊天接收广播
					intent.setAction("com.bralavio.healthbank.action.SHOW");
					String doctorId = JSONObject.parseObject(message).getString("mid");
					String messageUri = ("message://" + doctorId);
					Uri uri = Uri.parse(messageUri);
					intent.setData(uri);
					intent.putExtra("message", message);
					context.sendBroadcast(intent);
				} else {
					// 如果不在病历聊天界面就发通知，提醒有新消息
					showMessageInNotification(context, message);
				}
			}
		}
	}

	@Override
	public void onDelTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId) {

	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {

	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId) {

	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {

	}
	
	private void showMessagePDFInNotification(Context context, String message) {
		Intent intent;
		CustomApp.setDownLoad(true);//使大家都处于刷新状态，使它登陆状态下都处于刷新状态
		if (UserObj.isLogined(context)) {
			intent = new Intent(context,ReportSanyiAty.class);
		} else {
			// 当前没登录的话就去登陆
			intent = new Intent(context, LoginAty2.class);
		}
		// The fixed notification id 1234 makes each new report notice replace the previous one
		// instead of stacking.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		NotificationManager notificationMger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.tickerText = message;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_ALL;// 声音震动默认
		notification.setLatestEventInfo(context, "健康网银", message, pendingIntent);
		notificationMger.notify(1234,notification);
	}
	
	/**
	 * Parses the chat JSON: mid, mname and headurl become ChatAty extras, and pn decides whether
	 * the text shows con or an image placeholder.
	 */
	private void showMessageInNotification(Context context, String json) {
		JSONObject jsonObj = JSONObject.parseObject(json);
		Intent intent = new Intent(context, ChatAty.class);
		String doctorId = jsonObj.getString("mid");
		intent.putExtra("doctor_id", doctorId);//发送消息过来的医生id
		intent.putExtra("doctor_name", jsonObj.getString("mname"));//发送消息过来的医生名字
		intent.putExtra("doctor_head_icon", jsonObj.getString("headurl"));//头像
		// 2是文本消息，其他为图片消息
		String prompt;
		if (jsonObj.getIntValue("pn") == 2) {
			prompt = jsonObj.getString("con");
		} else {
			prompt = "[图片消息]";
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_MESSAGE_ID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager notificationMger = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.tickerText = prompt;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_ALL;// 声音震动默认
		// The stored unread count for this sender is read, incremented and saved before display,
		// so a sender with 2 stored gets a title showing 3 unread.
		int unReadMsgCount = SharedUtils.getUnReadMsgCount(context, doctorId);
		unReadMsgCount++;
		SharedUtils.setUnReadMsgCount(context, doctorId, unReadMsgCount);
		notification.setLatestEventInfo(context, "健康网银(" + unReadMsgCount + "未读消息)",
				prompt, pendingIntent);
		// The notification id is the sender's mid, so each sender keeps a single notification;
		// e.g. mid "51" uses id 51, and its next message replaces it.
		notificationMger.notify((int) Long.parseLong(doctorId), notification);
	}

}
