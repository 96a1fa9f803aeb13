/*
 * Shows a menu screen whose three buttons each open another screen: placing an order, binding
 * goods, or purchase history. initViews looks up the buttons, and setListeners sends all three
 * clicks to onClick. While the screen is visible, the activity binds WindowService through the
 * inherited bindIntent and mConnection.
 */
package com.bralavio.healthbank.report.buygoods;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.service.WindowService;

public class ApplyBuy extends NetBaseAty3 implements View.OnClickListener {
	private Button buy_love;
	private Button bind_love;
	private Button buy_history;
	
	@Override
	public void initData() {
	}

	@Override
	public void initViews() {
		buy_love =(Button) findViewById(R.id.buy_love);
		bind_love =(Button) findViewById(R.id.bind_love);
		buy_history =(Button) findViewById(R.id.buy_history);
	}

	@Override
	public void setListeners() {
		buy_love.setOnClickListener(this);
		bind_love.setOnClickListener(this);
		buy_history.setOnClickListener(this);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		bindIntent=new Intent(ApplyBuy.this, WindowService.class);
		bindService(bindIntent, mConnection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Undoes the bind made in onResume, using the same inherited mConnection.
		unbindService(mConnection);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.apply_buy;
	}
	
	/**
	 * Maps the clicked button's id to its target activity. Any other id leaves i null, so no
	 * activity is started.
	 */
	public void onClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.buy_love:
			i = new Intent(this, OrderGenerate.class);
			break;
			
		case R.id.bind_love:
			i = new Intent(this, BindGoods.class);
			break;
			
		case R.id.buy_history:
			i = new Intent(this, BuyHistory.class);
			break;
			
		}
		if (i!=null) {
			startActivity(i);
		}
		
	}

}
