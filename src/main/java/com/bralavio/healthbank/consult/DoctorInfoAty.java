package com.bralavio.healthbank.consult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.widget.DataObj;
import com.bralavio.healthbank.common.widget.ListBean;
import com.bralavio.healthbank.common.widget.SimpleAdp;
import com.bralavio.healthbank.common.widget.ViewHolder;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;

import java.util.ArrayList;

public class DoctorInfoAty extends NetBaseAty3 {

	private String doctorId;

	private ListView lvi;
	private BaseAdapter adp;
	private DoctorInfoAty context = this;
	private ArrayList<DataObj> listItem = new ArrayList<DataObj>();

	@Override
	public int getLayoutId() {
		return R.layout.doctorinfo;
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		doctorId = intent.getStringExtra("doctor_id");
	}

	@Override
	public void initViews() {
		lvi = (ListView) findViewById(R.id.doctorinfo_lvi);
	}

	@Override
	public void setListeners() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestInfo();
	}

	private void requestInfo() {
		String args = "doctorInfo~" + doctorId;
		sendRequest(args, true, new DefReturnCallback(this) {

			@Override
			public void onSuccess(String data) {
				LoadingDialog.cancelDialog();
				ListBean<Beans.DoctorInfoBean> msg = JSONObject.parseObject(data,
						new TypeReference<ListBean<Beans.DoctorInfoBean>>() {
						}.getType());
				Beans.DoctorInfoBean bean = msg.getData().get(0);
				context.listItem.add(new DataObj().setStrVal("姓名:")
						.setStrVal1(bean.getUname()));
				
				context.listItem.add(new DataObj().setStrVal("性别:")
						.setStrVal1(bean.getSex() == 2 ? "女" : "男"));
				
				context.listItem.add(new DataObj().setStrVal("手机:")
						.setStrVal1(bean.getUpho()));
				
				context.listItem.add(new DataObj().setStrVal("医院:")
						.setStrVal1(bean.getHospital()));
				
				context.listItem.add(new DataObj().setStrVal("注册日期:")
						.setStrVal1(bean.getAdate()));
				setAdapter();
			}

		});
	}

	private void setAdapter() {
		adp = new SimpleAdp<DataObj>(this, listItem) {

			@Override
			public int getLayoutId() {
				return R.layout.item_doctorinfo;
			}

			@Override
			public void findViews(View v, ViewHolder vh) {
				vh.txt1 = (TextView) v.findViewById(R.id.item_doctorinfo_txt_label);
				vh.txt2 = (TextView) v.findViewById(R.id.item_doctorinfo_txt_value);
			}

			@Override
			public void freshViews(ViewHolder vh, DataObj bean) {
				vh.txt1.setText(bean.strVal);
				vh.txt2.setText(bean.strVal1);
			}

		};
		lvi.setAdapter(adp);
	}
}
