/*
 * An order form screen. It waits for its title bar to be laid out, shows a reminder popup, and
 * only after the user confirms does it fetch the logged-in user's products. The products fill
 * parallel string lists that back two linked spinners and the three price labels. The static
 * choice_id is the one index into all those lists, and it is shared by the spinners, setData and
 * getData. The handler moves background-thread, network and scan results onto the main thread.
 * initData must run before initViews, because initViews reads userMsg.
 */
package com.bralavio.healthbank.report.buygoods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.api.alipay.PayResult;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Runnable so that run() can poll the title bar from the thread started in initPop.
 */
public class OrderGenerate extends NetBaseAty3 implements Runnable {

	private Spinner sp_pro_name, sp_lab_work;
	private EditText et_tel, et_name, et_addr, et_detail_addr, et_bar_code;
	/**
	 * Parallel lists: position i in each list holds one field of product i. addData fills them all
	 * together, so a single choice_id indexes every list consistently.
	 */
	private List<String> lt_pro_name, lt_lab_work, lt_valid, lt_productid,
			lt_discountprice, lt_aid, lt_discount, lt_price, lt_barcode;
	private SimpleSpnAdp<String> simple_name, simple_test;
	private List<ProductBean> lt_product;
	private TextView tv_total_price, tv_discount_rate, tv_current_price;
	private Button buy_love, btn_reportsieve_fail_retry;
	private LinearLayout ll, ll_success;
	private PopupWindow mPopupWindow;
	// volatile: run() polls it from its own thread; a plain field may be read once and never again
	private volatile TopBarView title;
	private RelativeLayout relayout;

	/**
	 * Binds WindowService on each resume, and onStop unbinds the same connection, so binds and
	 * unbinds stay paired across resume and stop cycles.
	 */
	protected void onResume() {
		super.onResume();
		bindIntent = new Intent(this, WindowService.class);
		bindService(bindIntent, mConnection, Context.BIND_AUTO_CREATE);
	}

	protected void onStop() {
		super.onStop();
		unbindService(mConnection);
	}

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private UserMsg userMsg;
	private RadioGroup rdoGrpSex;
	private String sex;
	private EditText et_test_person, et_persion_tel;
	/**
	 * Static, so it outlives this activity and is shared by every instance. initData resets it to
	 * 0, and either spinner's selection sets it.
	 */
	private static int choice_id = 0;

	/**
	 * The no-argument Handler attaches to the thread that constructs the activity. Messages sent
	 * from run(), onActivityResult and the network callback are therefore all handled here, on
	 * that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case SDK_PAY_FLAG: {
				// msg.obj must be the raw result String, because it is cast without a check.
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {

					toast("支付成功");
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						toast("支付结果确认中");

					} else {
						// 其他值就判断为支付失败
						toast("支付失败");

					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				setData();
				break;
			}
			// Sent once by run() after the title has a nonzero width; showAsDropDown needs an
			// anchor that has already been measured.
			case 3: {
				mPopupWindow.showAsDropDown(title);
				break;
			}
			// Posted by onActivityResult after it stores the scanned code in result_barcode.
			case 4: {
				et_bar_code.setText(result_barcode);
				break;
			}
			default:
				break;
			}
		};
	};

	private String result_barcode;

	/**
	 * Only resultCode is checked, so any request that returns RESULT_OK fills the barcode field.
	 * In that case data must be non-null, or getStringExtra throws.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK: {
			result_barcode = data.getStringExtra("code");
			handler.sendEmptyMessage(4);
			break;
		}

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The popup is built here and the polling thread starts. The thread cannot post message 3
		// until initViews has assigned title and the bar has been laid out.
		initPop();
	}

	@Override
	public void onBackPressed() {
		// Dismisses the popup before finishing so that it is not left attached to a finishing
		// activity. super is not called, so finish() is the only exit path.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
		finish();
	}

	private void initPop() {
		BuyPopWindows buyPopWindows = new BuyPopWindows(this,
				R.layout.buy_remind);
		mPopupWindow = buyPopWindows.getView(false);

		Button btn = (Button) buyPopWindows.getView()
				.findViewById(R.id.sure_buy);
		// Confirming reveals relayout, which init hid, and starts the product request. No products
		// are loaded before the user confirms.
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				relayout.setVisibility(View.VISIBLE);
				initRequestParams();
			}
		});
		Thread t = new Thread(this);
		t.start();
	}

	private void initRequestParams() {
		// The JSON is parsed twice: first as BaseBean to read the result flag, then as ListBean to
		// get the product data. On failure the ll retry layout is shown, and its button calls this
		// method again.
		sendRequest("findAYKProduct~activitId~" + UserObj.getLoginUserId(this),
				true, new DefReturnCallback(this) {

					@Override
					public void onSuccess(String json) {
						LoadingDialog.cancelDialog();
						BaseBean bean = JSON.parseObject(json,
								new TypeReference<BaseBean>() {
								}.getType());
						if (bean.isResult()) {
							ListBean<ProductBean> beans = JSON.parseObject(
									json,
									new TypeReference<ListBean<ProductBean>>() {
									}.getType());

							ll_success.setVisibility(View.VISIBLE);
							ll.setVisibility(View.GONE);
							lt_product = beans.getData();
							// addData appends to the lists without clearing them. The
							// SDK_CHECK_FLAG message then runs setData after this callback
							// returns.
							addData();
							handler.sendEmptyMessage(SDK_CHECK_FLAG);
						} else {
							ll.setVisibility(View.VISIBLE);
							ll_success.setVisibility(View.GONE);
							toast(bean.getData());
						}

					}
				});

	}

	/**
	 * Copies nine fields of every product in list order, so spinner position i matches product i.
	 * An empty product list adds nothing.
	 */
	private void addData() {
		int size = lt_product.size();
		for (int i = 0; i < size; i++) {
			lt_pro_name.add(lt_product.get(i).getName());
			lt_valid.add(lt_product.get(i).getValid());
			lt_lab_work.add(lt_product.get(i).getDetails());
			lt_productid.add(lt_product.get(i).getProductid());
			lt_discountprice.add(lt_product.get(i).getDiscountprice());
			lt_aid.add(lt_product.get(i).getAid());
			lt_discount.add(lt_product.get(i).getDiscount());
			lt_price.add(lt_product.get(i).getPrice());
			lt_barcode.add(lt_product.get(i).getBarcode());
		}
	}

	/**
	 * The adapters wrap the same list objects filled by addData, so notifying them is enough to
	 * show the new items; the prices shown are those of product choice_id. With no products, get
	 * throws. Each value must parse as a float: a
	 * price of "120" shows as "120.0元", a discount of "8.5" as "8.5折".
	 */
	private void setData() {
		simple_name.notifyDataSetChanged();
		simple_test.notifyDataSetChanged();
		tv_total_price.setText((String.valueOf(Float.parseFloat(lt_price
				.get(choice_id)))) + "元");
		tv_discount_rate.setText(String.valueOf(Float.parseFloat(lt_discount
				.get(choice_id))) + "折");
		tv_current_price.setText(String.valueOf(Float.parseFloat(lt_discountprice
				.get(choice_id))) + "元");
	}

	@Override
	public void initData() {
		// Reset because the static field still holds the previous instance's selection.
		choice_id = 0;
		lt_pro_name = new ArrayList<String>();
		lt_lab_work = new ArrayList<String>();
		lt_product = new ArrayList<ProductBean>();
		lt_valid = new ArrayList<String>();
		lt_price = new ArrayList<String>();
		lt_productid = new ArrayList<String>();
		lt_discountprice = new ArrayList<String>();
		lt_aid = new ArrayList<String>();
		lt_discount = new ArrayList<String>();
		lt_barcode = new ArrayList<String>();
		userMsg = UserObj.getLoginUserInfo(this);
		// The adapters keep references to these list objects. Replacing the lists later would
		// leave the spinners showing stale data, because addData would then fill lists the
		// adapters no longer hold.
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

	@Override
	public void initViews() {
		sp_pro_name = (Spinner) findViewById(R.id.sp_pro_name);
		sp_lab_work = (Spinner) findViewById(R.id.sp_lab_work);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_name = (EditText) findViewById(R.id.et_name);
		et_addr = (EditText) findViewById(R.id.et_addr);
		et_detail_addr = (EditText) findViewById(R.id.et_detail_addr);
		et_bar_code = (EditText) findViewById(R.id.et_bar_code);
		tv_total_price = (TextView) findViewById(R.id.total_price);
		tv_discount_rate = (TextView) findViewById(R.id.discount_rate);
		tv_current_price = (TextView) findViewById(R.id.current_price);
		buy_love = (Button) findViewById(R.id.buy_love);
		btn_reportsieve_fail_retry = (Button) findViewById(R.id.btn_reportsieve_fail_retry);
		ll = (LinearLayout) findViewById(R.id.ll_reportsieve_fail);
		ll_success = (LinearLayout) findViewById(R.id.ll_success);
		title = (TopBarView) findViewById(R.id.title);
		relayout = (RelativeLayout) findViewById(R.id.relayout);
		rdoGrpSex = (RadioGroup) findViewById(R.id.userbind_rdogrp_sex);
		et_test_person = (EditText) findViewById(R.id.et_test_person);
		et_persion_tel = (EditText) findViewById(R.id.et_persion_tel);
		// getUserSex must be non-null. Any value other than "男" selects female.
		if (userMsg.getUserSex().equals("男")) {
			rdoGrpSex.check(R.id.userbind_rdobtn_male);
			sex = "男";
		} else {
			rdoGrpSex.check(R.id.userbind_rdobtn_female);
			sex = "女";
		}

		init();
	}

	private void init() {
		// TYPE_NULL stops the keyboard from opening, so the region can be set only through the
		// CityPickerDialog.
		et_addr.setInputType(InputType.TYPE_NULL);
		tv_total_price.getPaint().setFlags(
				Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线并加清晰
		relayout.setVisibility(View.GONE);
		et_name.setText(userMsg.getUserName());
		et_tel.setText(UserObj.getLoginAccount(this));
		et_test_person.setText(userMsg.getUserName());
		et_persion_tel.setText(UserObj.getLoginAccount(this));
	}

	@Override
	public void setListeners() {
		sp_pro_name.setAdapter(simple_name);
		sp_lab_work.setAdapter(simple_test);
		// The two spinners mirror each other's position, so product name and test item always
		// refer to the same index. Only this listener calls setData, so a change made in the lab
		// spinner refreshes the prices through the setSelection below.
		sp_pro_name.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				choice_id = position;
				setData();
				sp_lab_work.setSelection(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		sp_lab_work.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				choice_id = position;
				sp_pro_name.setSelection(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		btn_reportsieve_fail_retry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initRequestParams();

			}
		});
		et_addr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new CityPickerDialog(OrderGenerate.this, "请选地区",
						new OnCityChangedListener() {

							@Override
							public void onCityChanged(String place) {
								et_addr.setText(place);
							}
						}).show();
			}
		});
		buy_love.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// BuyGood splits the region into three parts and getData reads product choice_id.
				if (et_addr.getText().toString().split(" ").length < 3) {
					toast("请选择地区");
					return;
				}
				// This catches a state with no loaded products. For example, an empty list has
				// size 0, so a choice_id of 0 triggers the toast.
				if (choice_id >= lt_productid.size()) {
					toast("请选择您想购买的产品");
					return;
				}
				Intent i = new Intent();

				i.setClass(OrderGenerate.this, BuyGood.class);
				getData(i);

				startActivity(i);
			}
		});
		rdoGrpSex
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.userbind_rdobtn_female) {
							sex = "女";
						} else if (checkedId == R.id.userbind_rdobtn_male) {
							sex = "男";
						}

					}
				});
	}

	/**
	 * Collects the selected spinner items, the form text and three fields of product choice_id
	 * into intent extras. The "discount" extra carries the discounted price from lt_discountprice,
	 * not the rate.
	 */
	private void getData(Intent i) {
		String product = (String) sp_pro_name.getSelectedItem();
		String test_sub = (String) sp_lab_work.getSelectedItem();
		String telphone = et_tel.getText().toString();
		String name = et_name.getText().toString();
		String addr = et_addr.getText().toString();
		String detail_addr = et_detail_addr.getText().toString();
		String bar_code = et_bar_code.getText().toString();
		String productid = lt_productid.get(choice_id);
		String aid = lt_aid.get(choice_id);
		String discount = lt_discountprice.get(choice_id);
		// Comes from the radio group, whose initial value initViews sets from the profile.
		String persionSex = sex;
		String checkname = et_test_person.getText().toString();
		String checkphone = et_persion_tel.getText().toString();
		i.putExtra("product", product);
		i.putExtra("test_sub", test_sub);
		i.putExtra("telphone", telphone);
		i.putExtra("name", name);
		i.putExtra("addr", addr);
		i.putExtra("detail_addr", detail_addr);
		i.putExtra("bar_code", bar_code);
		i.putExtra("productid", productid);
		i.putExtra("aid", aid);
		i.putExtra("discount", discount);
		i.putExtra("checkname", checkname);
		i.putExtra("persionSex", persionSex);
		i.putExtra("checkphone", checkphone);
	}

	@SuppressWarnings("unused")
	private boolean isVoid(String product, String text_sub, String telphone,
			String name, String addr, String detail_addr, String barcode) {
		boolean flag = false;
		if (product.isEmpty()) {
			toast("请选择您想购买的产品");
		} else if (text_sub.isEmpty()) {
			toast("请选择你想化验的产品项");
		} else if (telphone.isEmpty()) {
			toast("请填写收货人电话");
		} else if (name.isEmpty()) {
			toast("请填写收货人姓名");
		} else if (addr.isEmpty()) {
			toast("请选择地区");
		} else if (detail_addr.isEmpty()) {
			toast("请填写详细的的收货地址");
		} else if (barcode.isEmpty()) {
			toast("请填写首次购买产品的条形码");
		} else {
			flag = true;
		}
		return flag;

	}

	@Override
	public int getLayoutId() {
		return R.layout.order_generated;
	}

	// 等待标题栏完成布局后再弹出提示窗口
	@Override
	public void run() {
		// Loops on the background thread until initViews has assigned title and its width is
		// nonzero. Width stays 0 until the first layout pass. It then posts message 3 exactly once
		// and exits.
		boolean flag = true;
		while (flag) {
			if (title != null && title.getWidth() != 0) {
				handler.sendEmptyMessage(3);
				flag = false;
			}
		}
	}

}
