/*
 * Shows an about screen with the installed app version, a link button and a hotline number.
 * onCreate sets the layout, then calls initData, initViews and setListeners in that order: the
 * version read in initData is shown by initViews, and the listeners need the views found there.
 * Tapping the link opens a view intent for the site. Tapping the number opens a two-button dialog
 * whose left button places a call only when the SIM reports ready.
 */
package com.bralavio.healthbank.user;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver1.BaseAty;
import com.bralavio.healthbank.tools.CommonUtils;
import com.bralavio.healthbank.user.utils.MyDialog;

public class AboutAty extends BaseAty{
	Button btn_me_about_url;
	TextView tv_me_about_tel;
	TextView tv_me_about_version;
	
	MyDialog md;
	/**
	 * This default is shown when the package lookup in initData fails.
	 */
	String versionName="v1.1 beta";
	String url="www.healthapp.example";
	String tel="4000000000";
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_about);
		initData();
		initViews();
		setListeners();
	}

	@Override
	public void initData() {
		context=this;
		try {
			// Replaces the default with the versionName from the installed package info; on
			// NameNotFoundException the default stays.
			versionName=this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initViews() {
		btn_me_about_url=(Button) findViewById(R.id.btn_me_about_url);
		tv_me_about_tel=(TextView) findViewById(R.id.tv_me_about_tel);
		tv_me_about_version=(TextView) findViewById(R.id.tv_me_about_version);
		tv_me_about_version.setText("        版本信息："+versionName);
	}

	@Override
	public void setListeners() {
		btn_me_about_url.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://"+url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});
		tv_me_about_tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on each tap and kept in md so the inner button listeners
				// can cancel it.
				md=new MyDialog(context, R.style.style_MyDialog, R.layout.dialog_twobtn);
				md.show();
				// Looked up after show(), once the dialog's layout has been inflated.
				TextView msg=(TextView) md.findViewById(R.id.tv_dialog_content);
				Button ok=(Button) md.findViewById(R.id.btn_dialog_left);
				Button cancel=(Button) md.findViewById(R.id.btn_dialog_right);
				// The message uses the text shown in the view, while the call below dials the tel
				// field; the two are not tied together.
				msg.setText("热线电话为："+tv_me_about_tel.getText().toString());
				ok.setText("呼叫");
				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						md.cancel();
						TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);//获取系统服务 
						// ACTION_CALL dials at once, so it is started only when getSimState
						// returns SIM_STATE_READY; any other state shows a toast instead.
						if(TelephonyManager.SIM_STATE_READY==tm.getSimState()){
							Uri uri = Uri.parse("tel:"+tel);
							Intent it = new Intent(Intent.ACTION_CALL, uri);
							startActivity(it);
						}else{
							CommonUtils.showToast(context, "请确认SIM卡存在并且可以使用");
						}
					}
				});
				cancel.setText("取消");
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						md.cancel();
					}
				});
			}
		});
	}
	

}
