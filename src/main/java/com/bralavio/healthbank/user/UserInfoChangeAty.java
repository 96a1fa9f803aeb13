/*
 * Shows an editable copy of the logged-in user's profile, checks the form, sends the changes to
 * the server and stores the server's reply locally. initData loads the stored profile into string
 * fields and builds the spinner choices, initViews pushes those values into the widgets, and
 * setListeners wires widget events back into the same fields. Those fields are the shared state:
 * spinners, the sex radio group, the date picker and the ID-card watcher update them,
 * inputValidate re-reads the text boxes, and changeUserInfo joins them with '~' into one request.
 * A successful reply is saved, RESULT_OK is set and the activity finishes.
 */
package com.bralavio.healthbank.user;

import android.app.DatePickerDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.custom.citypicker.CityPickerDialog;
import com.bralavio.healthbank.common.widget.ListBean;
import com.bralavio.healthbank.common.widget.SimpleSpnAdp;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.login.Beans;
import com.bralavio.healthbank.user.utils.IdCard;
import com.bralavio.healthbank.user.utils.SharedUtils;
import com.bralavio.healthbank.user.utils.StringValidator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UserInfoChangeAty extends NetBaseAty3 {
    private EditText edtTxtAccount, edtTxtNickname, edtTxtName, edtTxtTel, edtTxtEmail, edtTxtBirthday,
            edtTxtIdcard, edtTxtBirthplace;
    private Spinner spnProfession, spnBlood;
    private RadioGroup rdoGrpSex;
    private Button btnSave;
    /**
     * Same object as this, kept so anonymous listeners can pass the activity without writing
     * UserInfoChangeAty.this.
     */
    private UserInfoChangeAty context = this;
    /**
     * Item lists behind the two spinners; a spinner position is used directly as an index into
     * these lists.
     */
    private List<String> listProfessions, listBlood;
    /**
     * Current form values, seeded from the stored profile and overwritten by listeners and by
     * inputValidate; changeUserInfo sends exactly these.
     */
    private String nickname, birthday, account, idcard, birthplace, name, sex, profession, blood;
    /**
     * Stored profile read once in initData; tel and email are read from it directly rather than
     * copied to fields.
     */
    private UserMsg userInfo;

    /**
     * Must run before initViews, which reads the fields and lists set here.
     */
    @Override
    public void initData() {
        userInfo = UserObj.getLoginUserInfo(this);
        name = userInfo.getUserName();
        sex = userInfo.getUserSex();
        birthday = userInfo.getUserBirthday();
        profession = userInfo.getUserProfession();
        nickname = userInfo.getUserNickname();
        birthplace = userInfo.getUserBirthplace();
        idcard = userInfo.getUserIdcard();
        blood = userInfo.getUserBlood();
        account = userInfo.getUserAccount();
        listProfessions = new ArrayList<>();
        // Order matters: initProfession matches the stored profession against this list and uses
        // the index as the spinner position, e.g. "律师" gives position 2.
        String[] careers = {"计算机软件开发商", "建筑承包商", "律师", "注册会计师", "证券经纪人", "广告人", "现代直销商",
                "特种养殖（种植）主", "整容医生及美容师", "公关人", "其他"};
        for (String s : careers) {
            listProfessions.add(s);
        }
        listBlood = new ArrayList<>();
        String[] bloods = {"A", "B", "AB", "O", "其他"};
        for (String s : bloods) {
            listBlood.add(s);
        }
    }

    @Override
    public void initViews() {
        edtTxtAccount = (EditText) findViewById(R.id.usrebind_edttxt_account);
        edtTxtName = (EditText) findViewById(R.id.usrebind_edttxt_name);
        edtTxtTel = (EditText) findViewById(R.id.usrebind_edttxt_tel);
        edtTxtEmail = (EditText) findViewById(R.id.usrebind_edttxt_email);
        edtTxtBirthday = (EditText) findViewById(R.id.usrebind_edttxt_birthday);
        spnProfession = (Spinner) findViewById(R.id.userbind_spn_profession);
        spnBlood = (Spinner) findViewById(R.id.userbind_spn_blood);
        rdoGrpSex = (RadioGroup) findViewById(R.id.userbind_rdogrp_sex);
        btnSave = (Button) findViewById(R.id.usrebind_btn_save);
        edtTxtIdcard = (EditText) findViewById(R.id.usrebind_edttxt_idcard);
        edtTxtNickname = (EditText) findViewById(R.id.usrebind_edttxt_nickname);
        edtTxtBirthplace = (EditText) findViewById(R.id.usrebind_edttxt_birthplace);

        edtTxtAccount.setText(account);
        edtTxtNickname.setText(nickname);
        edtTxtName.setText(name);
        edtTxtTel.setText(userInfo.getUserTel());
        edtTxtEmail.setText(userInfo.getUserEmail());
        edtTxtIdcard.setText(idcard);
        // A stored sex other than these two values leaves no button checked, which inputValidate
        // later rejects.
        if ("男".equals(sex)) {
            rdoGrpSex.check(R.id.userbind_rdobtn_male);
        } else if ("女".equals(sex)) {
            rdoGrpSex.check(R.id.userbind_rdobtn_female);
        }
        setTxtBirthday();
        edtTxtBirthplace.setText(birthplace);
        // Each item's text is the string itself.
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
        // Runs after the adapters are set so setSelection has items to select.
        initProfession();
        initBlood();
    }

    /**
     * A stored birthday that fails the format check is shown as empty, so the user must pick one
     * before saving.
     */
    private void setTxtBirthday() {
        if (StringValidator.isRightBrothday(birthday)) {
            edtTxtBirthday.setText(birthday);
        } else {
            edtTxtBirthday.setText("");
        }
    }

    /**
     * Defaults to position 0 when nothing matches, including a null profession since equals(null)
     * is false; once the spinner reports its selection, the listener overwrites profession with
     * that list entry.
     */
    private void initProfession() {
        int selection = 0;
        for (int i = 0; i < listProfessions.size(); i++) {
            if (listProfessions.get(i).equals(profession)) {
                selection = i;
                break;
            }
        }
        spnProfession.setSelection(selection);
    }

    /**
     * Same lookup as initProfession for the blood list, e.g. "AB" gives position 2 and an unknown
     * value gives 0.
     */
    private void initBlood() {
        int selection = 0;
        for (int i = 0; i < listBlood.size(); i++) {
            if (listBlood.get(i).equals(blood)) {
                selection = i;
                break;
            }
        }
        spnBlood.setSelection(selection);
    }

    @Override
    public void setListeners() {
        /**
         * 性别选择
         */
        rdoGrpSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            // Also fires when code calls rdoGrpSex.check, so the ID-card watcher keeps sex in step
            // with the buttons.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.userbind_rdobtn_female) {
                    sex = "女";
                } else if (checkedId == R.id.userbind_rdobtn_male) {
                    sex = "男";
                }
            }
        });

        /**
         * 出生日期--点击选择
         */
        edtTxtBirthday.setOnClickListener(new View.OnClickListener() {
            // Shared by each date the user picks; e.g. 1990, month index 0, day 5 formats as
            // "1990-01-05".
            private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            private DatePickerDialog birthdayDialog;

            {
                // Instance initializer: the dialog is built once when setListeners runs, with
                // year, month and today as they stand then.
                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar date = Calendar.getInstance();
                        // Calendar and DatePickerDialog both use zero-based months, so the picked
                        // values pass through unchanged.
                        date.set(year, monthOfYear, dayOfMonth);
                        edtTxtBirthday.setText(dateFormat.format(date.getTime()));
                    }
                };
                // DatePickerDialog reads month as a zero-based index.
                birthdayDialog = new DatePickerDialog(UserInfoChangeAty.this, listener, year, month, today);
            }

            @Override
            public void onClick(View v) {
                birthdayDialog.show();
            }
        });

        /**
         * 职业
         */
        spnProfession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position comes from the same list the adapter shows, so the index is in range.
                profession = listProfessions.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        /**
         * 血型
         */
        spnBlood.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                blood = listBlood.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        /**
         * 保存修改
         */
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation refreshes the fields from the text boxes, so changeUserInfo must run
                // after it.
                if (inputValidate()) {
                    changeUserInfo();
                }
            }
        });

        edtTxtBirthplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen place replaces the text; changeUserInfo later splits it on spaces.
                new CityPickerDialog(context, "请选择出生地", new CityPickerDialog.OnCityChangedListener() {
                    @Override
                    public void onCityChanged(String place) {
                        edtTxtBirthplace.setText(place);
                    }
                }).show();

            }
        });
        edtTxtIdcard.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String id = s.toString();
                // Runs at both lengths, so typing an 18-character number is also checked as a
                // 15-character one on the way, which may toast an error.
                if (id.length() == 15 || id.length() == 18) {
                    IdCard indentity = new IdCard(s.toString());
                    // On failure indentity has already shown the reason, and the form is left
                    // unchanged.
                    if (indentity(indentity)) {
                        if ("男".equals(indentity.getSex())) {
                            rdoGrpSex.check(R.id.userbind_rdobtn_male);
                        } else {
                            rdoGrpSex.check(R.id.userbind_rdobtn_female);
                        }
                        // Overwrites year, month and today; the birthday text is built without
                        // zero padding, e.g. "1990-1-5".
                        year = Integer.parseInt(indentity.getYear());
                        month = Integer.parseInt(indentity.getMonth());
                        today = Integer.parseInt(indentity.getDay());
                        edtTxtBirthday.setText(year + "-" + month + "-" + today);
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
    }

    /**
     * Starting date for the birthday picker and the target of the ID-card watcher.
     */
    private int year = 1990, month = 1, today = 23;

    @Override
    public int getLayoutId() {
        return R.layout.userinfochange;
    }

    /**
     * Checks in a fixed order and stops at the first failure with its own toast; returns true only
     * when every check passes.
     */
    private boolean inputValidate() {
        boolean valid = false;
        account = edtTxtAccount.getText().toString();
        if (TextUtils.isEmpty(account)) {
            toast("请填写账号!");
        } else {
            nickname = edtTxtNickname.getText().toString();
            if (TextUtils.isEmpty(nickname)) {
                toast("请填写昵称!");
            } else {
                name = edtTxtName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    toast("姓名不能为空!");
                } else {
                    idcard = edtTxtIdcard.getText().toString();
                    IdCard indentity = new IdCard(idcard);
                    // An ID-card failure shows the message from indentity, not one from here.
                    if (indentity(indentity)) {
                        birthplace = edtTxtBirthplace.getText().toString();
                        if (birthplace.trim().length() == 0) {
                            toast("请选择出生地!");
                        } else if (rdoGrpSex.getCheckedRadioButtonId() == -1) {
                            toast("请选择性别!");
                        } else {
                            birthday = edtTxtBirthday.getText().toString();
                            if (TextUtils.isEmpty(birthday)) {
                                toast("请选择出生日期!");
                            } else if (TextUtils.isEmpty(profession)) {
                                toast("请选择职业!");
                            } else if (TextUtils.isEmpty(blood)) {
                                toast("请选择血型!");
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

    /**
     * Maps IdCard.isCorrect codes to a result: 0 is valid, 1 to 5 toast a specific reason, and any
     * other code returns false without a message.
     */
    private boolean indentity(IdCard ic) {
        boolean flag = false;
        switch (ic.isCorrect()) {
        case 0:
            flag = true;
            break;
        case 1:
            toast("身份证为空！");
            flag = false;
            break;
        case 2:
            toast("身份证长度不正确！");
            flag = false;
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
        default:
            break;
        }
        return flag;
    }

    private void changeUserInfo() {
        // The birthplace text is split on single spaces (empty parts kept), and its first three
        // parts fill three request fields.
        String[] address = birthplace.split(" ", -1);
        // Field order is fixed: command, nickname, account, name, sex, blood, birthday, ID number,
        // profession, three birthplace parts, then the logged-in user id.
        String value = "updateuser~" + nickname + "~" + account + "~" + name + "~" + sex + "~" + blood + "~"
                + birthday + "~" + idcard + "~" + profession + "~" + address[0] + "~" + address[1] + "~" + address[2]
                + "~" + UserObj.getLoginUserId(context);

        // The flag and text ask sendRequest to show a loading dialog, which onSuccess closes
        // first.
        sendRequest(value, true, "正在保存....", new DefReturnCallback(this) {

            @Override
            public void onSuccess(String json) {
                LoadingDialog.cancelDialog();

                com.alibaba.fastjson.JSONObject jsonObj = com.alibaba.fastjson.JSONObject.parseObject(json);
                // A false "result" leaves the stored profile unchanged and shows the server's
                // "data" text.
                if (jsonObj.getBooleanValue("result")) {
                    ListBean<Beans.LoginMsg> listBean = com.alibaba.fastjson.JSONObject.parseObject(json,
                            new TypeReference<ListBean<Beans.LoginMsg>>() {
                            }.getType());
                    // Only the first entry of the returned list is used.
                    Beans.LoginMsg bindBean = listBean.getData().get(0);
                    /**
                     * 保存用户资料
                     */
                    UserMsg userMsg = new UserMsg.Builder(UserInfoChangeAty.this).setUserTel(bindBean.getUpho())
                            .setUserNickname(bindBean.getNickname()).setUserName(bindBean.getUname())
                            .setUserEmail(bindBean.getUmail()).setUserSex(bindBean.getUsex())
                            .setUserId(bindBean.getUuid()).setUserProfession(bindBean.getUocc())
                            .setUserType(bindBean.getUtype()).setUserBirthday(bindBean.getUbirt())
                            .setUserBirthplace(bindBean.getBirthplace()).setUserAccount(bindBean.getUaccount())
                            .setUserBlood(bindBean.getBlood()).setUserIdcard(bindBean.getUcard())
                            .setUserHeadImg(bindBean.getHeadurl()).setQqOpenId(SharedUtils.getQQOpenId(context))
                            .setQQBind(SharedUtils.isQQBind(context)).build();
                    // The saved profile holds the server's values, not the form's; the QQ values
                    // are carried over from local storage.
                    UserObj.justSaveInfo(UserInfoChangeAty.this, userMsg);
                    // Tells the calling screen the profile changed before closing.
                    context.setResult(RESULT_OK);
                    finish();
                } else {
                    toast(jsonObj.getString("data"));
                }
            }
        });
    }
}
