/*
 * Screen for entering one blood-glucose record, either typed by hand or filled from a Dnurse meter
 * reading, and saving it to the local database. The meter test starts in onStart and stops in
 * onDestroy, and the private Measure callback pushes readings and progress into the injected
 * views. The save button checks the period, the value and the remark against
 * MonitorUtils.getBloodPj, then builds a BloodMsg and hands it to DbHandle. Picker dialogs fill
 * the date and time fields, a drop-down BloodPeriodWindow offers the periods, and a TextWatcher
 * keeps the typed value to at most two decimals.
 */
package com.bralavio.healthbank.monitor;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.api.dnurse.Dnurse;
import com.bralavio.healthbank.api.dnurse.NurseMeasure;
import com.bralavio.healthbank.monitor.base.MonitorBaseAty;
import com.bralavio.healthbank.monitor.utils.BloodMsg;
import com.bralavio.healthbank.monitor.utils.BloodPeriodWindow;
import com.bralavio.healthbank.monitor.utils.DbHandle;
import com.bralavio.healthbank.monitor.utils.MonitorUtils;
import com.bralavio.healthbank.newlife.utils.DateFormats;
import com.bralavio.healthbank.tools.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class BloodAddAty extends MonitorBaseAty {

    /**
     * Set to this in initData so the anonymous listeners and the Measure callback can reach the
     * activity's fields.
     */
    BloodAddAty context;
    @ViewInject(R.id.blood_add_txt_status)
    private TextView txtStatus;
    @ViewInject(R.id.et_blood_add_date)
    EditText et_date;
    @ViewInject(R.id.et_blood_add_time)
    EditText et_time;
    @ViewInject(R.id.et_blood_add_period)
    EditText et_period;
    @ViewInject(R.id.et_blood_add_blood)
    EditText et_blood;
    @ViewInject(R.id.et_blood_add_remark)
    EditText et_remark;
    @ViewInject(R.id.iv_blood_add_period)
    ImageView iv_blood_add_period;
    /**
     * Meter helper created in init(); startTest and stopTest both call it, so init must have run
     * before onStart.
     */
    private Dnurse dnurse;
    /**
     * The Measure instance handed to dnurse.startTest as its event callback.
     */
    private NurseMeasure measure;

    @Override
    public void initData() {
        context = this;
        init();
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle("添加血糖记录");
        setViewState(GET_DATA_NORMAL);
        // Binds the @ViewInject fields, so it must come before the next lines touch et_date and
        // et_time.
        ViewUtils.inject(this);
        // Prefills date and time with the current moment, using the same formats that the save
        // handler later parses.
        et_date.setText(MonitorUtils.date_sdf.format(new Date()));
        et_time.setText(MonitorUtils.time_sdf.format(new Date()));
    }

    @Override
    public void setListeners() {
        super.setListeners();
        setRightImage(R.drawable.icon_save, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String strdate = et_date.getText().toString().trim();
                String strtime = et_time.getText().toString().trim();
                String strperiod = et_period.getText().toString().trim();
                String strblood = et_blood.getText().toString().trim();
                String strremark = et_remark.getText().toString().trim();
                // The checks run in order, and only the first failing one shows a toast; period
                // and value are both required.
                if (("").equals(strperiod) || ("").equals(strblood)) {
                    CommonUtils.showToast(context, "请填写完整信息在保存");
                }
                else if (("错误").equals(MonitorUtils.getBloodPj(strperiod,
                        strblood))) {
                    // A rating of 错误 from getBloodPj marks the value as out of range, so nothing
                    // is saved.
                    CommonUtils.showToast(context, "血糖值不在范围内，正常范围为：0~50mmol/L");
                } else if (!("正常").equals(MonitorUtils.getBloodPj(strperiod,
                        strblood)) && ("").equals(strremark)) {
                    // Any rating other than 正常 needs a remark before saving, and the toast
                    // includes that rating.
                    CommonUtils.showToast(
                            context,
                            "您的血糖值"
                                    + MonitorUtils.getBloodPj(strperiod, strblood)
                                    + ",填一下备注吧");
                } else {
                    BloodMsg msg = new BloodMsg();
                    // A parse failure is only logged, so the record is still saved with whatever
                    // date or time was set before the exception; the second setTime replaces the
                    // first with the combined date and time.
                    try {
                        msg.setDate(MonitorUtils.getSqlDate(MonitorUtils.date_sdf
                                .parse(strdate)));
                        msg.setTime(MonitorUtils.time_sdf.parse(strtime));
                        msg.setTime(DateFormats.FORMAT_ALL.parse(strdate + " "
                                + strtime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    msg.setPeriod(strperiod);
                    msg.setBlood(strblood);
                    // The rating is recomputed from the same inputs, so it matches the rating the
                    // checks above accepted.
                    msg.setPingjia(MonitorUtils.getBloodPj(strperiod, strblood));
                    msg.setRemark(strremark);
                    // The screen closes only when the database save reports success; otherwise the
                    // form stays open.
                    if (DbHandle.getInstance(context).saveRecordBlood(
                            context, msg)) {
                        finish();
                    }
                }
            }
        });
        et_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                selectDate();
            }
        });
        et_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                selectTime();
            }
        });
        iv_blood_add_period.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                BloodPeriodWindow morepopwin = new BloodPeriodWindow(
                        BloodAddAty.this, 180, -2,
                        MonitorUtils.BLOOD_PERIOD);
                // The period list opens anchored below the tapped icon.
                morepopwin.showAsDropDown(arg0);
            }
        });
        // limit the input to two decimals and strip leading zeros
        et_blood.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().contains(".")) {
                    // Counts the characters after the point; for "3.456" that is 5 - 1 - 1 = 3, so
                    // the text is cut to indexOf + 3 = 4 characters, giving "3.45".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString()
                                .subSequence(
                                        0,
                                        s.toString().indexOf(".")
                                                + 3);
                        // setText fires this watcher again with the shortened text, which needs no
                        // further trimming; the cursor then moves to the end.
                        et_blood.setText(s);
                        et_blood.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so this matches only input that is
                // exactly a point, which becomes "0." with the cursor after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_blood.setText(s);
                    et_blood.setSelection(2);
                }

                // A leading zero may be followed only by a point: "05" is reset to "0" with the
                // cursor after it, while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_blood.setText(s.subSequence(0, 1));
                        et_blood.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Writes a chosen period into the period field; it is public so code outside this class can
     * set it.
     */
    public void setPeriod(String period) {
        et_period.setText(period);
    }

    private void selectDate() {
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month,
                                  int dayOfMonth) {
                // Today and the picked day are both built as year/month/day strings and parsed
                // with date_sdf, so their difference carries no time of day.
                Date now = null;
                Date set = null;
                // DatePicker months are zero-based, hence month + 1.
                String to = year + "/" + (month + 1) + "/" + dayOfMonth;
                try {
                    now = MonitorUtils.date_sdf.parse(Calendar.getInstance().get(
                            Calendar.YEAR)
                            + "/"
                            + (Calendar.getInstance().get(Calendar.MONTH) + 1)
                            + "/"
                            + Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                    set = MonitorUtils.date_sdf.parse(to);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long lon = set.getTime() - now.getTime();
                // Dividing the milliseconds by 86,400,000 gives days. Zero or less means today or
                // earlier and is accepted, while a later day only shows a toast and leaves the
                // field unchanged.
                long shuzi = lon / (24 * 60 * 60 * 1000);
                if (shuzi <= 0) {
                    et_date.setText(to);
                } else {
                    CommonUtils.showToast(context, "今天还没过完呦");
                }
            }
        };
        // The dialog opens on today's date.
        DatePickerDialog date_dialog = new DatePickerDialog(
                context, dateListener,
                Calendar.getInstance().get(Calendar.YEAR), Calendar
                .getInstance().get(Calendar.MONTH), Calendar
                .getInstance().get(Calendar.DAY_OF_MONTH));
        date_dialog.show();
    }

    private void selectTime() {
        TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker arg0, int hour, int minute) {
                // Hour and minute are joined without zero padding, so 9 and 5 give "9:5".
                et_time.setText(hour + ":" + minute);
            }
        };
        new TimePickerDialog(context, timeListener, 11, 12, true).show();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.blood_add;
    }

    private void init() {
        // The meter helper is built with the application context rather than the activity.
        dnurse = new Dnurse(getApplicationContext());
        measure = new Measure();
    }

    @Override
    protected void onStart() {
        // Starts the meter test before the base onStart, each time the activity becomes visible.
        startTest();
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Stops the meter test before the base teardown runs.
        stopTest();
        super.onDestroy();
    }

    private void startTest() {
        dnurse.startTest(measure);
    }

    private void stopTest() {
        dnurse.stopTest();
    }

    /**
     * Receives meter events from Dnurse and writes them into the outer activity's views through
     * context.
     */
    private class Measure implements NurseMeasure {

        @Override
        public void onSuccess(float measuredData, String deviceSN,
                              Calendar measureTime) {
            // Writing the value passes it through the two-decimal watcher, so 5.678 becomes
            // "5.67", and the remark is set to Dnurse's evaluation of the reading.
            context.et_blood.setText(String.valueOf(measuredData));
            context.et_remark.setText(Dnurse.getEvaluate(measuredData));
        }

        @Override
        public void onMeasuring(int progress) {
            // Shows a wait message followed by the reported progress number.
            context.txtStatus.setText("请稍后:" + progress);
        }

        @Override
        public void onPreparing(String status) {
            context.txtStatus.setText(status);
        }
    }
}
