/*
 * Form screen that collects a user's basic details before the original exam. initData prefills the
 * name, sex, birthday and birthplace from the logged-in user's info. initViews injects the
 * annotated views and copies those values into them, and setListeners wires a date picker, a city
 * picker and the start button. When the start button passes checkInput, the fields are read back
 * into the instance fields and into a BasicInfoParcel. That parcel is handed to OrigExamAty under
 * the "basic_info" extra through LoginHelper.
 */
package com.bralavio.healthbank.exam.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver1.BaseAty;
import com.bralavio.healthbank.common.custom.citypicker.CityPickerDialog;
import com.bralavio.healthbank.common.manage.IntentTask;
import com.bralavio.healthbank.common.manage.LoginHelper;
import com.bralavio.healthbank.exam.model.BasicInfoParcel;
import com.bralavio.healthbank.user.UserMsg;
import com.bralavio.healthbank.user.UserObj;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class OrigBasicInfoAty extends BaseAty {

	/**
	 * Alias for this activity, used inside the anonymous listeners.
	 */
	private OrigBasicInfoAty context = this;

	private String name;
	private String sex;
	private String birthday;
	private String tall;
	private String weight;
	private String birthplace;

	@ViewInject(R.id.basicinfo_txt_title)
	private TextView txtTitle;
	@ViewInject(R.id.basicinfo_edttxt_name)
	private EditText edtTxtName;
	@ViewInject(R.id.basicinfo_rdogp)
	private RadioGroup rdoGpSex;
	@ViewInject(R.id.basicinfo_edttxt_birthday)
	private EditText edtTxtBirthday;
	@ViewInject(R.id.basicinfo_edttxt_height)
	private EditText edtTxtHeight;
	@ViewInject(R.id.basicinfo_edttxt_weight)
	private EditText edtTxtWeight;
	@ViewInject(R.id.basicinfo_edttxt_birth_place)
	private EditText edtTxtBirthPlace;

	@ViewInject(R.id.basicinfo_btn)
	private Button btnStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basicinfo);
		// Order matters: initViews needs the values from initData, and setListeners needs the
		// views injected by initViews.
		initData();
		initViews();
		setListeners();
	}

	@Override
	public void initData() {
		UserMsg info = UserObj.getLoginUserInfo(this);
		name = info.getUserName();
		sex = info.getUserSex();
		birthday = info.getUserBirthday();
		birthplace = info.getUserBirthplace();
	}

	@Override
	public void initViews() {
		// Fills every @ViewInject field; those fields are null before this call.
		ViewUtils.inject(this);

		edtTxtName.setText(name);
		initSex();
		edtTxtBirthday.setText(birthday);
		edtTxtBirthPlace.setText(birthplace);

	}

	/**
	 * 设置性别单选框的显示RadioButton
	 */
	private void initSex() {
		// Any other value, including null, leaves no button checked, so checkInput will ask for a
		// sex.
		if ("男".equals(sex)) {
			rdoGpSex.check(R.id.basicinfo_radbtn_male);
		} else if ("女".equals(sex)) {
			rdoGpSex.check(R.id.basicinfo_radbtn_female);
		}

	}

	@Override
	public void setListeners() {
		edtTxtBirthday.setOnClickListener(new View.OnClickListener() {
			DatePickerDialog datePicker;
			// Calendar months are zero-based, so picking year 1990, month index 1 and day 23 is
			// written into the field as 1990-02-23.
			SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd");

			@Override
			public void onClick(View v) {
				datePicker = new DatePickerDialog(OrigBasicInfoAty.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {

								Calendar date = Calendar.getInstance();
								date.set(year, monthOfYear, dayOfMonth);
								edtTxtBirthday.setText(dateFormate.format(date
										.getTime()));
							}
						}, 1990, 1, 23);
				datePicker.show();
			}
		});
		btnStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkInput()) {
					BasicInfoParcel info = new BasicInfoParcel();
					context.name = context.edtTxtName.getText().toString();
					info.setName(context.name);

					// The sex is taken from the checked RadioButton's label. checkInput has
					// already ensured one is checked, so the id is not -1 here.
					context.sex = ((RadioButton) context.findViewById(context.rdoGpSex
							.getCheckedRadioButtonId())).getText().toString();
					info.setSex(sex);

					context.birthday = context.edtTxtBirthday.getText()
							.toString();
					info.setBirthday(context.birthday);
					context.tall = context.edtTxtHeight.getText().toString();
					info.setHeight(context.tall);

					context.weight = context.edtTxtWeight.getText().toString();
					info.setWeight(context.weight);

					context.birthplace = context.edtTxtBirthPlace.getText()
							.toString();
					info.setBirthPlace(context.birthplace);

					// The intent is wrapped in an IntentTask and started through LoginHelper, not
					// through this activity's startActivity.
					Intent intent = new Intent(context, OrigExamAty.class);
					intent.putExtra("basic_info", info);
					LoginHelper.getInstance().startActivity(
							new IntentTask(context, OrigExamAty.class, intent));
				}

			}
		});
		edtTxtBirthPlace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chosen city string replaces the birthplace field's text.
				new CityPickerDialog(OrigBasicInfoAty.this, "请选择出生地",
						new CityPickerDialog.OnCityChangedListener() {

							@Override
							public void onCityChanged(String info) {
								edtTxtBirthPlace.setText(info);
							}
						}).show();

			}
		});
	}

	/**
	 * Checks the fields in a fixed order and toasts only the first problem found, returning true
	 * only when every check passes.
	 */
	private boolean checkInput() {
		boolean result = false;
		try {
			if ("".equals(edtTxtName.getText().toString().trim())) {
				toast("请输入姓名!");
			} else if (rdoGpSex.getCheckedRadioButtonId() == -1) {
				toast("请选择性别!");
			} else if ("".equals(edtTxtBirthday.getText().toString().trim())) {
				toast("请选择出生日期!");
			} else if ("".equals(edtTxtHeight.getText().toString().trim())) {
				toast("请输入身高!");
			} else if (Integer.parseInt(edtTxtHeight.getText().toString()) <= 0) {
				toast("请身高必须大于0!");
			} else if ("".equals(edtTxtWeight.getText().toString().trim())) {
				toast("请输入体重!");
			} else if (Integer.parseInt(edtTxtWeight.getText().toString()) <= 0) {
				toast("请体重必须大于0!");
			} else if ("".equals(edtTxtBirthPlace.getText().toString().trim())) {
				toast("请输入出生地!");
			} else {
				result = true;
			}
		} catch (NumberFormatException e) {
			toast("身高或体重必须都大于0");
			e.printStackTrace();
		}
		return result;
	}

}
