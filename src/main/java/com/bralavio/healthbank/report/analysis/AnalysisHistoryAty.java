/*
 * Paged history of saved analysis reports for the current user, built on ListAty. The two request
 * builders supply the first-page and next-page strings. onDataUpdate parses a page reply, appends
 * it to listMsg, removes repeated report ids and returns the total page count. The adapter from
 * initAdapter shows listMsg, and tapping a row opens AnalysisResultAty for that report.
 */
package com.bralavio.healthbank.report.analysis;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.widget.PageListBean;
import com.bralavio.healthbank.common.widget.SimpleAdp;
import com.bralavio.healthbank.common.widget.ViewHolder;
import com.bralavio.healthbank.exam.activity.ListAty;
import com.bralavio.healthbank.report.analysis.utils.AnalysisHistoryMsg;
import com.bralavio.healthbank.user.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class AnalysisHistoryAty extends ListAty{
	private List<AnalysisHistoryMsg> listMsg = new ArrayList<AnalysisHistoryMsg>();
	/**
	 * Sent with every request; the first page is always index 1, and later indexes come from
	 * getPageControl.
	 */
	private int pageSize = 10;
	@Override
	public void initViews() {
		super.initViews();
		setTitle("历史记录");
	}
	@Override
	public String createFirstRequestParams() {
		StringBuilder sb = new StringBuilder();
		// Fields are joined by '~' as command, user id, page index and page size, so the first
		// load asks for page 1 with 10 rows.
		sb.append("fhrbyid")
				.append("~")
				.append(SharedUtils.getUserId(this))
				.append("~")
				.append(1).append("~")
				.append(pageSize);
		return sb.toString();
	}

	@Override
	public String createNextRequestParams() {
		StringBuilder sb = new StringBuilder();
		sb.append("fhrbyid")
				.append("~")
				.append(SharedUtils.getUserId(this))
				.append("~")
				.append(getPageControl().getNextPageIndex())
				.append("~")
				.append(pageSize);

		return sb.toString();
	}
	@Override
	public BaseAdapter initAdapter() {
		return new SimpleAdp<AnalysisHistoryMsg>(this, listMsg) {

			@Override
			public void findViews(View convertView, ViewHolder holder) {
				holder.txt1 = (TextView) convertView.findViewById(R.id.analysis_history_item_name);//姓名
				holder.txt2 = (TextView) convertView.findViewById(R.id.analysis_history_item_sex);//性别
				holder.txt3 = (TextView) convertView.findViewById(R.id.analysis_history_item_age);//年龄
				holder.txt4 = (TextView) convertView.findViewById(R.id.analysis_history_item_center);//体检中心
				holder.txt5 = (TextView) convertView.findViewById(R.id.analysis_history_item_time);//体检时间
			}

			@Override
			public void freshViews(ViewHolder holder, AnalysisHistoryMsg data) {
				holder.txt1.setText(data.getName());
				// Matches AddInfoAty, where the boy button saves "1"; any other value shows the
				// second label.
				if("1".equals(data.getSex())){
					holder.txt2.setText("性别：男");
				}else{
					holder.txt2.setText("性别：女");
				}
				holder.txt3.setText("年龄："+data.getAge());
				holder.txt4.setText("体检中心："+data.getUorgname());
				holder.txt5.setText("体检时间："+data.getMedical_time());
			}

			@Override
			public int getLayoutId() {
				return R.layout.analysis_history_item;
			}
		};
	}
	@Override
	public void onClickListItem(AdapterView<?> parent, View view,
			int position, long id) {
		if (id >= 0) {
			int realId = (int) id;
			// The row id is used as the adapter index, and the row's mid is sent under the same
			// "resultid" key that AddInfoAty2 uses after saving.
			AnalysisHistoryMsg msg = (AnalysisHistoryMsg) getListAdp().getItem(realId);
			Intent intent = new Intent(this, AnalysisResultAty.class);
			intent.putExtra("resultid", msg.getMid());
			startActivity(intent);
		}
	}
	@Override
	public int onDataUpdate(String json) {
		PageListBean<AnalysisHistoryMsg> pagemsg = JSON.parseObject(json,new TypeReference<PageListBean<AnalysisHistoryMsg>>(){}.getType());
		listMsg.addAll(pagemsg.getPage());
		// drop entries whose mid already appeared earlier in the list
		for (int i = 0; i < listMsg.size()-1 ; i++) {
			for (int j = i+1; j < listMsg.size(); j++) {
				if(listMsg.get(i).getMid().equals(listMsg.get(j).getMid())){
					listMsg.remove(j);
					j--;
				}
			}
		}
		if(listMsg.size()<=0){
			toast("没有历史记录");
		}
		// The reply's total page count is returned whether or not the page added anything new.
		return pagemsg.getTotalPage();
	}

}
