/*
 * Loads the user's screening reports in one unpaged request keyed by user name and phone and shows
 * them as a numbered list; tapping a row opens its detail screen. initViews hides the state views
 * and sends the request, and the callback passes the JSON to handleData. handleData runs
 * updateData to parse a ReportListBean and replace showlist, then freshViews to choose the list,
 * no-data or failure view. Timeouts, exceptions, non-200 codes and parse errors all end in the
 * failure view, whose retry button sends the same request again.
 */
package com.bralavio.healthbank.report;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.Updateable;
import com.bralavio.healthbank.common.activity.ver2.NetBaseAty2;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.widget.ReplaceUtil;
import com.bralavio.healthbank.common.widget.ViewHolder;
import com.bralavio.healthbank.report.model.ReportListBean;
import com.bralavio.healthbank.report.model.XinShaiBean;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.bralavio.healthbank.user.utils.SharedUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * Unlike the paged report list, it has no page controller, so each response replaces the whole
 * list.
 */
public class ReportSieveAty extends NetBaseAty2 implements Updateable {

    Context context;
    /**
     * Set to null after a parse error, which freshViews treats as a failure.
     */
    ReportListBean<XinShaiBean> listBean;
    @ViewInject(R.id.reportsieve_listview)
    ListView reportsieve_listview;
    /**
     * Built on the first non-empty result and only notified after that.
     */
    BaseAdapter baseAdp;
    /**
     * The adapter is built over this list, so updateData refills it in place.
     */
    ArrayList<XinShaiBean> showlist;
    /** 无数据时显示的view */
    @ViewInject(R.id.ll_reportsieve_nodata)
    LinearLayout ll_reportsieve_nodata;

    /** 请求超时或异常时显示的view */
    @ViewInject(R.id.ll_reportsieve_fail)
    LinearLayout ll_reportsieve_fail;
    @ViewInject(R.id.btn_reportsieve_fail_retry)
    Button btn_retry;

    /** 正常 */
    private static final int STATE_NORMAL = 1;
    /** 没有数据 */
    private static final int STATE_NODATA = 2;
    /** 请求失败 */
    private static final int STATE_FAIL = 3;

    @Override
    public void initData() {
        context = this;
        showlist = new ArrayList<XinShaiBean>();

    }

    @Override
    public void initViews() {
        // Injection has to come first, because viewReset and the listeners use the @ViewInject
        // fields it fills.
        ViewUtils.inject(this);
        viewReset();
        // Sent from initViews, so the list loads when the views are set up, not on every resume.
        sendRequest(true);
    }

    @Override
    public void setListeners() {
        reportsieve_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, SieveDetailAty.class);
                // Hands the clicked row to the detail screen under the key "bean".
                intent.putExtra("bean", (XinShaiBean) baseAdp.getItem(position));
                startActivity(intent);

            }
        });

        btn_retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Retry hides the failure view and repeats the same request with the loading
                // dialog.
                viewReset();
                sendRequest(true);
            }
        });
    }

    private void viewReset() {
        reportsieve_listview.setVisibility(View.GONE);
        ll_reportsieve_nodata.setVisibility(View.GONE);
        ll_reportsieve_fail.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.reportsieve;
    }

    @Override
    public void handleData(String json) {
        // updateData must run first, since freshViews reads the listBean and showlist it leaves
        // behind.
        updateData(json);
        freshViews();

    }

    @Override
    public void updateData(String json) {
        try {
            listBean = JSON.parseObject(json, new TypeReference<ReportListBean<XinShaiBean>>() {
            }.getType());

            // Code 200 replaces the rows wholesale, so an empty data list leaves showlist empty
            // and leads to the no-data view.
            if (listBean.getCode() == 200) {
                ArrayList<XinShaiBean> tmp = listBean.getData();
                showlist.clear();
                if (tmp.size() > 0) {
                    showlist.addAll(tmp);
                }
            } else {
                // 请求失败
                requestFail();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Dropping the stale response makes freshViews show the failure view instead of
            // reading old data.
            listBean = null;
            // 请求失败
            requestFail();
        }
    }

    @Override
    public void freshViews() {
        // A list appears only for a 200 response with rows. A 200 response without rows ends in the
        // no-data view; every other outcome, including a null listBean, ends in the failure view.
        if (listBean != null && listBean.getCode() == 200) {
            if (showlist.size() > 0) {
                setViewState(STATE_NORMAL);
                // Attaches or refreshes the adapter only after the list has been made visible.
                freshList();
            } else {
                setViewState(STATE_NODATA);
            }
        } else {
            setViewState(STATE_FAIL);
        }
    }

    private void freshList() {
        if (baseAdp == null) {
            baseAdp = getAdapter();
            reportsieve_listview.setAdapter(baseAdp);
        } else {
            baseAdp.notifyDataSetChanged();
        }
    }

    /**
     * 获取adp
     */
    private BaseAdapter getAdapter() {
        // Anonymous row adapter over showlist with a fixed row layout.
        return new ReportAdp<XinShaiBean>(context, showlist) {

            @Override
            public void findViews(View convertView, ViewHolder holder) {
                holder.txt1 = (TextView) convertView.findViewById(R.id.reportsieve_item_num);
                holder.txt2 = (TextView) convertView.findViewById(R.id.reportsieve_item_name);
                holder.txt3 = (TextView) convertView.findViewById(R.id.reportsieve_item_data);
                holder.txt5 = (TextView) convertView.findViewById(R.id.reportsieve_item_order);

            }

            @Override
            public void freshViews(ViewHolder holder, XinShaiBean bean, int position) {
                holder.txt1.setText(bean.getCydh());
                holder.txt2.setText(bean.getMqxm());
                // Passes the date view's current text and the report date to
                // ReplaceUtil.replaceMark and shows the result.
                holder.txt3.setText(ReplaceUtil.replaceMark(holder.txt3.getText().toString(), bean.getBgrq()));

                // Row numbers from 100 upward use the small text size, given in pixels (unit 0).
                if (position + 1 > 99) {
                    holder.txt5.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.txt_size_small));
                }
                holder.txt5.setText((position + 1) + "");
            }

            @Override
            public int getLayoutId() {
                return R.layout.reportsieve_item;
            }
        };
    }

    /**
     * Builds "XSreport~name~phone~XS"; the empty string adds nothing. User name "u1" and phone
     * "555" give "XSreport~u1~555~XS".
     */
    private void sendRequest(boolean showDialog) {
        // 构造url,发送请求
        String url = "XSreport~" + SharedUtils.getUserName(context) + "" + "~" + SharedUtils.getUsertel(context) + "~XS";
        sendRequest(url, showDialog, new ReturnCallback() {

            @Override
            public void onTimeout() {
                // Each callback cancels the loading dialog before going on.
                LoadingDialog.cancelDialog();
                requestFail();
            }

            @Override
            public void onSuccess(String json) {
                LoadingDialog.cancelDialog();
                handleData(json);
            }

            @Override
            public void onException() {
                LoadingDialog.cancelDialog();
                requestFail();
            }
        });
    }

    /**
     * With no paging, any failure replaces the screen with the failure view.
     */
    private void requestFail() {
        setViewState(STATE_FAIL);
    }

    /**
     * 设置界面状态
     */
    private void setViewState(int viewState) {
        // Makes exactly one of the list, no-data and failure views visible.
        switch (viewState) {
            case STATE_NORMAL:
                reportsieve_listview.setVisibility(View.VISIBLE);
                ll_reportsieve_nodata.setVisibility(View.GONE);
                ll_reportsieve_fail.setVisibility(View.GONE);
                break;

            case STATE_NODATA:
                reportsieve_listview.setVisibility(View.GONE);
                ll_reportsieve_nodata.setVisibility(View.VISIBLE);
                ll_reportsieve_fail.setVisibility(View.GONE);
                break;

            case STATE_FAIL:
                reportsieve_listview.setVisibility(View.GONE);
                ll_reportsieve_nodata.setVisibility(View.GONE);
                ll_reportsieve_fail.setVisibility(View.VISIBLE);
                break;
        }

    }
}
