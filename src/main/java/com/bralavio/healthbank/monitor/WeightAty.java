/*
 * Shows the locally stored weight records in a list and keeps them in step with the server.
 * onCreate starts a download, onResume reloads the list from DbHandle, and onRestart uploads
 * records not yet submitted. weightList is shared by the adapter, onResume and the download
 * callback; each of them replaces its contents and then notifies the adapter. The add button opens
 * WeightAddAty, and the record saved there appears when this screen resumes.
 */
package com.bralavio.healthbank.monitor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.WebNet;
import com.bralavio.healthbank.common.widget.ListBean;
import com.bralavio.healthbank.common.widget.ViewHolder;
import com.bralavio.healthbank.monitor.base.MonitorBaseAdp;
import com.bralavio.healthbank.monitor.base.MonitorBaseAty;
import com.bralavio.healthbank.monitor.change.Beans;
import com.bralavio.healthbank.monitor.change.DataTransfer;
import com.bralavio.healthbank.monitor.utils.DbHandle;
import com.bralavio.healthbank.monitor.utils.WeightMsg;
import com.bralavio.healthbank.newlife.utils.NetUtils;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.bralavio.healthbank.user.UserObj;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class WeightAty extends MonitorBaseAty implements DataTransfer {

	Context context;
	@ViewInject(R.id.listview_weight)
	ListView listview_weight;
	List<WeightMsg> weightList;
	BaseAdapter weightAdp;
	/**
	 * Built with this activity when the object is constructed; uploadData and downloadData both
	 * send through it.
	 */
	WebNet webNet = new WebNet(this);

	@Override
	public void initData() {
		context = this;
		weightList = new ArrayList<WeightMsg>();
		// weightList is created first because the adapter is built from it.
		weightAdp = getAdapter();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the database each time the screen returns to the foreground. A null or
		// empty result only switches the view to the no-data state and leaves weightList
		// untouched.
		List<WeightMsg> tmp = DbHandle.getInstance(context).querRecordWeightAll();
		if(tmp!=null && tmp.size()>0){
			setViewState(GET_DATA_NORMAL);
			if(weightList.size()>0){
				weightList.clear();
			}
			weightList.addAll(tmp);
			weightAdp.notifyDataSetChanged();
		}else{
			setViewState(GET_DATA_NULL);
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("体重");
		ViewUtils.inject(this);
		listview_weight.setAdapter(weightAdp);
	}

	@Override
	public void setListeners() {
		super.setListeners();
		setRightImage(R.drawable.icon_add, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,WeightAddAty.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.weight;
	}

	private BaseAdapter getAdapter() {
		return new MonitorBaseAdp<WeightMsg>(context, weightList) {

			@Override
			public void findViews(View convertView, ViewHolder holder) {
				holder.txt1 = (TextView) convertView
						.findViewById(R.id.tv_weight_item_date);
				holder.txt2 = (TextView) convertView
						.findViewById(R.id.tv_weight_item_time);
				holder.txt3 = (TextView) convertView
						.findViewById(R.id.tv_weight_item_weight);
				holder.txt4 = (TextView) convertView
						.findViewById(R.id.tv_weight_item_height);
				holder.txt5 = (TextView) convertView
						.findViewById(R.id.tv_weight_item_bmi);
				holder.txt6 = (TextView) convertView
						.findViewById(R.id.tv_weight_item_pingjia);
			}

			@Override
			public void freshViews(ViewHolder holder, WeightMsg bean) {
				holder.txt1.setText(bean.getDate());
				holder.txt2.setText(bean.getTime());
				holder.txt3.setText(bean.getWeight());
				holder.txt4.setText(bean.getHeight());
				holder.txt5.setText(bean.getBmi());
				holder.txt6.setText(bean.getPingjia());
				// Only the rating "正常" is shown in green; any other rating, including null, is
				// shown in red.
				if("正常".equals(bean.getPingjia())){
					holder.txt6.setTextColor(Color.GREEN);
				}else{
					holder.txt6.setTextColor(Color.RED);
				}
			}

			@Override
			public int getLayoutId() {
				return R.layout.weight_item;
			}
		};
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// The upload runs when the activity comes back from being stopped, for example after
		// returning from WeightAddAty.
		this.uploadData();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.downloadData();
	}

	@Override
	public void uploadData() {

		// With no network connection nothing is sent, and the records stay unsubmitted in the
		// database.
		if (!NetUtils.isNetConnected(this)) {
			return;
		}
		final List<WeightMsg> unsubmitMsgs = DbHandle.getInstance(this)
				.getUnsubmitMsgs(WeightMsg.class);
		if (unsubmitMsgs == null) {
			return;
		}
		JSONArray jsonArray = new JSONArray();

		for (WeightMsg msg : unsubmitMsgs) {
			// The submitted flag is set only on the in-memory objects before sending. The database
			// learns of it through updateUnsubmitMsgs, and only after a successful reply.
			msg.setSubmited(true);
			jsonArray.add(msg.toJsonObj());
		}

		String json = jsonArray.toString();
		ReturnCallback callback = new ReturnCallback() {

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
					DbHandle.getInstance(context).updateUnsubmitMsgs(
							unsubmitMsgs);
					toast("已将最新记录同步到服务器");
				} else {
					toast(jsonObj.getString("data"));
				}
			}
		};
		// The request is one string: the "bmi" prefix, a tilde, then the JSON array of records.
		webNet.sendRequest("bmi~" + json, false, callback);
	}
	
	@Override
	public void downloadData(){
		// The request carries the login user id and the findLastMsgAutoId result for the weightmsg
		// table, joined by tildes.
		String uri = "syncbmi~" + UserObj.getLoginUserId(this) + "~"
				+ DbHandle.getInstance(this).findLastMsgAutoId("weightmsg", WeightMsg.class);
		ReturnCallback callback = new ReturnCallback() {

			@Override
			public void onTimeout() {
				toast("同步数据失败!");
			}

			@Override
			public void onSuccess(String json) {
				JSONObject jsonObj = JSONObject.parseObject(json);
				boolean ret = jsonObj.getBooleanValue("result");
				if (ret) {
					ListBean<Beans.BMIBean> beans = JSONObject.parseObject(
							json,
							new TypeReference<ListBean<Beans.BMIBean>>(){}
							.getType());
					List<Beans.BMIBean> data = beans
							.getData();
					// An empty list from the server leaves both the local records and the view
					// unchanged.
					if (!data.isEmpty()) {
						List<WeightMsg> msgs = new ArrayList<WeightMsg>();
						for (Beans.BMIBean b : data) {
							WeightMsg msg = new WeightMsg(b);
							// Downloaded records get the same submitted flag that uploadData sets
							// before sending.
							msg.setSubmited(true);
							msgs.add(msg);
						}
						// Temporary records are removed before the downloaded ones are added, and
						// the list is then rebuilt from the database rather than from msgs.
						DbHandle
								.getInstance(context)
								.removeTmepMsgs(WeightMsg.class);
						DbHandle.getInstance(context).addMsgs(msgs);
						weightList.clear();
						weightList.addAll(DbHandle.getInstance(context).querRecordWeightAll());
						setViewState(GET_DATA_NORMAL);
						weightAdp.notifyDataSetChanged();
					}
				} else {
					toast(jsonObj.getString("data"));
				}
			}

			@Override
			public void onException() {
				toast("同步数据失败!");
			}
		};
		webNet.sendRequest(uri, false, callback);
	}
	
}
