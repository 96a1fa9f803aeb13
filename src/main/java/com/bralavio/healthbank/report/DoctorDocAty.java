/*
 * Builds a fixed doctor list from parallel resource arrays and shows it in a ListView. Tapping a
 * row opens DoctorDesAty with that row's bean under the "doctorInfo" key. initData creates both
 * the data list and the adapter before initViews attaches the adapter. The click handler indexes
 * the same data list by row position.
 */
package com.bralavio.healthbank.report;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.adapter.DoctorAdapter;
import com.bralavio.healthbank.common.activity.ver2.NetBaseAty2;
import com.bralavio.healthbank.consult.RDoctorBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 医生列表
 */
public class DoctorDocAty extends NetBaseAty2 {

	private ListView lv;
	private DoctorAdapter mDoctorAdp;// 适配器
	private List<RDoctorBean> data;

	@Override
	public void initData() {
		data = getData();
		mDoctorAdp = new DoctorAdapter(this, data);
	}

	@Override
	public void initViews() {
		lv = (ListView) findViewById(R.id.reportsieve_listview);
		lv.setAdapter(mDoctorAdp);
	}

	@Override
	public void setListeners() {

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(DoctorDocAty.this, DoctorDesAty.class);

				Bundle b = new Bundle();
				// The list has no header, so position maps straight to the data index; the cast
				// throws at run time unless RDoctorBean is Serializable.
				b.putSerializable("doctorInfo", (Serializable) data.get(position));
				it.putExtras(b);

				startActivity(it);
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.doctor;
	}

	/**
	 * Element i of every array forms doctor i, and doc_name sets the count. Each other array needs
	 * at least that many entries, or the loop throws ArrayIndexOutOfBoundsException. getResourceId
	 * returns 0 for a head entry that is missing or not a resource.
	 */
	private List<RDoctorBean> getData() {
		String name[] = getResources().getStringArray(R.array.doc_name);
		TypedArray head = getResources().obtainTypedArray(R.array.doc_head);
		String section[] = getResources().getStringArray(R.array.doc_section);
		String describe[] = getResources().getStringArray(R.array.doc_describe);
		String post[] = getResources().getStringArray(R.array.doc_post);
		String addr[] = getResources().getStringArray(R.array.doc_addr);

		List<RDoctorBean> datas = new ArrayList<RDoctorBean>();
		for (int i = 0, len = name.length; i < len; i++) {
			RDoctorBean bean = new RDoctorBean();
			bean.setHead(head.getResourceId(i, 0));
			bean.setName(name[i]);
			bean.setSection(section[i]);
			bean.setPost(post[i]);
			bean.setAddr(addr[i]);
			bean.setDescribe(describe[i]);
			datas.add(bean);
		}
		return datas;
	}

}
