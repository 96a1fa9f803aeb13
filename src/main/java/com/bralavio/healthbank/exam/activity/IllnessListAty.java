/*
 * Lists the user's past symptom questionnaires page by page and opens IllnessDetailAty for a
 * tapped record. Paging is driven by the base list class through the two request builders and
 * onDataUpdate. onDataUpdate appends rows to listMsg, which backs IllnessAdp.
 */
package com.bralavio.healthbank.exam.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.common.widget.PageListBean;
import com.bralavio.healthbank.exam.adapter.IllnessAdp;
import com.bralavio.healthbank.exam.model.bean.HealthOrIllnessBean;
import com.bralavio.healthbank.user.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class IllnessListAty extends ListAty{
	
	private List<HealthOrIllnessBean> listMsg = new ArrayList<HealthOrIllnessBean>();
	
	
	@Override
	public void initViews() {
		super.initViews();
		
		setTitle("历史答题");
	}


	@Override
	public String createFirstRequestParams() {
		// Same request as the health history, but with 1 as the third field, and page 1 first.
		return "fbj~"+SharedUtils.getUserId(this)+"~1~1";
	}

	@Override
	public String createNextRequestParams() {
		return "fbj~"+SharedUtils.getUserId(this)+"~1~"+getPageControl().getNextPageIndex();
	}

	@Override
	public BaseAdapter initAdapter() {
		return new IllnessAdp(listMsg, this);
	}

	@Override
	public void onClickListItem(AdapterView<?> parent, View view,
			int position, long id) {
		// Negative ids are skipped; others serve directly as adapter positions.
		if (id < 0) {
			return;
		}
		int realId = (int) id;

		Intent intent = new Intent(this, IllnessDetailAty.class);
		// The record's qmid is passed as the "question_id" extra that IllnessDetailAty uses in its
		// request.
		intent.putExtra("question_id", ((HealthOrIllnessBean) getListAdp().getItem(realId)).getQmid());
		startActivity(intent);
	}

	@Override
	public int onDataUpdate(String json) {
		PageListBean<HealthOrIllnessBean> resultBean = JSON.parseObject(json,new TypeReference<PageListBean<HealthOrIllnessBean>>(){}.getType());
		// A failed reply adds no rows but still returns its total page count to the base class.
		if(resultBean.isResult()){
			listMsg.addAll(resultBean.getPage());
		}else{
			toast("服务器错误:"+resultBean.getData());
		}
		return resultBean.getTotalPage();
	}

}
