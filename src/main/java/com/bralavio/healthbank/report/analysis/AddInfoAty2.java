/*
 * Second step of the report form: builds a list of exam items picked one at a time in
 * SelectItemAty, then sends them with the AddInfoMsg from AddInfoAty as a single tilde-separated
 * request. Each picked item comes back through onActivityResult and is appended to showlist, which
 * the adapter displays. The server reply goes through handleData, which parses it into resultMsg
 * and then acts on it. On success it opens AnalysisResultAty with the returned id and calls
 * CommonUtils.finishAll.
 */
package com.bralavio.healthbank.report.analysis;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.report.analysis.utils.AddInfo2Adp;
import com.bralavio.healthbank.report.analysis.utils.AddInfo2Msg;
import com.bralavio.healthbank.report.analysis.utils.AddInfoMsg;
import com.bralavio.healthbank.report.analysis.utils.AddResultMsg;
import com.bralavio.healthbank.tools.CommonUtils;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.bralavio.healthbank.user.utils.SharedUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class AddInfoAty2 extends AnalysisNetBaseAty{
	@ViewInject(R.id.addinfo2_items)
	ListView addinfo2_items;
	@ViewInject(R.id.addinfo2_add)//添加item的按钮
	ImageView addinfo2_add;
	@ViewInject(R.id.btn_addinfo2_cancel)
	Button btn_addinfo2_cancel;
	@ViewInject(R.id.btn_addinfo2_save)
	Button btn_addinfo2_save;
	/**
	 * request_Code tags the SelectItemAty launch; result_Code is passed to it as an extra and is
	 * the value onActivityResult checks for.
	 */
	private static final int request_Code = 1;
	private static final int result_Code = 2;
	
	
	Context context;
	AddInfoMsg addInfoMsg;
	AddInfo2Adp addInfo2Adp;
	ArrayList<AddInfo2Msg> showlist;
	AddResultMsg resultMsg;
	@Override
	public void initData() {
		context = this;
		CommonUtils.addActivity(this);
		showlist = new ArrayList<AddInfo2Msg>();
		addInfoMsg = (AddInfoMsg) this.getIntent().getExtras().get("addinfomsg");
	}
	/**
	 * Creates the adapter on the first call and only notifies it afterwards; both paths share
	 * showlist, so adding to that list and notifying is enough to update the view.
	 */
	private void freshList() {
		if (addInfo2Adp == null) {
			addInfo2Adp = new AddInfo2Adp(context, showlist);
			addinfo2_items.setAdapter(addInfo2Adp);

		} else {
			addInfo2Adp.notifyDataSetChanged();
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		ViewUtils.inject(this);
		this.setTitle("体检报告智能分析");
		// Called here so the adapter exists before any result from SelectItemAty arrives, which
		// onActivityResult relies on.
		freshList();
	}

	@Override
	public void setListeners() {
		super.setListeners();
		addinfo2_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SelectItemAty.class);
				intent.putExtra("result_Code", result_Code);
				intent.putExtra("type", 1);
				startActivityForResult(intent, request_Code);
			}
		});
		btn_addinfo2_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendRequest();
			}
		});
		btn_addinfo2_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only the value sent as result_Code is accepted; any other result code adds nothing.
		if (resultCode == 2) {
			AddInfo2Msg msg = (AddInfo2Msg) intent.getExtras().get("result");
			showlist.add(msg);
			addInfo2Adp.notifyDataSetChanged();
			// Scrolls to the newly added item, which sits at the last index of showlist.
			addinfo2_items.setSelection(showlist.size()-1);
		}
	}
	@Override
	protected int getContentLayoutId() {
		return R.layout.analysis_addinfo2;
	}
	@Override
	public void handleData(String json) {
		// updateData must run first, since freshViews reads the resultMsg it sets.
		updateData(json);
		freshViews();
	}
	@Override
	public void updateData(String json) {
		resultMsg = JSON.parseObject(json, AddResultMsg.class);
	}
	@Override
	public void freshViews() {
		if(resultMsg.isResult()){
			toast("保存成功");
			Intent intent = new Intent(context,AnalysisResultAty.class);
			intent.putExtra("resultid", resultMsg.getData());
			startActivity(intent);
			CommonUtils.finishAll();
		}else{
			toast("保存失败，请重试");
		}
	}
	private void sendRequest() {
		StringBuilder sb = new StringBuilder();
		// Each item is written as result:pid:quantitative followed by '-', so two items give
		// r1:p1:q1-r2:p2:q2- with a trailing dash; an empty list stops here with a toast and sends
		// no request.
		if(showlist!=null && showlist.size()!=0) {
			for (AddInfo2Msg bean : showlist) {
				sb.append(bean.getResult()+":"+bean.getPid()+":"+bean.getQuantitative()+"-");
			}
		}else {
			toast(getString(R.string.no_medicalResult_message));
			return;
		}
		
		// Fields go out in this fixed order, with nation before height, followed by the item
		// string and the stored user id, all joined by '~'.
		String values = "saveMR~"+addInfoMsg.getName()+"~"+addInfoMsg.getSex()+"~"
				+addInfoMsg.getAge()+"~"+addInfoMsg.getNation()+"~"+addInfoMsg.getHeight()
				+"~"+addInfoMsg.getWeight()+"~"+addInfoMsg.getAddress()+"~"+addInfoMsg.getTime()+"~"
				+sb.toString()+"~"+SharedUtils.getUserId(context);
		//		将解析的数组，发送给服务器
		sendRequest(values, true, new ReturnCallback() {

			// Every callback cancels the loading dialog first; only onSuccess goes on to parse the
			// reply.
			@Override
			public void onTimeout() {
				LoadingDialog.cancelDialog();
				toast("保存失败，请重试");
			}

			@Override
			public void onSuccess(String result) {
				LoadingDialog.cancelDialog();
				handleData(result);
			}

			@Override
			public void onException() {
				LoadingDialog.cancelDialog();
				toast("保存失败，请重试");
			}
		});

	}
	

}
