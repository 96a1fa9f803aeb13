/*
 * Collects one urine pH reading. The date and time fields start at the current moment and can be
 * changed through picker dialogs, and the pH field is corrected as it is typed. On save the pH
 * must be a number from 0 to 14. A PhMsg with the parsed date, time, value and a rating derived
 * from the value is then handed to DbHandle, and the screen closes only if that save reports
 * success.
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
import android.widget.TimePicker;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.monitor.base.MonitorBaseAty;
import com.bralavio.healthbank.monitor.utils.DbHandle;
import com.bralavio.healthbank.monitor.utils.MonitorUtils;
import com.bralavio.healthbank.monitor.utils.PhMsg;
import com.bralavio.healthbank.tools.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 尿液检测-ph值
 * 
 */
public class PhAddAty extends MonitorBaseAty {
	// 控件
	@ViewInject(R.id.et_ph_add_date)
	EditText et_date;
	@ViewInject(R.id.et_ph_add_time)
	EditText et_time;
	@ViewInject(R.id.et_ph_add_ph)
	EditText et_ph;
	Context context;

	@Override
	public int getContentLayoutId() {
		return R.layout.ph_add;
	}

	@Override
	public void initData() {
		context = this;
	}

	@Override
	public void initViews() {
		super.initViews();

		// Binds the @ViewInject fields, which are null until this call, so it must come before the
		// setText calls below.
		ViewUtils.inject(this);
		setTitle("添加尿液ph值记录");
		setViewState(GET_DATA_NORMAL);
		// 日期
		et_date.setText(MonitorUtils.date_sdf.format(new Date()));
		// 时间
		et_time.setText(MonitorUtils.time_sdf.format(new Date()));

	}

	@Override
	public void setListeners() {
		super.setListeners();
		setRightImage(R.drawable.icon_save, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 尿液ph值
				String strph = et_ph.getText().toString().trim();
				// Empty text is rejected first, so comparePh only ever receives non-empty input; a
				// value out of range also clears the field so it can be retyped.
				if ("".equals(strph)) {
					CommonUtils.showToast(context, "尿液ph值还没有填");
				} else if (!comparePh(strph)) {
					toast("请输入正确的ph值");
					et_ph.setText("");
				} else {
					// 日期
					String strdate = et_date.getText().toString().trim();
					// 时间
					String strtime = et_time.getText().toString().trim();
					PhMsg phMsg = new PhMsg();
					// If parsing fails, the stack trace is printed and any setter not yet reached
					// is skipped, but the record is still built and saved.
					try {
						// 日期
						phMsg.setDate(MonitorUtils.getSqlDate(MonitorUtils.date_sdf.parse(strdate)));
						// 时间
						phMsg.setTime(MonitorUtils.time_sdf.parse(strtime));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// 尿液ph值
					phMsg.setPh(strph);
					// 评价
					phMsg.setPingjia(MonitorUtils.getPhPingjia(strph));
					// saveRecordPh reports success as a boolean; on false the screen stays open
					// with the entered values.
					if (DbHandle.getInstance(context).saveRecordPh(context, phMsg)) {
						finish();
					}
				}
			}
		});
		et_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 选择日期
				selectDate();
			}

		});
		et_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 选择时间
				selectTime();
			}
		});

		et_ph.addTextChangedListener(new TextWatcher() {

			// Calling setText here re-enters this method with the corrected text; each rule leaves
			// its own output unchanged, so this stops after one extra pass. Example: 7.1234 has 6
			// - 1 - 1 = 4 decimals, more than 3, so it is cut to 7.123.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 删除“.”后面超过3位后的数据
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 3) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 4);
						et_ph.setText(s);
						et_ph.setSelection(s.length());
					}
				}
				// 只输入了“.”时在前面补0
				if (s.toString().trim().substring(0).equals(".")) {
					// A lone dot becomes 0. with the cursor placed after the dot, at index 2.
					s = "0" + s;
					et_ph.setText(s);
					et_ph.setSelection(2);
				}

				// 如果第一个数字为0，第二个不为点，就不允许继续输入
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et_ph.setText(s.subSequence(0, 1));
						et_ph.setSelection(1);
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * 比较ph值是否位于0-14之间
	 * 
	 * @param strph
	 *            ph值
	 * 
	 * @return 若在0-14之间返回true 否则返回false
	 */
	private boolean comparePh(String strph) {
		boolean result = false;
		float ph = Float.parseFloat(strph);
		// Both bounds are inclusive: 0 and 14 pass, 14.5 fails.
		if (ph >= 0 && ph <= 14) {
			result = true;
		}
		return result;
	}

	/** 选择日期 */
	private void selectDate() {
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			// 日期布置完成之后的事件
			public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months are zero-based, so March arrives as 2 and is written as 3.
				String tmp = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
				// 今天的日期
				Date nowDate = null;
				// 选择的日期
				Date selectDate = null;
				try {
					nowDate = (Date) (MonitorUtils.date_sdf.parse(Calendar.getInstance().get(Calendar.YEAR) + "/"
							+ (Calendar.getInstance().get(Calendar.MONTH) + 1) + "/" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
					selectDate = (Date) MonitorUtils.date_sdf.parse(tmp);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				long longChoose = selectDate.getTime() - nowDate.getTime();
				// Both dates come from day-only text, so integer division by a day's milliseconds
				// gives whole days. Today gives 0 and past days give a negative count, and both
				// are accepted; tomorrow gives 86400000 / 86400000 = 1 and is refused.
				if ((longChoose / (1000 * 60 * 60 * 24)) <= 0) {
					// 在文本之框内设置刚选中的日期
					et_date.setText(tmp);
				} else {
					CommonUtils.showToast(context, "今天还没过完呦");
				}

			}
		};
		DatePickerDialog date_dialog = new DatePickerDialog(context, dateListener, Calendar.getInstance().get(Calendar.YEAR),
				Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		date_dialog.show();
	}

	/** 选择时间 */
	private void selectTime() {
		TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// The time is written without padding, such as 9:5 for 09:05, and time_sdf parses
				// it back on save.
				et_time.setText(hourOfDay + ":" + minute);
			}
		};
		// The dialog starts at 11:12 in 24-hour mode, not at the time shown in the field.
		TimePickerDialog time_dialog = new TimePickerDialog(context, timeListener, 11, 12, true);
		time_dialog.show();
	}

}
