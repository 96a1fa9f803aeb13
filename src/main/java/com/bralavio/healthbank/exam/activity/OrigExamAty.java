/*
 * Exam screen for the original questionnaire, built on ExamAty. initData reads the BasicInfoParcel
 * passed from the basic info form, and onCreate requests the question set for the user's sex.
 * updateData turns each returned item into a question object and gives the list to both the
 * OrigDataObj and the exam controller. On submit, the data from OrigDataObj is sent with the user
 * id. A successful reply is parsed into a HealthMsgBean and shown in HealthChartTwoAty, and this
 * screen then closes.
 */
package com.bralavio.healthbank.exam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.widget.BaseBean;
import com.bralavio.healthbank.exam.model.BasicInfoParcel;
import com.bralavio.healthbank.exam.model.OrigDataObj;
import com.bralavio.healthbank.exam.model.bean.OrigExamBean;
import com.bralavio.healthbank.exam.model.question.IQuestion;
import com.bralavio.healthbank.exam.model.question.OrigQuestionMsg;
import com.bralavio.healthbank.exam.model.question.QuestionAB;
import com.bralavio.healthbank.exam.model.question.QuestionDynamic;
import com.bralavio.healthbank.exam.model.question.QuestionMulti;
import com.bralavio.healthbank.report.analysis.HealthChartTwoAty;
import com.bralavio.healthbank.report.analysis.HealthMsgBean;
import com.bralavio.healthbank.tools.JsonParser;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class OrigExamAty extends ExamAty {

	private BasicInfoParcel basicInfo;
	private OrigDataObj dataObj;
	private HealthMsgBean bean;
	private String submitData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// basicInfo must already be set by initData here. Sex is sent as 1 for male and 2 for
		// female, and any other value falls back to 1; a female user's request reads "frmq~2".
		int sex = 1;
		if (basicInfo.getSex().equals("男")) {
			sex = 1;
		} else if (basicInfo.getSex().equals("女")) {
			sex = 2;
		}
		sendRequest(
				new StringBuilder().append("frmq").append("~").append(sex).toString(),
				true,
				new DefReturnCallback(this) {
					@Override
					public void onSuccess(String json) {
						LoadingDialog.cancelDialog();
						BaseBean bean = JSONObject.parseObject(json,
								new TypeReference<BaseBean>() {
								}.getType());
						// On a failed result the server's data text is shown as a toast, and no
						// questions are parsed.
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
		basicInfo = (BasicInfoParcel) getIntent().getParcelableExtra(
				"basic_info");
		dataObj = new OrigDataObj();
		dataObj.setBasicInfo(basicInfo);
	}

	@Override
	public void updateData(String jsonStr) {
		OrigExamBean bean = JsonParser.parseOrigQuestions(jsonStr);
		List<OrigQuestionMsg> list = bean.getData();
		List<IQuestion> questions = new ArrayList<IQuestion>();
		// Each rmqtype picks both the heading and the question class. Types 1 and 2 build
		// QuestionAB, types 3 and 4 build QuestionDynamic with "-" as the third argument, and type
		// 5 builds QuestionMulti.
		String description = "";
		for (OrigQuestionMsg msg : list) {
			IQuestion question = null;
			switch (Integer.parseInt(msg.getRmqtype())) {
			case 1:
				description = "您的直系亲属有患下述疾病的吗?";
				question = new QuestionAB(msg, description);
				break;
			case 2:
				description = "您体检的结果显示";
				question = new QuestionAB(msg, description);
				break;
			case 3:
				description = "生活方式";
				question = new QuestionDynamic(msg, description, "-");
				break;
			case 4:
				description = "饮食习惯";
				question = new QuestionDynamic(msg, description, "-");
				break;
			case 5:
				description = "根源体检筛选";
				question = new QuestionMulti(msg, description);
				break;
			}
			questions.add(question);
		}
		// The data object used for submission and the exam controller both receive the same list
		// instance.
		dataObj.setQuestions(questions);
		examCtrl.setQuestions(questions);
	}

	@Override
	public void OnClickSubmitBtn(View submitBtn) {
		submitData = dataObj.getSubmitData();
		// The request string joins the command, the submit data and the stored user id with "~".
		sendRequest(new StringBuilder().append("saveall")
				.append("~").append(submitData).append("~")
				.append(SharedUtils.getUserId(this)).toString(), true,
				new DefReturnCallback(this) {

					@Override
					public void onSuccess(String json) {
						LoadingDialog.cancelDialog();
						BaseBean data = JSONObject.parseObject(json,
								new TypeReference<BaseBean>() {
								}.getType());
						if (data.isResult()) {
							HealthMsgBean bean = (HealthMsgBean) JSONObject
									.parseObject(
											data.getData(),
											new TypeReference<HealthMsgBean>() {
											}.getType());
							Intent intent = new Intent(OrigExamAty.this,
									HealthChartTwoAty.class);
							Bundle b = new Bundle();
							b.putSerializable("health", bean);
							intent.putExtras(b);
							startActivity(intent);
							// The exam screen finishes once the chart screen is started, so back
							// navigation skips it.
							finish();
						} else {
							toast(data.getData());
						}
					}
				});
	}

}
