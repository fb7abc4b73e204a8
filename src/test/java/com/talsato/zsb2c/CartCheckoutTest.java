/*
 * Exercises the cart tab, order confirmation, order submission and payment screens under
 * Robolectric, for a member registered per test through DataServiceImpl. login stores the member's
 * addresses and cart lines through the data service and shares the member via
 * Constants.member_info. The helpers then build activities, tap views and wait with Await.until.
 * The screen field holds the activity being driven, and text, click and until all read from it, so
 * tests reassign it each time they move to another screen. tearDown resets the shared member and
 * both static order-item lists so one test's cart does not leak into the next.
 */
package com.talsato.zsb2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.Member;
import com.talsato.zsb2c.model.MemberAddress;
import com.talsato.zsb2c.model.OrderConfirmResult;
import com.talsato.zsb2c.ui.AddressActivity;
import com.talsato.zsb2c.ui.AlipayActivity;
import com.talsato.zsb2c.ui.CommiteOrderActivity;
import com.talsato.zsb2c.ui.MainActivity;
import com.talsato.zsb2c.ui.OrderActivity;
import com.talsato.zsb2c.ui.PayResultActivity;
import com.talsato.zsb2c.util.Constants;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cart, checkout and payment screens for a member of the test's own against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CartCheckoutTest {

	private final DataServiceImpl ds = new DataServiceImpl();
	/**
	 * Set by login and used to read the member's cart, orders and balance back from the data
	 * service.
	 */
	private String m_id;
	/**
	 * The activity that text, click, row pickers and until act on. cartTab, orderScreen, payNow
	 * and payResult replace it.
	 */
	private Activity screen;

	@Before
	public void setUp() {
		TestHost.server();
		TestHost.prepareDevice();
	}

	@After
	public void tearDown() {
		TestHost.settle();
		Constants.member_info = new Member();
		// listOrderItem holds the cart lines the screens show, and confirmListOrderItem holds the
		// product ids chosen for checkout. Both are static and would otherwise carry over.
		Constants.listOrderItem.clear();
		Constants.confirmListOrderItem.clear();
	}

	/** A new member logged in as LoginActivity does (plus its cart), with addresses and cart lines (pdt_id, num). */
	private void login(int addresses, String... lines) {
		String mobile = TestHost.newMobile();
		ds.memberRegister(mobile, mobile, "secret1");
		Member member = ds.memberLogin(mobile, "secret1").get("SUCCESS");
		m_id = member.getM_id();
		for (int i = 0; i < addresses; i++) {
			MemberAddress a = TestHost.address(m_id, mobile);
			// The first address is the default one, named 王五. Any further addresses are named 赵六
			// and are not default.
			a.setRa_name(i == 0 ? "王五" : "赵六");
			a.setRa_is_default(i == 0 ? "1" : "0");
			ds.addMemberAddress(a);
		}
		member.setMemberAddress(ds.getMemberAddress(m_id).get("SUCCESS"));
		Constants.member_info = member;
		ds.getCarGoodsInfo(m_id, false); // the member's cart into Constants.listOrderItem, as login should load it
		// lines come in pairs of product id and quantity. For example, 1051,1,1041,1 adds two
		// lines of one each. An odd count would read past the array's end.
		for (int i = 0; i < lines.length; i += 2) {
			ds.addCarGoodsInfo(m_id, lines[i], lines[i + 1], null, null);
		}
	}

	private MainActivity cartTab() {
		// isShowIndex 3 opens MainActivity on its cart tab.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isShowIndex", "3");
		screen = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		return (MainActivity) screen;
	}

	private TextView text(int id) {
		return (TextView) screen.findViewById(id);
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
	}

	private View row(ListView list, int position, int id) {
		// A fresh row view is built for the position each time, so a tap reaches the listeners
		// getView binds for that position.
		View row = list.getAdapter().getView(position, null, list);
		return row.findViewById(id);
	}

	/** Taps the text of a row in the list of the dialog that the click on the given view opened. */
	private void pick(int opener, int listId, int position) {
		click(opener);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The tap goes to the row's text view, not through performItemClick.
		row((ListView) dialog.findViewById(listId), position, R.id.txt_seach_history_list_item).performClick();
	}

	private void until(int id, String text) {
		// Polls until the text equals the expected string exactly. The cart total, for example, is
		// 88.00 with no currency sign.
		Await.until(() -> text.equals(text(id).getText().toString()));
	}

	private Intent next(Activity from) {
		// peekNextStartedActivity waits without consuming the intent; getNextStartedActivity then
		// takes it off the queue.
		Await.until(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	private ActivityController<OrderActivity> orderScreen() {
		// Only product 1051 is marked for checkout, and the first cart line is set selected to go
		// with it.
		Constants.confirmListOrderItem.clear();
		Constants.confirmListOrderItem.add("1051");
		Constants.listOrderItem.get(0).setContentSelected(true);
		ActivityController<OrderActivity> order = Robolectric.buildActivity(OrderActivity.class).setup();
		screen = order.get();
		return order;
	}

	@Test
	public void viewCart() {
		login(0, "1051", "1", "1041", "1");
		ListView list = (ListView) cartTab().findViewById(R.id.lst_shopping_car);
		// Two lines give a count of (2) beside the title.
		assertEquals("(2)", text(R.id.txt_shoppingCar_goodsSum).getText().toString());
		assertTrue(text(R.id.txt_shoppingCar_goodsSum).isShown());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("每日坚果礼盒", ((TextView) row(list, 0, R.id.txt_shopping_car_itemTextName)).getText().toString());
		assertEquals("￥299.00", ((TextView) row(list, 1, R.id.txt_shopping_car_itemTextPrice)).getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_shoppingCar_content_empty).getVisibility());
	}

	@Test
	public void selectLinesAndSelectAll() {
		login(0, "1051", "1", "1041", "1");
		ListView list = (ListView) cartTab().findViewById(R.id.lst_shopping_car);
		row(list, 0, R.id.img_shopping_car_list_item_itemInfo_imageBtn).performClick();
		// Selecting the first line alone gives 88.00 and one item to settle.
		until(R.id.txt_shoppingCar_count, "88.00");
		assertEquals("去结算(1)", text(R.id.btn_shoppingCar_confirm).getText().toString());
		// The title's right image toggles select-all. The first tap selects both lines, 88.00 +
		// 299.00 = 387.00. The second tap clears them, the button loses its count and the bottom
		// bar hides.
		click(R.id.img_shopping_car_title_right);
		until(R.id.txt_shoppingCar_count, "387.00");
		assertEquals("去结算(2)", text(R.id.btn_shoppingCar_confirm).getText().toString());
		click(R.id.img_shopping_car_title_right);
		assertEquals("去结算", text(R.id.btn_shoppingCar_confirm).getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_shopping_car_bottom).getVisibility());
	}

	@Test
	public void editAmount() {
		login(0, "1051", "1", "1041", "1");
		ListView list = (ListView) cartTab().findViewById(R.id.lst_shopping_car);
		row(list, 0, R.id.img_shopping_car_list_item_itemInfo_imageBtn).performClick();
		until(R.id.txt_shoppingCar_count, "88.00");
		// The plus control raises the first line to 2, doubling its total from 88.00 to 176.00,
		// and the data service's cart then shows quantity 2.
		row(list, 0, R.id.img_shopping_car_list_item_numJia).performClick();
		until(R.id.txt_shoppingCar_count, "176.00");
		assertEquals("2", ((TextView) row(list, 0, R.id.txt_shopping_car_itemTextNum)).getText().toString());
		assertEquals("2", ds.getCarGoodsInfo(m_id, false).get("SUCCESS").get(0).getPdt_nums());
	}

	@Test
	public void deleteLines() {
		login(0, "1051", "1", "1041", "1");
		ListView list = (ListView) cartTab().findViewById(R.id.lst_shopping_car);
		// Only the second line, priced 299.00, is selected, so the delete removes it and leaves
		// 1051.
		row(list, 1, R.id.img_shopping_car_list_item_itemInfo_imageBtn).performClick();
		until(R.id.txt_shoppingCar_count, "299.00");
		click(R.id.btn_shoppingCar_goods_delete);
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_public_help_dialog_ok).performClick();
		// The goods count drops from (2) to (1) once the delete has gone through.
		until(R.id.txt_shoppingCar_goodsSum, "(1)");
		assertEquals("1051", Constants.listOrderItem.get(0).getPdt_id());
		assertEquals(1, ds.getCarGoodsInfo(m_id, false).get("SUCCESS").size());
	}

	@Test
	public void checkOut() {
		login(1, "1051", "1", "1041", "1");
		ListView list = (ListView) cartTab().findViewById(R.id.lst_shopping_car);
		row(list, 1, R.id.img_shopping_car_list_item_itemInfo_imageBtn).performClick();
		until(R.id.txt_shoppingCar_count, "299.00");
		// Confirming launches OrderActivity with only the selected product id in
		// confirmListOrderItem.
		click(R.id.btn_shoppingCar_confirm);
		assertEquals(OrderActivity.class.getName(), next(screen).getComponent().getClassName());
		assertEquals(Arrays.asList("1041"), Constants.confirmListOrderItem);
	}

	@Test
	public void confirmOrder() {
		login(2, "1051", "1", "1041", "1");
		// Gives the member a CASH5 coupon to use on this order.
		ds.collectCouponDoit(m_id, "CASH5");
		ActivityController<OrderActivity> order = orderScreen();
		// The total starts at ￥98.00, with the default address 王五 and express delivery.
		until(R.id.txt_order_priceSum_two, "￥98.00");
		assertEquals("王五", text(R.id.txt_order_add_name).getText().toString());
		assertEquals("快递", text(R.id.txt_distribute).getText().toString());

		click(R.id.txt_receiveAddress);
		ActivityController<AddressActivity> pickAddress = Robolectric.buildActivity(AddressActivity.class, next(screen)).setup();
		ListView addresses = (ListView) pickAddress.get().findViewById(R.id.lst_center_address);
		// Position 1 picks the second address, 赵六, which is not the default.
		addresses.performItemClick(null, 1, 1);
		assertTrue(pickAddress.get().isFinishing());
		// After pause and resume the order screen shows the picked address. Its reload dialog must
		// close before the total is read again.
		order.pause().resume();
		assertEquals("赵六", text(R.id.txt_order_add_name).getText().toString());
		Dialog reload = ShadowDialog.getLatestDialog();
		Await.until(() -> !reload.isShowing());
		assertEquals("￥98.00", text(R.id.txt_order_priceSum_two).getText().toString());

		// The second delivery method shows the pickup-time row and drops the total from ￥98.00 to
		// ￥88.00.
		pick(R.id.ll_distributMethod, R.id.lst_pop_logistic, 1);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_ziTiTime).getVisibility());
		until(R.id.txt_order_priceSum_two, "￥88.00");
		click(R.id.ll_ziTiTime);
		// The popup opens through the main looper, so the looper is idled before the popup window
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		View time = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ViewGroup datePicker = (ViewGroup) time.findViewById(R.id.datePicker_select_time);
		((ViewGroup) datePicker.getChildAt(0)).getChildAt(0).performClick(); // next year
		time.findViewById(R.id.txt_select_time_dialog_confirm).performClick();
		String pickUp = text(R.id.txt_ziTiTime).getText().toString();
		// The chosen date depends on the current clock, so only the :00 ending is checked.
		assertTrue(pickUp, pickUp.endsWith(":00"));

		// The second payment method is 预存款, the member's balance.
		pick(R.id.ll_payMethod, R.id.lst_pop_paymethod, 1);
		assertEquals("预存款", text(R.id.txt_paymethod).getText().toString());
		// The second coupon row takes 5.00 off, so 88.00 − 5.00 gives ￥83.00.
		pick(R.id.ll_coupons, R.id.lst_log_coupons, 1);
		until(R.id.txt_order_priceSum_two, "￥83.00");
		assertEquals("￥5.00", text(R.id.txt_order_coupon_money).getText().toString());

		// Choosing a general invoice opens a second dialog for the title, and that dialog becomes
		// the latest one.
		click(R.id.ll_invoice);
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_invoice_general).performClick();
		Dialog invoice = ShadowDialog.getLatestDialog();
		((EditText) invoice.findViewById(R.id.edt_invoice_nameInput)).setText("王五");
		invoice.findViewById(R.id.txt_invoic_select_ok).performClick();
		assertEquals("普通发票(个人)", text(R.id.txt_invoic).getText().toString());

		// Submitting passes the result on as a serializable extra. Its total, payment method,
		// order id and receiver must match what was chosen on screen.
		click(R.id.btn_orderOk_ok);
		Intent done = next(screen);
		OrderConfirmResult result = (OrderConfirmResult) done.getSerializableExtra("orderConfirmResult");
		assertEquals("83.00", result.getTotal_sale_price());
		assertEquals("预存款", result.getPayment());
		screen = Robolectric.buildActivity(CommiteOrderActivity.class, done).setup().get();
		assertEquals(result.getPo_id(), text(R.id.txt_commitOrder_orderCode).getText().toString());
		assertEquals("赵六", ds.getOrderDetail(m_id, result.getPo_id()).get("SUCCESS").get(0).getO_receiver_name());
		assertEquals(1, Constants.listOrderItem.size());
		assertEquals("1041", Constants.listOrderItem.get(0).getPdt_id());
	}

	@Test
	public void payOrder() {
		login(1, "1051", "1");
		// The order is placed directly through the data service, so payment is tested apart from
		// the confirmation screen.
		OrderConfirmResult order = ds.OrderConfirm(m_id, Constants.member_info.getMemberAddress().get(0).getRa_id(), "106,1051,1", "0", "",
				"", "1", "", "", "0", "", "1").get("SUCCESS");
		payNow(order);
		Intent page = next(screen);
		assertEquals(AlipayActivity.class.getName(), page.getComponent().getClassName());

		// The first return to the result page reports failure because the order is not yet marked
		// paid. After markPaid the same page reports success with 98.00.
		assertEquals("很遗憾，支付失败！", payResult(page));
		TestHost.server().markPaid(order.getPo_id());
		assertEquals("恭喜您，付款成功！", payResult(page));
		assertEquals("98.00", text(R.id.txt_pay_result_tradePrice).getText().toString());

		// Paying an order that is already paid goes straight to PayResultActivity with state 2
		// instead of the payment page.
		payNow(order);
		Intent paid = next(screen);
		assertEquals(PayResultActivity.class.getName(), paid.getComponent().getClassName());
		assertEquals("2", paid.getStringExtra("state"));
	}

	/** Opens the submitted order's screen and confirms paying now. */
	private void payNow(OrderConfirmResult order) {
		// The order is handed over in the same orderConfirmResult extra that the confirmation
		// screen uses.
		Intent commit = new Intent(RuntimeEnvironment.getApplication(), CommiteOrderActivity.class).putExtra("orderConfirmResult", order);
		screen = Robolectric.buildActivity(CommiteOrderActivity.class, commit).setup().get();
		click(R.id.btn_commiteOrder_payNow);
		// Paying now asks for confirmation first.
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_public_help_dialog_ok).performClick();
	}

	/** 预存款 is the member's balance: too little is refused; 小李 of the seed has 200.00 and pays 98.00 from it. */
	@Test
	public void payByDeposit() {
		login(1, "1051", "1");
		// A new member has no balance, so paying 98.00 from it is refused with a toast.
		payNow(ds.OrderConfirm(m_id, Constants.member_info.getMemberAddress().get(0).getRa_id(), "106,1051,1", "0", "", "", "1", "", "", "0", "", "2")
				.get("SUCCESS"));
		Await.until(() -> "预存款余额不足！".equals(ShadowToast.getTextOfLatestToast()));

		// A seeded member with a balance then gets its own address and cart line and places the
		// same order.
		Member li = ds.memberLogin("13900001111", "654321").get("SUCCESS");
		Constants.member_info = li;
		String ra_id = ds.addMemberAddress(TestHost.address(li.getM_id(), "13900001111")).get("SUCCESS").get(0).getRa_id();
		ds.addCarGoodsInfo(li.getM_id(), "1051", "1", null, null);
		OrderConfirmResult order = ds.OrderConfirm(li.getM_id(), ra_id, "106,1051,1", "0", "", "", "1", "", "", "0", "", "2").get("SUCCESS");
		payNow(order);
		Intent paid = next(screen);
		assertEquals(PayResultActivity.class.getName(), paid.getComponent().getClassName());
		assertEquals("2", paid.getStringExtra("state"));
		assertEquals("1", ds.getOrderDetail(li.getM_id(), order.getPo_id()).get("SUCCESS").get(0).getO_pay_status());
		// 200.00 − 98.00 leaves 102.00, and the newest balance-log entry records −98.00.
		assertEquals("102.00", ds.getAmount(li.getM_id(), new Member()).get("SUCCESS").getAmount());
		assertEquals("-98.00", ds.getAmountLog("小李", "1", "10").get("SUCCESS").get(0).getMoney());
	}

	@Test
	public void selectedGoodsBringsItsGiftRow() {
		// Selecting product 1031 brings in a second row of goods type 2, the gift.
		login(0, "1031", "1");
		ListView list = (ListView) cartTab().findViewById(R.id.lst_shopping_car);
		row(list, 0, R.id.img_shopping_car_list_item_itemInfo_imageBtn).performClick();
		// The selected line alone totals 2999.00.
		until(R.id.txt_shoppingCar_count, "2999.00");
		Await.until(() -> list.getAdapter().getCount() == 2);
		assertEquals("2", Constants.listOrderItem.get(1).getGoodsType());
		assertEquals("智能电饭煲", ((TextView) row(list, 1, R.id.txt_shopping_car_itemTextName)).getText().toString());
	}

	/** Opens the payment page, follows its return link and shows the result page's message. */
	private String payResult(Intent page) {
		AlipayActivity alipay = Robolectric.buildActivity(AlipayActivity.class, page).setup().get();
		WebView web = (WebView) alipay.findViewById(R.id.webview_alipay);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// The link sits inside href='...'. Adding 6 skips the characters href=' and the link ends
		// at the next single quote.
		int begin = html.indexOf("href='") + 6;
		String link = html.substring(begin, html.indexOf("'", begin));
		// The link goes to the page's WebViewClient as if the view were loading it, and that
		// launches the result activity.
		web.getWebViewClient().shouldOverrideUrlLoading(web, link);
		// The result screen is built from the intent that AlipayActivity launched.
		screen = Robolectric.buildActivity(PayResultActivity.class, next(alipay)).setup().get();
		return text(R.id.txt_parResult).getText().toString();
	}

	@Test
	public void nothingSelectedAndNoAddressAreRefused() {
		login(0, "1051", "1");
		cartTab();
		click(R.id.btn_shoppingCar_confirm);
		// With no line selected, confirming the cart is refused with a toast.
		assertEquals("请选择商品！", ShadowToast.getTextOfLatestToast());

		orderScreen();
		// Without an address the order screen warns as soon as it loads. Resetting the toasts
		// means the next warning seen comes from the submit tap.
		Await.until(() -> "请选择收货地址！".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		click(R.id.btn_orderOk_ok);
		assertEquals("请选择收货地址！", ShadowToast.getTextOfLatestToast());
		// The refused submit launches nothing.
		assertTrue(shadowOf(screen).peekNextStartedActivity() == null);
	}

	/** A submit tapped while the network is down does not count as sent: once it is back, the order goes through. */
	@Test
	public void submitTappedOfflineCanBeTappedAgain() {
		login(1, "1051", "1");
		orderScreen();
		until(R.id.txt_order_priceSum_two, "￥98.00");
		pick(R.id.ll_payMethod, R.id.lst_pop_paymethod, 1);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored after the offline tap.
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With a null active network the app sees no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(R.id.btn_orderOk_ok);
		assertEquals("很抱歉，当前您的网络请求超时！", ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(online);
		// After the network is restored, the same button submits on the second tap.
		click(R.id.btn_orderOk_ok);
		assertEquals(CommiteOrderActivity.class.getName(), next(screen).getComponent().getClassName());
	}

	@Test
	public void couponLargerThanTheOrderIsRefused() {
		login(1, "1051", "1");
		// CASH300 exceeds the 98.00 order, so picking it is refused, and both the total and the
		// coupon amount stay unchanged.
		ds.collectCouponDoit(m_id, "CASH300");
		orderScreen();
		until(R.id.txt_order_priceSum_two, "￥98.00");
		pick(R.id.ll_coupons, R.id.lst_log_coupons, 1);
		Await.until(() -> "优惠金额不能大于订单金额！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("￥98.00", text(R.id.txt_order_priceSum_two).getText().toString());
		assertEquals("￥0.00", text(R.id.txt_order_coupon_money).getText().toString());
	}
}
