package com.bralavio.healthbank.exam.model.question;

public class OptionObj {
	// Tên của option
	private String optionName;
	// Giá trị của option
	private String optionValue;
	// Điểm của câu trả lời trong trường hợp bệnh nhân khỏe mạnh
	private String optionExtra;

	/**
	 * optionExtra stays null here, so parsing it as a score throws.
	 */
	public OptionObj(String optionName, String optionValue) {
		this.optionName = optionName;
		this.optionValue = optionValue;
	}

	public OptionObj(String optionName, String optionValue, String optionExtra) {
		this(optionName, optionValue);
		this.optionExtra = optionExtra;
	}

	public String getOptionName() {
		return optionName;
	}

	public String getOptionValue() {
		return optionValue;
	}

	public String getOptionExtra() {
		return optionExtra;
	}
}
