/*
 * Loads one saved symptom questionnaire by id and lists each question with the answer the user
 * chose. The id arrives as the "question_id" extra, which IllnessListAty fills with a record's
 * qmid. The reply is fetched in onCreate, parsed into IllnessBean rows by updateData, and rendered
 * by freshViews in a list whose rows cannot be selected. Each row's answer text comes from
 * IllnessBean.getAnswer, which maps a 0–4 score to a phrase.
 */
package com.bralavio.healthbank.exam.activity;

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
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;

import java.util.ArrayList;
import java.util.List;

public class IllnessDetailAty extends NetBaseAty2 implements Updateable{
	private String QuestionId;
	private TopBarView topbarVi;
	private ListView lvi;
	private List<IllnessBean> listBean;

	@Override
	public void initViews() {
		topbarVi = (TopBarView) findViewById(R.id.examdetail_topbar);
		topbarVi.setTilte("病前主诉");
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// QuestionId is set only in initData, so that must run during super.onCreate before this
		// request is built.
		sendRequest("fbqd~"+QuestionId, true, "正在下载答题结果...", new DefReturnCallback(this){
			@Override
			public void onSuccess(String json) {
				handleData(json);
				// The loading dialog is dismissed only after the rows are parsed and shown.
				LoadingDialog.cancelDialog();
			}
		});
	}
	
	@Override
	public void initData() {
		QuestionId = getIntent().getStringExtra("question_id");
		listBean = new ArrayList<IllnessDetailAty.IllnessBean>();
	}

	@Override
	public void handleData(String json) {
		// Parse first, then rebuild the list, so the adapter sees the filled listBean.
		updateData(json);
		freshViews();
	}

	@Override
	public void updateData(String json) {
		ListBean<IllnessBean> bean = JSON.parseObject(json, new TypeReference<ListBean<IllnessBean>>(){}.getType() );
		// On a false result, "data" holds the server's error text and no rows are added, so the
		// list stays empty.
		if(bean.isResult()){
			listBean.addAll(bean.getData());
		}else{
			toast("服务器错误:"+bean.getData());
		}
	}

	@Override
	public void freshViews() {
		// A fresh adapter is attached on each call, showing whatever listBean holds at that
		// moment.
		lvi.setAdapter(new SimpleAdp<IllnessDetailAty.IllnessBean>(this, listBean) {
			
			@Override
			public void freshViews(ViewHolder holder, IllnessBean bean) {
				holder.txt1.setText(bean.getQanswer()); 
				holder.txt2.setText("您的选择:"+bean.getAnswer());
			}
			
			@Override
			public int getLayoutId() {
				return R.layout.item_examdetail;
			}
			
			@Override
			public void findViews(View convertView, ViewHolder holder) {
				holder.txt1 = (TextView) convertView.findViewById(R.id.item_examdetail_txt_question);
				holder.txt2 = (TextView) convertView.findViewById(R.id.item_examdetail_txt_answer);
			}
			@Override
			public boolean isEnabled(int position) {
				// Every row reports itself disabled, so items in this read-only review cannot be
				// tapped or highlighted.
				return false;
			}
		});
		
	}
	
	 /**
	  * Row shape for fastjson parsing; field and setter names must match the reply's JSON keys for
	  * values to be filled.
	  */
	 static class IllnessBean{
		private String qanswer;
		private String qdate;
		private String pname;
		private int score;
		private String pid;
		private String qmid;
		
		public String getQanswer() {
			return qanswer;
		}
		public void setQanswer(String qanswer) {
			this.qanswer = qanswer;
		}
		public String getQdate() {
			return qdate;
		}
		public void setQdate(String qdate) {
			this.qdate = qdate;
		}
		public String getPname() {
			return pname;
		}
		public void setPname(String pname) {
			this.pname = pname;
		}
		public int getScore() {
			return score;
		}
		public void setScore(int score) {
			this.score = score;
		}
		public String getPid() {
			return pid;
		}
		public void setPid(String pid) {
			this.pid = pid;
		}
		public String getQmid() {
			return qmid;
		}
		public void setQmid(String qmid) {
			this.qmid = qmid;
		}

		public String getAnswer() {
			String answer = null;
			// Scores 0 to 4 rise from never having the symptom to having it often and severely.
			// Any other score leaves the result null, and the concatenation in freshViews then
			// shows "您的选择:null".
			switch (score) {
			case 0:
				answer = "从未有此症状";
				break;
			case 1:
				answer = "偶尔有,但不严重";
				break;
			case 2:
				answer = "偶尔有,但很严重";
				break;
			case 3:
				answer = "经常有,但不严重";
				break;
			case 4:
				answer = "经常有,且很严重";
				break;
			}
			return answer;
		}
	}
}
