/*
 * Turns JSON strings from the web service into bean objects with fastjson, one method per bean
 * type. Each method passes an anonymous TypeReference subclass whose captured type tells fastjson
 * the target class. Failures follow two conventions. Methods that start from null return null when
 * parsing throws. Methods that start from a new bean return that empty bean instead. Every method
 * except parseHealthOrIllness catches all exceptions and only prints the stack trace, so callers
 * must check the result rather than expect an exception.
 */
package com.bralavio.healthbank.tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.exam.model.bean.ExamBean;
import com.bralavio.healthbank.exam.model.bean.HealthOrIllnessBean1;
import com.bralavio.healthbank.exam.model.bean.OrigExamBean;
import com.bralavio.healthbank.exam.model.bean.ReportBean;
import com.bralavio.healthbank.exam.model.bean.ReportDetailBean;
import com.bralavio.healthbank.huodong.utils.HdListBean;
import com.bralavio.healthbank.huodong.utils.OrderAddPLBean;
import com.bralavio.healthbank.huodong.utils.OrderBean;
import com.bralavio.healthbank.huodong.utils.OrderCancelBean;
import com.bralavio.healthbank.huodong.utils.SanyiConBean;
import com.bralavio.healthbank.huodong.utils.SanyiJoinHistoryBean;
import com.bralavio.healthbank.huodong.utils.SanyiJoinResultBean;
import com.bralavio.healthbank.huodong.utils.SanyiPinglunBean;
import com.bralavio.healthbank.report.SieveDetailBean;
import com.bralavio.healthbank.user.login.Beans.LoginBean;

/**
 * json解析工具类
 */
public class JsonParser {

	/**
	 * 解析一套原始问卷得到实体bean
	 */
	public static OrigExamBean parseOrigQuestions(String json) {
		// Stays null if parsing throws, so callers must null-check.
		OrigExamBean bean = null;
		try {
			bean = JSON.parseObject(json, new TypeReference<OrigExamBean>() {
			}.getType());
		} catch (Exception e) {
			// The error is only printed; the caller sees the null bean.
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * 解析得到初筛报告
	 */
	public static ReportBean parseReports(String json) {
		// Same null-on-failure convention as parseOrigQuestions.
		ReportBean bean = null;
		try {
			bean = JSON.parseObject(json, new TypeReference<ReportBean>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * 解析得到初筛报告详情
	 */
	public static ReportDetailBean parseReportDetail(String json) {
		// Null-on-failure convention.
		ReportDetailBean bean = null;
		try {
			bean = JSON.parseObject(json,
					new TypeReference<ReportDetailBean>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	public static LoginBean parseLoginBean(String json){
		// Pre-built empty bean returned when parsing throws. A null result from fastjson still
		// replaces it, so null is not ruled out.
		LoginBean bean=new LoginBean();
		try {
			bean = JSON.parseObject(json,
					new TypeReference<LoginBean>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	
	public static HdListBean parseHdBean(String json){
		// Empty-bean fallback, as in parseLoginBean.
		HdListBean bean=new HdListBean();
		try {
			bean = JSON.parseObject(json,
					new TypeReference<HdListBean>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	public static SanyiConBean parseSanyiConBean(String json){
		SanyiConBean bean=new SanyiConBean();
		try {
			bean = JSON.parseObject(json,
					new TypeReference<SanyiConBean>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	public static SanyiPinglunBean parseSanyiPinglunBean(String json){
		// Empty-bean fallback; the other Sanyi and Order parsers below use it too.
		SanyiPinglunBean bean=new SanyiPinglunBean();
		try {
			bean = JSON.parseObject(json,
					new TypeReference<SanyiPinglunBean>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	public static SanyiJoinHistoryBean parseSanyiJoinHistory(String json){
		SanyiJoinHistoryBean bean=new SanyiJoinHistoryBean();
		try {
			bean = JSON.parseObject(json,
					new TypeReference<SanyiJoinHistoryBean>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	public static SanyiJoinResultBean parseSanyiJoinResult(String json){
		SanyiJoinResultBean bean=new SanyiJoinResultBean();
		try {
			bean = JSON.parseObject(json,
					new TypeReference<SanyiJoinResultBean>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	public static OrderBean parseOrderBean(String json){
		OrderBean bean=new OrderBean();
		try {
			bean = JSON.parseObject(json,
					new TypeReference<OrderBean>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	public static OrderCancelBean parseOrderCancelBean(String json){
		OrderCancelBean bean=new OrderCancelBean();
		try {
			bean = JSON.parseObject(json,
					new TypeReference<OrderCancelBean>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	public static OrderAddPLBean parseOrderAddPlBean(String json){
		OrderAddPLBean bean=new OrderAddPLBean();
		try {
			bean = JSON.parseObject(json,
					new TypeReference<OrderAddPLBean>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * 解析一套问卷得到实体bean
	 */
	public static ExamBean parseQuestions(String json) {
		// Null-on-failure convention, like parseOrigQuestions.
		ExamBean bean = null;
		try {
			bean = JSON.parseObject(json, new TypeReference<ExamBean>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * 解析两周内疾病、身体状况数据
	 */
	public static HealthOrIllnessBean1 parseHealthOrIllness(String json) {
		// No catch here: malformed JSON throws fastjson's exception to the caller, unlike every
		// other method in this class.
		HealthOrIllnessBean1 bean = JSON.parseObject(json,
				new TypeReference<HealthOrIllnessBean1>() {
				}.getType());
		return bean;
	}

	/**
	 * 得到初筛结果的详情
	 */
	public static SieveDetailBean parseSieveDetail(String json) {
		// Null-on-failure convention.
		SieveDetailBean bean = null;
		try {
			bean = JSON.parseObject(json, new TypeReference<SieveDetailBean>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
}
