/*
 * Assembles the submission for the basic questionnaire: the basic-info object's string form plus
 * four sections joined by "~". Each section is built by filtering the shared question list on its
 * type code. Types 1 and 2 become value-type pairs, types 3 and 4 are summed into scores, and
 * non-zero type 5 answers become detail records. Both setBasicInfo and setQuestions must be called
 * before getSubmitData, since every section reads those fields.
 */
package com.bralavio.healthbank.exam.model;

import com.bralavio.healthbank.exam.model.question.IQuestion;

import java.util.List;

public class OrigDataObj implements IDataObj {
	private BasicInfoParcel basicInfo; // Thông tin cơ bản của người dùng
	private List<IQuestion> questions;// Danh sách các câu hỏi

	public void setBasicInfo(BasicInfoParcel info) {
		this.basicInfo = info;
	}
    
	//Dữ liệu được gửi lên server
	@Override
	public String getSubmitData() {
		StringBuffer sb = new StringBuffer();
		// Section order is basic info, basic data, lifestyle score, diet score, then check data;
		// an empty section still keeps its "~" separators.
		sb.append(basicInfo.toString()).append("~").append(getBasicData())
		  .append("~").append(getLifeStyleScore())
		  .append("~").append(getDietScore())
		  .append("~").append(getCheckData());
		return sb.toString();
	}

	//Lấy thông tin bệnh nhân cơ bản
	private String getBasicData() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < questions.size(); i++) {
			IQuestion question = questions.get(i);
			if ("1".equals(question.getQuestionType())
					|| "2".equals(question.getQuestionType())) {
				String value = question.getSelectedOption().getOptionValue();
				String type = question.getMsg().getType();
				// Questions whose selected option has no value, such as option B of QuestionAB,
				// are left out of the basic data.
				if (value != null) {
					sb.append(value).append("-").append(type).append("|");
				}
			}
		}
		String result = sb.toString();
		System.out.println("BasicData: " + result);
		// Drops the trailing "|", so "5-1|6-2|" becomes "5-1|6-2"; an empty result is returned as
		// it is.
		if (result.length() >= 2) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}
    //Trả về số điểm
	private String getLifeStyleScore() {
		int score = 0;
		for (int i = 0; i < questions.size(); i++) {
			IQuestion question = questions.get(i);
			if ("3".equals(question.getQuestionType())) {
				// Type 3 option values must parse as integers; values 2, 0 and 3 sum to "5".
				score += Integer.parseInt(question.getSelectedOption()
						.getOptionValue());
			}
		}
		return String.valueOf(score);
	}
    
	//Trả về số điểm
	private String getDietScore() {
		int score = 0;
		for (int i = 0; i < questions.size(); i++) {
			IQuestion question = questions.get(i);
			// Same summing as the lifestyle score, but over type 4 questions.
			if ("4".equals(question.getQuestionType())) {
				score += Integer.parseInt(question.getSelectedOption()
						.getOptionValue());
			}
		}
		return String.valueOf(score);

	}

	//Lấy thông tin thăm khám
	private String getCheckData() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < questions.size(); i++) {
			IQuestion question = questions.get(i);
			if ("5".equals(question.getQuestionType())) {
				int value = Integer.parseInt(question.getSelectedOption()
						.getOptionValue());
				// Zero-valued answers add no record to the check data.
				if (value != 0) {
					String itemId = question.getMsg().getId();
					String relationType = question.getMsg().getAnswer();
					String mcid = question.getMsg().getExtra(null);
					String returnValue = question.getMsg().getReturnValue();
					String narrateid = question.getMsg().getnarrateid();
					// Each record is itemId-mcid-relationType-value-returnValue-narrateid; with
					// ExamMsg messages the last two are null and are written as "null".
					sb.append(itemId).append("-").append(mcid).append("-")
							.append(relationType).append("-").append(value)
							.append("-").append(returnValue).append("-")
							.append(narrateid).append("|");
				}
			}
		}
		String result = sb.toString();
		if (result.length() >= 2) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	@Override
	public void setQuestions(List<IQuestion> questions) {
		this.questions = questions;
	}

}
