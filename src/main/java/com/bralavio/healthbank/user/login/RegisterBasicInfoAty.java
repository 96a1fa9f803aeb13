/*
 * Collects a newly registered user's basic profile and either passes it to the extra-info screen
 * or saves it to the server. initData reads the user id and phone from the launching intent and
 * fills the option lists. initViews binds those lists to the spinners, and setListeners wires the
 * ID-card autofill, the pickers and the Next button. Typed values go from the widgets into the
 * String fields through readForm, and then into registerObj through fillRegisterObj. Pressing back
 * asks whether to save; answering yes sends an update request, and answering no goes to login.
 */
package com.bralavio.healthbank.user.login;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.custom.citypicker.CityPickerDialog;
import com.bralavio.healthbank.common.widget.SimpleSpnAdp;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.utils.IdCard;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RegisterBasicInfoAty extends NetBaseAty3 {
	private EditText edtTxtAccount;
	private EditText edtTxtNickname;
	private EditText edtTxtName;
	private EditText edtTxtIdcard;
	private EditText edtTxtBarcode;
	private RadioGroup rdoGrpSex;
	private Spinner spnBlood;
	private EditText edtTxtBirthday;
	private EditText edtTxtBirthplace;
	private Spinner spnProfession;
	private Button btnNext;

	private RegisterBasicInfoAty context = this;
	private RegisterObj registerObj = new RegisterObj();

	/**
	 * These hold the form values between readForm and fillRegisterObj; sex, blood and profession
	 * are set by the widget listeners instead of by readForm.
	 */
	private String account = "";
	private String name = "";
	private String sex = "";
	private String birthday = "";
	private String nickname = "";
	private String profession = "";
	private String idcard = "";
	private String birthplace = "";
	private String blood = "";
	private String id;
	private String phone = "";
	private String barcode = "";

	/**
	 * These seed the birthday picker and are overwritten when a valid ID number is parsed; they
	 * default to 1990, 1 and 23.
	 */
	private int year = 1990;
	private int month = 1;
	private int day = 23;

	private List<String> listProfessions;
	private List<String> listBlood;

	@Override
	public void initData() {
		// These are the extras that RegisterCheckNumAty puts after a successful register call.
		// This method must run before initViews, because the spinner adapters read the lists built
		// here.
		context.id = getIntent().getStringExtra("id");
		context.phone = getIntent().getStringExtra("phone");
		registerObj.setUserId(id).setUpho(context.phone);

		listProfessions = new ArrayList<String>();
		// Spinner positions index this list directly in the profession listener, so its order is
		// the order shown.
		String[] careers = new String[] { "计算机软件开发商", "建筑承包商", "律师", "注册会计师",
				"证券经纪人", "广告人", "现代直销商", "特种养殖（种植）主", "整容医生及美容师", "公关人", "其他" };
		for (String s : careers) {
			listProfessions.add(s);
		}

		listBlood = new ArrayList<String>();
		String[] bloods = new String[] { "A", "B", "AB", "O", "其他" };
		for (String s : bloods) {
			listBlood.add(s);
		}
	}

	@Override
	public void initViews() {
		edtTxtAccount = (EditText) findViewById(R.id.usrebind_edttxt_account);
		edtTxtNickname = (EditText) findViewById(R.id.usrebind_edttxt_nickname);
		edtTxtName = (EditText) findViewById(R.id.usrebind_edttxt_name);
		edtTxtIdcard = (EditText) findViewById(R.id.usrebind_edttxt_idcard);
		edtTxtBarcode = (EditText) findViewById(R.id.usrebind_edttxt_barcode);
		rdoGrpSex = (RadioGroup) findViewById(R.id.userbind_rdogrp_sex);
		spnBlood = (Spinner) findViewById(R.id.userbind_spn_blood);
		edtTxtBirthday = (EditText) findViewById(R.id.usrebind_edttxt_birthday);
		edtTxtBirthplace = (EditText) findViewById(R.id.usrebind_edttxt_birthplace);

		spnProfession = (Spinner) findViewById(R.id.userbind_spn_profession);
		spnProfession.setAdapter(new SimpleSpnAdp<String>(this, listProfessions) {
			@Override
			public String getItemData(String bean) {
				return bean;
			}
		});
		spnBlood.setAdapter(new SimpleSpnAdp<String>(this, listBlood) {
			@Override
			public String getItemData(String bean) {
				return bean;
			}
		});

		btnNext = (Button) findViewById(R.id.usrebind_btn_next);
	}

	@Override
	public void setListeners() {
		edtTxtIdcard.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String id = s.toString();
				// Only 15- or 18-character input is parsed. An invalid number gets a toast from
				// indentity and leaves sex and birthday unchanged.
				if ((id.length() == 15 || id.length() == 18)) {
					IdCard indentity = new IdCard(s.toString());
					if (indentity(indentity)) {
						// Any sex value other than "男" selects female. Checking the radio button
						// fires the group's change listener, which updates the sex field.
						if ("男".equals(indentity.getSex())) {
							rdoGrpSex.check(R.id.userbind_rdobtn_male);
						} else {
							rdoGrpSex.check(R.id.userbind_rdobtn_female);
						}
						year = Integer.parseInt(indentity.getYear());
						month = Integer.parseInt(indentity.getMonth());
						day = Integer.parseInt(indentity.getDay());
						// The text built here is not zero-padded: year 1990, month 1 and day 23
						// give "1990-1-23".
						edtTxtBirthday.setText(new StringBuilder(String.valueOf(year)).append("-").append(month).append("-")
								.append(day).toString());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		rdoGrpSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Until a button is checked, sex stays "", and that is the value sent.
				if (checkedId == R.id.userbind_rdobtn_female) {
					sex = "女";
				} else if (checkedId == R.id.userbind_rdobtn_male) {
					sex = "男";
				}
			}
		});

		edtTxtBirthday.setOnClickListener(new View.OnClickListener() {
			private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			// The dialog is built once, when this listener object is created, so it is seeded with
			// the year, month and day held at that moment; later ID parsing does not reach it.
			private DatePickerDialog birthdayDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					Calendar date = Calendar.getInstance();
					// The picker gives a zero-based month, which Calendar.set also expects, and
					// the result is written as yyyy-MM-dd, for example 2000-03-05.
					date.set(year, monthOfYear, dayOfMonth);
					edtTxtBirthday.setText(dateFormat.format(date.getTime()));
				}
			}, year, month, day);

			@Override
			public void onClick(View v) {
				birthdayDialog.show();
			}
		});

		spnProfession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				profession = listProfessions.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spnBlood.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				blood = listBlood.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		edtTxtBirthplace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen place replaces the field text; readForm trims it before use.
				new CityPickerDialog(context, "请选择出生地", new CityPickerDialog.OnCityChangedListener() {
					@Override
					public void onCityChanged(String place) {
						edtTxtBirthplace.setText(place);
					}
				}).show();
			}
		});

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The form is read first, so the ID validated below is the one currently typed.
				readForm();

				IdCard indentity = new IdCard(idcard);
				// Only a valid ID continues; otherwise indentity shows the reason and the user
				// stays on this screen.
				if (indentity(indentity)) {
					fillRegisterObj();

					Intent it = new Intent(context, RegisterExtraInfoAty.class);
					// registerObj already carries the user id and phone from initData, plus the
					// form values just copied in.
					it.putExtra("registerObj", context.registerObj);
					context.startActivity(it);
				}
			}
		});
	}

	/** Reads the typed form into this screen's fields. */
	private void readForm() {
		context.account = edtTxtAccount.getText().toString();
		context.nickname = edtTxtNickname.getText().toString();
		context.name = edtTxtName.getText().toString();
		context.idcard = edtTxtIdcard.getText().toString();
		context.birthplace = edtTxtBirthplace.getText().toString().trim();
		context.barcode = edtTxtBarcode.getText().toString();
		context.birthday = edtTxtBirthday.getText().toString();
	}

	/** Copies the fields into registerObj, with the birthplace's spaces turned into "~". */
	private void fillRegisterObj() {
		// Spaces in the birthplace become "~", so "A B C" becomes "A~B~C". The field itself is
		// rewritten on each call.
		if (birthplace != null) {
			context.birthplace = context.birthplace.replaceAll(" ", "~");
		}
		context.registerObj.setAccount(context.account).setNickName(context.nickname).setName(context.name)
				.setUpho(context.phone).setIdCard(context.idcard).setSex(context.sex).setBlood(context.blood)
				.setBirthday(context.birthday).setBirthPlace(context.birthplace).setProfession(context.profession)
				.setBarcode(context.barcode);
	}

	/**
	 * This turns IdCard.isCorrect codes into pass or fail, showing a toast for codes 1–5; only
	 * code 0 passes, and any other code returns false without a toast.
	 */
	private boolean indentity(IdCard ic) {
		boolean flag = false;
		switch (ic.isCorrect()) {
		case 0:
			flag = true;
			break;
		case 1:
			flag = false;
			toast("身份证为空！");
			break;
		case 2:
			flag = false;
			toast("身份证长度不正确！");
			break;
		case 3:
			flag = false;
			toast("身份证有非法字符！");
			break;
		case 4:
			flag = false;
			toast("身份证中出生日期不合法！");
			break;
		case 5:
			flag = false;
			toast("身份证校验位错误！");
			break;
		}
		return flag;
	}

	@Override
	public int getLayoutId() {
		return R.layout.registerbasicinfo;
	}

	@Override
	public void onBackPressed() {
		// Back never leaves directly; it always asks whether to save first.
		showSaveDialog();
	}

	private void sendRegisterMsg(RegisterObj msg) {
		// The whole profile is flattened by getAllValue behind the updateuser prefix. A true
		// result opens the login screen; otherwise the server's data text is shown as a toast.
		sendRequest("updateuser~" + msg.getAllValue(), true, new DefReturnCallback(this) {
			@Override
			public void onSuccess(String json) {
				LoadingDialog.cancelDialog();
				JSONObject jsonObj = JSONObject.parseObject(json);
				if (jsonObj.getBooleanValue("result")) {
					Intent it = new Intent(context, LoginAty2.class);
					context.startActivity(it);
				} else {
					toast(jsonObj.getString("data"));
				}
			}
		});
	}

	private void showSaveDialog() {
		new AlertDialog.Builder(this).setTitle("是否保存已填个人信息?")
				.setMessage("\"是\"保存已填个人信息,\"否\"将不会保存已填的个人信息,您还可以再个人中心中完善个人基本信息")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Unlike Next, this path saves without validating the ID number.
						context.readForm();
						context.fillRegisterObj();
						context.sendRegisterMsg(context.registerObj);
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Choosing no goes to login and sends nothing.
						Intent it = new Intent(context, LoginAty2.class);
						context.startActivity(it);
					}
				}).show();
	}
}
