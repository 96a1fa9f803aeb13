/*
 * Collects name, password, phone, email, sex, birthday and profession for the logged-in account,
 * checks them, and sends one bind request to the server. initData fills the profession list and
 * the prefilled name that initViews puts on screen, so it has to run first. Listeners copy the
 * sex, birthday and profession choices into fields as the user picks them. The bind button runs
 * inputValidate, which reads the text boxes into the remaining fields that userBind then joins
 * into the request. A successful reply is saved as the new user record and the screen closes.
 */
package com.bralavio.healthbank.user;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.widget.SimpleSpnAdp;
import com.bralavio.healthbank.common.widget.ver2.BaseBean2;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.login.Beans;
import com.bralavio.healthbank.user.utils.MD5;
import com.bralavio.healthbank.user.utils.StringValidator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 用户绑定
 */
public class UserBindAty extends NetBaseAty3 {

	/** 姓名输入框 **/
	private EditText edtTxtName;

	/** 电话号码输入框 **/
	private EditText edtTxtTel;

	/** 邮箱地址输入框 **/
	private EditText edtTxtEmail;

	/** 生日输入框 **/
	private EditText edtTxtBirthday;

	/** 身份输出框 **/
	private Spinner spnProfession;

	/** 密码输入框 **/
	private EditText edtTxtPassword;

	/** 确认密码输入框 **/
	private EditText edtTxtConfirmPwd;

	/** 性别选择按钮组 **/
	private RadioGroup rdoGrpSex;

	/** 绑定按钮 **/
	private Button btnBind;

	/** 姓名 **/
	private String name;

	/** 性别 **/
	private String sex;

	/** 电话 **/
	private String tel;

	/** E-mail **/
	private String email;

	/** 出生日期 **/
	private String birthday;

	/** 密码 **/
	private String password;

	/** 身份 **/
	private String profession;

	/** 职业集合 **/
	private List<String> listProfessions;

	@Override
	public void initData() {

		// Prefills the name box; the box only has to be non-empty to pass validation, because
		// userBind sends the stored login name again rather than the edited text.
		name = UserObj.getLoginUserName(this);
		listProfessions = new ArrayList<String>();
		// Fixed profession choices. The spinner position indexes this list directly in
		// onItemSelected, so the order here decides which value is sent to the server.
		String[] careers = new String[] { "计算机软件开发商", "建筑承包商", "律师", "注册会计师", "证券经纪人", "广告人", "现代直销商",
				"特种养殖（种植）主", "整容医生及美容师", "公关人", "其他" };
		for (String s : careers) {
			listProfessions.add(s);
		}
	}

	@Override
	public void initViews() {
		edtTxtName = (EditText) findViewById(R.id.usrebind_edttxt_name);
		edtTxtTel = (EditText) findViewById(R.id.usrebind_edttxt_tel);
		edtTxtEmail = (EditText) findViewById(R.id.usrebind_edttxt_email);
		edtTxtBirthday = (EditText) findViewById(R.id.usrebind_edttxt_birthday);
		spnProfession = (Spinner) findViewById(R.id.userbind_spn_profession);
		edtTxtPassword = (EditText) findViewById(R.id.userbind_edttxt_password);
		edtTxtConfirmPwd = (EditText) findViewById(R.id.userbind_edttxt_confirm_password);
		rdoGrpSex = (RadioGroup) findViewById(R.id.userbind_rdogrp_sex);
		btnBind = (Button) findViewById(R.id.usrebind_btn_bind);

		edtTxtName.setText(name);

		// Each string is its own label, so spinner positions match listProfessions indices one for
		// one.
		spnProfession.setAdapter(new SimpleSpnAdp<String>(this, listProfessions) {

			@Override
			public String getItemData(String bean) {
				return bean;
			}
		});
	}

	@Override
	public void setListeners() {
		// 性别选择
		rdoGrpSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// sex stays null until a button is checked; inputValidate tests the group's
				// checked id, not this field.
				if (checkedId == R.id.userbind_rdobtn_female) {
					sex = "女";
				} else if (checkedId == R.id.userbind_rdobtn_male) {
					sex = "男";
				}
			}
		});

		// 生日输入框点击
		edtTxtBirthday.setOnClickListener(new View.OnClickListener() {
			// This pattern formats both the displayed birthday and the one sent to the server.
			// Calendar months are zero-based, so year 1990, monthOfYear 1, day 23 becomes
			// "1990-02-23".
			private SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd");

			private DatePickerDialog birthdayDialog;

			{
				DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Calendar date = Calendar.getInstance();
						date.set(year, monthOfYear, dayOfMonth);
						edtTxtBirthday.setText(dateFormat.format(date
								.getTime()));
					}
				};

				// Built once in the listener's initializer and reused on every click. The picker
				// treats month index 1 as February, so it first opens on 23 February 1990.
				birthdayDialog = new DatePickerDialog(UserBindAty.this,
						dateSetListener, 1990, 1, 23);
			}

			@Override
			public void onClick(View v) {
				birthdayDialog.show();
			}
		});

		// 身份选择
		spnProfession
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Android reports a selection for the spinner's initial position after
						// layout, so profession normally holds the first item even if the user
						// never touches the spinner; the empty check in inputValidate covers the
						// time before that.
						profession = listProfessions.get(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		
		// 绑定按钮
		btnBind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (inputValidate()) {
					userBind();
				}
			}
		});

	}

	@Override
	public int getLayoutId() {
		return R.layout.userbind;
	}

	/**
	 * 用户输入的数据有效性检查
	 * 
	 * @return 有效:true 无效:false
	 */
	private boolean inputValidate() {
		// Checks run in a fixed order and stop at the first failure with a single toast. Each
		// passing step also stores raw text into the fields userBind sends, so userBind must only
		// follow a true result.
		boolean valid = false;

		name = edtTxtName.getText().toString();
		if (TextUtils.isEmpty(name)) {
			toast("姓名不能为空!");
		} else {
			password = edtTxtPassword.getText().toString();
			String confirmPwd = edtTxtConfirmPwd.getText().toString();
			if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPwd)) {
				toast("密码或确认密码不能为空!");
			} else if (!password.equals(confirmPwd)) {
				toast("两次输入的密码不一致!");
			} else {
				tel = edtTxtTel.getText().toString();
				if (TextUtils.isEmpty(tel)) {
					toast("电话号码不能为空!");
				} else if (!StringValidator.isTel(tel)) {
					toast("电话号码格式不正确!");
				} else {
					email = edtTxtEmail.getText().toString();
					if (TextUtils.isEmpty(email)) {
						toast("邮箱不能为空!");
					} else if (!StringValidator.isEmail(email)) {
						toast("输入的email格式不正确!");
					} else {
						// -1 is the RadioGroup value for no checked button.
						if (rdoGrpSex.getCheckedRadioButtonId() == -1) {
							toast("请选择性别!");
						} else {
							birthday = edtTxtBirthday.getText().toString();
							if (TextUtils.isEmpty(birthday)) {
								toast("请选择出生日期!");
							} else if (TextUtils.isEmpty(profession)) {
								toast("请选择职业!");
							} else {
								valid = true;
							}
						}
					}
				}
			}
		}
		return valid;
	}

	private void userBind() {
		// Fields are joined with "~" in this order: user id, phone, birthday, login name, email,
		// password digest, sex, profession. The password leaves only as the MD5 helper's digest
		// string.
		sendRequest("qq_bind~" + UserObj.getLoginUserId(this) + "~" + tel + "~"
				+ birthday + "~" + UserObj.getLoginUserName(this) + "~" + email
				+ "~" + MD5.getinstance().getMD5ofStr(password) + "~" + sex
				+ "~" + profession, true, "正在绑定账号....",
				new DefReturnCallback(this) {
					@Override
					public void onSuccess(String json) {
						// Closes the loading dialog opened for this request before the reply is
						// examined.
						LoadingDialog.cancelDialog();
						BaseBean2<Beans.QQLoginBean> bean = JSON.parseObject(json,
								new TypeReference<BaseBean2<Beans.QQLoginBean>>() {
								}.getType());
						if (bean.isResult()) {
							Beans.QQLoginBean bindBean = bean.getObj();

							// Replaces the stored user record with the server's account data,
							// including the bind flag, so UserInfoAty shows the new state when it
							// resumes.
							UserMsg userMsg = new UserMsg.Builder(UserBindAty.this)
									.setUserTel(bindBean.getUpho())
									.setUserName(bindBean.getNickname())
									.setUserEmail(bindBean.getUmail())
									.setUserSex(bindBean.getUsex())
									.setQqOpenId(bindBean.getOpenid())
									.setUserId(bindBean.getUuid())
									.setUserProfession(bindBean.getUocc())
									.setUserType(bindBean.getUtype())
									.setUserBirthday(bindBean.getUbirt())
									.setQQBind(bindBean.isbind())
									.setUserHeadImg(bindBean.getHeadurl())
									.build();

							UserObj.justSaveInfo(UserBindAty.this, userMsg);

							// 结束绑定窗口
							UserBindAty.this.finish();
						} else {
							toast(bean.getError());
						}
					}
				});
	}

}
