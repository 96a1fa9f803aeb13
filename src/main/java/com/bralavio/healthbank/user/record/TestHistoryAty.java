/*
 * Activity on NetBaseAty3 with empty setup hooks and a layout id of 0.
 */
package com.bralavio.healthbank.user.record;

import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;

public class TestHistoryAty extends NetBaseAty3 {

	@Override
	public void initData() {
	}

	@Override
	public void initViews() {
	}

	public int getLayoutId() {
		return 0;
	}

	@Override
	public void setListeners() {
	}

}
