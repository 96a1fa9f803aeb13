package com.bralavio.healthbank.huodong.utils;

import com.bralavio.healthbank.common.widget.PageListBean;

/**
 * actr 的返回：{result, totalPage, page:[OrderMsg]}
 */
public class OrderBean extends PageListBean<OrderMsg> {
}
