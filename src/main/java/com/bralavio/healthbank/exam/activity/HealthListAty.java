/*
 * Shows the signed-in user's past health quiz results as a paged list and opens a detail screen
 * for a tapped entry. The base list class builds requests from createFirstRequestParams and
 * createNextRequestParams and feeds each JSON reply to onDataUpdate. onDataUpdate appends rows to
 * listMsg, which backs the adapter, and returns the page total.
 */
package com.bralavio.healthbank.exam.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.widget.SimpleAdp;
import com.bralavio.healthbank.common.widget.ViewHolder;
import com.bralavio.healthbank.exam.model.bean.HealthOrIllnessBean;
import com.bralavio.healthbank.exam.model.bean.HealthOrIllnessBean1;
import com.bralavio.healthbank.tools.JsonParser;
import com.bralavio.healthbank.user.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class HealthListAty extends ListAty{
	
	private List<HealthOrIllnessBean> listMsg = new ArrayList<HealthOrIllnessBean>();
	
	
	@Override
	public void initViews() {
		super.initViews();
		
		setTitle("历史答题");
	}


	@Override
	public BaseAdapter initAdapter() {
		return new SimpleAdp<HealthOrIllnessBean>(this, listMsg) {

			@Override
			public void findViews(View convertView, ViewHolder holder) {
				holder.txt1 = (TextView) convertView.findViewById(R.id.item_health_txt_title);
				holder.txt2 = (TextView) convertView.findViewById(R.id.item_health_txt_time);
				holder.txt3 = (TextView) convertView.findViewById(R.id.item_health_txt_score);
			}

			@Override
			public void freshViews(ViewHolder holder,
					HealthOrIllnessBean bean) {
				holder.txt1.setText(bean.getCate());
				// Drops the last five characters of the date string; a 21-character value keeps
				// its first 16. A null or shorter string throws here.
				holder.txt2.setText("答题时间:"+bean.getQdate().substring(0, bean.getQdate().length()-5));
				holder.txt3.setText(bean.getQscore());
			}

			@Override
			public int getLayoutId() {
				return R.layout.item_health;
			}
			
		};
	}

	@Override
	public void onClickListItem(AdapterView<?> parent, View view,
			int position, long id) {
		// Negative ids are ignored; any other id is used directly as the adapter position below.
		if (id < 0) {
			return;
		}
		int realId = (int) id;

		HealthOrIllnessBean bean = (HealthOrIllnessBean) getListAdp().getItem(realId);
		Intent intent = new Intent(this, ExamDetailAty.class);
		// The detail screen receives the record id and category name under these keys.
		intent.putExtra("Question_Id", bean.getQmid());
		intent.putExtra("Question_Name", bean.getCate());
		startActivity(intent);
	}
	
	@Override
	public String createFirstRequestParams() {
		// Key is "fbj~userId~2~page"; the third field is 2 here where the illness list sends 1,
		// and the first request always asks for page 1.
		return "fbj~"+SharedUtils.getUserId(this)+"~2~1";
	}

	@Override
	public String createNextRequestParams() {
		return "fbj~"+SharedUtils.getUserId(this)+"~2~"+getPageControl().getNextPageIndex();
	}
	
	@Override
	public int onDataUpdate(String json) {
		HealthOrIllnessBean1 beanList = JsonParser.parseHealthOrIllness(json);
		
		// Pages accumulate, since rows are appended and never cleared.
		listMsg.addAll(beanList.getPage());
		// The total page count goes back to the base class, which presumably decides from it
		// whether more pages can be requested.
		return beanList.getTotalPage();
	}
}
