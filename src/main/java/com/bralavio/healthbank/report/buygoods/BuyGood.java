/*
 * Shows an order and starts an Alipay payment for it, in one of two modes chosen by whether the
 * launching intent carries "order_id". Without it, initData copies the purchase details from the
 * intent extras and initRequestParams creates a new order with a "buyAYK~…" request; with it, the
 * existing order is looked up by id. initRequestParams reads fields that initData fills, so
 * initData must run first. Either reply fills the views through setData. The buy button fetches
 * payment parameters, copies them into static fields and hands them to PayDemoActivity, whose
 * result comes back to handler and is reported to the server by paySuccess.
 */
package com.bralavio.healthbank.report.buygoods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.Bean.IndentBean;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.api.alipay.PayDemoActivity;
import com.bralavio.healthbank.api.alipay.PayResult;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.custom.TopBarView;
import com.bralavio.healthbank.common.widget.BaseBean;
import com.bralavio.healthbank.report.ReportSanyiAty;
import com.bralavio.healthbank.service.WindowService;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.UserObj;

/**
 * 购买商品
 */
public class BuyGood extends NetBaseAty3 {

	/**
	 * Static, so these values are shared by every instance and outlive the activity. setPayData
	 * fills them on each buy, and paySuccess later reads ORDERID from the most recent buy.
	 */
	private static String GOODS_NAME = ""; // 商品名称
	private static String GOODS_DES = ""; // 商品描述
	private static String GOODS_MON = ""; // 商品金额
	// 商户PID
	private static String PARTNER = "";
	// 商户收款账号
	private static String SELLER = "";
	// 商户网站唯一订单号
	private static String ORDERID = "";
	// 商户私钥
	private static String RSA_PRIVATE = "";

	// 支付宝公钥
	private static String RSA_PUBLIC = "";
	private static String NOTIFY_URL = "";

	/**
	 * Message codes compared with msg.what in handler. Only SDK_PAY_FLAG has a case; any other
	 * code falls to default and is ignored.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	private TopBarView topbar;
	private String product2;
	private String test_sub;
	private String telphone;
	private String name;
	private String addr;
	private String detail_addr;
	private String bar_code2;
	private String productid;
	private String aid;
	private String discount;
	private String sex; // 性别
	/**
	 * Null means new-order mode. A non-null value is the id used to look up an existing order.
	 */
	private String order = null; // 订单ID
	private String test_name; // 检测人姓名
	private String test_tel; // 检测人电话

	private PayBean mPayBean; // 返回的支付类
	private TextView pro_name;
	private TextView test_pro;
	private TextView tel;
	private TextView user_name;
	private TextView address;
	private TextView bar_code;
	private TextView deal_money;
	private Button buy_good;
	private TextView indent_num;
	private TextView et_persion_tel;
	private TextView et_sex;
	private TextView et_test_person;

	@Override
	protected void onResume() {
		super.onResume();
		// The bind in onResume is paired with the unbind in onStop, so each visible period holds
		// one binding to WindowService.
		bindIntent = new Intent(this, WindowService.class);
		bindService(bindIntent, mConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unbindService(mConnection);
	}

	@Override
	public void initData() {
		order = getIntent().getStringExtra("order_id");
		// The extras are read only when no order id was given. In existing-order mode those fields
		// stay null, and initRequestParams does not use them.
		if (order == null) {
			product2 = getIntent().getStringExtra("product");
			test_sub = getIntent().getStringExtra("test_sub");
			telphone = getIntent().getStringExtra("telphone");
			name = getIntent().getStringExtra("name");
			addr = getIntent().getStringExtra("addr");
			detail_addr = getIntent().getStringExtra("detail_addr");
			bar_code2 = getIntent().getStringExtra("bar_code");
			productid = getIntent().getStringExtra("productid");
			aid = getIntent().getStringExtra("aid");
			discount = getIntent().getStringExtra("discount");

			sex = getIntent().getStringExtra("persionSex");
			test_name = getIntent().getStringExtra("checkname");
			test_tel = getIntent().getStringExtra("checkphone");
		}
	}

	/**
	 * Reports the payment outcome as "updateAYKOrder~<ORDERID>~true" or "~false". On a true result
	 * it opens ReportSanyiAty with conflict=true; otherwise it toasts the message the server put
	 * in data.
	 */
	private void paySuccess(boolean isSuccess) {
		sendRequest("updateAYKOrder~" + ORDERID + "~" + isSuccess, true,
				new DefReturnCallback(this) {
					@Override
					public void onSuccess(String json) {
						LoadingDialog.cancelDialog();
						BaseBean mBaseBean = JSONObject.parseObject(json,
								new TypeReference<BaseBean>() {
								});
						if (mBaseBean.isResult()) {
							Intent intent = new Intent(BuyGood.this,
									ReportSanyiAty.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("conflict", true);
							startActivity(intent);
						} else {
							toast(mBaseBean.getData());
						}
					}
				});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					toast("支付成功");
					paySuccess(true);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					paySuccess(false);
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						toast("支付结果确认中");

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						toast("支付失败");
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	public int getLayoutId() {
		return R.layout.buy_goods;
	}

	@Override
	public void initViews() {
		pro_name = (TextView) findViewById(R.id.pro_name);
		test_pro = (TextView) findViewById(R.id.test_pro);

		tel = (TextView) findViewById(R.id.tel);
		user_name = (TextView) findViewById(R.id.name);
		address = (TextView) findViewById(R.id.address);
		bar_code = (TextView) findViewById(R.id.bar_code);
		deal_money = (TextView) findViewById(R.id.deal_money);
		buy_good = (Button) findViewById(R.id.btn_buy);
		topbar = (TopBarView) findViewById(R.id.title);
		indent_num = (TextView) findViewById(R.id.indent_num);
		et_persion_tel = (TextView) findViewById(R.id.et_persion_tel);
		et_sex = (TextView) findViewById(R.id.sex);
		et_test_person = (TextView) findViewById(R.id.et_test_person);

		initRequestParams();
	}

	@Override
	public void setListeners() {
		buy_good.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				buyRequestParams();
			}

		});
		// The top bar's extra button reruns initRequestParams. In new-order mode this sends buyAYK
		// again with the same extras.
		topbar.setExtraListener(
				getResources().getDrawable(R.drawable.icon_appoint_add),
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						initRequestParams();
					}
				});
	}

	/**
	 * Overwrites discount with the server's price, which setPayData later turns into the amount.
	 * For example, "12" parses to 12.0 and shows as "12.0元". A null or non-numeric price makes
	 * Float.parseFloat throw.
	 */
	private void setData(IndentBean data) {
		pro_name.setText(data.getProductname());
		test_pro.setText(data.getDetails());
		tel.setText(data.getAopho());
		user_name.setText(data.getAoname());
		address.setText(data.getAddress());
		bar_code.setText(data.getBarcode());
		discount = data.getDiscountprice();
		deal_money.setText(new StringBuilder(String.valueOf(String
				.valueOf(Float.parseFloat(discount)))).append("元").toString());
		indent_num.setText(data.getAoid());
		et_test_person.setText(data.getCheckname());
		et_persion_tel.setText(data.getCheckphone());
		et_sex.setText(data.getSex());
	}

	private void buyRequestParams() {
		// Uses the order number that setData put into indent_num, so a buy only refers to a real
		// order after initRequestParams has succeeded.
		sendRequest("findZFB~" + indent_num.getText().toString(), true,
				new DefReturnCallback(this) {
					@Override
					public void onSuccess(String json) {
						LoadingDialog.cancelDialog();
						BaseBean mBaseBean = JSONObject.parseObject(json
								.toString(),
								new TypeReference<BaseBean>() {
								}.getType());
						if (mBaseBean.isResult()) {
							PayBean payBean = JSONObject.parseObject(
									mBaseBean.getData(),
									new TypeReference<PayBean>() {
									}.getType());
							// setPayData must run before payActivity.setData, because the static
							// fields it fills are the values passed on.
							setPayData(payBean);
							PayDemoActivity payActivity = PayDemoActivity
									.getInstance(BuyGood.this, handler,
											BuyGood.this);
							payActivity.setData(RSA_PRIVATE, RSA_PUBLIC,
									PARTNER, SELLER, GOODS_NAME, GOODS_DES,
									GOODS_MON, ORDERID, NOTIFY_URL);
							payActivity.pay();
						} else {
							toast(mBaseBean.getData());
						}
					}
				});
	}

	private void initRequestParams() {
		String account;
		if (order == null) {
			// The address must have at least three space-separated parts, or city[1] and city[2]
			// throw ArrayIndexOutOfBoundsException. For example, "A B C" gives parts A, B and C.
			// Any fourth part is dropped.
			String[] city = addr.split(" ");
			// The tilde-separated fields go in this fixed order: productid, user id, name,
			// telphone, bar code, three address parts, detail_addr, discount, test_name, sex,
			// test_tel. A null field is appended as the text "null".
			account = "buyAYK~" + productid + "~"
					+ UserObj.getLoginUserId(BuyGood.this) + "~" + name + "~"
					+ telphone + "~" + bar_code2 + "~" // 6
					+ city[0] + "~" + city[1] + "~" + city[2] // 9
					+ "~" + detail_addr + "~" // 10
					+ discount + "~" // 11
					+ test_name + "~" + sex
					+ "~"
					+ test_tel;// test_tel
		} else {
			account = "findAYKOrderByID~" + order;
		}
		sendRequest(account, true, new DefReturnCallback(this) {
			@Override
			public void onSuccess(String json) {
				LoadingDialog.cancelDialog();
				BaseBean mBaseBean = JSONObject.parseObject(json.toString(),
						new TypeReference<BaseBean>() {
						}.getType());
				if (mBaseBean.isResult()) {
					final IndentBean data = JSONObject.parseObject(
							mBaseBean.getData(),
							new TypeReference<IndentBean>() {
							}.getType());
					// setData changes views, so it is posted to the UI thread instead of being run
					// directly inside the callback.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							setData(data);
						}
					});
				} else {
					toast(mBaseBean.getData());
					// When the order can't be created or found there is nothing to show, so the
					// screen closes after the toast.
					finish();
				}
			}
		});
	}

	/**
	 * The amount is normalised through Float. For example, "12" becomes "12.0" and "12.5" stays
	 * "12.5".
	 */
	private void setPayData(PayBean payBean) {
		GOODS_NAME = pro_name.getText().toString();
		GOODS_DES = test_pro.getText().toString();
		GOODS_MON = String.valueOf(Float.parseFloat(discount));
		PARTNER = payBean.getPartner();
		SELLER = payBean.getSeller_id();
		ORDERID = payBean.getOrderid();
		RSA_PRIVATE = payBean.getSign();
		RSA_PUBLIC = payBean.getAli_public_key();
		NOTIFY_URL = payBean.getNotify_url();
	}

}
