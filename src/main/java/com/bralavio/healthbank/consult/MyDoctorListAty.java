package com.bralavio.healthbank.consult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.PageListAty;
import com.bralavio.healthbank.common.widget.PageListBean;
import com.bralavio.healthbank.user.UserObj;

import java.util.ArrayList;

/**
 * 包括有会话的医生(有过会话记录)和关注的医生（没有会话信息）
 * 
 */
public class MyDoctorListAty extends PageListAty {

	private String userId;
	private ArrayList<Beans.DoctorBean> listDoctors = new ArrayList<Beans.DoctorBean>();
	private MessageReceiver msgReceiver;
	private MyDoctorListAty mContext = this;

	@Override
	public void initData() {
		super.initData();
		userId = UserObj.getLoginUserId(this);
		msgReceiver = new MessageReceiver();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestFirstPageData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.mydoctorlist;
	}

	@Override
	public String initRequestParams() {
		return "fdoc~" + userId + "~?~10";
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerMsgReceiver();
		GLVariate.isInDoctorList = true;
	}

	@Override
	protected void onPause() {
		unRegisterMsgReceiver();
		GLVariate.isInDoctorList = false;
		super.onPause();
	}

	private void registerMsgReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.bralavio.healthbank.action.SHOW");
		intentFilter.addDataScheme("message");
		registerReceiver(msgReceiver, intentFilter, "com.bralavio.healthbank.permission.SHOW_MESSAGE", null);
	}

	private void unRegisterMsgReceiver() {
		unregisterReceiver(msgReceiver);
	}

	@Override
	public BaseAdapter initAdapter() {
		return new MyDoctorAdp(MyDoctorListAty.this, listDoctors);
	}

	@Override
	public int parseJsonToListItems(String ret) {
		int totalPage = 0;
		PageListBean<Beans.DoctorBean> pageBean = JSONObject.parseObject(ret,
				new TypeReference<PageListBean<Beans.DoctorBean>>() {
				}.getType());
		if (pageBean.isResult()) {
			listDoctors.addAll(pageBean.getPage());
			totalPage = pageBean.getTotalPage();
		}
		return totalPage;
	}

	@Override
	public void setListeners() {
		super.setListeners();
		getRefreshListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						if (id < 0)
							return;

						int docPos = (int) id;
						Beans.DoctorBean bean = listDoctors.get(docPos);
						Intent intent = new Intent(mContext, ChatAty.class);
						intent.putExtra("doctor_id", bean.getMid());
						intent.putExtra("doctor_head_icon", bean.getTpath());
						intent.putExtra("doctor_name", bean.getUname());
						startActivityForResult(intent, docPos);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int docPos = requestCode;
		listDoctors.get(docPos).setCou(0);
		getListAdapter().notifyDataSetChanged();
	}

	private class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String message = intent.getStringExtra("message");

			Beans.ReceivedMsgBean bean = JSONObject.parseObject(message,
					new TypeReference<Beans.ReceivedMsgBean>() {
					}.getType());

			String doctorId = bean.getMid();

			MyDoctorAdp adp = (MyDoctorAdp) mContext.getListAdapter();
			adp.addUnread(doctorId);
		}
	}
}
