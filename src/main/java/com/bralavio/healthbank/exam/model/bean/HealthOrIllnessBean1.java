package com.bralavio.healthbank.exam.model.bean;

import com.bralavio.healthbank.common.widget.PageListBean;

/**
 * A page of answered health self-tests ("fbj").
 */
public class HealthOrIllnessBean1 extends PageListBean<HealthOrIllnessBean> {
}
