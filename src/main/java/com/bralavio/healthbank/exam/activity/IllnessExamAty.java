/*
 * Runs the fixed symptom questionnaire, lets the user open an explanation for the current
 * question, and uploads the answers. onCreate downloads the questions and checks the reply's
 * result flag before passing the raw JSON on to handleData. updateData wraps each message as a
 * QuestionIllness and shares the list with the exam controller and the data object. Unlike the
 * health quiz, submitting uploads at once, with no score dialog.
 */
package com.bralavio.healthbank.exam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.widget.BaseBean;
import com.bralavio.healthbank.exam.model.IDataObj;
import com.bralavio.healthbank.exam.model.IllnessDataObj;
import com.bralavio.healthbank.exam.model.bean.ExamBean;
import com.bralavio.healthbank.exam.model.bean.ExamMsg;
import com.bralavio.healthbank.exam.model.question.IQuestion;
import com.bralavio.healthbank.exam.model.question.IQuestionMsg;
import com.bralavio.healthbank.exam.model.question.QuestionIllness;
import com.bralavio.healthbank.tools.JsonParser;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class IllnessExamAty extends ExamAty {
    
	private IDataObj dataObj;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
		// The questionnaire id is fixed at 4 here and reused in the upload key.
		sendRequest("fqbc~4", true, "正在下载试题....", new DefReturnCallback(
				this) {
			@Override
			public void onSuccess(String json) {
				LoadingDialog.cancelDialog();
				// The reply is parsed once only to read its result flag; on success the whole raw
				// string is handed on for full parsing.
				BaseBean bean = JSONObject.parseObject(json,
						new TypeReference<BaseBean>() {
						}.getType());

				if (bean.isResult()) {
					handleData(json);
				} else {
					toast(bean.getData());
				}
			}
		});
    }

	@Override
	public void initData() {
		super.initData();
		dataObj = new IllnessDataObj();
	}
	
	@Override
	public void setListeners() {
		super.setListeners();
		// Tapping the question text fetches an explanation for whichever question is current at
		// that moment.
		txtQuestion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendRequestAnswer();
			}
		});
	}
    
    /**
     * 发送详情请求
     */
    private void sendRequestAnswer() {
		// The current question's text itself is the lookup key, appended after "~".
		sendRequest("findZhuSuQuestionExplanation~"+examCtrl.getCurQuestion().getMsg().getQuestion(),
				true, new DefReturnCallback(this) {
					public void onSuccess(String json) {
						LoadingDialog.cancelDialog();
						BaseBean bean = JSONObject.parseObject(json,
								new TypeReference<BaseBean>() {
								}.getType());
						if (bean.isResult()) {
							Intent i = new Intent(IllnessExamAty.this,
									IllnessExamDetailAty.class);
							// The explanation text and the question text go to
							// IllnessExamDetailAty under the keys it reads.
							i.putExtra("answer", bean.getData());
							i.putExtra("question", examCtrl.getCurQuestion().getMsg().getQuestion());
							startActivity(i);
							
						}else{
							toast(bean.getData());
						}
					}
				});
	}

	@Override
	public void updateData(String jsonStr) {
		ExamBean bean = JsonParser.parseQuestions(jsonStr);
		
		List<ExamMsg> list = bean.getData();
		List<IQuestion> questions = new ArrayList<>();
		
		for(IQuestionMsg msg : list) {
			// Each question's description is the message's own answer field.
			String description = msg.getAnswer();
			IQuestion question = new QuestionIllness(msg, description);
			questions.add(question);
		}
		examCtrl.setQuestions(questions);
		dataObj.setQuestions(questions);
	}

	@Override
	public void OnClickSubmitBtn(View submitBtn) {
		// Upload key is "saveB~4~userId~submitData". A true "result" shows the returned score and
		// closes the screen; otherwise "data" is shown as the error.
		sendRequest("saveB~4~" + SharedUtils.getUserId(this) +"~" + dataObj.getSubmitData(), true, "正在提交答题结果....", new DefReturnCallback(this){
			@Override
			public void onSuccess(String json) {
				LoadingDialog.cancelDialog();
				JSONObject jsonObj = JSONObject.parseObject(json);
				boolean isSuccess = jsonObj.getBooleanValue("result");
				
				if(isSuccess){
					toast("答题结果保存成功,得分:"+jsonObj.getString("data"));
					finish();
				}else{
					toast("答题结果保存失败:"+jsonObj.getString("data"));
				}
			}
		});
	}
}
