/*
 * Lets the user enter a weight record: the date and time fields default to now and are changed
 * through picker dialogs, while weight and height are typed in. Both text watchers show a live BMI
 * preview. The save button sends the pair through the inherited compare and MonitorUtils.getBMI,
 * the same calculation the preview uses. Saving builds a WeightMsg with that BMI and its rating
 * from MonitorUtils.getPingjia, writes it through DbHandle, and closes the screen only when the
 * write reports success.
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
import android.widget.TextView;
import android.widget.TimePicker;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.monitor.base.MonitorBaseAty;
import com.bralavio.healthbank.monitor.utils.DbHandle;
import com.bralavio.healthbank.monitor.utils.MonitorUtils;
import com.bralavio.healthbank.monitor.utils.WeightMsg;
import com.bralavio.healthbank.tools.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class WeightAddAty extends MonitorBaseAty {

	Context context;
	/**
	 * Passed to all three compare calls, so the save path and both preview watchers hand compare
	 * the same message text.
	 */
	String prompt = "亲请输入大于0的体重和身高";
	
	@ViewInject(R.id.et_weight_add_date)
	EditText et_date;
	@ViewInject(R.id.et_weight_add_time)
	EditText et_time;
	@ViewInject(R.id.et_weight_add_weight)
	EditText et_weight;
	@ViewInject(R.id.et_weight_add_height)
	EditText et_height;
	@ViewInject(R.id.tv_weight_add_bmi)
	TextView tv_bmi;

	@Override
	public void initData() {
		context = this;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("添加体重记录");
		setViewState(GET_DATA_NORMAL);
		// Injection must run before the lines below touch tv_bmi, et_date and et_time, because the
		// @ViewInject fields are only filled here.
		ViewUtils.inject(this);
		tv_bmi.setText("");
		// Both fields start at the current moment; date_sdf is also the formatter selectDate uses
		// to parse dates back.
		et_date.setText(MonitorUtils.date_sdf.format(new Date()));
		et_time.setText(MonitorUtils.time_sdf.format(new Date()));
	}

	@Override
	public void setListeners() {
		super.setListeners();
		setRightImage(R.drawable.icon_save, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String savedate = et_date.getText().toString().trim();
				String savetime = et_time.getText().toString().trim();
				String saveweight = et_weight.getText().toString().trim();
				String saveheight = et_height.getText().toString().trim();
				// An empty weight or height stops the save with a toast before compare is reached;
				// date and time are not checked here.
				if("".equals(saveweight) || "".equals(saveheight)){
					CommonUtils.showToast(context, "信息还没有填完");
				}else{
					// When compare rejects the pair, both inputs are cleared instead of saved, so
					// the user has to type them again.
					if(compare(saveweight,saveheight,prompt)){
						float bmi = MonitorUtils.getBMI(saveweight,saveheight);
						// The BMI is stored as the float's text, and the rating comes from the
						// same float value.
						String savebmi = String.valueOf(bmi);
						String savepingjia = MonitorUtils.getPingjia(bmi);
						WeightMsg msg = new WeightMsg();
						msg.setDate(savedate);
						msg.setTime(savetime);
						msg.setWeight(saveweight);
						msg.setHeight(saveheight);
						msg.setBmi(savebmi);
						msg.setPingjia(savepingjia);
						// If the write returns false, the screen stays open with the entered
						// values still in place.
						if(DbHandle.getInstance(context).saveRecordWeight(context, msg)){
							finish();
						}
					}else{
						et_weight.setText("");
						et_height.setText("");
					}
				}
				
			}
		});
		//设置日期点击
		et_date.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectDate();
			}
		});
		//设置时间点击
		et_time.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectTime();
			}
		});
		//设置体重监听
		et_weight.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				//判断是否是小数点后两位
				if (s.toString().contains(".")) {
	                if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                    	s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2);
                    	et_weight.setText(s);
                    	et_weight.setSelection(s.length());
	                }
	            }
				//判断是否小数点开头
	            if (s.toString().trim().substring(0).equals(".")) {
	                s = "0" + s;
	                et_weight.setText(s);
	                et_weight.setSelection(2);
	            }
	            //判断是否以0开头且后面不是小数点
	            if (s.toString().startsWith("0")&& s.toString().trim().length() > 1
	                    && !s.toString().substring(1, 2).equals(".")) {
                    et_weight.setText(s.subSequence(0, 1));
                    et_weight.setSelection(1);
                }else{
                	// Reads both fields rather than s, so the preview reflects what each input
                	// currently holds; the preview is blanked whenever compare rejects the pair.
                	String weightstr = et_weight.getText().toString().trim();
            		String heightstr = et_height.getText().toString().trim();
            		if(compare(weightstr,heightstr,prompt)){
            			float bmi = MonitorUtils.getBMI(weightstr, heightstr);
	            		tv_bmi.setText("体重指数为："+bmi+getResources().getString(R.string.weight_pingfang));
            		}else{
            			tv_bmi.setText("");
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
		//设置身高监听
		et_height.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Height edits only refresh the preview; none of the formatting rules applied to
				// weight run here.
				String weightstr = et_weight.getText().toString().trim();
				String heightstr = et_height.getText().toString().trim();
				if(compare(weightstr,heightstr,prompt)){
					float bmi = MonitorUtils.getBMI(weightstr, heightstr);
        			tv_bmi.setText("体重指数为："+bmi+getResources().getString(R.string.weight_pingfang));
				}else{
					tv_bmi.setText("");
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
	 * 更改日期
	 */
	private void selectDate() {
		DatePickerDialog.OnDateSetListener date_l = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// monthOfYear from the picker is 0-based, hence the +1. The string has no zero
				// padding, and it is the exact text the field shows if the date is accepted.
				String selDate_str = year + "/" + (monthOfYear+1) + "/" + dayOfMonth;
				Date currentDate = null;
				Date selDate = null;
				try {
					// Today is rebuilt in the same year/month/day shape and parsed with the same
					// formatter. Integer division by the milliseconds in a day then gives whole
					// days: today yields 0 and is accepted, tomorrow yields 1 and shows the toast.
					currentDate = MonitorUtils.date_sdf.parse(Calendar.getInstance().get(Calendar.YEAR)+"/"+(Calendar.getInstance().get(Calendar.MONTH)+1)+"/"+Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
					selDate = MonitorUtils.date_sdf.parse(selDate_str);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				long betweenDate = (selDate.getTime() - currentDate.getTime())
						/ (1000 * 60 * 60 * 24);
				if (betweenDate <= 0) {
					et_date.setText(selDate_str);
				} else {
					CommonUtils.showToast(context, "今天还没过完呐");
				}

			}
		};
		// The dialog opens on today's date, not on the date already in the field.
		DatePickerDialog date_dialog = new DatePickerDialog(context, date_l,
				Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance()
						.get(Calendar.MONTH), Calendar.getInstance().get(
						Calendar.DAY_OF_MONTH));
		date_dialog.show();
	}

	/**
	 * 更改时间
	 */
	private void selectTime() {
		TimePickerDialog.OnTimeSetListener time_l = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Hour and minute are joined without padding, so five past nine shows as "9:5".
				String selTime_str = hourOfDay + ":" + minute;
				et_time.setText(selTime_str);
			}
		};
		// Opens at 11:12 in 24-hour mode, whatever the field currently holds.
		TimePickerDialog dialog = new TimePickerDialog(context, time_l, 11,
				12, true);
		dialog.show();
	}
	
	
	@Override
	public int getContentLayoutId() {
		return R.layout.weight_add;
	}

}
