/*
 * Collects the details needed to bind a product to a barcode and sends them as one tilde-joined
 * request. At start-up it loads a relation list from resources and fills in names and phone
 * numbers from the logged-in user. Once the top bar has been measured, a popup appears, and its
 * button starts the product query that fills two mirrored spinners. A scan screen or typing
 * supplies the barcode and a city picker supplies the region. The bind button checks region and
 * product before sending. Callbacks and the measuring thread reach the views only through
 * mHandler, using message codes 2, 3 and 4.
 */
package com.bralavio.healthbank.report.buygoods;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.api.barcode.BarCodeAty;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.custom.TopBarView;
import com.bralavio.healthbank.common.custom.citypicker.CityPickerDialog;
import com.bralavio.healthbank.common.custom.citypicker.CityPickerDialog.OnCityChangedListener;
import com.bralavio.healthbank.common.widget.BaseBean;
import com.bralavio.healthbank.common.widget.ListBean;
import com.bralavio.healthbank.common.widget.SimpleSpnAdp;
import com.bralavio.healthbank.service.WindowService;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.UserMsg;
import com.bralavio.healthbank.user.UserObj;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Runnable so that run() can wait on a background thread until the top bar has a size,
 * then ask the UI thread to show the popup.
 */
public class BindGoods extends NetBaseAty3 implements Runnable {

	private Spinner sp_pro_name;
	private Spinner sp_lab_work;
	private Spinner sp_relation;
	private EditText et_tel;
	private EditText et_persion_tel;
	private EditText et_name;
	private EditText et_report;
	private EditText et_test_person;
	private EditText et_bar_code;
	private EditText et_addr;
	private EditText et_detail_addr;
	private Button bind_love;
	private PopupWindow mPopupWindow;
	// volatile: run() polls it from its own thread; a plain field may be read once and never again
	private volatile TopBarView title;
	private RadioGroup rdoGrpSex;

	private List<String> lt_pro_name;
	private List<String> lt_lab_work;
	private List<String> lt_relation;
	private SimpleSpnAdp<String> simple_name;
	private SimpleSpnAdp<String> simple_test;
	private String result_barcode;
	// 当前选中的下拉
	private static int choice_id = 0;
	private List<String> lt_productid;
	private List<ProductBean> lt_product;
	private UserMsg userMsg;
	private String sex;

	/**
	 * Created during construction of the activity, so the no-argument Handler uses that thread's
	 * looper. Code 2 refreshes both product adapters, 3 drops the popup below the title bar, and 4
	 * puts the scanned code into the barcode field.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case SDK_CHECK_FLAG:
				simple_name.notifyDataSetChanged();
				simple_test.notifyDataSetChanged();
				break;
			case 3:
				mPopupWindow.showAsDropDown(title);
				break;
			case 4:
				et_bar_code.setText(result_barcode);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * The popup's button is relabelled, and clicking it is the only path shown that loads
	 * products. The popup is not shown here: the thread started at the end waits for the title
	 * bar's width, because a drop-down anchored to an unmeasured view has no position yet.
	 */
	private void initPop() {
		BuyPopWindows buyPopWindows = new BuyPopWindows(this,
				R.layout.buy_remind);
		mPopupWindow = buyPopWindows.getView(false);
		Button btn = (Button) buyPopWindows.getView()
				.findViewById(R.id.sure_buy);
		btn.setText("绑定爱源康");
		btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
				initRequestParams();
			}
		});
		Thread t = new Thread(this);
		t.start();
	}

	/**
	 * Parses the reply twice: first as BaseBean to read the result flag, then as ListBean to get
	 * the products. Each success appends through addData, so a second successful call adds the
	 * products again beside the first batch. The adapters are refreshed through message 2, not
	 * directly.
	 */
	private void initRequestParams() {
		String info = "findAYKProduct" + "~" + "activitId" + "~"
				+ UserObj.getLoginUserId(this);
		sendRequest(info, true, new DefReturnCallback(this) {
			@Override
			public void onSuccess(String json) {
				LoadingDialog.cancelDialog();
				Type baseBeanType = new TypeReference<BaseBean>() {
				}.getType();
				BaseBean bean = (BaseBean) JSON.parseObject(json, baseBeanType);
				if (bean.isResult()) {
					Type completeBeanType = new TypeReference<ListBean<ProductBean>>() {
					}.getType();
					ListBean<ProductBean> beans = (ListBean<ProductBean>) JSON
							.parseObject(json, completeBeanType);
					lt_product = beans.getData();
					addData();
					mHandler.sendEmptyMessage(SDK_CHECK_FLAG);
				} else {
					toast(bean.getData());
				}

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		bindIntent = new Intent(BindGoods.this, WindowService.class);
		bindService(bindIntent, mConnection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unbindService(mConnection);
	}

	@Override
	public void initData() {
		lt_pro_name = new ArrayList<String>();
		lt_lab_work = new ArrayList<String>();
		lt_relation = new ArrayList<String>();
		lt_productid = new ArrayList<String>();
		String[] relation = getResources().getStringArray(R.array.relation);
		// Order 2 selects lt_relation, so every entry of the resource array becomes a relation
		// choice.
		add(2, relation.length, relation);
		// initViews reads userMsg's sex and name, so this assignment has to happen before
		// initViews runs.
		userMsg = UserObj.getLoginUserInfo(this);

		simple_name = new SimpleSpnAdp<String>(this, lt_pro_name) {
			@Override
			public String getItemData(String bean) {
				return bean;
			}
		};

		simple_test = new SimpleSpnAdp<String>(this, lt_lab_work) {
			@Override
			public String getItemData(String bean) {
				return bean;
			}
		};

	}

	/**
	 * Appends to three parallel lists in the same loop, so index i means the same product in all
	 * of them. With three products, positions 0 to 2 in either spinner map to lt_productid.get(0)
	 * to get(2).
	 */
	private void addData() {
		int size = lt_product.size();
		for (int i = 0; i < size; i++) {
			lt_pro_name.add(lt_product.get(i).getName());
			lt_lab_work.add(lt_product.get(i).getDetails());
			lt_productid.add(lt_product.get(i).getProductid());
		}
	}

	/**
	 * order 0, 1 or 2 picks the target list; any other value adds nothing. len must not exceed
	 * data.length.
	 */
	private void add(int order, int len, String[] data) {
		switch (order) {
		case 0:
			for (int i = 0; i < len; i++) {
				lt_pro_name.add(data[i]);
			}
			break;
		case 1:
			for (int i = 0; i < len; i++) {
				lt_lab_work.add(data[i]);
			}
			break;
		case 2:
			for (int i = 0; i < len; i++) {
				lt_relation.add(data[i]);
			}
			break;
		}
	}

	private static final int SDK_CHECK_FLAG = 2;

	@Override
	public void initViews() {
		sp_pro_name = (Spinner) findViewById(R.id.sp_pro_name);
		sp_lab_work = (Spinner) findViewById(R.id.sp_lab_work);
		sp_relation = (Spinner) findViewById(R.id.sp_relation);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_name = (EditText) findViewById(R.id.et_name);
		et_report = (EditText) findViewById(R.id.et_report);
		et_bar_code = (EditText) findViewById(R.id.et_bar_code);
		et_addr = (EditText) findViewById(R.id.et_addr);
		et_detail_addr = (EditText) findViewById(R.id.et_detail_addr);
		bind_love = (Button) findViewById(R.id.bind_love);
		title = (TopBarView) findViewById(R.id.title);
		rdoGrpSex = (RadioGroup) findViewById(R.id.userbind_rdogrp_sex);
		et_test_person = (EditText) findViewById(R.id.et_test_person);
		et_persion_tel = (EditText) findViewById(R.id.et_persion_tel);
		// Calls equals on the stored sex, so a null value would throw. Any value other than the
		// male string selects the female button.
		if (userMsg.getUserSex().equals("男")) {
			rdoGrpSex.check(R.id.userbind_rdobtn_male);
			sex = "男";
		} else {
			rdoGrpSex.check(R.id.userbind_rdobtn_female);
			sex = "女";
		}
		init();

		// Runs after the fields are filled in, and starts the thread that waits for the title bar
		// to be measured.
		initPop();
		findViewById(R.id.scan_code_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(BindGoods.this, BarCodeAty.class);
						// Request code 0 is not checked on return; onActivityResult acts on the
						// result code alone.
						startActivityForResult(i, 0);
					}
				});
	}

	private void init() {
		et_name.setText(userMsg.getUserName());
		et_tel.setText(UserObj.getLoginAccount(this));
		et_test_person.setText(userMsg.getUserName());
		et_persion_tel.setText(UserObj.getLoginAccount(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK reads the "code" extra. Any other result, for example a cancelled scan,
		// leaves the barcode field as it was.
		switch (resultCode) {
		case RESULT_OK:
			result_barcode = data.getStringExtra("code");
			mHandler.sendEmptyMessage(4);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void setListeners() {
		sp_pro_name.setAdapter(simple_name);
		sp_lab_work.setAdapter(simple_test);
		sp_relation.setAdapter(new SimpleSpnAdp<String>(this, lt_relation) {
			@Override
			public String getItemData(String bean) {
				return bean;
			}
		});
		// The chosen place is written as text. bindRequest later splits it on spaces and needs at
		// least three parts.
		et_addr.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new CityPickerDialog(BindGoods.this, "请选地区",
						new OnCityChangedListener() {

							@Override
							public void onCityChanged(String place) {
								et_addr.setText(place);
							}
						}).show();
			}
		});
		rdoGrpSex.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.userbind_rdobtn_female:
					sex = "女";
					break;
				case R.id.userbind_rdobtn_male:

					sex = "男";
					break;
				default:
					break;
				}
			}
		});

		sp_pro_name
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Copying the position to sp_lab_work keeps the product name and details
						// on the same product.
						choice_id = position;
						sp_lab_work.setSelection(position);
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		sp_lab_work
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Mirrors the other way. When details are chosen, sp_pro_name moves too,
						// and its own listener then updates choice_id.
						sp_pro_name.setSelection(position);
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		sp_relation
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		bind_love.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				bindRequest();

			}
		});
	}

	/**
	 * Region text "A B C" gives city[0..2] = A, B and C. "A B" stops with a toast, and parts after
	 * the third are dropped. Before products load, the list is empty, so choice_id 0 >= size 0
	 * also stops with a toast.
	 */
	private void bindRequest() {
		String[] city = et_addr.getText().toString().split(" ");
		if (city.length < 3) {
			toast("请选择地区");
			return;
		}
		if (choice_id >= lt_productid.size()) {
			toast("请选择您想购买的产品");
			return;
		}
		// Field order is fixed by position in this tilde-joined string. The EditText contents are
		// appended as their text, and sex comes from the radio group listener, or from initViews
		// if that listener never fired.
		String info = "bindBarcode" + "~"
				+ lt_productid.get(choice_id) + "~"
				+ UserObj.getLoginUserId(this) + "~" + et_name.getText() + "~"
				+ et_tel.getText().toString() + "~" + et_bar_code.getText()
				+ "~" + city[0] + "~" + city[1] + "~" + city[2] + "~"
				+ et_detail_addr.getText() + "~" + et_test_person.getText()
				+ "~" + sex + "~" + et_persion_tel.getText();
		sendRequest(info, true, new DefReturnCallback(this) {
			@Override
			public void onSuccess(String json) {
				LoadingDialog.cancelDialog();
				Type baseBeanType = new TypeReference<BaseBean>() {
				}.getType();
				BaseBean bean = (BaseBean) JSONObject.parseObject(json,
						baseBeanType);
				// On success the message is shown and the screen closes. On failure the form stays
				// filled so it can be sent again.
				if (bean.isResult()) {
					toast(bean.getData());
					BindGoods.this.finish();
				} else {
					toast(bean.getData());
				}
			}

		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.bind_goods;
	}

	/**
	 * Loops with no pause, re-reading the volatile title on each pass, until the bar is laid out
	 * with nonzero width. It then posts message 3 once and returns, so the popup is shown at most
	 * once per started thread.
	 */
	@Override
	public void run() {
		boolean b = true;
		while (b) {
			if (title != null && title.getWidth() != 0) {
				mHandler.sendEmptyMessage(3);
				b = false;
			}
		}
	}

	/**
	 * Dismisses the popup before finish so it is not left showing. finish is called directly and
	 * super.onBackPressed is not.
	 */
	@Override
	public void onBackPressed() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
		finish();
	}

}
