/*
 * Shows the signed-in user's test orders as a paged list and lets the user open each finished
 * report as a PDF, either from a local copy or after downloading it. onResume resets the page
 * controller and requests the first page. The request callback hands the JSON to handleData, which
 * runs updateData to merge rows into showlist and then freshViews to pick the list, no-data or
 * failure view. Pulling from the list's end requests the next page and sets misRefreshing so that
 * page is appended, not swapped in. Row download clicks and the download callback share fileName,
 * downHandler and isDownloading, and a toolbar button opens a file picker over the download
 * folder.
 */
package com.bralavio.healthbank.report;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.Updateable;
import com.bralavio.healthbank.common.activity.ver2.NetBaseAty2;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.custom.TopBarView;
import com.bralavio.healthbank.common.manage.PageController;
import com.bralavio.healthbank.common.widget.PageListBean;
import com.bralavio.healthbank.common.widget.ViewHolder;
import com.bralavio.healthbank.consult.SubmitQuestionAty;
import com.bralavio.healthbank.report.buygoods.BuyHistory;
import com.bralavio.healthbank.report.buygoods.ApplyBuy;
import com.bralavio.healthbank.tools.CommonUtils;
import com.bralavio.healthbank.tools.utils.FileUtil;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.bralavio.healthbank.user.appoint.AppointDocAty;
import com.bralavio.healthbank.user.utils.SharedUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.bartwell.exfilepicker.ExFilePickerActivity;
import ru.bartwell.exfilepicker.ExFilePickerParcelObject;

/**
 * Implements Updateable; the request callback drives handleData, which calls updateData and then
 * freshViews in that order.
 */
public class ReportSanyiAty extends NetBaseAty2 implements Updateable {

    /**
     * Also reached from the anonymous listeners and the row adapter, which use it to get at
     * private members such as isDownloading, downHandler and openPdf.
     */
    private ReportSanyiAty context = this;
    /**
     * True only while a load-more request is pending. It makes updateData append the next page
     * instead of clearing the list, and requestFail clears it so a later reload is not treated as
     * an append.
     */
    private boolean misRefreshing = false;
    private TextView txtAsk, txtAppoint, txtTest, txtDoctor;
    /**
     * Supplies the next page index for each request and decides whether pulling for more stays
     * enabled; reset on every resume and on retry.
     */
    PageController pageControl;
    @ViewInject(R.id.reportsanyi_listview)
    PullToRefreshListView reportsanyi_listview;
    /**
     * Created on the first non-empty result; after that, new rows only trigger
     * notifyDataSetChanged.
     */
    BaseAdapter baseAdp;
    /**
     * The adapter is built over this same list, so it is changed in place with clear and addAll,
     * never reassigned.
     */
    ArrayList<SanyiMsg> showlist;
    /**
     * Last parsed response; freshViews reads its result flag, so updateData must run first.
     */
    PageListBean<SanyiMsg> listBean;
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
    /**
     * Request code for the file picker, matched again in onActivityResult.
     */
    private static final int CODE_OPENPDF = 1;

    @Override
    public void initData() {
        context = this;
        pageControl = new PageController();
        showlist = new ArrayList<SanyiMsg>();
    }

    @Override
    public void initViews() {

        ViewUtils.inject(this);
        txtAsk = (TextView) findViewById(R.id.reportsanyi_txt_ask);
        txtAppoint = (TextView) findViewById(R.id.reportsanyi_txt_appoint);
        txtTest = (TextView) findViewById(R.id.reportsanyi_txt_test);
        txtDoctor = (TextView) findViewById(R.id.recommend_doctor);
        // Pulling stays off until the first response shows whether more pages exist; freshList
        // then sets the mode.
        reportsanyi_listview.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
        // Hides all three state views until the first response picks one.
        viewReset();

    }

    /**
     * Attaches the adapter on first use, stops any running pull indicator, then enables
     * pull-from-end only while another page remains. On the last page it shows the all-loaded
     * toast and disables pulling, so a one-page list shows that toast on every load.
     */
    private void freshList() {
        if (baseAdp == null) {
            baseAdp = getAdapter();
            reportsanyi_listview.getRefreshableView().setAdapter(baseAdp);

        } else {
            baseAdp.notifyDataSetChanged();
        }
        if (reportsanyi_listview.isRefreshing()) {
            reportsanyi_listview.onRefreshComplete();
        }
        if (pageControl.hasNextPage()) {
            reportsanyi_listview.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            CommonUtils.showToast(context, "已加载全部数据");
            reportsanyi_listview.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * Each return to this screen, for example back from a PDF viewer, reloads from page one with
     * the loading dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pageControl.reset();
        sendRequest(true);
    }

    @Override
    public void setListeners() {
        // One listener for the four shortcut texts; it picks the target screen by comparing the
        // clicked view against each field.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == context.txtAsk) {
                    Intent intent = new Intent(context, SubmitQuestionAty.class);
                    context.startActivity(intent);
                } else if (v == context.txtAppoint) {
                    Intent intent = new Intent(context, AppointDocAty.class);
                    context.startActivity(intent);
                } else if (v == context.txtTest) {
                    Intent intent = new Intent(context, ApplyBuy.class);
                    context.startActivity(intent);
                } else if (v == context.txtDoctor) {
                    Intent intent = new Intent(context, DoctorDocAty.class);
                    context.startActivity(intent);
                }
            }
        };
        txtAsk.setOnClickListener(clickListener);
        txtAppoint.setOnClickListener(clickListener);
        txtTest.setOnClickListener(clickListener);
        txtDoctor.setOnClickListener(clickListener);
        ((TopBarView) findViewById(R.id.reportsieve_topbar)).setExtraListener(getResources().getDrawable(R.drawable.efp__ic_folder), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPdfDir();
            }
        });
        reportsanyi_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 还有下一页时才加载
                if (pageControl.hasNextPage()) {
                    // Sets misRefreshing so that updateData appends this page to the rows already
                    // shown.
                    sendRequest(false);
                    misRefreshing = true;
                }
            }
        });

        btn_retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Retry starts again from page one and hides the failure view while the request
                // runs.
                pageControl.reset();
                viewReset();
                sendRequest(true);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.reportsanyi;
    }

    @Override
    public void handleData(String json) {
        // Order matters: updateData fills listBean and showlist, which freshViews then reads.
        updateData(json);
        freshViews();

    }

    @Override
    public void updateData(String json) {
        // The anonymous TypeReference keeps the generic element type, so page entries parse as
        // SanyiMsg rather than plain maps.
        listBean = JSON.parseObject(json, new TypeReference<PageListBean<SanyiMsg>>() {
        }.getType());

        if (listBean.isResult()) {
            // A fresh load clears the list first. After page 1 and a pulled page 2 of ten rows
            // each, showlist holds 20 rows.
            if (!misRefreshing) {
                showlist.clear();
            } else {
                misRefreshing = false;
            }
            showlist.addAll(listBean.getPage());
        } else {
            // A false result shows the server's message and leaves the rows already shown
            // untouched.
            CommonUtils.showToast(context, "发生错误：" + listBean.getData());
        }
        // Called for both outcomes, so the page controller always gets the response's total page
        // count.
        pageControl.pageDataDownLoaded(listBean.getTotalPage());

    }

    @Override
    public void freshViews() {
        // Shows the list for a true result with rows and the no-data view for a true result with
        // none; any false result goes to requestFail.
        if (listBean.isResult()) {
            if (showlist.size() > 0) {
                setViewState(STATE_NORMAL);
            } else {
                setViewState(STATE_NODATA);
            }
        } else {
            requestFail();
        }
    }

    /**
     * 获取adapter对象
     */
    private BaseAdapter getAdapter() {
        return new SanyiAdp(context, showlist);
    }

    /**
     * 发送网络请求
     */
    private void sendRequest(boolean showDialog) {
        // 构造url,发送请求
        String url = "31report~" + pageControl.getNextPageIndex() + "~" + 10 + "~" + 1 + "~" + SharedUtils.getUserId(context);
        // The request string joins "31report", the next page index, 10, 1 and the user id with
        // "~". For page 2 and user id 7 that gives "31report~2~10~1~7".
        sendRequest(url, showDialog, new ReturnCallback() {

            @Override
            public void onTimeout() {
                // Each callback cancels the loading dialog before going on, whether or not
                // showDialog asked for one.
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
     * 请求失败
     */
    private void requestFail() {
        // Clears the append flag so the next load starts clean. If no page beyond the first is
        // loaded, the failure view replaces everything; otherwise the rows already loaded stay
        // visible and only the pull indicator stops.
        misRefreshing = false;
        if (pageControl.getCurrentPage() <= 1) {
            setViewState(STATE_FAIL);
        } else {
            reportsanyi_listview.onRefreshComplete();
        }
    }

    /**
     * Hides list, no-data and failure views together so none shows while a request is pending.
     */
    private void viewReset() {
        reportsanyi_listview.setVisibility(View.GONE);
        ll_reportsieve_nodata.setVisibility(View.GONE);
        ll_reportsieve_fail.setVisibility(View.GONE);
    }

    /**
     * 设置界面状态
     */
    private void setViewState(int viewState) {
        // Makes exactly one of the three views visible. Only STATE_NORMAL calls freshList, so the
        // adapter is not built until there are rows.
        switch (viewState) {
            case STATE_NORMAL:
                reportsanyi_listview.setVisibility(View.VISIBLE);
                ll_reportsieve_nodata.setVisibility(View.GONE);
                ll_reportsieve_fail.setVisibility(View.GONE);
                freshList();
                break;

            case STATE_NODATA:
                reportsanyi_listview.setVisibility(View.GONE);
                ll_reportsieve_nodata.setVisibility(View.VISIBLE);
                ll_reportsieve_fail.setVisibility(View.GONE);
                break;

            case STATE_FAIL:
                reportsanyi_listview.setVisibility(View.GONE);
                ll_reportsieve_nodata.setVisibility(View.GONE);
                ll_reportsieve_fail.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Row adapter for the order list. Rows themselves are disabled, and only the download icon
     * reacts to taps.
     */
    private class SanyiAdp extends ReportAdp<SanyiMsg> {
        public SanyiAdp(Context context, List<SanyiMsg> listBean) {
            super(context, listBean);
        }

        @Override
        public boolean isEnabled(int position) {
            // No row can be selected or clicked as a whole.
            return false;
        }

        @Override
        public void findViews(View convertView, ViewHolder holder) {
            holder.icon1 = (ImageView) convertView.findViewById(R.id.reportsanyi_item_download);
            holder.txt1 = (TextView) convertView.findViewById(R.id.reportsanyi_item_order);
            holder.txt2 = (TextView) convertView.findViewById(R.id.reportsanyi_item_name);
            holder.txt3 = (TextView) convertView.findViewById(R.id.reportsanyi_item_time);
            holder.txt4 = (TextView) convertView.findViewById(R.id.reportsanyi_item_result);

        }

        @Override
        public void freshViews(ViewHolder holder, final SanyiMsg bean, final int position) {

            // Three-digit numbers switch to the small text size, so row 100 (position 99) is drawn
            // smaller. Unit 0 is pixels, matching getDimensionPixelSize.
            if (position + 1 > 99) {
                holder.txt1.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.txt_size_small));
            }
            holder.txt1.setText((position + 1) + "");
            holder.txt2.setText(bean.getCheckname());
            holder.txt3.setText(bean.getAddorderdate());
            holder.txt4.setText(bean.getStatus());

            // 已出报告才显示下载按钮
            if ("报告已出".equals(bean.getStatus())) {
                // Only the exact status text for a finished report shows the icon; any other
                // status hides it.
                holder.icon1.setVisibility(View.VISIBLE);
                holder.icon1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (context.isDownloading) { // 正在下载则不操作
                            return;
                        }

                        String path = bean.getReporturl();

                        /**
                         * 如果pdf不存在则下载，并保存到sd卡，然后用PDF打开，如果存在则直接打开。 如果找不到应用打开，则提示用户安装
                         * */
                        boolean isExicte = false;// 文件是否存在

                        // A null or empty report address shows a not-uploaded toast and stops
                        // before any file work.
                        if (path == null || path.isEmpty()) {
                            toast("报告还未上传!");
                            return;
                        }

                        // 截取文件名
                        fileName = path.substring(path.lastIndexOf('/') + 1, path.length());

                        // 判断文件是否存在
                        isExicte = new FileUtil().isContantFile(XHttpUtils.DOWN_PATH, fileName);

                        // fileName, taken above as the text after the last '/', is looked up in
                        // the download folder; "…/r/a.pdf" gives "a.pdf". An existing copy opens
                        // at once; otherwise a download starts and its handle goes into
                        // downHandler.
                        if (isExicte) {
                            // 如果文件存在则直接用PDF打开
                            String pdf_path = XHttpUtils.DOWN_PATH + "/" + fileName;
                            context.openPdf(pdf_path);
                        } else {
                            // 如果文件不存在则开始下载
                            context.downHandler = downloadFileByPath(bean.getReporturl());

                        }

                    }
                });

            } else {
                // Hidden explicitly because row views are reused, so a row would otherwise keep
                // the icon of an earlier finished report.
                holder.icon1.setVisibility(View.GONE);
            }

        }

        @Override
        public int getLayoutId() {
            return R.layout.reportsanyi_item;
        }
    }

    /**
     * Name of the most recently clicked report, shared with the download callback, which opens the
     * file under this name once the download ends.
     */
    String fileName;

    /**
     * 打开pdf文件夹
     */
    private void openPdfDir() {
        // Launches the file picker for a single item, filtered to the pdf extension and starting
        // in the download folder, without new-folder, sort or cancel buttons. The choice returns
        // through onActivityResult under CODE_OPENPDF.
        Intent intent = new Intent(this, ExFilePickerActivity.class);

        intent.putExtra("ViewType", 1);
        intent.putExtra("OnlyOneItem", true);
        intent.putExtra("FilterListed", new String[]{"pdf"});
        intent.putExtra("DisableNewFolderButton", true);
        intent.putExtra("DisableSortButton", true);
        intent.putExtra("EnableCancelButton", false);

        intent.putExtra("StartDirectory", XHttpUtils.DOWN_PATH);

        startActivityForResult(intent, CODE_OPENPDF);
    }

    /**
     * 打开pdf文档
     *
     * @param path pdf文件路径
     */
    private void openPdf(String path) {
        // Wraps the file in a file Uri typed as application/pdf and lets the user pick a viewer
        // through a chooser. Any exception raised while starting it becomes a toast asking the
        // user to install a PDF viewer.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri uri = Uri.fromFile(new File(path));
            intent.setDataAndType(uri, "application/pdf");
            startActivity(Intent.createChooser(intent, "选择pdf查看软件"));
        } catch (Exception e) {
            toast("请安装pdf查看软件");
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful picker result is handled; a cancelled picker does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_OPENPDF:
                    ExFilePickerParcelObject object = (ExFilePickerParcelObject) data.getParcelableExtra(ExFilePickerParcelObject.class.getCanonicalName());
                    if (object.count > 0) {
                        // Joins the picker's directory path and the first selected name by plain
                        // concatenation, shows the full path as a toast, logs it and opens it.
                        String pdf = object.path + object.names.get(0);
                        toast(pdf);
                        Log.i("pdf_path", pdf);
                        context.openPdf(pdf);
                    }
                    break;
            }
        }
    }

    /**
     * Handle returned by XHttpUtils.downFile for the latest download, kept on the activity.
     */
    private HttpHandler downHandler;
    /**
     * Set true in onStart and false on success or failure; while true, download clicks on rows are
     * ignored.
     */
    private boolean isDownloading = false;

    /**
     * 下载pdf
     *
     * @param url_path 报告下载地址
     */
    private HttpHandler downloadFileByPath(String url_path) {
        // The progress dialog is shown in onStart, updated in onLoading and hidden on success or
        // failure.
        return XHttpUtils.downFile(url_path, new RequestCallBack<File>(100) {

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                ProgressDlg.hide();
                context.isDownloading = false;
                // Opens the file under the folder and the shared fileName set by the row click
                // that started this download.
                context.openPdf(XHttpUtils.DOWN_PATH + "/" + fileName);

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ProgressDlg.hide();
                Toast.makeText(context, "下载失败:" + msg, Toast.LENGTH_LONG).show();
                context.isDownloading = false;
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // 传递进度
                long progress = (current * 100 / total);
                // Multiplies before dividing so integer math keeps precision: 512000 of 2048000
                // bytes gives 51200000 / 2048000 = 25.
                ProgressDlg.setProgress((int) progress);

            }

            @Override
            public void onStart() {
                ProgressDlg.show(context, "下载报告", "您的检测报告将下载到sd卡 bralavioPDF文件夹下!", null);
                context.isDownloading = true;
            }

        });
    }

    /**
     * Any new intent delivered to this running activity opens the purchase history screen, started
     * before super handles the intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Intent buyIntent = new Intent(this, BuyHistory.class);
        startActivity(buyIntent);
        super.onNewIntent(intent);
    }

}
