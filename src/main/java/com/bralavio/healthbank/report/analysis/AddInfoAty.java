/*
 * Collects a person's basic details and exam date on one form, checks that every field is filled,
 * and passes them to AddInfoAty2 as an AddInfoMsg extra. initData builds the region list for the
 * address popup. initViews injects the annotated views once the base class has attached the
 * content layout. setListeners wires the popup, the date dialog and both buttons. An address only
 * counts once it is picked from the popup, because saving reads the hidden TextView that the popup
 * fills, not the editable field. The activity registers itself with CommonUtils, so the
 * CommonUtils.finishAll call that AddInfoAty2 makes after a successful save covers it too.
 */
package com.bralavio.healthbank.report.analysis;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.custom.popwin.CommonPopWin;
import com.bralavio.healthbank.common.custom.popwin.WinItemMsg;
import com.bralavio.healthbank.monitor.utils.MonitorUtils;
import com.bralavio.healthbank.report.analysis.utils.AddInfoMsg;
import com.bralavio.healthbank.tools.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AddInfoAty extends AnalysisBaseAty{
	@ViewInject(R.id.et_addinfo_name)
	EditText et_addinfo_name;
	@ViewInject(R.id.rg_addinfo_sex)
	RadioGroup rg_addinfo_sex;
	@ViewInject(R.id.et_addinfo_age)
	EditText et_addinfo_age;
	@ViewInject(R.id.et_addinfo_height)
	EditText et_addinfo_height;
	@ViewInject(R.id.et_addinfo_weight)
	EditText et_addinfo_weight;
	@ViewInject(R.id.et_addinfo_address)
	EditText et_addinfo_address;
	@ViewInject(R.id.iv_addinfo_address)
	ImageView iv_addinfo_address;
	@ViewInject(R.id.et_addinfo_nation)
	EditText et_addinfo_nation;
	@ViewInject(R.id.et_addinfo_time)
	EditText et_addinfo_time;
	@ViewInject(R.id.btn_addinfo_cancel)
	Button btn_addinfo_cancel;
	@ViewInject(R.id.btn_addinfo_save)
	Button btn_addinfo_save;
	@ViewInject(R.id.tv_addinfo_address)
	TextView tv_addinfo_address;
	Context context;
	CommonPopWin popwin;
	ArrayList<WinItemMsg> address_list;
	/**
	 * Each entry becomes one popup item whose display text and value are the same string, so the
	 * popup's text and value callbacks receive identical names.
	 */
	private static final String[] ADDRESS = { "北京", "上海", "天津", "重庆", "四川", "贵州",
			"云南", "西藏", "河南", "湖北", "湖南", "广东", "广西", "陕西", "甘肃", "青海", "宁夏",
			"新疆", "河北", "山西", "内蒙古", "江苏", "浙江", "安徽", "福建", "江西", "山东", "辽宁",
			"吉林", "黑龙江", "海南", "台湾", "香港", "澳门" };

	@Override
	public void initData() {
		context = this;
		popwin = CommonPopWin.getInstance(context);
	
		address_list = new ArrayList<WinItemMsg>();
		for (int i = 0; i < ADDRESS.length; i++) {
			WinItemMsg msg = new WinItemMsg();
			msg.setText(ADDRESS[i]);
			msg.setValue(ADDRESS[i]);
			address_list.add(msg);
		}
		CommonUtils.addActivity(this);
	}

	@Override
	public void initViews() {
		super.initViews();
		// Runs after super.initViews so the content layout from getContentLayoutId is already
		// attached; injecting earlier would leave the annotated fields null.
		ViewUtils.inject(this);
		this.setTitle("体检智能报告分析");
	}

	@Override
	public void setListeners() {
		super.setListeners();
		iv_addinfo_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The width and list are set again on every open, and the item listener is
				// replaced each time, so only the latest registration writes into the two address
				// views.
				popwin.setWinWidth(et_addinfo_address.getWidth());
				popwin.showAsDropDown(et_addinfo_address, 0, 10);
				popwin.refresh(address_list);

				popwin.setOnWinItemClickListener(new CommonPopWin.OnWinItemClickListener() {

					@Override
					public void onWinItemClick(String text, String value) {
						et_addinfo_address.setText(text);
						// The value goes into the TextView that the save handler reads; typing
						// into the EditText alone leaves this empty, and the form then counts as
						// incomplete.
						tv_addinfo_address.setText(value);

					}
				});
				
				
			}
		});
		et_addinfo_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectDate();
			}
		});
		btn_addinfo_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name = et_addinfo_name.getText().toString().trim();
				String sex ;
				// Only the boy radio button yields "1"; any other checked button, or none at all,
				// yields "2".
				if(rg_addinfo_sex.getCheckedRadioButtonId() == R.id.rb_addinfo_sex_boy) {
					sex = "1";
				}else {
					sex = "2";
				}
				String age = et_addinfo_age.getText().toString().trim();
				String height = et_addinfo_height.getText().toString().trim();
				String weight = et_addinfo_weight.getText().toString().trim();
				String address = tv_addinfo_address.getText().toString().trim();
				String nation = et_addinfo_nation.getText().toString().trim();
				String time = et_addinfo_time.getText().toString().trim();
				// Every field except sex must be non-empty after trimming; one empty field is
				// enough to show the warning toast and skip starting AddInfoAty2.
				if("".equals(name)||"".equals(age)||"".equals(height)||"".equals(weight)
						||"".equals(address)||"".equals(time)||"".equals(nation)) {
					toast("请填写完整信息");
				}else {
					AddInfoMsg msg = new AddInfoMsg();
					msg.setName(name);
					msg.setSex(sex);
					msg.setAge(age);
					msg.setHeight(height);
					msg.setWeight(weight);
					msg.setAddress(address);
					msg.setTime(time);
					msg.setNation(nation);
					Intent intent = new Intent(context, AddInfoAty2.class);
					// AddInfoAty2.initData reads the message back under this same "addinfomsg"
					// key, so both sides must change together.
					intent.putExtra("addinfomsg", msg);
					startActivity(intent);
				}
			}
		});
		btn_addinfo_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.analysis_addinfo;
	}

	private void selectDate() {
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				Date now = null;
				Date set = null;
				// monthOfYear is zero-based, hence the +1; the dialog's initial month further down
				// is passed without +1 for the same reason.
				String tmp = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
				try {
					// Today is rebuilt from the calendar fields and parsed with the same formatter
					// as the picked date, so both carry no time of day and their difference is a
					// whole number of days.
					now = MonitorUtils.date_sdf2.parse(Calendar.getInstance().get(Calendar.YEAR)+"-"+(Calendar.getInstance().get(Calendar.MONTH)+1)+"-"+Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
					set = MonitorUtils.date_sdf2.parse(tmp);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Integer division turns the gap into days. Picking today gives 0 and an earlier
				// day gives a negative number; both are accepted. Tomorrow gives 1 and is rejected
				// with a toast.
				if(((set.getTime()-now.getTime())/(24*60*60*1000))<=0){
					et_addinfo_time.setText(tmp);
				}else{
					CommonUtils.showToast(context, "今天还没过完呦");
				}
			}
		};
		DatePickerDialog date_dialog = new DatePickerDialog(context,
				dateListener, Calendar.getInstance().get(Calendar.YEAR),
				Calendar.getInstance().get(Calendar.MONTH),
				Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		date_dialog.show();
	}

}
