/*
 * Wraps DnurseDeviceTest for a blood-glucose test. startTest stores a NurseMeasure and starts the
 * device with this object as listener; the device callbacks onMeasuring and onSuccess are turned
 * into Handler messages and dispatched to the stored NurseMeasure in handleMessage. The Handler
 * has no Looper argument, so it binds to the thread that constructs Dnurse, and the NurseMeasure
 * methods run there. stopTest clears the callback first, so messages still queued are dropped.
 */
package com.bralavio.healthbank.api.dnurse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.dnurse.DnurseDevTestDef.DnurseConstant;
import com.dnurse.DnurseDevTestDef.IMeasureDataResultCallback;
import com.dnurse.exttestlib.DnurseDeviceTest;

import java.util.Calendar;

public class Dnurse implements IMeasureDataResultCallback {
	private DnurseDeviceTest m_deviceTest;
	private static final int MEASURE_OK = 0;
	private static final int MEASURING = 1;
	private static final int NOT_MEASURE = 2;
	private NurseMeasure iMeasure;
	/**
	 * Holds this instance; handleMessage reads iMeasure through it.
	 */
	private Dnurse context = this;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages arriving before startTest or after stopTest are discarded here.
			if (Dnurse.this.context.iMeasure == null) {
				return;
			}
			switch (msg.what) {
			case MEASURE_OK:
				// SparseArray keys 1, 2 and 3 must hold a Float reading, a Calendar time and a
				// String serial; any other types fail these casts.
				SparseArray<Object> arg0 = (SparseArray<Object>) msg.obj;
				float value=(Float) arg0.get(1);
				Calendar time=(Calendar) arg0.get(2);
				String sn=(String)arg0.get(3);
				Dnurse.this.context.iMeasure.onSuccess(value, sn, time);
				break;
			case MEASURING:
				int progress = (Integer) msg.obj;
				Dnurse.this.context.iMeasure.onMeasuring(progress);
				break;
			case NOT_MEASURE:
				String status = (String) msg.obj;
				Dnurse.this.context.iMeasure.onPreparing(status);
				break;
			default:
				break;
			}
		}
	};

	public Dnurse(Context appContext) {
		m_deviceTest = new DnurseDeviceTest(appContext);
	}

	/**
	 * 测量血糖
	 * @param measureCallback
	 */
	public void startTest(NurseMeasure measureCallback) {
		this.iMeasure = measureCallback;
		this.m_deviceTest.startTest(this);
	}
	
	/**
	 * 停止测量血糖
	 */
	public void stopTest(){
		this.iMeasure = null;
		this.m_deviceTest.stopTest();
	}

	@Override
	public void onMeasuring(int state, int progress) {
		final String msg_1 = "请插入手机血糖仪";
		final String msg_2 = "通信中";
		final String msg_3 = "识别中";
		final String msg_4 = "请插入试纸";
		final String msg_5 = "请滴血";
		final String msg_6 = "请更换试纸";
		final String msg_7 = "请插入试纸";
		final String msg_8 = "血糖测量完毕";
		final String msg_9 = "设备睡眠";
		final String msg_10 = "设备低电";
		final String msg_11 = "设备未校准";
		final String msg_12 = "温度低";
		final String msg_13 = "温度高";
		final String msg_14 = "无法播音";
		final String msg_15 = "无法录音";
		final String msg_16 = "通信失败";
		final String msg_17 = "设备超时未响应";
		// Every state is sent as NOT_MEASURE with a status text, except state 7, which sends
		// MEASURING with the progress value.
		Message msg = this.handler.obtainMessage();
		msg.what = NOT_MEASURE;
		switch (state) {
		case 0:
			msg.obj = msg_1;
			break;
		case 1:
			msg.obj = msg_2;
			break;
		case 2:
			msg.obj = msg_3;
			break;
		case 3:
			msg.obj = msg_4;
			break;
		case 4:
			msg.obj = msg_5;
			break;
		case 5:
			msg.obj = msg_6;
			break;
		case 6:
			msg.obj = msg_7;
			break;
		case 7:
			// 测量中，传递测量进度
			msg.what = MEASURING;
			msg.obj = progress;
			break;
		case 8:
			msg.obj = msg_8;
			break;
		case 9:
			msg.obj = msg_9;
			break;
		case 10:
			msg.obj = msg_10;
			break;
		case 11:
			msg.obj = msg_11;
			break;
		case 12:
			msg.obj = msg_12;
			break;
		case 13:
			msg.obj = msg_13;
			break;
		case 14:
			msg.obj = msg_14;
			break;
		case 15:
			msg.obj = msg_15;
			break;
		case 16:
			msg.obj = msg_16;
			break;
		case 17:
			msg.obj = msg_17;
			break;
		// A state outside 0–17 still sends NOT_MEASURE, but with a null obj, so onPreparing
		// receives null.
		default:
			break;
		}
		this.handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(SparseArray<Object> data) {
		// The SparseArray goes to the handler unchanged; its contents are unpacked only in
		// handleMessage.
		Message msg = this.handler.obtainMessage();
		msg.what = MEASURE_OK;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	public static String getEvaluate(float value) {
		// Returns the empty string when the reading is neither high nor low by the DnurseConstant
		// checks.
		String desc = "";
		if (DnurseConstant.isHighValue(value)) {
			desc = "血糖偏高";
		} else if (DnurseConstant.isLowValue(value)) {
			desc = "血糖偏低";
		}
		return desc;
	}
}
