/*
 * Downloads the user's answers for one questionnaire and lists each question with the answer they
 * chose. initData reads the question id and name from the launching intent, and onCreate sends a
 * request keyed by that id. Its success callback runs handleData, which parses the reply into
 * listBean, rebuilds the list adapter, and then closes the loading dialog.
 */
package com.bralavio.healthbank.exam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.Updateable;
import com.bralavio.healthbank.common.activity.ver2.NetBaseAty2;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.custom.TopBarView;
import com.bralavio.healthbank.common.widget.ListBean;
import com.bralavio.healthbank.common.widget.SimpleAdp;
import com.bralavio.healthbank.common.widget.ViewHolder;
import com.bralavio.healthbank.exam.model.bean.ExamDetailBean;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;

import java.util.ArrayList;
import java.util.List;

public class ExamDetailAty extends NetBaseAty2 implements Updateable {
	private TopBarView topbarVi;
	private ListView lvi;
	/**
	 * Read from the "Question_Id" extra and appended to the request key in onCreate.
	 */
	private String QuestionId;
	private String QuestionName;
	private List<ExamDetailBean> listBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// QuestionId must already hold the intent extra at this point; if it were still null, Java
		// concatenation would put the text "null" into the key.
		sendRequest("fqd~" + QuestionId, true, "正在下载答题结果...",
				new DefReturnCallback(ExamDetailAty.this) {
					@Override
					public void onSuccess(String result) {
						handleData(result);
						// The dialog is cancelled only after parsing and list building finish, so
						// it stays visible during that work.
						LoadingDialog.cancelDialog();
					}
				});
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		QuestionId = intent.getStringExtra("Question_Id");
		QuestionName = intent.getStringExtra("Question_Name");
		// Created empty here so that updateData can append to it; each parsed batch is added to
		// earlier rows rather than replacing them.
		listBean = new ArrayList<ExamDetailBean>();
	}

	@Override
	public void initViews() {
		topbarVi = (TopBarView) findViewById(R.id.examdetail_topbar);
		topbarVi.setTilte(QuestionName);
		lvi = (ListView) findViewById(R.id.examdetail_lvi);

	}

	@Override
	public void setListeners() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.examdetail;
	}

	@Override
	public void handleData(String result) {
		updateData(result);
		freshViews();
	}

	@Override
	public void updateData(String result) {
		// The anonymous TypeReference keeps the generic element type, so fastjson builds
		// ExamDetailBean objects inside the ListBean wrapper.
		ListBean<ExamDetailBean> mList = JSON.parseObject(result,
				new TypeReference<ListBean<ExamDetailBean>>() {
				}.getType());
		listBean.addAll(mList.getData());
	}

	@Override
	public void freshViews() {
		// Each call sets a new adapter over the whole list instead of notifying an existing one.
		lvi.setAdapter(new SimpleAdp<ExamDetailBean>(ExamDetailAty.this,
				listBean) {
			@Override
			public void findViews(View convertView, ViewHolder holder) {
				holder.txt1 = (TextView) convertView
						.findViewById(R.id.item_examdetail_txt_question);
				holder.txt2 = (TextView) convertView
						.findViewById(R.id.item_examdetail_txt_answer);
			}

			@Override
			public void freshViews(ViewHolder holder, ExamDetailBean bean) {
				holder.txt1.setText(bean.getPname());
				// Shows only the part of the stored answer before the first ♀; for an answer "B♀x"
				// the row reads "您的选择:B".
				holder.txt2
						.setText("您的选择:"
								+ bean.getQanswer()
										.substring(
												0,
												bean.getQanswer().indexOf("♀")));
			}

			@Override
			public int getLayoutId() {
				return R.layout.item_examdetail;
			}

			// Returning false for every position makes no row clickable or selectable in the
			// ListView.
			@Override
			public boolean isEnabled(int position) {
				return false;
			}

		});
	}

}
