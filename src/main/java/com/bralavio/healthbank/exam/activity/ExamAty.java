/*
 * Base screen for one-question-at-a-time exams. Subclasses load questions into examCtrl in
 * updateData. handleData then closes the loading dialog and calls freshViews, which reads the
 * current question from examCtrl and redraws the title, counter, progress bar, option list and
 * buttons. Tapping an option, Next or Previous changes examCtrl's position or selection and then
 * calls freshViews again. Submitting is left to the subclass through OnClickSubmitBtn.
 */
package com.bralavio.healthbank.exam.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.Updateable;
import com.bralavio.healthbank.common.activity.ver2.NetBaseAty2;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.custom.TopBarView;
import com.bralavio.healthbank.exam.adapter.ExamAdp;
import com.bralavio.healthbank.exam.model.ExamCtrl;

/**
 * 问卷核心控制类
 * 
 */
public abstract class ExamAty extends NetBaseAty2 implements Updateable {
	protected ExamAdp examAdp;
	protected ListView lvi;
	protected TextView txtOrder;
	protected TextView txtQuestion;
	protected Button btnSubmit;
	protected Button btnPre;
	protected Button btnNext;
	private TextView txtProgress;
	protected ExamCtrl examCtrl;
	private ProgressBar prgb;
	protected TopBarView topbar;

	@Override
	public int getLayoutId() {
		return R.layout.exam;
	}

	@Override
	public void initData() {
		// Subclasses that override initData must call this first, or examCtrl stays null when
		// their reply is handled.
		examCtrl = new ExamCtrl();
	}

	@Override
	public void initViews() {
		lvi = (ListView) findViewById(R.id.exam_lvi);
		topbar = (TopBarView) findViewById(R.id.exam_topbar);
		btnSubmit = (Button) findViewById(R.id.exam_btn_submit);
		btnPre = (Button) findViewById(R.id.exam_btn_pre);
		btnNext = (Button) findViewById(R.id.exam_btn_next);
		txtOrder = (TextView) findViewById(R.id.exam_txt_order);
		txtQuestion = (TextView) findViewById(R.id.exam_txt_question);
		txtProgress = (TextView) findViewById(R.id.exam_txt_progress);
		prgb = (ProgressBar) findViewById(R.id.exam_prgb);
	}

	@Override
	public void setListeners() {
		topbar.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		lvi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			ExamAty context;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Options with negative ids, as ListView gives header and footer rows, are
				// ignored.
				if (id >= 0) {
					context = ExamAty.this;
					int realID = (int) id;
					// Before the last question a tap records the choice and moves on. On the last
					// one it only records it, so the user stays to submit.
					if (context.examCtrl.hasNextQuestion()) {
						context.examCtrl.selectAndNext(realID);
					} else {
						context.examCtrl.selectOnly(realID);
					}
					context.freshViews();
				}
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			ExamAty context;

			@Override
			public void onClick(View v) {
				context = ExamAty.this;
				context.examCtrl.nextQuestion();
				context.freshViews();
			}
		});
		btnPre.setOnClickListener(new View.OnClickListener() {
			ExamAty context;

			@Override
			public void onClick(View v) {
				context = ExamAty.this;
				context.examCtrl.preQuestion();
				context.freshViews();
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() { // 提交问卷
					@Override
					public void onClick(View v) {
						OnClickSubmitBtn(v);
					}
				});
	}

	public abstract void OnClickSubmitBtn(View submitBtn);

	/**
	 * updateData must have given examCtrl its questions before freshViews runs, because freshViews
	 * reads the current question.
	 */
	public void handleData(String jsonStr) {
		updateData(jsonStr);
		LoadingDialog.cancelDialog();
		freshViews();
	}

	@Override
	public void freshViews() {
		topbar.setTilte(examCtrl.getCurQuestion().getDescription());
		txtOrder.setText(String.valueOf(examCtrl.getCurQuestionIndex() + 1));
		// For index 2 of 10 questions this reads "3/10".
		String strProgress = new StringBuilder(String.valueOf(String.valueOf(examCtrl.getCurQuestionIndex() + 1)))
				.append("/").append(String.valueOf(examCtrl.getQuestionCount())).toString();
		txtProgress.setText(strProgress);
		// Index 2 of 10 gives 3/10*100 = 30. With 3 questions at index 0 it gives 33.33, which the
		// cast truncates to 33.
		double progress = (double) (examCtrl.getCurQuestionIndex() + 1) / examCtrl.getQuestionCount() * 100;
		prgb.setProgress((int) progress);

		txtQuestion.setText(examCtrl.getCurQuestion().getMsg().getQuestion());
		// A new adapter is built for each question, so the option list always matches the current
		// question.
		examAdp = new ExamAdp(this, examCtrl.getCurQuestion());
		lvi.setAdapter(examAdp);
		boolean isNext = false;
		// A selection of -1 means no option has been chosen yet, so Next stays hidden until one is
		// picked.
		if (examCtrl.getCurQuestion().getSelected() != -1) {
			isNext = true;
			btnNext.setVisibility(View.VISIBLE);
		} else {
			btnNext.setVisibility(View.GONE);
		}
		if (examCtrl.hasPreQuestion()) {// 有前题
			btnPre.setVisibility(View.VISIBLE);
		} else {
			btnPre.setVisibility(View.GONE);
		}
		// When every question is answered, Submit replaces Next. Otherwise Submit is GONE after a
		// choice and INVISIBLE before one, so the hidden button still takes up space only in the
		// second case.
		if (examCtrl.isFinishAllQuestion()) { // 完成全部试题
			btnSubmit.setVisibility(View.VISIBLE);
			btnNext.setVisibility(View.GONE);
		} else {
			if (isNext) {// 选中后
				btnSubmit.setVisibility(View.GONE);
			} else { // 未选中
				btnSubmit.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setTitle("三思而后行").setMessage("亲、确定要放弃当前测评吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only this screen is closed; DiaryExamAty overrides this to reopen its
						// list instead.
						ExamAty.this.finish();
					}

				}).setNegativeButton("取消", null).show();
	}
}
