/*
 * Collects a new user's registration details, checks them on the device, and sends them as one
 * request to the server. initData builds the career adapter and reads the bind flag. initViews
 * uses both of those, plus the context field, so it must run after initData. setListeners copies
 * the sex, career, birthday and agreement choices into fields as the user makes them. doRegister
 * then reads those fields, together with the text boxes, when the register button is tapped.
 */
package com.bralavio.healthbank.user.login;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.tools.CommonUtils;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.UserObj;
import com.bralavio.healthbank.user.utils.BPUtil;
import com.bralavio.healthbank.user.utils.MD5;
import com.bralavio.healthbank.user.utils.StringValidator;

import java.util.Calendar;

/**
 * 用户注册
 */
public class RegisterAty extends NetBaseAty3 {
	// 邮箱
	private String email;
	// 密码
	private String password;
	// 确认密码
	private String confirmpwd;
	// 姓名
	private String name;
	// 手机号码
	private String phone;
	// 职业
	private String career;
	// 性别
	private String sex = "";
	// 年龄
	private String age;
	// 出生日期
	private String birthday;
	// 验证码
	private String checkNum;

	private Context context;
	/** 姓名 */
	private EditText edtTxtName;
	/** 邮箱 */
	private EditText edtTxtEmail;
	/** 手机号 */
	private EditText edtTxtPhone;
	/** 密码 */
	private EditText edtTxtPwd;
	/** 确认密码 */
	private EditText edtTxtConfirmPwd;
	/** 马上登录 */
	private TextView txtLogin;
	/** 注册 */
	private Button btnRegister;
	/** 性别 */
	private RadioGroup rdGroupSex;
	/** 职业 */
	private Spinner spnCareer;
	/** 职业Adapter */
	private ArrayAdapter<String> spinnerAdapter;
	/** 年龄 */
	private EditText edtTxtAge;
	/** 出生日期 */
	private EditText edtTxtBirthday;
	/** 输入的验证码 */
	private EditText edtTxtCheckNum;
	/** 显示验证码 */
	private ImageView imgViCheckNum;
	/** 是否同意《服务条款》 和《隐私权保护和个人信息利用政策》 */
	private CheckBox chbAgree;
	/** 隐私权保护 */
	private TextView txtPrivacy;
	/** 服务条款 */
	private TextView txtSerivce;
	/**
	 * Starts true, so the agreement check in doRegister passes unless the checkbox listener
	 * reports an uncheck.
	 */
	private boolean isAgree = true;//是否同意协议

	/**
	 * Read from the bind_account intent extra, defaulting to false. When true, only the button
	 * label changes; the request sent is the same.
	 */
	private boolean isToBindAccount;// 是否绑定账号

	// 职业
	private String[] careers = { "计算机软件开发商", "建筑承包商", "律师", "注册会计师", "证券经纪人",
			"广告人", "现代直销商", "特种养殖（种植）主", "整容医生及美容师", "公关人", "其他", };

	@Override
	public int getLayoutId() {
		return R.layout.vip_register;
	}

	@Override
	public void initData() {
		// The listeners and the request callback use this field as their Context, and initViews
		// needs it before setListeners runs.
		context = this;
		spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, careers);
		isToBindAccount = getIntent().getBooleanExtra(
				"bind_account", false);

	}

	@Override
	public void initViews() {
		edtTxtName = (EditText) findViewById(R.id.et_me_register_name);
		edtTxtEmail = (EditText) findViewById(R.id.et_me_register_email);
		edtTxtPhone = (EditText) findViewById(R.id.et_me_register_phone);
		edtTxtPwd = (EditText) findViewById(R.id.et_me_register_password);
		edtTxtConfirmPwd = (EditText) findViewById(R.id.et_me_register_confirmpwd);

		txtLogin = (TextView) findViewById(R.id.tv_me_register_tologin);
		// 登录文字加下划线
		txtLogin.setText(Html.fromHtml("<u>登录</u>"));

		btnRegister = (Button) findViewById(R.id.btn_me_register);
		rdGroupSex = (RadioGroup) findViewById(R.id.rg_me_register_sex);
		spnCareer = (Spinner) findViewById(R.id.spinner_me_register_career);
		// The adapter is built from the same careers array that the item listener indexes, so a
		// spinner position maps straight to its career text.
		spnCareer.setAdapter(spinnerAdapter);

		edtTxtAge = (EditText) findViewById(R.id.et_me_register_age);
		edtTxtBirthday = (EditText) findViewById(R.id.et_me_register_birthday);
		edtTxtCheckNum = (EditText) findViewById(R.id.et_me_register_checknum);
		imgViCheckNum = (ImageView) findViewById(R.id.iv_me_register_checknum);
		// Draws the first verification image; doRegister compares what the user types with getCode
		// from the same BPUtil instance.
		imgViCheckNum.setImageBitmap(BPUtil.getInstance(context).createBitmap());

		chbAgree = (CheckBox) findViewById(R.id.cb_me_register_agree);
		txtSerivce = (TextView) findViewById(R.id.tv_me_register_serivce);
		txtPrivacy = (TextView) findViewById(R.id.tv_me_register_privacy);

		if (isToBindAccount) {
			btnRegister.setText("绑定账号");
		}
	}

	@Override
	public void setListeners() {
		txtLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LoginAty.class);
				startActivity(intent);
				// Finishing here means Back from the login screen does not return to this
				// half-filled form.
				finish();
			}
		});
		btnRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks the network before any validation, so nothing is checked or sent while
				// offline.
				if (!CommonUtils.isNetWorkConnected(context)) {
					CommonUtils.showToast(context, "请先连接网络！");
					return;
				}
				doRegister();
			}
		});
		// 选择性别
		rdGroupSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbtn_me_register_sex_boy) {
					sex = "男";
				} else if (checkedId == R.id.rbtn_me_register_sex_girl) {
					sex = "女";
				}
			}
		});
		// 选择职业
		spnCareer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (position != AdapterView.INVALID_POSITION) {
					// The position is taken directly as an index into careers, which is valid
					// because the adapter holds exactly that array.
					career = careers[position];
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		edtTxtBirthday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectDate();

			}
		});

		// 点击刷新验证码
		imgViCheckNum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap replaces the image with a new bitmap. A wrong entry in doRegister only
				// clears the input box and leaves the image as it is.
				imgViCheckNum.setImageBitmap(BPUtil.getInstance(context)
						.createBitmap());
			}
		});

		chbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isAgree = isChecked;
			}
		});

		txtSerivce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		txtPrivacy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * 注册
	 */
	public void doRegister() {
		// The checks run in order and stop at the first failure, showing one message per tap. The
		// verification code comes first, and it is compared exactly, so case and spaces count. The
		// other text fields are trimmed before they are checked.
		checkNum = edtTxtCheckNum.getText().toString();
		if (TextUtils.isEmpty(checkNum)
				|| !checkNum.equals(BPUtil.getInstance(this).getCode())) {
			toast("输入的验证码有误");
			edtTxtCheckNum.setText("");
			return;
		}

		name = edtTxtName.getText().toString().trim();
		if ("".equals(name)) {
			toast("姓名不能为空");
			return;
		}
		email = edtTxtEmail.getText().toString().trim();
		if (!StringValidator.isEmail(email)) {
			toast("邮箱格式不正确");
			return;
		}
		phone = edtTxtPhone.getText().toString().trim();
		if (!StringValidator.isTel(phone)) {
			toast("手机号格式不正确");
			return;
		}
		password = edtTxtPwd.getText().toString().trim();
		if ("".equals(password)) {
			toast("密码不能为空");
			return;
		}
		confirmpwd = edtTxtConfirmPwd.getText().toString().trim();
		if ("".equals(confirmpwd)) {
			toast("确认密码不能为空");
			return;
		}
		if (!password.equals(confirmpwd)) {
			toast("密码和确认密码必须一致");
			return;
		}

		if ("".equals(sex)) {
			toast("请选择性别");
			return;
		}
		
		if("".equals(career)){
			toast("请选择职业");
			return;
		}

		age = edtTxtAge.getText().toString().trim();
		if ("".equals(age)) {
			toast("年龄不能为空");
			return;
		}

		// The birthday is set only by the date picker callback, so typing into the field cannot
		// satisfy this check.
		if (TextUtils.isEmpty(birthday)) {
			toast("日期不能为空");
			return;
		}

		if (!isAgree) {
			toast("请同意“服务条款”和“隐私权保护和个人信息利用政策”");
			return;
		}

		String values = "r~"// 用户注册
				+ email
				+ "~"
				+ name
				+ "~"
				+ MD5.getinstance().getMD5ofStr(password)
				+ "~"
				+ phone
				+ "~"
				+ career
				+ "~"
				+ age
				+ "~" + birthday + "~" + sex + "~~";
		sendRequest(values, true, "正在注册....", new DefReturnCallback(this) {
			@Override
			public void onSuccess(String response) {
				// Closes the dialog before parsing, so it is dismissed on both the success and the
				// failure branch.
				LoadingDialog.cancelDialog();
				JSONObject jo = JSON.parseObject(response);
				// With fastjson, getBooleanValue gives false when the key is missing, so a reply
				// without result is handled as a failure. Both branches show the server's data
				// text.
				boolean result = jo.getBooleanValue("result");
				if (result) {
					// Runs only on success and before finish, with empty strings and false as its
					// arguments.
					UserObj.saveLoginConfig(context, "", "", false);

					String data = jo.getString("data");
					toast(data);
					finish();
				} else {
					String data = jo.getString("data");
					toast(data);
				}
			}
		});
	}

	/**
	 * 选择日期
	 */
	private void selectDate() {
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker datePicker, int year,
					int monthOfYear, int dayOfMonth) {
				// monthOfYear counts from zero, hence the +1. Parts are not zero-padded, so 5
				// January 1990 becomes 1990-1-5.
				String tmp = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
				birthday = tmp;
				edtTxtBirthday.setText(tmp);
			}
		};

		// The dialog opens on the current date; the Calendar is read separately for each of the
		// year, month and day.
		DatePickerDialog date_dialog = new DatePickerDialog(this, dateListener,
				Calendar.getInstance().get(Calendar.YEAR), Calendar
						.getInstance().get(Calendar.MONTH), Calendar
						.getInstance().get(Calendar.DAY_OF_MONTH));

		date_dialog.show();
	}
}
