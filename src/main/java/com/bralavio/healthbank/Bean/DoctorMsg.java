package com.bralavio.healthbank.Bean;

import com.bralavio.healthbank.common.widget.ListBean;

/**
 * 我的医生列表的返回：{result, data:[DoctorBean]}
 */
public class DoctorMsg extends ListBean<DoctorBean> {
}
