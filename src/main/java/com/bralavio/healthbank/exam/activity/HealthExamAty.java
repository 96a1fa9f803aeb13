/*
 * Runs a health self-check quiz for one category and shows a verdict from the total score.
 * Category id and name come from the launching Intent in initData. The question download in
 * onCreate depends on those values. updateData wraps each downloaded message as a question and
 * hands the same list to both the exam controller and the data object. On submit, the score from
 * the data object picks one of three verdict texts shown in a dialog, and results are uploaded
 * only if the user confirms.
 */
package com.bralavio.healthbank.exam.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.exam.model.HealthDataObj;
import com.bralavio.healthbank.exam.model.IDataObj;
import com.bralavio.healthbank.exam.model.bean.ExamBean;
import com.bralavio.healthbank.exam.model.bean.ExamMsg;
import com.bralavio.healthbank.exam.model.question.HealthQuestionDynamic;
import com.bralavio.healthbank.exam.model.question.IQuestion;
import com.bralavio.healthbank.exam.model.question.IQuestionMsg;
import com.bralavio.healthbank.tools.JsonParser;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class HealthExamAty extends ExamAty {

	private String typeId;
	private String typeName;
	private IDataObj dataObj;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// typeId is only assigned in initData, so this request needs initData to have run inside
		// super.onCreate; otherwise the key would end in "null".
		sendRequest("fqbc~" + typeId, true, "正在下载试题数据....",
				new DefReturnCallback(this) {
					@Override
					public void onSuccess(String json) {
						handleData(json);
					}
				});
	}
	
	@Override
	public void initData() {
		super.initData();
		
		Intent intent = getIntent();
		typeId = intent.getStringExtra("type_id");
		typeName = intent.getStringExtra("type_name");
		
		// Always a HealthDataObj, which is what makes the cast in OnClickSubmitBtn hold.
		dataObj = new HealthDataObj();
	}
	
	@Override
	public void updateData(String jsonStr) {
		ExamBean bean = JsonParser.parseQuestions(jsonStr);
		
		List<ExamMsg> list = bean.getData();
		List<IQuestion> questions = new ArrayList<>();
		
		for(IQuestionMsg msg : list) {
			// Every question gets the category name from the Intent as its description, not text
			// from the message itself.
			String description = typeName;
			IQuestion question = new HealthQuestionDynamic(msg, description, "♀");
			questions.add(question);
		}
		// The same list instance goes to the controller and to dataObj, so both work over one set
		// of question objects.
		examCtrl.setQuestions(questions);
		
		dataObj.setQuestions(questions);
	}

	@Override
	public void OnClickSubmitBtn(View submitBtn) {
		// The score is computed locally for the verdict dialog; the server's own score comes back
		// separately after upload.
		int score = ((HealthDataObj)dataObj).getScore();
		String result = ScoreCounter.analyze(score);
		
		new AlertDialog.Builder(this)
				.setTitle("您的健康监测结果如下:")
				.setMessage(result)
				.setPositiveButton("上传答题结果",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Upload key is "saveB~" followed by category id, user id and the
								// data object's submit string, all joined by "~".
								sendRequest("saveB~" + typeId + "~" + SharedUtils.getUserId(HealthExamAty.this) + "~" + dataObj.getSubmitData(), true,
										"正在提交答题结果....",
										new DefReturnCallback(
												HealthExamAty.this) {
											@Override
											public void onSuccess(String json) {
												LoadingDialog.cancelDialog();
												JSONObject jsonObj = JSON
														.parseObject(json);
												boolean isSuccess = jsonObj
														.getBooleanValue("result");
												// Only a true "result" closes the screen; on failure
												// "data" carries the server's message and the user
												// stays on the quiz.
												if (isSuccess) {
													toast("保存答题结果成功,得分:"
															+ jsonObj.getString("data"));
													finish();
												} else {
													toast("保存答题结果失败:"
															+ jsonObj.getString("data"));
												}
											}
										});
							}
						}).show();
	}

	/*个人健康结果分析*/
	private static class ScoreCounter{

		/**
		 * Three verdict texts of rising severity, indexed by analyze: 0 for the best scores, 2 for
		 * the worst.
		 */
		private static String[] result = new String[]{
			"亲爱的会员朋友您好，感谢您的答题，我们通过从遗传、环境、成长史、生活方式、饮食习惯等方面综合评估，您目前的健康状态，可能存在功能下降的风险，如需进一步保持健康活力与健康衰老，请咨询功能医学医生。",
			"亲爱的会员朋友您好，感谢您的答题，我们通过从遗传、环境、成长史、生活方式、饮食习惯等方面综合评估，您目前的健康状态，已经存在功能下降导致慢性疾病的风险，如需阻止和延缓功能下降，保持健康活力，请咨询功能医学医生。",
			"亲爱的会员朋友您好，感谢您的答题，我们通过从遗传、环境、成长史、生活方式、饮食习惯等方面综合评估，您目前的健康状态，已经进入慢性疾病功能下降状态，请马上咨询功能医学医生，为您做全面的问诊，制定个性化的干预方案。",
		};
		
		/**
		 * 获取健康分析结果
		 */
		public static String analyze(int score) {
			// Higher scores mean a milder verdict: 28 or more gives result[0], 16 through 27 gives
			// result[1], and 15 or less, including negatives, gives result[2]. For example, 28
			// maps to index 0, 27 to 1 and 15 to 2.
			if(score >= 28){
				return result[0];
			}else if(score > 15 && score < 28){
				return result[1];
			}else{
				return result[2];
			}
		}
	}
}
