/*
 * Lets the user enter one heart-rate reading and save it to the local database. The date and time
 * fields start at the current moment and change only through picker dialogs. The two radio groups
 * write the chosen type label and a feel code into hr_type and hr_feel, which the save button
 * reads together with the typed rate. Saving builds an HrMsg, adds a rating derived from the rate
 * text, and closes the screen only when the database reports success.
 */
package com.bralavio.healthbank.monitor;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.monitor.base.MonitorBaseAty;
import com.bralavio.healthbank.monitor.utils.DbHandle;
import com.bralavio.healthbank.monitor.utils.HrMsg;
import com.bralavio.healthbank.monitor.utils.MonitorUtils;
import com.bralavio.healthbank.tools.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class HeartRateAddAty extends MonitorBaseAty {
	/**
	 * Set to this activity in initData and used as the context for toasts, dialogs and the
	 * database handle.
	 */
	Context context;

	@ViewInject(R.id.et_heartrate_add_date)
	EditText et_date;
	@ViewInject(R.id.et_heartrate_add_time)
	EditText et_time;
	@ViewInject(R.id.et_heartrate_add_heartrate)
	EditText et_heartrate;
	@ViewInject(R.id.rg_heartrate_add_type)
	RadioGroup rg_type;
	@ViewInject(R.id.rg_heartrate_add_feel)
	RadioGroup rg_feel;

	/**
	 * Starts at the same label the custom-type button sets, so a reading can be saved without
	 * touching the type group.
	 */
	String hr_type = "常规设置";
	/**
	 * -1 means no feel has been chosen yet; the feel group sets 1 to 5, and save refuses while
	 * this is still -1.
	 */
	int hr_feel = -1;


	@Override
	public void initData() {
		context = this;
	}


	@Override
	public void initViews() {
		super.initViews();
		setTitle("添加心率记录");
		setViewState(GET_DATA_NORMAL);
		// Fills the @ViewInject fields, which stay null until this runs, so the setText calls
		// below and every listener in setListeners depend on it.
		ViewUtils.inject(this);
		
		et_date.setText(MonitorUtils.date_sdf.format(new Date()));
		et_time.setText(MonitorUtils.time_sdf.format(new Date()));
	}

	@Override
	public void setListeners() {
		super.setListeners();
		setRightImage(R.drawable.icon_save, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strheartrate=et_heartrate.getText().toString().trim();
				// Blocks saving when the rate is blank or no feel was picked; the date and time
				// fields are not checked because they are prefilled.
				if("".equals(strheartrate)||hr_type.equals("")||hr_feel==-1){
					CommonUtils.showToast(context, "填写完整信息才能保存");
					return;
				}
				String strdate = et_date.getText().toString().trim();
				String strtime = et_time.getText().toString().trim();

				HrMsg msg = new HrMsg();
				// If either text fails to parse, the stack trace is printed and the save still
				// goes ahead without that setter having been called.
				try {
					msg.setDate(MonitorUtils.getSqlDate(MonitorUtils.date_sdf
							.parse(strdate)));
					msg.setTime(MonitorUtils.time_sdf.parse(strtime));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				msg.setHeartrate(strheartrate);
				msg.setFeel(hr_feel);
				msg.setType(hr_type);
				// The rating is computed from the raw rate string, the same text that setHeartrate
				// stores.
				msg.setPingjia(MonitorUtils.getHrPingjia(strheartrate));
				
				// finish runs only on a true result, so a failed save leaves the form open with
				// its input.
				if(DbHandle.getInstance(context).saveRecordHr(context, msg)){
					finish();
				}
			}
		});
		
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
		
		rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbtn_heartrate_add_type_custom:
					hr_type = "常规设置";
					break;
				case R.id.rbtn_heartrate_add_type_sleep:
					hr_type = "静息心率";
					break;
				case R.id.rbtn_heartrate_add_type_beforesport:
					hr_type = "运动前";
					break;
				case R.id.rbtn_heartrate_add_type_aftersport:
					hr_type = "运动后";
					break;
				case R.id.rbtn_heartrate_add_type_max:
					hr_type = "最大值";
					break;

				default:
					break;
				}
			}
		});

		rg_feel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {

				case R.id.rbtn_heartrate_add_feel_awesome:
					hr_feel = 1;
					break;
				case R.id.rbtn_heartrate_add_feel_good:
					hr_feel = 2;
					break;
				case R.id.rbtn_heartrate_add_feel_soso:
					hr_feel = 3;
					break;
				case R.id.rbtn_heartrate_add_feel_sluggish:
					hr_feel = 4;
					break;
				case R.id.rbtn_heartrate_add_feel_injured:
					hr_feel = 5;
					break;

				default:
					break;
				}
			}

		});
	}

	private void selectDate() {
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month,
					int day) {
				// DatePicker months are zero-based, hence month + 1; picking the third month gives
				// year/3/day.
				String dateStr = year + "/" + (month + 1) + "/" + day;
				Date today = null, setdate = null;
				try {
					// Rebuilds today from year, month and day only, so both dates parse to
					// midnight and the time of day drops out of the comparison.
					today = MonitorUtils.date_sdf.parse(Calendar.getInstance()
							.get(Calendar.YEAR)
							+ "/"
							+ (Calendar.getInstance().get(Calendar.MONTH) + 1)
							+ "/" + Calendar.getInstance().get(Calendar.DATE));
					setdate = MonitorUtils.date_sdf.parse(dateStr);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// Counts whole days between the picked date and today. Today gives 0 and is
				// accepted, and an earlier day gives a negative count. The next day gives 86400000
				// / 86400000 = 1 and is rejected with a toast.
				if ((setdate.getTime() - today.getTime()) / (1000 * 60 * 60 * 24) <= 0) {
					et_date.setText(dateStr);
				} else {
					CommonUtils.showToast(context, "今天还没过完呦");
				}
			}
		};
		// Opens on the current date; the listener above decides whether the choice is kept.
		DatePickerDialog date_dialog = new DatePickerDialog(context,
				dateListener, Calendar.getInstance().get(Calendar.YEAR),
				Calendar.getInstance().get(Calendar.MONTH), Calendar
						.getInstance().get(Calendar.DATE));
		date_dialog.show();
	}

	private void selectTime() {
		TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hour,
			        int minute) {
				// Hour and minute are joined without zero padding, so 9 and 5 become "9:5"; save
				// later parses this text with time_sdf.
				String timeStr = hour + ":" + minute;
				et_time.setText(timeStr);
			}
		};
		// Unlike the date dialog, this one opens at hour 11 and minute 12 in 24-hour mode rather
		// than at the current time.
		TimePickerDialog time_dialog = new TimePickerDialog(
				context, timeListener, 11, 12, true);
		time_dialog.show();
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.heartrate_add;
	}
}
