/*
 * Lists the stored waist-to-hip records and syncs them with the server: onCreate runs
 * downloadData, onResume rereads whrlist from the database, and onRestart runs uploadData for
 * records still unsubmitted. whrlist is the list shared by those paths and the adapter, and it is
 * refilled in place before freshList redraws. The add button opens WHRAddAty, and coming back from
 * it runs onRestart and onResume, so a saved record is sent and then listed.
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
import com.bralavio.healthbank.monitor.utils.WHRMsg;
import com.bralavio.healthbank.newlife.utils.NetUtils;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.bralavio.healthbank.user.UserObj;

import java.util.ArrayList;
import java.util.List;

public class WHRAty extends MonitorListBaseAty implements DataTransfer {
	WHRAty context;

	List<WHRMsg> whrlist; // 腰臀比列表
	WebNet webNet = new WebNet(this);

	@Override
	protected void onResume() {
		super.onResume();
		// A null or empty result shows the GET_DATA_NULL state; any stored record replaces the
		// list contents and shows it.
		List<WHRMsg> temp = DbHandle.getInstance(context).queryRecordWhrAll();
		if (temp != null && temp.size() > 0) {
			if (whrlist.size() > 0) {
				whrlist.clear();
			}
			whrlist.addAll(temp);
			setViewState(GET_DATA_NORMAL);
			freshList();
		} else
			setViewState(GET_DATA_NULL);
	}

	@Override
	public void initData() {
		context = this;
		whrlist = new ArrayList<WHRMsg>();
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("腰臀比");
	}

	@Override
	public void setListeners() {
		super.setListeners();
		setRightImage(R.drawable.icon_add, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WHRAddAty.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public BaseAdapter initAdapter() {
		// The adapter gets the whrlist object itself, which is why later reloads clear and refill
		// it instead of assigning a new list.
		return new MonitorBaseAdp<WHRMsg>(this, whrlist) {

			@Override
			public void findViews(View convertView, ViewHolder holder) {
				holder.txt1 = (TextView) convertView.findViewById(R.id.tv_whr_item_sex);
				holder.txt2 = (TextView) convertView.findViewById(R.id.tv_whr_item_whr);
				holder.txt3 = (TextView) convertView.findViewById(R.id.tv_whr_item_dateandtime);
				holder.txt4 = (TextView) convertView.findViewById(R.id.tv_whr_item_pingjia);
			}

			@Override
			public void freshViews(ViewHolder holder, WHRMsg bean) {
				// Sex code 0 shows as 男 and any other value as 女, matching the 0 and 1 that
				// WHRAddAty stores.
				holder.txt1.setText(bean.getSex() == 0 ? "男" : "女");
				// The row shows the stored values as entered, e.g. 80cm  /  100  =  0.8.
				holder.txt2.setText(bean.getWaistline() + "cm" + "  /  " + bean.getHips() + "  =  " + bean.getWhr());
				holder.txt3.setText(MonitorUtils.date_sdf2.format(bean.getDate()) + " " + MonitorUtils.time_sdf.format(bean.getTime()));
				holder.txt4.setText(bean.getPingjia());
			}

			@Override
			public int getLayoutId() {
				return R.layout.whr_item;
			}
		};
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Sends records added since the screen was stopped, such as one just saved on WHRAddAty.
		uploadData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		downloadData();
	}

	@Override
	public void uploadData() {
		// 先检查联网
		if (!NetUtils.isNetConnected(this)) {
			// Without a network nothing is sent, and records stay unsubmitted in the database for
			// a later restart.
			return;
		}
		// 获取在本地记录的待提交数据
		final List<WHRMsg> whrlist = DbHandle.getInstance(this).getUnsubmitMsgs(WHRMsg.class);
		if (whrlist == null) {
			return;
		}
		JSONArray jsonArray = new JSONArray();
		for (WHRMsg msg : whrlist) {
			// Records are flagged before serialization, and the database gets that flag only after
			// the server answers with result true.
			msg.setSubmited(true);
			jsonArray.add(msg.toJsonObj());
		}
		String jsonString = jsonArray.toString();
		// The request is whr, a tilde, then the JSON array of the records.
		webNet.sendRequest("whr~"+jsonString, false, new ReturnCallback() {

			@Override
			public void onException() {
				// 未同步,提示失败
				toast("数据同步失败");
			}

			@Override
			public void onTimeout() {
				// 未同步到服务器,提示失败
				toast("数据同步失败");
			}

			@Override
			public void onSuccess(String result) {
				// 已经提交,修改数据库中为true
				JSONObject jsonObj = JSONObject.parseObject(result);
				// The reply's boolean result tells success; otherwise its data field holds the
				// message for the toast.
				boolean success = jsonObj.getBooleanValue("result");
				if (success) {
					DbHandle.getInstance(context).updateUnsubmitMsgs(whrlist);
					toast("已将最新记录同步到服务器");
				} else {
					toast(jsonObj.getString("data"));
				}
			}
		});
	}

	@Override
	public void downloadData() {
		// The newest local auto id tells the server where to resume: user 7 with last id 42 sends
		// syncwhr~7~42.
		final long autoId = DbHandle.getInstance(this).findLastMsgAutoId("whrmsg", WHRMsg.class);
		webNet.sendRequest("syncwhr~" + UserObj.getLoginUserId(this) + "~" + autoId, false, new ReturnCallback() {

			@Override
			public void onException() {
				// 未同步,提示失败
				toast("同步数据失败!");
			}

			@Override
			public void onTimeout() {
				// 未同步到服务器,提示失败
				toast("同步数据失败!");

			}

			@Override
			public void onSuccess(String result) {
				JSONObject jsonObj = JSONObject.parseObject(result);
				boolean success = jsonObj.getBooleanValue("result");
				if (success) {
					ListBean<Beans.WHRBean> listbean = JSONObject.parseObject(result, new TypeReference<ListBean<Beans.WHRBean>>() {
					}.getType());
					List<Beans.WHRBean> list = listbean.getData();
					// An empty batch leaves the list and view state as onResume set them.
					if (list.isEmpty()) {
						return;
					}
					List<WHRMsg> resultList = new ArrayList<WHRMsg>();
					for (Beans.WHRBean item : list) {
						WHRMsg bean = new WHRMsg(item);
						// Rows from the server are stored as submitted so uploadData does not send
						// them back.
						bean.setSubmited(true);
						resultList.add(bean);
					}
					// The entries that removeTmepMsgs picks are dropped before the downloaded rows
					// are added, and the list is then reloaded from the database.
					DbHandle.getInstance(context).removeTmepMsgs(WHRMsg.class);
					DbHandle.getInstance(context).addMsgs(resultList);
					// reload from the database, which now holds the downloaded rows
					whrlist.clear();
					whrlist.addAll(DbHandle.getInstance(context).queryRecordWhrAll());
					setViewState(GET_DATA_NORMAL);
					context.freshList();
				} else {
					toast(jsonObj.getString("data"));
				}
			}
		});
	}
}
