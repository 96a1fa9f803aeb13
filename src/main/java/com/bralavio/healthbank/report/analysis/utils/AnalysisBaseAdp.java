/*
 * Adds only a pass-through constructor, so subclasses still supply getLayoutId, findViews and
 * freshViews from ReportAdp.
 */
package com.bralavio.healthbank.report.analysis.utils;

import android.content.Context;

import com.bralavio.healthbank.report.ReportAdp;

import java.util.List;

/**
 * 分析页列表适配器：子类给出布局、查找控件并按位置刷新数据
 */
public abstract class AnalysisBaseAdp<T> extends ReportAdp<T> {

	public AnalysisBaseAdp(Context context, List<T> listBean) {
		super(context, listBean);
	}
}
