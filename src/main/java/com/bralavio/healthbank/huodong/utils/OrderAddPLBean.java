package com.bralavio.healthbank.huodong.utils;

import com.bralavio.healthbank.common.widget.BaseBean;

/**
 * act_rely_add 的返回：{result, data}，失败时 data 为原因
 */
public class OrderAddPLBean extends BaseBean {
}
