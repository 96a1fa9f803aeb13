package com.bralavio.healthbank.huodong.utils;

import com.bralavio.healthbank.common.widget.PageListBean;

/**
 * act_rely_list 的返回：{result, totalPage, page:[SanyiPinglunMsg]}
 */
public class SanyiPinglunBean extends PageListBean<SanyiPinglunMsg> {
}
