package com.bralavio.healthbank.report;

import com.bralavio.healthbank.report.model.XinShaiBean;

/**
 * 新筛报告详情，字段同新筛报告
 */
public class SieveDetailBean extends XinShaiBean {
}
