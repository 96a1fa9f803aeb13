/*
 * updata points the adapter at the given list and redraws, so later edits to the old list no
 * longer show.
 */
package com.bralavio.healthbank.adapter;

import android.content.Context;

import com.bralavio.healthbank.user.record.bean.RecordMsg;

import java.util.ArrayList;

/**
 * 健康档案列表，整体替换数据
 */
public class RecordAddAdp extends RecordDesAdp {

	public RecordAddAdp(Context context, ArrayList<RecordMsg> list) {
		super(context, list);
	}

	public void updata(ArrayList<RecordMsg> list) {
		setData(list);
		notifyDataSetChanged();
	}
}
