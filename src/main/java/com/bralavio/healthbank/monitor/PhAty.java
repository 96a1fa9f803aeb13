/*
 * Lists the urine pH records kept in the local database and keeps them in step with a server
 * through WebNet. Creation downloads the records newer than the last stored auto id. Each resume
 * reloads the list from the database, and each restart, such as coming back from PhAddAty, uploads
 * the records not yet submitted. The adapter is built over phlist, so the code refills that list
 * in place and calls freshList. Server replies are JSON with a boolean result and, on failure, a
 * message under data that is shown as a toast.
 */
package com.bralavio.healthbank.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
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
import com.bralavio.healthbank.monitor.utils.MonitorUtils;
import com.bralavio.healthbank.monitor.utils.PhMsg;
import com.bralavio.healthbank.newlife.utils.NetUtils;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.bralavio.healthbank.user.UserObj;

import java.util.ArrayList;
import java.util.List;

public class PhAty extends MonitorListBaseAty implements DataTransfer {
	PhAty context;
	List<PhMsg> phlist;
	/**
	 * Created with the activity itself and shared by the upload and download requests.
	 */
	WebNet webNet = new WebNet(this);

	@Override
	public void initData() {
		context = this;
		phlist = new ArrayList<PhMsg>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		List<PhMsg> tmp = DbHandle.getInstance(context).queryRecordPhAll();
		// An empty or null result switches to the no-data state but leaves phlist as it was.
		if (tmp != null && tmp.size() > 0) {
			if (phlist.size() > 0) {
				phlist.clear();
			}
			phlist.addAll(tmp);
			// listview刷新
			setViewState(GET_DATA_NORMAL);
			freshList();
		} else {
			// 没有记录
			setViewState(GET_DATA_NULL);
		}
	}

	// listview设置适配器
	@Override
	public BaseAdapter initAdapter() {
		return new MonitorBaseAdp<PhMsg>(this, phlist) {
			@Override
			public void findViews(View convertView, ViewHolder holder) {
				holder.txt1 = (TextView) convertView.findViewById(R.id.ph_item_ph);
				holder.txt2 = (TextView) convertView.findViewById(R.id.ph_item_time);
				holder.txt3 = (TextView) convertView.findViewById(R.id.ph_item_pingjia);
			}

			@Override
			public void freshViews(ViewHolder holder, PhMsg bean) {
				holder.txt1.setText("尿液ph值：" + bean.getPh());
				// Date and time are stored separately and shown joined by a space, formatted with
				// date_sdf2 and time_sdf.
				holder.txt2.setText(MonitorUtils.date_sdf2.format(bean.getDate()) + " " + MonitorUtils.time_sdf.format(bean.getTime()));
				holder.txt3.setText(bean.getPingjia());
			}

			@Override
			public int getLayoutId() {
				// ph值item布局
				return R.layout.ph_item;
			}
		};
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("尿液ph值");
	}

	@Override
	public void setListeners() {
		super.setListeners();
		setRightImage(R.drawable.icon_add, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到添加尿液ph值页面
				Intent intent = new Intent(context, PhAddAty.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		uploadData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		downloadData();
	}

	@Override
	public void uploadData() {
		if (NetUtils.isNetConnected(this)) {
			// 数据库获取已保存但还未同步到后台的数据
			final List<PhMsg> unsubmitMsgs = DbHandle.getInstance(this).getUnsubmitMsgs(PhMsg.class);
			if (null != unsubmitMsgs) {
				JSONArray jsonArray = new JSONArray();
				for (PhMsg msg : unsubmitMsgs) {
					// The submitted flag is set on these in-memory objects before sending. The
					// database is updated through updateUnsubmitMsgs only when the server replies
					// with result true, so a failed or rejected upload leaves the stored rows as
					// they were.
					msg.setSubmited(true);
					jsonArray.add(msg.toJsonObj());
				}
				String json = jsonArray.toString();
				// The request is a command word joined to its argument by "~", here the JSON array
				// of records.
				webNet.sendRequest("urine~" + json, false, new ReturnCallback() {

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
						boolean result = jsonObj.getBooleanValue("result");
						if (result) {
							DbHandle.getInstance(context).updateUnsubmitMsgs(unsubmitMsgs);
							toast("已将最新记录同步到服务器");
						} else {
							toast(jsonObj.getString("data"));
						}
					}
				});
			}
		}
	}

	@Override
	public void downloadData() {
		// Asks for the logged-in user's records after the latest auto id stored in the phmsg
		// table.
		webNet.sendRequest("syncurine~" + UserObj.getLoginUserId(this) + "~"
				+ DbHandle.getInstance(this).findLastMsgAutoId("phmsg", PhMsg.class), false, new ReturnCallback() {

			@Override
			public void onTimeout() {
				toast("同步数据失败!");
			}

			@Override
			public void onSuccess(String json) {
				JSONObject jsonObj = JSONObject.parseObject(json);
				boolean ret = jsonObj.getBooleanValue("result");
				if (ret) {
					// 获取网络请求数据
					ListBean<Beans.PHBean> beans = JSONObject.parseObject(json, new TypeReference<ListBean<Beans.PHBean>>() {
					}.getType());
					List<Beans.PHBean> data = beans.getData();
					// An empty download changes nothing: the database and the list stay as they
					// are.
					if (!data.isEmpty()) {
						ArrayList<PhMsg> msgs = new ArrayList<PhMsg>();
						for (Beans.PHBean b : data) {
							// Downloaded records are marked submitted so that a later upload does
							// not send them back.
							PhMsg msg = new PhMsg(b);
							msg.setSubmited(true);
							msgs.add(msg);
						}
						DbHandle.getInstance(context).removeTmepMsgs(PhMsg.class);
						DbHandle.getInstance(context).addMsgs(msgs);
						// reload from the database, which now holds the downloaded rows
						phlist.clear();
						phlist.addAll(DbHandle.getInstance(context).queryRecordPhAll());
						setViewState(GET_DATA_NORMAL);
						context.freshList();
					}
				} else {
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
