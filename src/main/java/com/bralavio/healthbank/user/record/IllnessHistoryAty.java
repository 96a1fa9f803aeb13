/*
 * Shows a list of record messages fetched with sendRequest. initData creates an empty list and a
 * RecordAddAdp over it, initViews attaches that adapter to the list view, and requestFirstPageData
 * parses the JSON reply into a RecordBean and hands its data to the adapter's updata. initData
 * therefore has to run before initViews and before any reply arrives, or the adapter is still null
 * at those points.
 */
package com.bralavio.healthbank.user.record;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.adapter.RecordAddAdp;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.TopBarView;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.record.bean.RecordBean;
import com.bralavio.healthbank.user.record.bean.RecordMsg;

import java.util.ArrayList;

public class IllnessHistoryAty extends NetBaseAty3 {
	private TopBarView topbar;
	private ListView lvi;
	private ArrayList<RecordMsg> listItem;
	private RecordAddAdp adapter;
	
	protected void requestFirstPageData() {
		sendRequest("", true, new DefReturnCallback(this) {
			
			@Override
			public void onSuccess(String json) {
				RecordBean mRecordBean=JSONObject.parseObject(json, new TypeReference<RecordBean>() {}.getType());
				adapter.updata(mRecordBean.getData());
			}
		});
	}

	@Override
	public void initData() {
		listItem = new ArrayList<RecordMsg>();
		adapter = new RecordAddAdp(this, listItem);
	}

	@Override
	public void initViews() {
		lvi = (ListView) findViewById(R.id.record_lvi);
		topbar = (TopBarView) findViewById(R.id.appointlist_topbar);
		lvi.setAdapter(adapter);
	}

	public int getLayoutId() {
		return 0;
	}

	@Override
	public void setListeners() {
		
	}

}
