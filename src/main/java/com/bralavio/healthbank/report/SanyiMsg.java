/*
 * Serializable row model for one order in the paged report list, filled by fastjson from the
 * response's page entries and read by the list adapter for order name, date, status and report
 * address.
 */
package com.bralavio.healthbank.report;

import java.io.Serializable;

public class SanyiMsg implements Serializable{

    /**
     * 版本
     */
    private static final long serialVersionUID = -5236062213913302212L;
    private String rn;
    /**
     * The list shows the download icon only when this equals the finished-report text exactly.
     */
    private String status;// 报告状态
    private String checkname;// 检测项目名称
    private String addorderdate;// 订单日期
    private String orderid;// 订单号
    /**
     * Null or empty means no report uploaded; the text after the last '/' becomes the local PDF
     * file name.
     */
    private String reporturl;// 报告地址

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCheckname() {
        return checkname;
    }

    public void setCheckname(String checkname) {
        this.checkname = checkname;
    }

    public String getAddorderdate() {
        return addorderdate;
    }

    public void setAddorderdate(String addorderdate) {
        this.addorderdate = addorderdate;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getReporturl() {
        return reporturl;
    }

    public void setReporturl(String reporturl) {
        this.reporturl = reporturl;
    }
}
