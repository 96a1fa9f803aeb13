package com.bralavio.healthbank.exam.model.bean;

import com.bralavio.healthbank.common.widget.PageListBean;

/**
 * A page of root screening reports ("findRootMedicalReportList").
 */
public class ReportBean<T> extends PageListBean<T> {
}
