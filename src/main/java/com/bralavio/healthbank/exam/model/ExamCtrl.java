package com.bralavio.healthbank.exam.model;

import com.bralavio.healthbank.exam.model.question.IQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks a question list one index at a time, starting at index 0.
 */
public class ExamCtrl {

	// list chứa câu hỏi
	private List<IQuestion> listQuestion;
	// Câu hỏi thứ chục ở vị trí curQuestionIndex
	private int curQuestionIndex;

	public ExamCtrl() {
		curQuestionIndex = 0;
		listQuestion = new ArrayList<IQuestion>();
	}
    //Trả về câu hỏi hiện tại
	public IQuestion getCurQuestion() {
		// Throws if the list is empty or the index is past its end.
		return listQuestion.get(curQuestionIndex);
	}
    //đặt câu hỏi cho danh sách
	public void setQuestions(List<IQuestion> questions) {
		// The current index is not reset, so the old position carries over to the new list.
		this.listQuestion = questions;
	}
    //Sang câu hỏi tiếp theo
	public void nextQuestion() {
		if (hasNextQuestion()) {
			curQuestionIndex++;
		} else {
			// Both moves throw instead of stopping at the ends, so callers should check
			// hasNextQuestion or hasPreQuestion first.
			throw new IllegalStateException("没有下一题!");
		}
	}
    //Quay lại câu hỏi trước
	public void preQuestion() {
		if (hasPreQuestion()) {
			curQuestionIndex--;
		} else {
			throw new IllegalStateException("没有上一题!");
		}

	}
    //Kiểm tra câu hỏi trước đó
	public boolean hasPreQuestion() {
		return curQuestionIndex >= 0 && curQuestionIndex > 0;
	}
    //Kiểm tra có câu hỏi tiếp theo
	public boolean hasNextQuestion() {
		// With 5 questions the last index is 4, so moving on is allowed only from index 0 to 3.
		return curQuestionIndex >= 0 && curQuestionIndex < getQuestionCount() - 1;
	}
    //Kiểm tra đang ở câu hỏi cuối và câu hỏi đó đã được trả lời
	public boolean isFinishAllQuestion() {
		// A question with selected -1 has not been answered yet.
		return curQuestionIndex >= getQuestionCount()- 1 && getCurQuestion().getSelected() != -1;
	}
    //trả về tổng số tất cả các câu hỏi
	public int getQuestionCount() {
		return listQuestion.size();
	}
    //Trả về chỉ mục của câu hỏi hiện tại
	public int getCurQuestionIndex() {
		return curQuestionIndex;
	}

	/**
	 * The answer is stored before moving, so it is kept even when nextQuestion throws on the last
	 * question.
	 */
	public void selectAndNext(int selected) {
		getCurQuestion().setSelected(selected);
		nextQuestion();
	}
    //Chọn kết quả của câu hỏi
	public void selectOnly(int selected) {
		getCurQuestion().setSelected(selected);
	}
	

}
