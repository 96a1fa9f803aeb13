/*
 * Shows one doctor's details from a serialized doctor bean passed in the intent under the
 * "doctorInfo" key. initData reads that bean, and initViews looks up the head image and five text
 * views and then fills them through setViewData. setViewData reads docInfo, so initData must have
 * run first, and a missing extra leaves docInfo null so the first setter call throws.
 */
package com.bralavio.healthbank.report;

import android.widget.ImageView;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver2.NetBaseAty2;
import com.bralavio.healthbank.consult.RDoctorBean;

/**
 * 医生详细描述
 */
public class DoctorDesAty extends NetBaseAty2 {

	private ImageView iv_head;
	private TextView doc_name, doc_section, doc_post, doc_addr, doc_describe;
	private RDoctorBean docInfo;

	@Override
	public void initData() {
		docInfo = (RDoctorBean) getIntent().getSerializableExtra("doctorInfo");
	}

	@Override
	public void initViews() {
		iv_head = (ImageView) findViewById(R.id.doc_head);
		doc_name = (TextView) findViewById(R.id.doc_name);
		doc_section = (TextView) findViewById(R.id.doc_section);
		doc_post = (TextView) findViewById(R.id.doc_post);
		doc_addr = (TextView) findViewById(R.id.doc_addr);
		doc_describe = (TextView) findViewById(R.id.doc_describe);
		setViewData();
	}

	@Override
	public void setListeners() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.doctor_describe;
	}

	private void setViewData() {
		// The head value is a drawable resource id, which DoctorDocAty fills from a typed array.
		iv_head.setImageResource(docInfo.getHead());
		doc_name.setText(docInfo.getName());
		doc_section.setText(docInfo.getSection());
		doc_post.setText(docInfo.getPost());
		doc_addr.setText(docInfo.getAddr());
		doc_describe.setText(docInfo.getDescribe());
	}

}
