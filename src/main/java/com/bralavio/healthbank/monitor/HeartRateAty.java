/*
 * Shows the user's heart-rate records and keeps them in step between the local database and a web
 * service. onCreate starts a download keyed on the last stored record, and onResume reloads the
 * whole list from the database. onRestart, which runs when returning to this screen such as from
 * the add screen, uploads records not yet submitted. The database paths feed the shared hrlist
 * that the list adapter draws from, and each network result arrives through a ReturnCallback.
 */
package com.bralavio.healthbank.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.WebNet;
import com.bralavio.healthbank.common.widget.ListBean;
import com.bralavio.healthbank.common.widget.ViewHolder;
import com.bralavio.healthbank.monitor.base.MonitorBaseAdp;
import com.bralavio.healthbank.monitor.base.MonitorListBaseAty;
import com.bralavio.healthbank.monitor.change.Beans;
import com.bralavio.healthbank.monitor.change.DataTransfer;
import com.bralavio.healthbank.monitor.utils.DbHandle;
import com.bralavio.healthbank.monitor.utils.HrMsg;
import com.bralavio.healthbank.monitor.utils.MonitorUtils;
import com.bralavio.healthbank.newlife.utils.NetUtils;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.bralavio.healthbank.user.UserObj;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class HeartRateAty extends MonitorListBaseAty implements DataTransfer {
	/**
	 * Typed as the activity itself so the callbacks can call freshList directly.
	 */
	HeartRateAty context;

	/**
	 * Cleared and refilled rather than reassigned, so it stays the same object that initAdapter
	 * handed to the adapter.
	 */
	List<HrMsg> hrlist; // 服务器、本地、新增的心跳集合

	WebNet webNet = new WebNet(this);

	@Override
	public void initData() {
		context = this;
		hrlist = new ArrayList<HrMsg>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads everything from the database on each resume, which picks up a record just saved
		// by HeartRateAddAty.
		List<HrMsg> tmp = DbHandle.getInstance(context).queryRecordHrAll();
		if (null != tmp && tmp.size() > 0) {
			setViewState(GET_DATA_NORMAL);
			if (hrlist.size() > 0) {
				hrlist.clear();
			}
			hrlist.addAll(tmp);
			freshList();
		} else {
			setViewState(GET_DATA_NULL);
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("心率");
		ViewUtils.inject(this);
	}

	@Override
	public void setListeners() {
		super.setListeners();
		setRightImage(R.drawable.icon_add, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HeartRateAddAty.class);
				startActivity(intent);// 转到添加心率记录界面！

			}
		});
	}

	@Override
	public BaseAdapter initAdapter() {
		return new MonitorBaseAdp<HrMsg>(context, hrlist) {

			// 遍历viewholder的时候试用
			@Override
			public void findViews(View converView, ViewHolder viewholder) {
				viewholder.icon1 = (ImageView) converView
						.findViewById(R.id.iv_hr_item_feel);
				viewholder.txt1 = (TextView) converView
						.findViewById(R.id.tv_hr_item_type);
				viewholder.txt2 = (TextView) converView
						.findViewById(R.id.tv_hr_item_dateandtime);
				viewholder.txt3 = (TextView) converView
						.findViewById(R.id.tv_hr_item_heartrate);
				viewholder.txt4 = (TextView) converView
						.findViewById(R.id.tv_hr_item_pingjia);
			}

			// 显示具体的内容
			@Override
			public void freshViews(ViewHolder viewholder, HrMsg bean) {
				viewholder.icon1.setImageResource(MonitorUtils
						.getHrFeelImageByInt(bean.getFeel()));
				viewholder.txt1.setText(bean.getType());
				// Date and time are stored separately on HrMsg and shown joined by a space.
				viewholder.txt2.setText(MonitorUtils.date_sdf2.format(bean
						.getDate())
						+ " "
						+ MonitorUtils.time_sdf.format(bean.getTime()));
				viewholder.txt3.setText(bean.getHeartrate());
				viewholder.txt4.setText(bean.getPingjia());
			}

			// 填充具体的item布局
			@Override
			public int getLayoutId() {
				return R.layout.heartrate_item;
			}

		};
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart runs when the activity returns from the background, but not on first launch,
		// where onCreate downloads instead.
		uploadData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		downloadData();
	}

	@Override
	public void uploadData() {
		if (!NetUtils.isNetConnected(this))
			return;
		// 上传未提交的记录到服务器
		List<HrMsg> unsubmitMsgs = DbHandle.getInstance(this).getUnsubmitMsgs(
				HrMsg.class);
		// A null result skips syncing, while an empty list still sends a request with an empty
		// JSON array as payload.
		if (null != unsubmitMsgs) {
			JSONArray jsonArray = new JSONArray();
			for (HrMsg msg : unsubmitMsgs) {
				// The flag is set on the in-memory objects before the request; the same objects
				// reach updateUnsubmitMsgs only after the server reports success.
				msg.setSubmited(true);
				jsonArray.add(msg.toJsonObj());
			}

			String json = jsonArray.toString();
			// The payload is the command name and the JSON array joined by "~", the same separator
			// that downloadData uses.
			webNet.sendRequest("heartrate~" + json, false,
					new ReturnCallback() {
						@Override
						public void onException() {
							toast("数据同步失败");
						}

						@Override
						public void onTimeout() {
							toast("数据同步失败");
						}

						@Override
						public void onSuccess(String json) {
							JSONObject jsonObj = JSONObject.parseObject(json);
							// getBooleanValue yields false for a missing result, so a reply
							// without that key takes the error branch.
							boolean result = jsonObj.getBooleanValue("result");
							if (result) {
								DbHandle.getInstance(context)
										.updateUnsubmitMsgs(unsubmitMsgs);
								toast("已将最新记录同步到服务器");
							} else {
								String data = jsonObj.getString("data");
								// An empty data message is not toasted, so a failure with no text
								// stays silent.
								if (!data.equals("")) {
									toast(data);
								}
							}
						}
					});
		}
	}

	@Override
	public void downloadData() {

		// 请求数据
		String string = "syncheartrate~" + UserObj.getLoginUserId(this) + "~"
				+ DbHandle.getInstance(this).findLastMsgAutoId("hrmsg", HrMsg.class);
		webNet.sendRequest(string, false, new ReturnCallback() {

			@Override
			public void onTimeout() {
				toast("同步数据失败!");
			}

			@Override
			public void onSuccess(String json) {
				JSONObject jsonObj = JSONObject.parseObject(json);
				boolean ret = jsonObj.getBooleanValue("result");
				if (ret) { // 服务器返回结果正常，数据解释
					ListBean<Beans.HrBean> beans = JSONObject.parseObject(
							json, new TypeReference<ListBean<Beans.HrBean>>() {
							}.getType());
					List<Beans.HrBean> data = beans.getData();
					// An empty data list leaves both the database and hrlist unchanged.
					if (!data.isEmpty()) {
						ArrayList<HrMsg> msgs = new ArrayList<HrMsg>();
						for (Beans.HrBean b : data) {
							HrMsg msg = new HrMsg(b);
							// Each row is marked submitted because it was received from the
							// server.
							msg.setSubmited(true);
							msgs.add(msg);
						}
						// removeTmepMsgs runs before addMsgs, so the downloaded rows are written
						// after that removal and are not affected by it.
						DbHandle.getInstance(context).removeTmepMsgs(
								HrMsg.class);
						DbHandle.getInstance(context).addMsgs(msgs);
						// reload from the database, which now holds the downloaded rows
						hrlist.clear();
						hrlist.addAll(DbHandle.getInstance(context).queryRecordHrAll());
						// The state is switched to normal here because onResume may already have
						// set the empty state before the download returned.
						setViewState(GET_DATA_NORMAL);
						context.freshList();
					}
				} else { // 服务器返回结果异常
					toast(jsonObj.getString("data"));

				}
			}

			@Override
			public void onException() {
				toast("同步数据失败!");
			}

		});
	}
}
