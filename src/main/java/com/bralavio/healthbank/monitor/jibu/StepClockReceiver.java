/*
 * Handles the hourly clock broadcast and screen unlocks for step counting. On each hourclock
 * broadcast it first resends stored failed uploads and reads today's totals from the extras. It
 * then saves a step total and broadcasts gridchange when a period has just ended, uploads the
 * day's totals at midnight and shows yesterday's summary at 7. Upload replies arrive on handler; a
 * failure, or no network, stores the totals as a FailUpMsg row for a later hourly retry. On unlock
 * it restarts StepService when counting is enabled, the service is not running and a user is
 * logged in.
 */
package com.bralavio.healthbank.monitor.jibu;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.bralavio.healthbank.tools.CommonUtils;
import com.bralavio.healthbank.user.UserObj;
import com.bralavio.healthbank.user.utils.SharedUtils;

import java.util.List;

public class StepClockReceiver extends BroadcastReceiver {
	Context context;
	int hoursteps;
	float mCalories;
	int mSteps;
	float mDistance;
	int periodSteps = 0;
	/**
	 * Date of the last single-day upload; a successful reply deletes the stored failure row with
	 * this date.
	 */
	String tmpdate;
	// 处理上传结果
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only what 1 carries a reply, and its JSON "result" must be true; otherwise, as with
			// what 2 and 3, the current totals are stored as a failed upload.
			switch (msg.what) {

			case 1:
				String resultstr = msg.obj.toString();
				boolean result = JSON.parseObject(resultstr).getBooleanValue(
						"result");
				if (!result) {
					failOperate(context);
				} else {
					JibuDbHandle.getInstance(context).delFailUpMsg(tmpdate);
				}
				break;
			case 2:
				failOperate(context);
				break;
			case 3:
				failOperate(context);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept in a field because handler and the helper methods read context after onReceive has
		// returned.
		this.context = context;
		String action = intent.getAction();

		if ("com.mali.jibu.StepService.hourclock".equals(action)) {
			// Runs after context is set, since it reads the field, and before this hour's work can
			// add new failure rows.
			FaliUpMsg();
			System.out.println("每个小时一次：" + action);
			hoursteps = intent.getExtras().getInt("hoursteps");
			mSteps = intent.getExtras().getInt("mSteps");
			mDistance = intent.getExtras().getFloat("mDistance");
			mCalories = intent.getExtras().getFloat("mCalories");

			// A period ends after hours 5, 11, 17 and 23. Its total is today's steps less the
			// totals saved for the periods before it.
			if (getCurrPeriod() != 0) { // 时段结束时保存该时段的步数
				// E.g. with 9000 steps at the end of period 3 and 2000 and 4000 saved for periods
				// 1 and 2, 3000 is saved; a missing row counts as 0.
				periodSteps = mSteps;
				for (int p = 1; p < getCurrPeriod(); p++) {
					OneDayMsg saved = JibuDbHandle.getInstance(context).queryOneDayMsg(p);
					periodSteps -= saved == null ? 0 : Integer.parseInt(saved.getStepnum());
				}
				OneDayMsg msg = new OneDayMsg();
				msg.setPeriod(getCurrPeriod());
				msg.setStepnum(periodSteps + "");
				JibuDbHandle.getInstance(context).saveOneDayMsg(msg);
				periodSteps = 0;
				// 发送小时对应的步数更新时间片段Gridview
				Intent gridchangeintent = new Intent(
						"com.mali.jibu.StepService.gridchange");
				context.sendBroadcast(gridchangeintent);
			}

			// 每晚0点钟数据归零
			if (StepsUtils.getCurrHour() == 0) {
				// Listeners clear the day, all period rows are dropped so the new day starts
				// empty, then the totals are uploaded or stored.
				Intent sendintent = new Intent(
						"com.mali.jibu.StepService.cleandaydata");
				context.sendBroadcast(sendintent);
				JibuDbHandle.getInstance(context).delAllOneDayMsg();
				if (CommonUtils.isNetWorkConnected(context)) {
					saveOneDayDataToWebService(
							context,
							mCalories + "",
							mSteps + "",
							mDistance + "",
							StepsUtils.getCurrDate());
				} else {
					failOperate(context);
				}
			}

			/**
			 * 早上7点钟时收到一条通知，显示昨天的步数，消耗卡路里和行走公里数
			 */
			if (StepsUtils.getCurrHour() == 7) {
				String content = getYesterdayData();
				StepsUtils.showNotification(content, "蓝达健康", content, context);
			}

		} else if (action.equals(Intent.ACTION_USER_PRESENT)) {
			// 当屏幕解锁时需要检测计步服务是否开启
			if (!StepsUtils.isServiceRun(context)
					&& StepsSettings.getStepsIsStart(context)) { // 判断记步是否开启
				if (UserObj.isLogined(context)) { // 判断用户是否登录
					Intent i = new Intent(context, StepService.class);
					context.startService(i);
				}
			}
		}

	}

	/**
	 * 重新上传之前上传失败的数据
	 */
	public void FaliUpMsg() {
		if (CommonUtils.isNetWorkConnected(context)) {
			final List<FailUpMsg> list = JibuDbHandle.getInstance(context)
					.queryAllFailUpMsg();
			if (list != null && list.size() > 0) {
				// Each row becomes "calories,steps,distance,date", and rows are joined by "♀",
				// e.g. "c1,s1,d1,t1♀c2,s2,d2,t2" after the "step_count~uid~" prefix.
				String str = "";
				for (int i = 0; i < list.size(); i++) {
					FailUpMsg msg = list.get(i);
					if (i == list.size() - 1) {
						str += msg.getCalories() + "," + msg.getStepnum() + ","
								+ msg.getDistance() + "," + msg.getDate();
					} else {
						str += msg.getCalories() + "," + msg.getStepnum() + ","
								+ msg.getDistance() + "," + msg.getDate()
								+ "♀";
					}
				}
				// The sender id is the user id when logged in, otherwise the device IMEI;
				// saveOneDayDataToWebService picks it the same way.
				String uid = "";
				if (UserObj.isLogined(context)) {
					uid = SharedUtils.getUserId(context);
				} else {
					uid = SharedUtils.getDeviceIMEI(context);
				}
				String values = "step_count~"
						+ uid
						+ "~" + str;
				// A retry has its own handler: on success the resent rows are deleted, on failure
				// they stay for the next try.
				CommonUtils.startThread(values, new Handler() {
					public void handleMessage(Message msg) {
						if (msg.what == 1 && JSON.parseObject(msg.obj.toString()).getBooleanValue("result")) {
							for (FailUpMsg sent : list) {
								JibuDbHandle.getInstance(context).delFailUpMsg(sent.getDate());
							}
						}
					}
				});
			}
		}
	}

	private int getCurrPeriod() {
		// Maps the last hour to a period: 5→1, 11→2, 17→3, 23→4, and any other hour to 0, meaning
		// no period ended.
		return StepsUtils.getLastHour() == 5 ? 1 : StepsUtils.getLastHour() == 11 ? 2
				: StepsUtils.getLastHour() == 17 ? 3 : StepsUtils.getLastHour() == 23 ? 4
						: 0;
	}

	/**
	 * 生成通知显示的昨天运动数据
	 */
	public String getYesterdayData() {
		int step = StepsSettings.getStepsLastday(context);
		float calorie = StepsSettings.getCaloriesLastday(context);
		float distance = StepsSettings.getDistanceLastday(context);
		// Distance is scaled by 1000 before getDistance, the same scaling StepActivity uses for
		// message 28.
		return "您昨天一共走了" + step + "步，消耗了约" + calorie + "卡路里，走了约" + (StepsSettings.getDistance(distance * 1000)) + "公里";
	}

	/**
	 * 保存新数据到web服务器
	 * 
	 * @param context
	 */
	public void saveOneDayDataToWebService(Context context, String mCalories,
			String mSteps, String mDistance, String time) {
		// Set before the thread starts so the reply handler knows which date's failure row to
		// delete.
		tmpdate = time;
		String uid = "";
		if (UserObj.isLogined(context)) {
			uid = SharedUtils.getUserId(context);
		} else {
			uid = SharedUtils.getDeviceIMEI(context);
		}
		String values = "step_count~"
				+ uid
				+ "~" + mCalories + "," + mSteps
				+ "," + mDistance + "," + time;
		CommonUtils.startThread(values, handler);
	}

	public void failOperate(Context context) {
		// 保存到数据库，等网络连接时再发送数据
		FailUpMsg msg = new FailUpMsg();
		// Stored under the date of the hour just ended, the day the totals belong to.
		msg.setDate(StepsUtils.getCurrDate());
		// Uses the totals from the last hourclock broadcast, not the strings passed to the upload.
		msg.setStepnum(mSteps + "");
		msg.setDistance(mDistance + "");
		msg.setCalories(mCalories + "");
		JibuDbHandle.getInstance(context).saveFailUpMsg(msg);
	}

}
