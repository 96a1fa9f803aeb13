package com.bralavio.healthbank.activity.fragment.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.PageListAty;
import com.bralavio.healthbank.common.custom.TopBarView;
import com.bralavio.healthbank.common.widget.PageListBean;
import com.bralavio.healthbank.common.widget.SimpleAdp;
import com.bralavio.healthbank.common.widget.ViewHolder;
import com.bralavio.healthbank.consult.Beans;
import com.bralavio.healthbank.consult.temp.SpecialChatAty;
import com.bralavio.healthbank.user.UserObj;

import java.util.ArrayList;

public class QuestionListAty extends PageListAty {
	public static String title = "";

	private ArrayList<Beans.ConsultQuestionBean> listQuestion = new ArrayList<Beans.ConsultQuestionBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestFirstPageData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.questionlist;
	}

	@Override
	public void initViews() {
		super.initViews();
		((TopBarView) findViewById(R.id.questionlist_topbar)).setTilte(title);
	}

	@Override
	public String initRequestParams() {
		String userId = UserObj.getLoginUserId(this);
		return "fques~" + userId + "~?~10";
	}

	@Override
	public BaseAdapter initAdapter() {
		return new SimpleAdp<Beans.ConsultQuestionBean>(this, listQuestion) {

			@Override
			public void findViews(View v, ViewHolder vh) {
				vh.txt1 = (TextView) v
						.findViewById(R.id.item_questionlist_doctorname);
				vh.txt2 = (TextView) v
						.findViewById(R.id.item_questionlist_question_description);
				vh.txt3 = (TextView) v.findViewById(R.id.item_questionlist_time);
			}

			@Override
			public void freshViews(ViewHolder vh, Beans.ConsultQuestionBean bean) {
				vh.txt1.setText(bean.getUname());
				vh.txt2.setText(bean.getCon());
				vh.txt3.setText(bean.getDpdate());
			}

			@Override
			public int getLayoutId() {
				return R.layout.item_questionlist;
			}
		};
	}

	@Override
	public int parseJsonToListItems(String ret) {
		int time = 0;
		PageListBean<Beans.ConsultQuestionBean> pageBean = JSONObject.parseObject(ret,
				new TypeReference<PageListBean<Beans.ConsultQuestionBean>>() {
				}.getType());
		if (pageBean.isResult()) {
			listQuestion.addAll(pageBean.getPage());
			time = pageBean.getTotalPage();
		} else {
			toast(pageBean.getData());
		}
		return time;
	}

	@Override
	public void setListeners() {
		super.setListeners();
		super.getRefreshListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (id < 0)
							return;
						int pos = (int) id;
						Beans.ConsultQuestionBean bean = (Beans.ConsultQuestionBean) getListAdapter()
								.getItem(pos);

						Intent intent = new Intent(QuestionListAty.this, SpecialChatAty.class);
						intent.putExtra("conversation_id", bean.getCqid());
						intent.putExtra("doctor_id", bean.getMid());
						intent.putExtra("doctor_name", bean.getUname());
						intent.putExtra("doctor_head_icon", bean.getTpath());
						startActivity(intent);
					}
				});
	}

}
