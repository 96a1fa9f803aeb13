/*
 * Collects the second page of registration details, merges them into the RegisterObj passed in by
 * the previous screen, and sends the whole record to the server. initData reads that object from
 * the intent, initViews binds the widgets, and setListeners attaches a picker to each date and
 * address field plus the submit handler. Submitting copies the form into this activity's String
 * fields, pushes them through RegisterObj's chained setters and calls sendRegisterMsg, which opens
 * LoginAty2 when the server reports success. Back asks whether to save: "yes" runs the same submit
 * path and "no" opens LoginAty2 directly.
 */
package com.bralavio.healthbank.user.login;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.custom.citypicker.CityPickerDialog;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RegisterExtraInfoAty extends NetBaseAty3 {

	/**
	 * Alias for the activity, used inside anonymous listeners where this means the listener; it
	 * reaches private fields and serves as the Context for dialogs and intents.
	 */
	private RegisterExtraInfoAty context = this;

	private EditText edtTxtSendHospital;

	private EditText edtTxtSendDoctor;

	private EditText edtTxtMenopauseDate;

	private EditText edtTxtPersonAddress;

	private EditText edtTxtAddressDetail;

	private EditText edtTxtSamplingData;

	private EditText edtTxtScancodedate;

	private EditText edtTxtInvoice;

	private EditText edtTxtOther;

	private Button btnSubmit;

	/**
	 * Snapshots of the form taken by the submit handler; they stay null until the first submit.
	 */
	private String sendhospital;
	private String senddoctor;
	private String menopausedate;
	/**
	 * Set only by the radio group, so it stays null if the user never picks; setHaveImage ignores
	 * null, leaving RegisterObj's default "2".
	 */
	private String haveimge;
	private String personaddress;
	private String addressdetail;
	private String samplingdate;
	private String invoice;
	private String scancodedate;
	private String other;

	private RadioGroup rdoGrp;

	/**
	 * Record filled by earlier registration screens; this screen only adds to it and must have it
	 * before submit can run.
	 */
	private RegisterObj registerObj;

	@Override
	public void initData() {

		registerObj = (RegisterObj) getIntent().getSerializableExtra("registerObj");

	}

	@Override
	public void initViews() {

		edtTxtSendHospital = (EditText) findViewById(R.id.registerextrainfo_edttxt_sendhospital);
		edtTxtSendDoctor = (EditText) findViewById(R.id.registerextrainfo_edttxt_senddoctor);
		edtTxtMenopauseDate = (EditText) findViewById(R.id.registerextrainfo_edttxt_menopausedate);
		edtTxtPersonAddress = (EditText) findViewById(R.id.registerextrainfo_edttxt_personaddress);
		edtTxtAddressDetail = (EditText) findViewById(R.id.registerextrainfo_edttxt_personaddressdetail);
		edtTxtSamplingData = (EditText) findViewById(R.id.registerextrainfo_edttxt_samplingdate);
		edtTxtScancodedate = (EditText) findViewById(R.id.registerextrainfo_edttxt_scancodedate);
		edtTxtInvoice = (EditText) findViewById(R.id.registerextrainfo_edttxt_invoice);
		edtTxtOther = (EditText) findViewById(R.id.registerextrainfo_edttxt_other);
		btnSubmit = (Button) findViewById(R.id.registerextrainfo_btn_submit);
		rdoGrp = (RadioGroup) findViewById(R.id.registerextrainfo_rdogrp_image);
	}

	@Override
	public void setListeners() {

		// Tapping the address field opens a city picker, and the chosen place replaces the field's
		// text.
		edtTxtPersonAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new CityPickerDialog(context, "请联系人地址", new CityPickerDialog.OnCityChangedListener() {

					@Override
					public void onCityChanged(String place) {

						edtTxtPersonAddress.setText(place);
					}
				}).show();
			}
		});

		// Each date field gets its own listener holding its own formatter and dialog, built once
		// when setListeners runs and reused on every tap.
		edtTxtMenopauseDate.setOnClickListener(new View.OnClickListener() {

			private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			private DatePickerDialog birthdayDialog = new DatePickerDialog(context,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

							Calendar date = Calendar.getInstance();
							// DatePicker's month is zero-based like Calendar's, so it passes
							// through unchanged; the time of day stays at the current clock time.
							date.set(year, monthOfYear, dayOfMonth);

							edtTxtMenopauseDate.setText(dateFormat.format(date.getTime()));
						}
					}, 1990, 1, 23);

			@Override
			public void onClick(View v) {

				birthdayDialog.show();
			}
		});

		edtTxtSamplingData.setOnClickListener(new View.OnClickListener() {

			// The picker sets only year, month and day, so HH:mm:ss is the clock time when the
			// date was chosen; picking a day at 14:05:09 yields that day followed by 14:05:09.
			private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			private DatePickerDialog birthdayDialog = new DatePickerDialog(context,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

							Calendar date = Calendar.getInstance();
							date.set(year, monthOfYear, dayOfMonth);

							edtTxtSamplingData.setText(dateFormat.format(date.getTime()));
						}
					}, 1990, 1, 23);

			@Override
			public void onClick(View v) {

				birthdayDialog.show();
			}
		});

		// Same pattern as the sampling date: the time part is the current time when the date is
		// picked.
		edtTxtScancodedate.setOnClickListener(new View.OnClickListener() {

			private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			private DatePickerDialog birthdayDialog = new DatePickerDialog(context,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

							Calendar date = Calendar.getInstance();
							date.set(year, monthOfYear, dayOfMonth);

							edtTxtScancodedate.setText(dateFormat.format(date.getTime()));
						}
					}, 1990, 1, 23);

			@Override
			public void onClick(View v) {

				birthdayDialog.show();
			}
		});

		rdoGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// "1" for yes, "2" for no; any other id leaves haveimge as it was.
				if (checkedId == R.id.registerextrainfo_rdobtn_yes) {
					context.haveimge = "1";
				} else if (checkedId == R.id.registerextrainfo_rdobtn_no) {
					context.haveimge = "2";
				}
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				context.sendhospital = context.edtTxtSendHospital.getText().toString();
				context.senddoctor = context.edtTxtSendDoctor.getText().toString();
				context.menopausedate = context.edtTxtMenopauseDate.getText().toString();
				context.personaddress = context.edtTxtPersonAddress.getText().toString();
				// Spaces in the picked place become "~", matching the tilde-separated shape of
				// RegisterObj's "~~" default; an empty field is skipped here and ignored by
				// setPersonAddress.
				if (!TextUtils.isEmpty(personaddress)) {
					context.personaddress = personaddress.replaceAll(" ", "~");
				}
				context.addressdetail = context.edtTxtAddressDetail.getText().toString();
				context.samplingdate = context.edtTxtSamplingData.getText().toString();
				context.invoice = context.edtTxtInvoice.getText().toString();
				context.scancodedate = context.edtTxtScancodedate.getText().toString();
				context.other = context.edtTxtOther.getText().toString();

				// Every setter ignores empty strings, so blank fields keep what the object already
				// held, from an earlier screen or its default.
				context.registerObj.setSendHospital(context.sendhospital).setSendDoctor(context.senddoctor)
						.setMenopauseDate(context.menopausedate).setHaveImage(haveimge)
						.setPersonAddress(context.personaddress).setPerseonAddressDetail(context.addressdetail)
						.setSamplingDate(context.samplingdate).setInvoice(invoice)
						.setScancodedate(context.scancodedate).setOther(context.other);

				context.sendRegisterMsg(context.registerObj);
			}
		});
	}

	@Override
	public int getLayoutId() {

		return R.layout.registerextrainfo;
	}

	/**
	 * Back does not finish the activity; it always shows the save prompt.
	 */
	@Override
	public void onBackPressed() {

		showSaveDialog();
	}

	private void sendRegisterMsg(RegisterObj msg) {

		// The request is the command name followed by RegisterObj's tilde-joined fields, so the
		// server reads them by position.
		sendRequest("register_updateuser~" + msg.getAllValue(), true, new DefReturnCallback(this) {

			@Override
			public void onSuccess(String json) {

				// The loading dialog is dismissed before parsing, so it closes on either outcome.
				LoadingDialog.cancelDialog();
				JSONObject jsonObj = JSONObject.parseObject(json);
				// getBooleanValue gives false when "result" is missing, so that case also toasts
				// the "data" message.
				if (jsonObj.getBooleanValue("result")) {
					// 注册成功
					Intent it = new Intent(context, LoginAty2.class);
					context.startActivity(it);
				} else {
					// 失败
					RegisterExtraInfoAty.this.toast(jsonObj.getString("data"));
				}
			}
		});
	}

	private void showSaveDialog() {

		new AlertDialog.Builder(this).setTitle("是否保存已填个人信息?").setMessage("\"是\"保存已填个人信息,\"否\"将不会保存已填的个人信息,您还可以再个人中心中完善个人基本信息").setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// This runs the submit handler, which copies the form into registerObj and sends it.
				context.btnSubmit.performClick();
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Choosing no sends nothing and opens the login screen.
				Intent it = new Intent(context, LoginAty2.class);
				context.startActivity(it);
			}
		}).show();
	}

}
