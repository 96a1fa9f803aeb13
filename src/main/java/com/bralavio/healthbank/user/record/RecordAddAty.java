/*
 * Screen for adding one health record. Tapping the date field opens a picker. The confirm button
 * checks that date and description are filled and then calls save. save sends one ~-separated
 * request that includes the logged-in user id, and closes the screen only when the reply's result
 * is true.
 */
package com.bralavio.healthbank.user.record;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.UserObj;

import java.util.Calendar;

/**
 * 添加健康档案：日期、类别（与RecordAty的六个类别相同）、描述
 */
public class RecordAddAty extends NetBaseAty3 {

	/**
	 * The spinner shows these strings and save picks one by the spinner position, so the order and
	 * content must match.
	 */
	private static final String[] TYPES = { "病史", "家族史", "遗传史", "用药史", "病历报告", "化验报告" };
	private EditText etDate, etDescribe;
	private Spinner spType;
	private Button btnConform;

	@Override
	public int getLayoutId() {
		return R.layout.record_add;
	}

	@Override
	public void initData() {
	}

	@Override
	public void initViews() {
		etDate = (EditText) findViewById(R.id.et_date);
		spType = (Spinner) findViewById(R.id.sp_type);
		etDescribe = (EditText) findViewById(R.id.et_describe);
		btnConform = (Button) findViewById(R.id.btn_conform);
		spType.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, TYPES));
	}

	@Override
	public void setListeners() {
		etDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar today = Calendar.getInstance();
				new DatePickerDialog(RecordAddAty.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// Picker months start at 0, hence month + 1. %02d pads each part, so month
						// 0 and day 5 become -01-05.
						etDate.setText(String.format("%d-%02d-%02d", year, month + 1, day));
					}
				}, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE)).show();
			}
		});
		btnConform.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String date = etDate.getText().toString();
				// Trimmed, so a description of only spaces counts as empty.
				String describe = etDescribe.getText().toString().trim();
				if (TextUtils.isEmpty(date)) {
					toast("请选择日期!");
				} else if (TextUtils.isEmpty(describe)) {
					toast("请输入描述!");
				} else {
					save(TYPES[spType.getSelectedItemPosition()], date, describe);
				}
			}
		});
	}

	private void save(String type, String date, String describe) {
		String values = "addHealthRecord~" + type + "~" + date + "~" + describe + "~"
				+ UserObj.getLoginUserId(this);
		sendRequest(values, true, "正在保存....", new DefReturnCallback(this) {
			@Override
			public void onSuccess(String json) {
				// Closes the loading dialog before the reply's data text is shown as a toast.
				LoadingDialog.cancelDialog();
				JSONObject jsonObj = JSONObject.parseObject(json);
				toast(jsonObj.getString("data"));
				// getBooleanValue gives false when the key is missing, so the screen stays open
				// unless result is true.
				if (jsonObj.getBooleanValue("result")) {
					finish();
				}
			}
		});
	}
}
