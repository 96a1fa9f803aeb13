/*
 * Collects one blood pressure reading: high and low pressure, pulse rate, a remark, and a date and
 * time that start at the current moment and can be changed through picker dialogs. Saving needs
 * both pressure values, while pulse rate and remark may be empty. The record is a PressMsg
 * carrying a rating computed from the two pressures. The screen closes only when DbHandle reports
 * the record saved.
 */
package com.bralavio.healthbank.monitor;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.monitor.base.MonitorBaseAty;
import com.bralavio.healthbank.monitor.utils.DbHandle;
import com.bralavio.healthbank.monitor.utils.MonitorUtils;
import com.bralavio.healthbank.monitor.utils.PressMsg;
import com.bralavio.healthbank.tools.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 血压记录
 * 
 */
public class PressAddAty extends MonitorBaseAty{
	//控件
	@ViewInject(R.id.et_press_add_date)
	EditText et_date;
	@ViewInject(R.id.et_press_add_time)
	EditText et_time;
	@ViewInject(R.id.et_press_add_press_high)
	EditText et_press_high;
	@ViewInject(R.id.et_press_add_press_low)
	EditText et_press_low;
	@ViewInject(R.id.et_press_add_pulse_rate)
	EditText et_pulse_rate;
	@ViewInject(R.id.et_press_add_remark)
	EditText et_remark;

	Context context;
	@Override
	public void initData() {
		context = this;
	}
	@Override
	public void initViews() {
		super.initViews();
		setTitle("添加血压记录");
		setViewState(GET_DATA_NORMAL);
		// Binds the @ViewInject fields, which are null before this call, so it must stay ahead of
		// the setText calls below.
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
				String str_date,str_time,str_press_high,str_press_low,str_pulse_rate,str_remark = null;
				str_date = et_date.getText().toString().trim();
				str_time = et_time.getText().toString().trim();
				str_press_high = et_press_high.getText().toString().trim();
				str_press_low = et_press_low.getText().toString().trim();
				str_pulse_rate = et_pulse_rate.getText().toString().trim();
				str_remark = et_remark.getText().toString().trim();
				//保存数据  保存成功后关闭页面
				
				//此处需判断血压值是否有填
				if(!"".equals(str_press_high)&&!"".equals(str_press_low)){
					PressMsg pressMsg = new PressMsg();
					// If parsing fails, the stack trace is printed and the remaining date or time
					// setter is skipped, but the record is still saved.
					try {
						pressMsg.setDate(MonitorUtils.getSqlDate(MonitorUtils.date_sdf.parse(str_date)));
						
						pressMsg.setTime(MonitorUtils.time_sdf.parse(str_time));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					pressMsg.setPress_high(str_press_high);
					pressMsg.setPress_low(str_press_low);
					pressMsg.setPulse_rate(str_pulse_rate);
					pressMsg.setRemark(str_remark);
					// The rating is computed from the two pressure strings exactly as entered.
					pressMsg.setPingjia_press(MonitorUtils.getPressPingjia(str_press_high, str_press_low));
					// On a false result the screen stays open with the entered values.
					if(DbHandle.getInstance(context).saveRecordPress(context, pressMsg)){
						finish();
					}
				}else{
					CommonUtils.showToast(context, "高压和低压数据还木有填");
				}
			}
		});
		et_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//选择日期
				selectDate();
			}
		});
		et_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//选择时间
				selectTime();
			}
		});
	}
	
	private void selectDate(){
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			//日期布置完成之后的事件
			public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months are zero-based, so March arrives as 2 and is written as 3.
				String tmp = year+"/"+(monthOfYear+1)+"/"+dayOfMonth;
				//今天的日期
				Date nowDate = null;
				//选择的日期
				Date selectDate = null;
				try {
					nowDate = (Date) (MonitorUtils.date_sdf.parse(Calendar.getInstance().get(Calendar.YEAR)+"/"+
							(Calendar.getInstance().get(Calendar.MONTH)+1)+"/"+
							Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
					selectDate = (Date) MonitorUtils.date_sdf.parse(tmp);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				long longChoose = selectDate.getTime() - nowDate.getTime();
				// Both dates come from day-only text, so this is a whole number of days. Today
				// gives 0 and past days give a negative count, and both are accepted; any later
				// date gives at least 1 and is refused with a toast.
				if ((longChoose/(1000*60*60*24)) <= 0) {
					//在文本之框内设置刚选中的日期
					et_date.setText(tmp);
				}else {
					CommonUtils.showToast(context, "今天还没过完呦");
				}
			}
		};
		DatePickerDialog date_dialog = new DatePickerDialog(context, dateListener,Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), 
				Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		date_dialog.show();
	}
	
	private void selectTime(){
		TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// The time is written without padding, such as 8:7, and time_sdf parses it back
				// when saving.
				et_time.setText(hourOfDay+":"+minute);
			}
		};
		// The dialog opens at 11:12 in 24-hour mode, whatever the field currently shows.
		TimePickerDialog time_dialog = new TimePickerDialog(context, timeListener, 11, 12, true);
		time_dialog.show();
	}
	@Override
	public int getContentLayoutId() {
		return R.layout.press_add;
	}

}
