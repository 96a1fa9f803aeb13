/*
 * Exercises the kit purchase flow: the hub, the order form with its reminder popup and spinners,
 * the order screen and payment, the purchase history, and binding a typed barcode. Orders are
 * checked in the backend store by the id shown on the order screen. PayTask answers unpaid unless
 * answerPaidOnce was called for that order id, so both payment outcomes can be driven. The setup
 * binds WindowService to a real binder, and the hub's connection to it is asserted when ordering
 * starts.
 */
package com.bralavio.healthbank.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bralavio.healthbank.Ui.click;
import static com.bralavio.healthbank.Ui.next;
import static com.bralavio.healthbank.Ui.start;
import static com.bralavio.healthbank.Ui.text;
import static com.bralavio.healthbank.Ui.type;
import static com.bralavio.healthbank.Ui.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.TestBackend;
import com.bralavio.healthbank.api.barcode.BarCodeAty;
import com.bralavio.healthbank.report.buygoods.ApplyBuy;
import com.bralavio.healthbank.report.buygoods.BindGoods;
import com.bralavio.healthbank.report.buygoods.BuyGood;
import com.bralavio.healthbank.report.buygoods.BuyHistory;
import com.bralavio.healthbank.report.buygoods.OrderGenerate;
import com.bralavio.healthbank.service.WindowService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Buying an AYK kit, paying (the Alipay stand-in answers unpaid), history, binding. */
@RunWith(RobolectricTestRunner.class)
public class BuyKitTest extends ReportTestBase {

	@Before
	public void serviceBubble() {
		// spinners select as on a device: selecting the shown position again fires no event
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		Application app = RuntimeEnvironment.getApplication();
		// Any bindService call to WindowService connects to the binder returned by the service's
		// own onBind; order() relies on this when it asserts that a connection exists.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WindowService.class),
				Robolectric.setupService(WindowService.class).onBind(null));
	}

	/** Confirms the buy reminder popup and waits for the products. */
	private static void confirmReminder(Activity a) {
		// The popup appears after the screen starts, so the test waits until it is both non-null
		// and showing before clicking it.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.sure_buy).performClick();
		// Two spinner entries mean the product list has arrived; the callers pick entry 1 or read
		// other spinners only after this.
		waitFor(() -> ((Spinner) a.findViewById(R.id.sp_pro_name)).getCount() == 2);
	}

	/** Orders a kit through the hub and the order form; the order screen with the new order. */
	private BuyGood order() throws Exception {
		ApplyBuy hub = start(ApplyBuy.class, null);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
		click(hub, R.id.buy_love);
		OrderGenerate form = next(hub, OrderGenerate.class);
		confirmReminder(form);
		((Spinner) view(form, R.id.sp_pro_name)).setSelection(1);
		// Choosing product 1 moves the lab spinner to follow it, and that change arrives
		// asynchronously.
		waitFor(() -> ((Spinner) form.findViewById(R.id.sp_lab_work)).getSelectedItemPosition() == 1);
		click(form, R.id.buy_love);
		// The first buy click, made without an address, must stop at the region toast and leave
		// the form open.
		assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
		// the form shows the picked product's prices
		assertEquals("800.0元 9.0折 720.0元", text(form, R.id.total_price) + " " + text(form, R.id.discount_rate) + " "
				+ text(form, R.id.current_price));
		// The region is typed as three space-separated parts, the form in which the address field
		// is filled here.
		type(form, R.id.et_addr, "广东 深圳 南山");
		type(form, R.id.et_detail_addr, "科技园1号");
		type(form, R.id.et_bar_code, "AYK0001");
		click(form, R.id.buy_love);
		BuyGood buy = next(form, BuyGood.class);
		// The order number appears once the backend has created the order; callers use it as the
		// store key.
		waitFor(() -> !text(buy, R.id.indent_num).isEmpty());
		return buy;
	}

	private static JSONObject order(String id) {
		// Overloads order(): this version only reads the backend store and returns the first
		// aykOrders row whose aoid equals the id.
		return TestBackend.start().store().first("aykOrders", "aoid", id);
	}

	@Test
	public void orderAKit() throws Exception {
		BuyGood buy = order();
		assertEquals("爱源康全面套餐", text(buy, R.id.pro_name));
		assertEquals("720.0元", text(buy, R.id.deal_money));
		assertEquals("张三", text(buy, R.id.name));
		JSONObject stored = order(text(buy, R.id.indent_num));
		assertEquals("待付费", stored.getString("status"));
		assertEquals("1001", stored.getString("uid"));
	}

	@Test
	public void payStaysUnpaidUnlessTheStandInIsToldOtherwise() throws Exception {
		BuyGood buy = order();
		String id = text(buy, R.id.indent_num);
		view(buy, R.id.btn_buy).performClick();
		waitFor(() -> "付款失败".equals(order(id).getString("status")));
		assertTrue(ShadowToast.showedToast("支付失败"));
		// After the failure the screen starts another screen; consuming that intent here means the
		// peek after the second payment sees only the new one.
		waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null); // back to the reports and history
		shadowOf(buy).getNextStartedActivity();

		// Only the next payment of this order id is answered as paid.
		PayTask.answerPaidOnce(id);
		view(buy, R.id.btn_buy).performClick();
		waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
		assertEquals("已付款", order(id).getString("status"));
		Intent back = shadowOf(buy).getNextStartedActivity();
		assertEquals(ReportSanyiAty.class.getName(), target(back));
		// the AYK screen already open takes the intent and shows the purchase history
		ReportSanyiAty ayk = Robolectric.buildActivity(ReportSanyiAty.class).setup().newIntent(back).get();
		assertEquals(BuyHistory.class.getName(), target(shadowOf(ayk).getNextStartedActivity()));
	}

	@Test
	public void historyOpensOnlyUnpaidOrders() throws Exception {
		String unpaid = text(order(), R.id.indent_num);
		String paid = text(order(), R.id.indent_num);
		// The second order is marked paid directly through the backend, with no payment screen
		// involved.
		TestBackend.start().dispatch("updateAYKOrder~" + paid + "~true");
		BuyHistory history = start(BuyHistory.class, null);
		ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) view(history, R.id.buy_listview))
				.getRefreshableView();
		waitFor(() -> lv.getAdapter() != null);
		String ids = rows(lv, R.id.order_id);
		// The newer order, the paid one, is expected first, followed by the older unpaid one.
		assertTrue(ids, ids.startsWith(paid + "|" + unpaid + "|"));
		assertEquals("已付款", rows(lv, R.id.status).split("\\|")[0]);
		// List position 1 with id 0 is the first order, behind the list's header row.
		lv.performItemClick(row(lv, 1), 1, 0); // the paid order: nothing opens
		assertNull(shadowOf(history).getNextStartedActivity());
		lv.performItemClick(row(lv, 2), 2, 1);
		assertEquals(unpaid, shadowOf(history).peekNextStartedActivity().getStringExtra("order_id"));
		BuyGood buy = next(history, BuyGood.class);
		waitFor(() -> unpaid.equals(text(buy, R.id.indent_num)));
	}

	@Test
	public void bindATypedBarcode() throws Exception {
		BindGoods bind = start(BindGoods.class, null);
		confirmReminder(bind);
		// The relation spinner is expected to offer five choices once the reminder has been
		// confirmed.
		assertEquals(5, ((Spinner) view(bind, R.id.sp_relation)).getCount());
		// no camera: the scanner returns cancelled and the field stays as typed
		click(bind, R.id.scan_code_btn);
		Intent scan = shadowOf(bind).getNextStartedActivity();
		assertEquals(BarCodeAty.class.getName(), target(scan));
		// The scanner is built from the very intent the bind screen sent; with no camera it
		// finishes cancelled.
		Activity scanner = Robolectric.buildActivity(BarCodeAty.class, scan).setup().get();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
		// The barcode is typed before the cancelled result is delivered, so the following check
		// shows that a cancelled scan leaves typed text untouched.
		type(bind, R.id.et_bar_code, "KIT-778");
		shadowOf(bind).receiveResult(scan, Activity.RESULT_CANCELED, null);
		assertEquals("KIT-778", text(bind, R.id.et_bar_code));
		view(bind, R.id.bind_love).performClick();
		assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.et_addr, "北京 北京 海淀");
		type(bind, R.id.et_detail_addr, "中关村");
		view(bind, R.id.bind_love).performClick();
		// On success the bind screen finishes, and the binding must then be stored under the user
		// id.
		waitFor(bind::isFinishing);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1001", TestBackend.start().store().first("aykBindings", "barcode", "KIT-778").getString("uid"));
	}
}
