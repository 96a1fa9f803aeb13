/*
 * Builds an order string from static merchant and goods fields, signs it through SignUtils with
 * RSA_PRIVATE, and passes it to PayTask on a new thread. Callers first call getInstance to store
 * the Handler, Activity and Context, then setData to fill the fields, and only then pay or check.
 * All state is static, so every caller of the single instance shares it. Results return as Handler
 * messages: what 1 carries the payment result string, what 2 a Boolean from the account check.
 */
package com.bralavio.healthbank.api.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 支付宝支付
 */
public class PayDemoActivity {

	// 商户PID
	public static String PARTNER;
	// 商户收款账号
	public static String SELLER;
	// 商户私钥
	public static String RSA_PRIVATE;
	// 支付宝公钥
	public static String RSA_PUBLIC;
	// 商品名称
	public static String GOODS_NAME;
	// 商品描述
	public static String GOODS_DES;
	// 商品总价
	public static String GOODS_MON;
	// 订单号
	public static String ORDERID;
	// 通知接口（服务端路径）
	private static String NOTIFY_URL ;
	
	// 支付结果消息
	private static final int SDK_PAY_FLAG = 1;
	// 账户检查结果消息
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Receives SDK_PAY_FLAG and SDK_CHECK_FLAG messages posted from the worker threads that pay
	 * and check start.
	 */
	private static Handler mHandler;
	private static Activity mActivity;
	private static Context mContext;
	
	private static final PayDemoActivity instance = new PayDemoActivity();
	
	/**
	 * Each call overwrites the shared handler, activity and context, so the latest caller receives
	 * the results of any later pay or check.
	 */
	public static PayDemoActivity getInstance(Context context, Handler mHandler,Activity activity){
		PayDemoActivity.mHandler = mHandler;
		PayDemoActivity.mActivity = activity;
		PayDemoActivity.mContext = context;
		return PayDemoActivity.instance;
	}
	
	/**
	 * Every order field that getOrderInfo and sign read comes from here; if pay runs before this,
	 * string concatenation writes each unset field as the text "null".
	 */
	public void setData(String priv,String publ,String parter,String seller,String goodName,String goodDis,String goodMon,String ordid,String url){
		PayDemoActivity.RSA_PRIVATE = priv;
		PayDemoActivity.RSA_PUBLIC = publ;
		PayDemoActivity.PARTNER = parter;
		PayDemoActivity.SELLER = seller;
		PayDemoActivity.GOODS_NAME = goodName;
		PayDemoActivity.GOODS_DES = goodDis;
		PayDemoActivity.NOTIFY_URL = url;
		PayDemoActivity.GOODS_MON = goodMon;
		PayDemoActivity.ORDERID = ordid;
	}

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void pay() {
		// 订单
		String orderInfo = getOrderInfo(GOODS_NAME, GOODS_DES, GOODS_MON);

		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		 // Only the signature is URL-encoded, and the order fields stay as raw text inside quotes;
		 // if encoding throws, the unencoded signature is used.
		 try {
		 // 仅需对sign 做URL编码
		 sign = URLEncoder.encode(sign, "UTF-8");
		 } catch (UnsupportedEncodingException e) {
		 e.printStackTrace();
		 }

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

		// The worker thread builds its own PayTask from mActivity and posts the returned string
		// with what = SDK_PAY_FLAG, so the result is handled on the handler's thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(mActivity);
				// 调用支付接口
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * check whether the device has authentication alipay account.
	 * 查询终端设备是否存在支付宝认证账户
	 * 
	 */
	public void check(View v) {
		// Same pattern as pay, except the posted obj is a boxed Boolean under SDK_CHECK_FLAG, and
		// the handler must cast it accordingly.
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(mActivity);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

	/**
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		PayTask payTask = new PayTask(mActivity);
		payTask.getVersion();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(String subject, String body, String price) {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + ORDERID + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + NOTIFY_URL + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间：30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Each value is wrapped in double quotes and joined with &, with no escaping, e.g.
		// partner="P"&seller_id="S"&out_trade_no="O"… followed by the fixed service, charset,
		// timeout and return fields.
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号
	 * 
	 */
	public String getOutTradeNo() {
		// Ten digits of month, day and time, then the decimal text of a random int, cut to 15
		// characters; pay uses ORDERID from setData, not this value.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		// Example: "0612143005" + "-123456789" gives "0612143005-123456789", and the cut keeps
		// "0612143005-1234"; a negative int leaves a minus sign.
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Signs with whatever RSA_PRIVATE setData last stored; pay URL-encodes the returned text.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// pay appends this after the sign field, so it is the last parameter of payInfo.
		return "sign_type=\"RSA\"";
	}
}
