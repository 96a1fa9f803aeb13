/*
 * Lists the stored blood-pressure records and keeps them in step with a server. onCreate calls
 * downloadData, which asks for records after the newest local auto id, writes them through
 * DbHandle and reloads presslist. onResume rereads presslist from the database each time the
 * screen shows, and onRestart calls uploadData to send records not yet marked submitted. presslist
 * is the one list that both paths refill in place and that the adapter from initAdapter renders,
 * with freshList redrawing it. Coming back after the screen was stopped, for example from the add
 * screen, runs onRestart and then onResume, so a new record is both sent and listed.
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
import com.bralavio.healthbank.monitor.utils.PressMsg;
import com.bralavio.healthbank.newlife.utils.NetUtils;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.bralavio.healthbank.user.UserObj;

import java.util.ArrayList;
import java.util.List;

public class PressAty extends MonitorListBaseAty implements DataTransfer {
	PressAty context;

	List<PressMsg> presslist; // 血压列表

	/**
	 * One WebNet instance, created with this activity, sends both the upload and the download
	 * requests.
	 */
	WebNet webNet = new WebNet(this);

	@Override
	public void initData() {
		context = this;
		presslist = new ArrayList<PressMsg>();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// 从数据库读取数据,显示到list
		List<PressMsg> temp = DbHandle.getInstance(context).queryRecordPressAll();
		// A null or empty result shows GET_DATA_NULL, the first-entry state. Any stored record
		// shows GET_DATA_NORMAL.
		if (temp != null && temp.size() > 0) {
			setViewState(GET_DATA_NORMAL);
			// The list is refilled in place rather than replaced, so the object handed to the
			// adapter keeps holding the rows that are shown.
			if (presslist.size() > 0) {
				presslist.clear();
			}
			presslist.addAll(temp);

			freshList();
		} else
			// 第一次使用血压 需要录入信息
			setViewState(GET_DATA_NULL);
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("血压");
	}

	@Override
	public void setListeners() {
		super.setListeners();
		setRightImage(R.drawable.icon_add, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PressAddAty.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public BaseAdapter initAdapter() {
		// The adapter receives the presslist object itself, which onResume and downloadData later
		// clear and refill before calling freshList.
		return new MonitorBaseAdp<PressMsg>(context, presslist) {

			@Override
			public void findViews(View convertView, ViewHolder holder) {
				holder.txt1 = (TextView) convertView.findViewById(R.id.tv_press_item_dateandtime);
				holder.txt2 = (TextView) convertView.findViewById(R.id.tv_press_item_pingjia);
				holder.txt3 = (TextView) convertView.findViewById(R.id.tv_press_item_high);
				holder.txt4 = (TextView) convertView.findViewById(R.id.tv_press_item_low);
				holder.txt5 = (TextView) convertView.findViewById(R.id.tv_press_item_pulserate);
				holder.txt6 = (TextView) convertView.findViewById(R.id.tv_press_item_remark);
			}

			@Override
			public void freshViews(ViewHolder holder, PressMsg bean) {
				// Date and time are stored as separate values, so each is formatted with its own
				// formatter and the two are joined by a space.
				holder.txt1.setText(MonitorUtils.date_sdf.format(bean.getDate()) + " " + MonitorUtils.time_sdf.format(bean.getTime()));
				holder.txt2.setText(bean.getPingjia_press());
				holder.txt3.setText("高压：" + bean.getPress_high() + "mmHg");
				holder.txt4.setText("低压：" + bean.getPress_low() + "mmHg");
				holder.txt5.setText("脉率：" + bean.getPulse_rate() + "次/分");
				// An empty remark sets the line to GONE so it takes no space, and a row view
				// reused from a record with a remark is made VISIBLE again here.
				if (!"".equals(bean.getRemark())) {
					holder.txt6.setVisibility(View.VISIBLE);
					holder.txt6.setText("备注：" + bean.getRemark());
				} else {// 没有备注即为空 gone
					holder.txt6.setVisibility(View.GONE);
				}
			}

			@Override
			public int getLayoutId() {
				return R.layout.press_item;
			}
		};
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// This runs when the user returns after the screen was stopped, such as after saving on
		// PressAddAty, so records added meanwhile are sent then.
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
			// Without a network nothing is sent, and the records stay unsubmitted in the database
			// until a later restart.
			return;
		}
		// 获取在本地记录的待提交数据
		final List<PressMsg> presslist = DbHandle.getInstance(this).getUnsubmitMsgs(PressMsg.class);
		if (presslist == null) {
			return;
		}
		JSONArray jsonArray = new JSONArray();
		for (PressMsg msg : presslist) {
			// Each record is flagged submitted before it is serialized, but the database learns
			// the flag only when the server answers with result true.
			msg.setSubmited(true);
			jsonArray.add(msg.toJsonObj());
		}
		String jsonString = jsonArray.toString();
		// The request is the command, a tilde, then the JSON array, e.g.
		// bloodpressure~[{...},{...}].
		webNet.sendRequest("bloodpressure~"+jsonString, false, new ReturnCallback() {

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
				// The reply is JSON whose boolean result tells success; on failure its data field
				// holds the text shown in the toast.
				boolean success = jsonObj.getBooleanValue("result");
				if (success) {
					DbHandle.getInstance(context).updateUnsubmitMsgs(presslist);
					toast("已将最新记录同步到服务器");
				} else {
					toast(jsonObj.getString("data"));
				}
			}
		});
	}

	@Override
	public void downloadData() {
		// 获取最新数据信息
		final long autoId = DbHandle.getInstance(this).findLastMsgAutoId("pressmsg", PressMsg.class);
		webNet.sendRequest("syncbloodpressure~" + UserObj.getLoginUserId(this) + "~" + autoId, false, new ReturnCallback() {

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
					ListBean<Beans.PressBean> listbean = JSONObject.parseObject(result, new TypeReference<ListBean<Beans.PressBean>>() {
					}.getType());
					List<Beans.PressBean> list = listbean.getData();
					// An empty batch means nothing newer, and the list and view state stay as
					// onResume set them.
					if (list.isEmpty()) {
						return;
					}
					List<PressMsg> resultList = new ArrayList<PressMsg>();
					for (Beans.PressBean item : list) {
						PressMsg bean = new PressMsg(item);
						// Rows that came from the server are stored as submitted, so uploadData
						// does not send them back.
						bean.setSubmited(true);
						resultList.add(bean);
					}
					// The entries that removeTmepMsgs picks are dropped before the downloaded rows
					// are added.
					DbHandle.getInstance(context).removeTmepMsgs(PressMsg.class);
					DbHandle.getInstance(context).addMsgs(resultList);
					// reload from the database, which now holds the downloaded rows
					presslist.clear();
					presslist.addAll(DbHandle.getInstance(context).queryRecordPressAll());
					setViewState(GET_DATA_NORMAL);
					context.freshList();
				} else {
					toast(jsonObj.getString("data"));
				}

			}
		});
	}
}
