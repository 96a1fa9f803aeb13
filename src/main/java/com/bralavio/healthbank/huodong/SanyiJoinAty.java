/*
 * Lets a logged-in user submit their name, address and phone to join the activity whose id arrives
 * as the "aid_from_sanyi" extra, offering earlier entries as picks. On create it sends an
 * "ordaddress" request for the current user. If that succeeds with non-empty data, three icons
 * appear, and each opens a popup that fills its EditText from the history bean. The join button
 * checks login and non-empty fields, asks for confirmation, then sends an "acto" request. Both
 * responses pass through handleData, which stores the request code in classify so updateData and
 * freshViews pick the matching bean and branch.
 */
package com.bralavio.healthbank.huodong;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.huodong.utils.JoinHistoryPopWindow;
import com.bralavio.healthbank.huodong.utils.SanyiJoinHistoryBean;
import com.bralavio.healthbank.huodong.utils.SanyiJoinResultBean;
import com.bralavio.healthbank.tools.CommonUtils;
import com.bralavio.healthbank.tools.JsonParser;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.UserObj;
import com.bralavio.healthbank.user.utils.MyDialog;
import com.bralavio.healthbank.user.utils.SharedUtils;

public class SanyiJoinAty extends HDNetBaseAty {
	
	Context context;
	/**
	 * Request codes that tell handleData, updateData and freshViews which of the two responses is
	 * being handled.
	 */
	private static final int REQUESTCODE_HISTORY = 1;
	private static final int REQUESTCODE_JOIN = 2;
	
	EditText et_sanyi_join_name,et_sanyi_join_address,et_sanyi_join_phone;
	
	ImageView iv_sanyi_join_name,iv_sanyi_join_address,iv_sanyi_join_phone;
	Button btn_sanyi_join;
	
	RequestClassify classify;
	
	SanyiJoinHistoryBean historyBean;
	SanyiJoinResultBean joinBean;
	MyDialog confirmDialog;
	
	/**
	 * aid is read once in initData, while the three join values are filled only when the join
	 * button passes validation and are then read by doJoinRequest.
	 */
	String aid,joinName,joinAddress,joinPhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_sanyi_join);
		
		initData();
		initViews();
		setListeners();
		
		// The form is put in the normal state before the history request, so the history result
		// only decides whether the three icons are shown.
		setViewState(GET_DATA_NORMAL);
		doRequestJoinInfo();
	}
	
	@Override
	protected void onRetryClick(View v) {
		super.onRetryClick(v);
		doRequestJoinInfo();
	}
		
	private void doRequestJoinInfo() {
		// The request is a tilde-separated string of a command name and the user id.
		String content = "ordaddress~" + SharedUtils.getUserId(context);
		sendRequest(content, new DefReturnCallback(context) {
			@Override
			public void onSuccess(String content) {
				handleData(REQUESTCODE_HISTORY,content);
			}
		}, true);
	}
	
	private void updateData(String jsonStr){
		// The parser is chosen by the code stored in classify, so handleData must set it before
		// calling this.
		if(classify.getRequestCode() == REQUESTCODE_HISTORY){
			historyBean = JsonParser.parseSanyiJoinHistory(jsonStr);
		}else{
			joinBean = JsonParser.parseSanyiJoinResult(jsonStr);
		}
	}
	
	private void freshViews(){
		if(classify.getRequestCode() == REQUESTCODE_HISTORY){
			// The icons are hidden on a failed result or an empty list, so history popups can be
			// opened only after a history response with at least one entry.
			if(historyBean.isResult()){
				if(historyBean.getData().size()>0){
					showImage();
				}else{
					hideImage();
				}
			}else{
				hideImage();
			}
		}else{
			// On success the screen closes after the toast, and on failure the bean's data text is
			// shown as the toast message.
			if(joinBean.isResult()){
				CommonUtils.showToast(context, "参与活动成功，可以在订单列表中查看活动的状态");
				finish();
			}else{
				CommonUtils.showToast(context, joinBean.getData());
			}
		}
	}
	
	private void showImage(){
		iv_sanyi_join_name.setVisibility(View.VISIBLE);
		iv_sanyi_join_address.setVisibility(View.VISIBLE);
		iv_sanyi_join_phone.setVisibility(View.VISIBLE);
	}
	
	private void hideImage(){
		iv_sanyi_join_name.setVisibility(View.GONE);
		iv_sanyi_join_address.setVisibility(View.GONE);
		iv_sanyi_join_phone.setVisibility(View.GONE);
	}
	
	private void handleData(int code,String jsonStr){
		// The order matters: the code is stored first, and parsing and view refresh then read it,
		// so swapping these lines would handle the response as the previous request's type.
		LoadingDialog.cancelDialog();
		classify.setRequestCode(code);
		updateData(jsonStr);
		freshViews();
	}
	
	
	@Override
	protected void initData() {
		context = this;
		// The launching intent must carry extras, since getExtras() is dereferenced directly.
		aid = getIntent().getExtras().getString("aid_from_sanyi");
		classify = new RequestClassify();
	}

	@Override
	protected void initViews() {
		setTitle("参加活动");
		et_sanyi_join_name = (EditText) findViewById(R.id.et_sanyi_join_name);
		et_sanyi_join_address = (EditText) findViewById(R.id.et_sanyi_join_address);
		et_sanyi_join_phone = (EditText) findViewById(R.id.et_sanyi_join_phone);
		iv_sanyi_join_name = (ImageView) findViewById(R.id.iv_sanyi_join_name);
		iv_sanyi_join_address = (ImageView) findViewById(R.id.iv_sanyi_join_address);
		iv_sanyi_join_phone = (ImageView) findViewById(R.id.iv_sanyi_join_phone);
		btn_sanyi_join = (Button) findViewById(R.id.btn_sanyi_join);
	}

	@Override
	protected void setListeners() {
		iv_sanyi_join_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each icon follows the same steps: fetch the popup, load it with historyBean's
				// value for that field and the EditText to fill, and show it below the tapped
				// icon.
				JoinHistoryPopWindow pop = JoinHistoryPopWindow.getInstance(SanyiJoinAty.this);
				pop.refresh(historyBean.getOaname(),et_sanyi_join_name);
				pop.showAsDropDown(v);
			}
		});

		iv_sanyi_join_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JoinHistoryPopWindow pop = JoinHistoryPopWindow.getInstance(SanyiJoinAty.this);
				pop.refresh(historyBean.getOaadress(),et_sanyi_join_address);
				pop.showAsDropDown(v);
			}
		});
		
		iv_sanyi_join_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JoinHistoryPopWindow pop = JoinHistoryPopWindow.getInstance(SanyiJoinAty.this);
				pop.refresh(historyBean.getOapho(),et_sanyi_join_phone);
				pop.showAsDropDown(v);
			}
		});
		
		btn_sanyi_join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is checked before the fields are read, so a logged-out user only sees the
				// login dialog.
				if(!UserObj.isLogined(context)){
					CommonUtils.showLoginDialog(context);
				}else{
					joinName = et_sanyi_join_name.getText().toString().trim();
					joinAddress = et_sanyi_join_address.getText().toString().trim();
					joinPhone = et_sanyi_join_phone.getText().toString().trim();
					// All three fields must be non-empty after trimming, so a phone entry of "   "
					// trims to "" and shows the incomplete-info toast instead of the dialog.
					if(!"".equals(joinName)&&!"".equals(joinAddress)&&!"".equals(joinPhone)){
						showConfirmDialog();
					}else{
						CommonUtils.showToast(context, "请完整填写信息");
					}
				}
			}
		});
	}
	
	private void showConfirmDialog() {
		// A new dialog is built on each tap and replaces the previous one in confirmDialog.
		confirmDialog = new MyDialog(context, R.style.style_MyDialog, R.layout.dialog_twobtn);
		confirmDialog.show();
		TextView tv_content = (TextView) confirmDialog.findViewById(R.id.tv_dialog_content);
		// The left button confirms and the right button cancels.
		Button btn_confirm = (Button) confirmDialog.findViewById(R.id.btn_dialog_left);
		Button btn_cancel = (Button) confirmDialog.findViewById(R.id.btn_dialog_right);

		tv_content.setText("确认参加活动？");

		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.cancel();
				doJoinRequest();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.cancel();
			}
		});
	}
	
	private void doJoinRequest(){
		// With name "A", address "B" and phone "1", this builds "acto~" + user id + "~" + aid +
		// "~A~B~1".
		String content = "acto~"+ SharedUtils.getUserId(context) 
				+"~"+aid+"~"+joinName
				+"~"+joinAddress
				+"~"+joinPhone;
		sendRequest(content, new DefReturnCallback(context) {
			@Override
			public void onSuccess(String content) {
				handleData(REQUESTCODE_JOIN,content);
			}
		}, true);
	}
	
	// Remembers which request the current response belongs to
	private class RequestClassify{
		/**
		 * Stays 0, which matches neither request code, until the first handleData call sets it.
		 */
		private int requestCode;

		public int getRequestCode() {
			return requestCode;
		}

		public void setRequestCode(int requestCode) {
			this.requestCode = requestCode;
		}
	}
}
