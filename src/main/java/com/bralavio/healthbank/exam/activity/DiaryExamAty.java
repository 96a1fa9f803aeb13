/*
 * Runs one life diary exam on top of ExamAty. initData reads the diary id ("lid") from the Intent
 * and creates the submit-data builder. onCreate then requests "fshq~" plus that id, and
 * ExamAty.handleData passes the reply to updateData. updateData turns each message into a
 * QuestionDiary and gives the same list to both examCtrl and dataObj. Submitting sends the
 * serialised answers with the diary id and user id, then returns to DiaryListExamAty. Backing out
 * also returns there after a confirmation.
 */
package com.bralavio.healthbank.exam.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.widget.BaseBean;
import com.bralavio.healthbank.exam.model.AbstractDataObj;
import com.bralavio.healthbank.exam.model.IDataObj;
import com.bralavio.healthbank.exam.model.bean.DiaryExamBean;
import com.bralavio.healthbank.exam.model.bean.DiaryExamMsg;
import com.bralavio.healthbank.exam.model.question.IQuestion;
import com.bralavio.healthbank.exam.model.question.IQuestionMsg;
import com.bralavio.healthbank.exam.model.question.QuestionDiary;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活日记
 * 
 */
public class DiaryExamAty extends ExamAty {
	/**
	 * Builds the answer string for submission from the same question objects that examCtrl drives.
	 */
	private IDataObj dataObj;
	private String lid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sendRequest("fshq~" + lid, true, "正在下载生活日记试题....", new DefReturnCallback(this) {
			@Override
			public void onSuccess(String jsonStr) {
				DiaryExamAty.this.handleData(jsonStr);
				LoadingDialog.cancelDialog();
			}
		});
	}

	@Override
	public void initData() {
		// The super call creates examCtrl, which updateData needs before any question can be set.
		super.initData();
		lid = getIntent().getStringExtra("lid");
		dataObj = new DiaryDataObj();
	}

	class DiaryDataObj extends AbstractDataObj {
		@Override
		public String getSubmitData() {
			StringBuffer result = new StringBuffer();
			// Each question is written as its id, the ♀ separator, its selected option value and a
			// trailing colon. Ids 3 and 4 with values A and B give "3♀A:4♀B:". This calls
			// getSelectedOption on every question, so all must be answered first.
			for (IQuestion question : getQuestions()) {
				StringBuffer sb = new StringBuffer();
				sb.append(question.getMsg().getId()).append("♀").append(question.getSelectedOption().getOptionValue()).append(":");
				result.append(sb.toString());
			}
			return result.toString();
		}
	}

	@Override
	public void updateData(String jsonStr) {
		DiaryExamBean bean = JSON.parseObject(jsonStr, new TypeReference<DiaryExamBean>() {
		}.getType());
		if (bean.isResult()) {
			List<DiaryExamMsg> list = bean.getData();
			List<IQuestion> questions = new ArrayList<IQuestion>();
			for (IQuestionMsg msg : list) {
				// The description passed here is what ExamAty.freshViews shows as the top-bar
				// title for every question.
				questions.add(new QuestionDiary(msg, "生活日记", "♀"));
			}
			// Both holders get the same list instance, so choices recorded on the questions while
			// answering are what getSubmitData later reads.
			examCtrl.setQuestions(questions);
			dataObj.setQuestions(questions);
		} else {
			// On a failed result no questions are set.
			toast("服务器错误:" + bean.getData());
		}
	}

	@Override
	public void OnClickSubmitBtn(View submitBtn) {
		// Request layout is "saveLf~<answers>~<lid>~1~~<userId>". For the answers above, lid 7 and
		// user 9 this gives "saveLf~3♀A:4♀B:~7~1~~9".
		sendRequest("saveLf~" + dataObj.getSubmitData() + "~" + lid + "~1~~" + SharedUtils.getUserId(this), true,
				"正在提交答题结果....", new DefReturnCallback(this) {

					@Override
					public void onSuccess(String jsonStr) {
						LoadingDialog.cancelDialog();
						BaseBean bean = JSON.parseObject(jsonStr, new TypeReference<BaseBean>() {
						}.getType());
						DiaryExamAty.this.toast(bean.getData());
						// A fresh diary list is opened before this screen finishes, because
						// DiaryListExamAty closed itself when it launched the exam.
						DiaryExamAty.this.startActivity(new Intent(DiaryExamAty.this, DiaryListExamAty.class));
						DiaryExamAty.this.finish();
					}
				});
	}

	@Override
	public void onBackPressed() {
		// Overrides the base dialog so that confirming goes back to a new diary list instead of
		// only finishing.
		new AlertDialog.Builder(this).setTitle("三思而后行").setMessage("亲、确定要放弃当前测评吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(DiaryExamAty.this, DiaryListExamAty.class));
						finish();
					}

				}).setNegativeButton("取消", null).show();
	}
}
