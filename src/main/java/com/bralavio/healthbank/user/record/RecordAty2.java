/*
 * Lists record messages in the record layout and offers a top-bar button that opens RecordAddAty.
 * initData builds the list and a RecordAddAdp over it, and initViews attaches that adapter.
 * requestFirstPageData replaces the adapter's contents with the data parsed from the JSON reply
 * into a RecordBean.
 */
package com.bralavio.healthbank.user.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.adapter.RecordAddAdp;
import com.bralavio.healthbank.common.activity.ver2.NetBaseAty2;
import com.bralavio.healthbank.common.custom.TopBarView;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.record.bean.RecordBean;
import com.bralavio.healthbank.user.record.bean.RecordMsg;

import java.util.ArrayList;

public class RecordAty2 extends NetBaseAty2 {
	private TopBarView topbar;
	private ListView lvi;
	private ArrayList<RecordMsg> listItem;
	private RecordAddAdp adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	protected void requestFirstPageData() {
		sendRequest("", true, new DefReturnCallback(this) {
			
			@Override
			public void onSuccess(String json) {
				// The whole reply becomes one RecordBean, and only its getData result reaches the
				// adapter.
				RecordBean mRecordBean=JSONObject.parseObject(json, new TypeReference<RecordBean>() {}.getType());
				adapter.updata(mRecordBean.getData());
			}
		});
	}

	@Override
	public void initData() {
		listItem = new ArrayList<RecordMsg>();
		
		// The adapter is built here over listItem so that initViews can attach it; if initViews
		// ran first, setAdapter would receive null.
		adapter=new RecordAddAdp(this, listItem);
	}

	@Override
	public void initViews() {
		lvi = (ListView) findViewById(R.id.record_lvi);
		topbar = (TopBarView) findViewById(R.id.appointlist_topbar);
		lvi.setAdapter(adapter);
	}

	public int getLayoutId() {
		return R.layout.record;
	}

	@Override
	public void setListeners() {
		topbar.setExtraListener(getResources().getDrawable(R.drawable.icon_appoint_add),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(RecordAty2.this,
								RecordAddAty.class);
						RecordAty2.this.startActivity(intent);
					}
				});
	}

}
