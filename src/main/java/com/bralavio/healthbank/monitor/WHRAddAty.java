/*
 * A form for entering one waist-to-hip record. The waistline and hips fields feed two identical
 * TextWatchers that recompute the ratio into tv_whr on every change. The save button checks the
 * fields and the ratio, builds a WHRMsg with date, time, measurements, ratio, sex code and the
 * result of MonitorUtils.getWhrPingjia, and stores it through DbHandle. The date and time fields
 * open picker dialogs, and the date picker refuses days after today. initViews must inject the
 * annotated views before any of them is touched.
 */
package com.bralavio.healthbank.monitor;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.monitor.base.MonitorBaseAty;
import com.bralavio.healthbank.monitor.utils.DbHandle;
import com.bralavio.healthbank.monitor.utils.MonitorUtils;
import com.bralavio.healthbank.monitor.utils.WHRMsg;
import com.bralavio.healthbank.tools.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class WHRAddAty extends MonitorBaseAty {
	Context context;
	/**
	 * These fields are bound by ViewUtils.inject in initViews and are null until then.
	 */
	@ViewInject(R.id.et_whr_add_date)
	EditText et_date; // 日期
	@ViewInject(R.id.et_whr_add_time)
	EditText et_time; // 时间
	@ViewInject(R.id.et_whr_add_waistline)
	EditText et_waistline; // 腰围
	@ViewInject(R.id.et_whr_add_hips)
	EditText et_hips; // 臀围
	@ViewInject(R.id.tv_whr_add_whr)
	TextView tv_whr; // 腰臀比
	@ViewInject(R.id.rg_whr_add_sex)
	RadioGroup rg_whr_add_sex;

	@Override
	public int getContentLayoutId() {
		return R.layout.whr_add;
	}

	@Override
	public void initData() {
		context = this;
	}

	@Override
	public void initViews() {
		super.initViews();
		// Must come before the lines below, which write into the injected views.
		ViewUtils.inject(this);
		setViewState(GET_DATA_NORMAL);
		setTitle("添加腰臀比记录");
		et_date.setText(MonitorUtils.date_sdf.format(new Date()));
		et_time.setText(MonitorUtils.time_sdf.format(new Date()));
		// The boy button is the default, and save maps it to sex code 0 and any other checked
		// button to 1.
		rg_whr_add_sex.check(R.id.rbtn_whr_add_sex_boy);
	}

	@Override
	public void setListeners() {
		super.setListeners();
		setRightImage(R.drawable.icon_save, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String str_date = et_date.getText().toString().trim();
				String str_time = et_time.getText().toString().trim();
				String str_waistline = et_waistline.getText().toString().trim();
				String str_hips = et_hips.getText().toString().trim();
				String str_whr = tv_whr.getText().toString().trim();
				// The watchers leave tv_whr blank whenever a field is empty or not a number, so
				// this check also stops unparsable input.
				if ("".equals(str_waistline) || "".equals(str_hips) || "".equals(str_whr)) {
					CommonUtils.showToast(context, "请填写完整信息以计算腰臀比");
					return;
				}
				// When compare rejects the pair, both measurement fields are cleared, and the
				// watchers then blank tv_whr as well.
				if (!compare(str_waistline, str_hips, "请输入大于0的腰围和臀围")) {
					et_hips.setText("");
					et_waistline.setText("");
					return;
				}
				float temp_whr = Float.parseFloat(str_whr);
				// Ratios outside 0.01 to 1.99 are refused: 80 over 100 gives 0.8 and passes, while
				// 80 over 30 gives about 2.67 and is refused.
				if (temp_whr < 0.01 || temp_whr > 1.99) {
					CommonUtils.showToast(context, "输入的腰臀比严重偏离正常范围,请填写正确数据");
					return;
				}
				WHRMsg msgobj = new WHRMsg();
				// The date is turned into a SQL date through getSqlDate, while the time keeps the
				// Date parsed by time_sdf.
				try {
					msgobj.setDate(MonitorUtils.getSqlDate(MonitorUtils.date_sdf.parse(str_date)));
					msgobj.setTime(MonitorUtils.time_sdf.parse(str_time));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				msgobj.setWaistline(str_waistline);
				msgobj.setHips(str_hips);
				msgobj.setWhr(str_whr);
				// The same checked id is read twice, once for the stored sex code and once for the
				// evaluation, so the two always agree.
				msgobj.setSex(rg_whr_add_sex.getCheckedRadioButtonId() == R.id.rbtn_whr_add_sex_boy ? 0 : 1);
				// 根据性别得到腰臀比评价
				msgobj.setPingjia(MonitorUtils
						.getWhrPingjia(str_whr, rg_whr_add_sex.getCheckedRadioButtonId() == R.id.rbtn_whr_add_sex_boy ? 0 : 1));
				// 保存记录到本地数据库
				boolean isSuccess = DbHandle.getInstance(context).saveRecordWhr(context, msgobj);
				// The form closes only when saveRecordWhr reports success; otherwise it stays open
				// with the values still entered.
				if (isSuccess) {
					finish();
				}
			}
		});

		// Both watchers read both EditTexts rather than the changed text s, so editing either
		// measurement recomputes the same ratio.
		et_waistline.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String strwaistline = et_waistline.getText().toString().trim();
				String strhips = et_hips.getText().toString().trim();
				if (!"".equals(strhips) && !"".equals(strwaistline)) {
					float waistline;
					float hips;
					// A non-numeric entry clears tv_whr; otherwise the ratio is waistline divided
					// by hips, e.g. 80 and 100 give 0.8, formatted by decimalFormate.
					try {
						waistline = Float.parseFloat(strwaistline);
						hips = Float.parseFloat(strhips);
					} catch (NumberFormatException e) {
						tv_whr.setText("");
						return;
					}
					// 计算腰臀比
					float whr = waistline / hips;
					// 格式化输出
					tv_whr.setText(MonitorUtils.decimalFormate.format(whr));
				} else {
					tv_whr.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Same computation as the waistline watcher, so the ratio follows edits to hips too.
		et_hips.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String strwaistline = et_waistline.getText().toString().trim();
				String strhips = et_hips.getText().toString().trim();
				if (!"".equals(strhips) && !"".equals(strwaistline)) {
					float waistline;
					float hips;
					try {
						waistline = Float.parseFloat(strwaistline);
						hips = Float.parseFloat(strhips);
					} catch (NumberFormatException e) {
						tv_whr.setText("");
						return;
					}
					// 计算腰臀比
					float whr = waistline / hips;
					// 格式化输出
					tv_whr.setText(MonitorUtils.decimalFormate.format(whr));
				} else {
					tv_whr.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// 设置监听事件 点击输入框自动展开selectDate() and selectTime()函数
		et_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectDate();
			}
		});
		et_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectTime();
			}
		});
	}

	/**
	 * 选择日期
	 */
	private void selectDate() {
		// 创建一个DatePickerDialog实例,当日期被选择之后回调该DateListener
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
				// 设置视图上的日期
				Date day1 = null; // 当前时间节点
				Date consumeDay = null; // 选择的时间节点
				// DatePicker months start at 0, hence month + 1, and today's date below is built
				// the same way so both strings go through date_sdf alike.
				String temDate = year + "/" + (month + 1) + "/" + dayOfMonth;
				try {
					// 格式化当前时间
					day1 = MonitorUtils.date_sdf
							.parse(Calendar.getInstance().get(Calendar.YEAR) + "/" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "/"
									+ Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
					// 格式化选择时间
					consumeDay = MonitorUtils.date_sdf.parse(temDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// 计算相差的毫秒数
				long day2 = consumeDay.getTime() - day1.getTime();
				// 将毫秒数转化为天数
				long day3 = day2 / (24 * 60 * 60 * 1000);
				if (day3 <= 0) { // 不能选择今天以后的日期
					et_date.setText(temDate);
				} else {
					CommonUtils.showToast(context, "今天还没过完呢");
				}
			}
		};
		// The dialog opens on today, passing Calendar's zero-based month as DatePickerDialog
		// expects.
		DatePickerDialog date_dialog = new DatePickerDialog(context, dateListener,
				/* 取得当前日期 */
				Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),
				Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		date_dialog.show();
	}

	/**
	 * 选择时间
	 */
	private void selectTime() {
		TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// 设置视图上的时间
				et_time.setText(hourOfDay + ":" + minute);
			}
		};
		// The dialog opens at 11:12 in 24-hour mode, and the chosen time is written without
		// padding, so five past nine shows as 9:5.
		new TimePickerDialog(context, timeListener, 11, 12, true).show();
	}
}
