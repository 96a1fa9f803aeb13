/*
 * Serializable bean for one test item, carried in Intent extras and parsed from JSON lists.
 * Setting the project name also derives firstletter: the name is passed through Trans2PinYin's
 * convertAll, and the first lowercase a to z character of the output becomes the letter, or "#" if
 * there is none. compareTo orders items by that letter alone, which is what the selection list
 * sorts and groups on.
 */
package com.bralavio.healthbank.report.analysis.utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 检测项目的bean类
 *
 */
public class AddInfo2Msg implements Serializable, Comparable<AddInfo2Msg> {
	private static final long serialVersionUID = 3397776199066508902L;
	private String pname;// 项目名称
	private String pid;// 项目ID
	private String abbrname;// 项目缩写
	private String unit;// 检测单位
	/**
	 * Starts empty; the result box in AddInfo2Adp writes typed text here.
	 */
	private String result = "";// 检测结果
	// 是否功能分析
	private String isfunction;
	// 功能意义
	private String functionsignificance;
	// 临床意义
	private String clinicalsignificance;
	// 参考值范围
	private String referencemin;
	private String referencemax;
	// 定量
	private String quantitative;

	// 自定义范围
	private String customreferencemax = "";
	private String customreferencemin = "";
	// 项目名首字母
	private String firstletter;

	/**
	 * Filled with the 26 lowercase letters the first time setPname runs; getFirst only accepts
	 * characters found in this list.
	 */
	private ArrayList<String> letterlist = new ArrayList<String>();

	public String getQuantitative() {
		return quantitative;
	}

	public void setQuantitative(String quantitative) {
		this.quantitative = quantitative;
	}

	public String getCustomreferencemax() {
		return customreferencemax;
	}

	public void setCustomreferencemax(String customreferencemax) {
		this.customreferencemax = customreferencemax;
	}

	public String getCustomreferencemin() {
		return customreferencemin;
	}

	public void setCustomreferencemin(String customreferencemin) {
		this.customreferencemin = customreferencemin;
	}

	public String getFirstletter() {
		return firstletter;
	}

	public void setFirstletter(String firstletter) {
		this.firstletter = firstletter;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getIsfunction() {
		return isfunction;
	}

	public void setIsfunction(String isfunction) {
		this.isfunction = isfunction;
	}

	public String getClinicalsignificance() {
		return clinicalsignificance;
	}

	public void setClinicalsignificance(String clinicalsignificance) {
		this.clinicalsignificance = clinicalsignificance;
	}

	public String getReferencemax() {
		return referencemax;
	}

	public void setReferencemax(String referencemax) {
		this.referencemax = referencemax;
	}

	public String getReferencemin() {
		return referencemin;
	}

	public void setReferencemin(String referencemin) {
		this.referencemin = referencemin;
	}

	public String getAbbrname() {
		return abbrname;
	}

	public void setAbbrname(String abbrname) {
		this.abbrname = abbrname;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
		// initLetter must run before getFirst, or the empty list would map every name to "#".
		initLetter();
		setFirstletter(getFirst(Trans2PinYin.getInstance().convertAll(pname)));// 获取项目名称首字母
	}

	public String getFunctionsignificance() {
		return functionsignificance;
	}

	public void setFunctionsignificance(String functionsignificance) {
		this.functionsignificance = functionsignificance;
	}

	// 按照首字母的字母表顺序排序
	@Override
	public int compareTo(AddInfo2Msg another) {// 从小到大排
		// Only the first character of each firstletter is compared, so items with the same letter
		// compare equal, and "#" (0x23) sorts before every lowercase letter.
		int result = 0;
		if (firstletter.charAt(0) > another.firstletter.charAt(0)) {
			result = 1;
		} else if (firstletter.charAt(0) < another.firstletter.charAt(0)) {
			result = -1;
		}
		return result;
	}

	private void initLetter() {
		if (letterlist.size() <= 0) {
			String aa[] = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r",
					"s", "t", "u", "v", "w", "x", "y", "z" };
			for (int i = 0; i < aa.length; i++) {
				letterlist.add(aa[i]);
			}
		}
	}

	private String getFirst(String name) {
		// Scans left to right for the first lowercase a to z character; upper case and other
		// characters are skipped, so getFirst("ALT") gives "#" and getFirst("ALTx") gives "x".
		String letter = "#";
		StringBuffer result;
		for (int i = 0; i < name.length(); i++) {
			result = new StringBuffer();
			result.append(name.charAt(i));
			if (letterlist.contains(result.toString())) {
				letter = result.toString();
				break;
			}
		}
		return letter;
	}
}
