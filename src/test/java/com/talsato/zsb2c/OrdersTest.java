/*
 * Drives the order and after-sale screens under Robolectric, with the data service used directly
 * to set up data and to check what the screens sent. setUp registers and logs in a fresh member,
 * stores the login in the static Constants.member_info that the screens read, adds an address and
 * places one unpaid one-box order. Screens load asynchronously, so checks wait through Await.until
 * or by idling the main looper instead of reading views right after setup. Navigation is followed
 * by taking the next started intent from the shadow and building that activity with it. tearDown
 * clears the statics so the next test starts logged out.
 */
package com.talsato.zsb2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.AfterSale;
import com.talsato.zsb2c.model.Member;
import com.talsato.zsb2c.model.Order;
import com.talsato.zsb2c.ui.AfterSaleCredentialsActivity;
import com.talsato.zsb2c.ui.AfterSaleDetailActivity;
import com.talsato.zsb2c.ui.AfterSaleListActivity;
import com.talsato.zsb2c.ui.ApplyForAfterSaleActivity;
import com.talsato.zsb2c.ui.CenterMyOrderActivity;
import com.talsato.zsb2c.ui.CommentsActivity;
import com.talsato.zsb2c.ui.OrderDetailActivity;
import com.talsato.zsb2c.ui.SelectCropPicBottomActivity;
import com.talsato.zsb2c.ui.WaitBuyActivity;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.XListView;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The order screens (tabs, detail, cancel, receipt), after-sale apply/list/detail/proof and comments. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/**
	 * Calls through this instance reach the same backend as the screens, so data set up here shows
	 * on screen and what the screens send can be read back.
	 */
	private static final DataServiceImpl ds = new DataServiceImpl();
	/**
	 * Reset by setUp for each test; o_id is the unpaid one-box order, 88.00 plus 10.00 freight.
	 */
	private String m_id, ra_id, o_id;

	/** A member of our own, logged in, with one unpaid order of one nut box (98.00 with delivery). */
	@Before
	public void setUp() {
		TestHost.server();
		String mobile = TestHost.newMobile();
		ds.memberRegister(mobile, mobile, "secret1");
		// The screens decide login state from this static, so it must be set before any activity
		// is built.
		Constants.member_info = ds.memberLogin(mobile, "secret1").get("SUCCESS");
		m_id = Constants.member_info.getM_id();
		ra_id = ds.addMemberAddress(TestHost.address(m_id, mobile)).get("SUCCESS").get(0).getRa_id();
		o_id = order();
	}

	@After
	public void tearDown() {
		TestHost.settle();
		// Resets the static member and cached order detail so a later test inherits neither this
		// login nor this order.
		Constants.member_info = new Member();
		Constants.orderDetail = null;
	}

	/**
	 * Adds one box to the cart and submits it, so each call yields a new order id.
	 */
	private String order() {
		ds.addCarGoodsInfo(m_id, "1051", "1", null, null);
		return ds.OrderConfirm(m_id, ra_id, "106,1051,1", "0", "", "", "1", "", "", "0", "", "1").get("SUCCESS").getPo_id();
	}

	/** The position of the order in the list shown now, or -1. */
	private static int row(Activity a, String o_id) {
		ListView lst = a.findViewById(R.id.lst_myOrderAll);
		ListAdapter ad = lst == null ? null : lst.getAdapter();
		for (int i = 0; ad != null && i < ad.getCount(); i++)
			if (ad.getItem(i) instanceof Order && o_id.equals(((Order) ad.getItem(i)).getO_id()))
				return i;
		return -1;
	}

	private static View rowView(Activity a, int i) {
		ListView lst = a.findViewById(R.id.lst_myOrderAll);
		// A fresh row from the adapter with no recycled view, so it reflects the current data
		// whether or not the row is laid out.
		return lst.getAdapter().getView(i, null, lst);
	}

	private static void confirmDialog() {
		// Must come after the click that opens the confirmation dialog, since it presses OK on the
		// latest one.
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_public_help_dialog_ok).performClick();
	}

	private static void awaitToast(String text) {
		Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Takes the next started intent off the shadow's queue, checks its target class, then builds
	 * and sets up that activity with the same intent so its extras pass through.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private OrderDetailActivity detail() {
		OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent().putExtra("o_id", o_id)).setup().get();
		// Children appear in the dynamic section only once the detail request has finished, which
		// is what the wait stands for.
		Await.until(() -> ((ViewGroup) d.findViewById(R.id.ll_OrderDetail_dynamic)).getChildCount() > 0);
		return d;
	}

	/**
	 * Collects TextView texts depth-first, each followed by "|"; a row holding texts A then B
	 * gives "A|B|". Buttons extend TextView, so their labels are included.
	 */
	private static String texts(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText() + "|";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	@Test
	public void orderShowsInAllAndAwaitingPaymentTabs() {
		String paid = order();
		// A second, paid order shows on the all tab but must not show on the awaiting-payment tab.
		TestHost.server().markPaid(paid);
		CenterMyOrderActivity a = Robolectric.buildActivity(CenterMyOrderActivity.class).setup().get();
		Await.until(() -> row(a, o_id) >= 0);
		assertTrue(row(a, paid) >= 0);

		((RadioGroup) a.findViewById(R.id.rdg_myorder)).check(R.id.rdb_workup);
		Await.until(() -> row(a, o_id) >= 0);
		// The checked tab puts the awaiting-payment fragment in the container.
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof WaitBuyActivity);
		assertEquals(-1, row(a, paid));
		assertEquals("待付款", ((TextView) rowView(a, row(a, o_id)).findViewById(R.id.txt_myOrder_orderStatus)).getText());

		ListView lst = a.findViewById(R.id.lst_myOrderAll);
		// Clicking the row starts the detail screen with the order id as the "o_id" extra.
		lst.performItemClick(null, row(a, o_id), 0);
		assertEquals(o_id, shadowOf(a).getNextStartedActivity().getStringExtra("o_id"));
	}

	/** A load-more tried offline is asked again once the network is back, so the eleventh (oldest) order shows. */
	@Test
	public void loadMoreTriedOfflineDoesNotSkipAPage() {
		// Ten more orders make eleven; the first page shows the newest but not o_id, the oldest,
		// so o_id can only arrive through load-more.
		String newest = null;
		for (int i = 0; i < 10; i++)
			newest = order();
		String last = newest;
		CenterMyOrderActivity a = Robolectric.buildActivity(CenterMyOrderActivity.class).setup().get();
		Await.until(() -> row(a, last) >= 0);
		assertEquals(-1, row(a, o_id));
		// The fragment in the container is the list's load-more listener.
		XListView.IXListViewListener list = (XListView.IXListViewListener) a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
		ConnectivityManager cm = (ConnectivityManager) a.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The live network info is kept so it can be restored; setting null makes the load-more
		// fail as offline.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		list.onLoadMore();
		// Idling 200 ms lets the posted load-more work and its toast run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("很抱歉，当前您的网络请求超时！", ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(online);
		list.onLoadMore();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// The wait ends on either outcome, so a skipped page shows up as a failed assertion on the
		// next line rather than a hang.
		Await.until(() -> row(a, o_id) >= 0 || "未查询到更多订单！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(row(a, o_id) >= 0);
	}

	@Test
	public void cancelMovesOrderToCancelledTab() {
		CenterMyOrderActivity a = Robolectric.buildActivity(CenterMyOrderActivity.class).setup().get();
		((RadioGroup) a.findViewById(R.id.rdg_myorder)).check(R.id.rdb_workup);
		Await.until(() -> row(a, o_id) >= 0);
		// Cancelling from the awaiting-payment row asks for confirmation, then drops the order
		// from that tab.
		rowView(a, row(a, o_id)).findViewById(R.id.btn_myOrder_cancel).performClick();
		confirmDialog();
		Await.until(() -> row(a, o_id) < 0);

		((RadioGroup) a.findViewById(R.id.rdg_myorder)).check(R.id.rdb_cancel);
		Await.until(() -> row(a, o_id) >= 0);
		// The cancelled tab lists it with its cancelled status text.
		assertEquals("已取消", ((TextView) rowView(a, row(a, o_id)).findViewById(R.id.txt_myOrder_orderStatus)).getText());
	}

	@Test
	public void shippedOrderConfirmedReceived() {
		TestHost.server().markPaid(o_id);
		TestHost.server().ship(o_id);
		CenterMyOrderActivity a = Robolectric.buildActivity(CenterMyOrderActivity.class).setup().get();
		Await.until(() -> row(a, o_id) >= 0);
		View confirm = rowView(a, row(a, o_id)).findViewById(R.id.btn_myOrder_confirmGoods);
		// The receipt button is visible on the row once the order is paid and shipped.
		assertEquals(View.VISIBLE, confirm.getVisibility());
		confirm.performClick();
		confirmDialog();
		Await.until(() -> "已完成".equals(((TextView) rowView(a, row(a, o_id)).findViewById(R.id.txt_myOrder_orderStatus)).getText()));
		// The server side records the receipt as status "5".
		assertEquals("5", ds.getOrderDetail(m_id, o_id).get("SUCCESS").get(0).getO_status());
	}

	@Test
	public void orderDetailShowsDeliveryRow() {
		TestHost.server().markPaid(o_id);
		TestHost.server().ship(o_id);
		OrderDetailActivity d = detail();
		String shown = texts(d.findViewById(R.id.ll_OrderDetail_dynamic));
		// Per texts(), the expected run is three TextViews: the delivery way, a tracking number
		// built from the order id, and the shipping state.
		assertTrue(shown, shown.contains("快递| (SF" + o_id + "0001)|已发货|"));
		assertEquals("王五", ((TextView) d.findViewById(R.id.txt_orderDetail_o_receiver_name)).getText());
		// The after-sale button shows on a shipped order.
		assertEquals(View.VISIBLE, d.findViewById(R.id.btn_order_detail_after_sale).getVisibility());
	}

	/** From the detail's return button: goods, a reason, the amount, memo and a proof picture; the request is listed, its detail shows the proof. */
	@Test
	public void returnAppliedWithProofThenListed() {
		TestHost.server().markPaid(o_id);
		TestHost.server().ship(o_id);
		OrderDetailActivity d = detail();
		d.findViewById(R.id.btn_order_detail_after_sale).performClick();
		ApplyForAfterSaleActivity apply = next(d, ApplyForAfterSaleActivity.class);
		// The reason must be chosen through the dialog before submitting, or the apply screen
		// refuses.
		pickReason(apply);
		((EditText) apply.findViewById(R.id.edt_applyFor_afterSale_money)).setText("50");
		((EditText) apply.findViewById(R.id.edt_applyFor_afterSale_memo)).setText("盒子破了");
		apply.findViewById(R.id.btn_applyFor_afterSale_picture).performClick();
		SelectCropPicBottomActivity picker = next(apply, SelectCropPicBottomActivity.class);
		// Supplies an album photo through the picker, which becomes the request's proof picture.
		TestHost.pickAlbumPhoto(picker);
		apply.findViewById(R.id.btn_applyFor_afterSale_submit).performClick();
		awaitToast("申请成功！");

		// A successful submit closes the apply screen.
		assertTrue(apply.isFinishing());
		AfterSaleListActivity list = Robolectric.buildActivity(AfterSaleListActivity.class).setup().get();
		ListView lst = list.findViewById(R.id.lst_after_sale_listView);
		// Position 0 is not a request, so the wait needs more than two entries before reading
		// position 1.
		Await.until(() -> lst.getAdapter() != null && lst.getAdapter().getCount() > 2);
		AfterSale sale = (AfterSale) lst.getAdapter().getItem(1);
		assertEquals(o_id, sale.getO_id());
		assertEquals("质量问题", sale.getOr_reason());
		// The amount typed as "50" is stored with two decimals.
		assertEquals("50.00", sale.getOr_money());
		assertEquals("退货申请中", ds.getOrderDetail(m_id, o_id).get("SUCCESS").get(0).getRefund_goods_status());

		lst.performItemClick(null, 1, 0);
		AfterSaleDetailActivity detail = next(list, AfterSaleDetailActivity.class);
		assertEquals(o_id, ((TextView) detail.findViewById(R.id.txt_after_sale_detail_oid)).getText());
		assertEquals("退货单详情", ((TextView) detail.findViewById(R.id.txt_apply_for_detail_title)).getText());
		assertEquals("盒子破了", ((TextView) detail.findViewById(R.id.txt_after_sale_detail_or_buyer_memo)).getText());
		detail.findViewById(R.id.btn_applyFor_detail_query).performClick();
		AfterSaleCredentialsActivity proof = next(detail, AfterSaleCredentialsActivity.class);
		// The proof picture is served from the backend's image path, made from the API address by
		// swapping its path.
		assertTrue(sale.getOr_picture().startsWith(TestHost.server().apiUrl().replace("/Erpapi/Index/index", "/img/")));
		assertEquals(sale.getOr_picture(), proof.getIntent().getStringExtra("picture"));
		ImageView shown = proof.findViewById(R.id.img_after_sale_credentials);
		Await.until(() -> shown.getDrawable() != null);
		// A width of 200 shows the bitmap is the picked photo.
		assertEquals(200, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth()); // the picked picture, not a placeholder
		SwipeRefreshLayout swipe = proof.findViewById(R.id.srl_after_sale_credentials_container);
		swipe.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
		assertFalse(swipe.isRefreshing());
	}

	private static void pickReason(ApplyForAfterSaleActivity apply) {
		View reason = apply.findViewById(R.id.btn_applyFor_afterSale_reason);
		// The reason dialog may not open on the first click, so the click is repeated until a
		// dialog is showing.
		Await.until(() -> {
			Dialog dlg = ShadowDialog.getLatestDialog();
			if (dlg == null || !dlg.isShowing())
				reason.performClick();
			return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
		});
		// The dialog's content holds the reason list as its first child; picking the first item
		// writes its text onto the reason button.
		ListView reasons = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		reasons.getAdapter().getView(0, null, reasons).findViewById(R.id.rl_refund_reason_list_item_itemInfo).performClick();
		assertEquals("质量问题", ((TextView) reason).getText());
	}

	/** The apply screen of a request of the given type ("refund" or "return") for the order, once it is paid and shipped. */
	private ApplyForAfterSaleActivity applyScreen(String requestType) {
		TestHost.server().markPaid(o_id);
		TestHost.server().ship(o_id);
		Intent intent = new Intent().putExtra("requestType", requestType)
				.putExtra("order", ds.getOrderDetail(m_id, o_id).get("SUCCESS").get(0));
		return Robolectric.buildActivity(ApplyForAfterSaleActivity.class, intent).setup().get();
	}

	@Test
	public void applyRefusesMissingReasonAndAmountAboveOrder() {
		ApplyForAfterSaleActivity apply = applyScreen("refund");
		((EditText) apply.findViewById(R.id.edt_applyFor_afterSale_money)).setText("50");
		// With no reason chosen the reason check fires before the amount is looked at.
		apply.findViewById(R.id.btn_applyFor_afterSale_submit).performClick();
		assertEquals("请选择退款原因！", ShadowToast.getTextOfLatestToast());

		pickReason(apply);
		((EditText) apply.findViewById(R.id.edt_applyFor_afterSale_money)).setText("98.01");
		apply.findViewById(R.id.btn_applyFor_afterSale_submit).performClick();
		assertEquals("退款金额不能大于订单金额！", ShadowToast.getTextOfLatestToast());
		// Neither refused submit reached the server.
		assertTrue(ds.getRefunseList(m_id, "1", "10").containsKey("获取售后列表失败或还没有售后信息"));
	}

	/** A return's goods row that the user unticks stays unticked when it is bound again (scrolled off and back). */
	@Test
	public void untickedGoodsStayUntickedWhenTheRowIsBoundAgain() {
		ApplyForAfterSaleActivity apply = applyScreen("return");
		ListView goods = apply.findViewById(R.id.lst_applyFor_afterSale_goods);
		// The order has a single goods row, so unticking it leaves no goods selected.
		View row = goods.getAdapter().getView(0, null, goods);
		row.findViewById(R.id.img_after_sale_adapter_item_itemInfo).performClick();
		// Binding again into the same view, as a scrolled-back row is, must keep it unticked; the
		// submit then refuses for lack of goods.
		goods.getAdapter().getView(0, row, goods);
		apply.findViewById(R.id.btn_applyFor_afterSale_submit).performClick();
		assertEquals("请选择商品！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void afterSaleListEmptyPanel() {
		AfterSaleListActivity empty = Robolectric.buildActivity(AfterSaleListActivity.class).setup().get();
		// A new member has no after-sale requests, so the list shows its no-data panel.
		Await.until(() -> empty.findViewById(R.id.ll_after_sale_list_noData).getVisibility() == View.VISIBLE);
	}

	@Test
	public void commentSentAndRowMarked() {
		TestHost.server().markPaid(o_id);
		TestHost.server().ship(o_id);
		// Receipt must be confirmed before the evaluate button leads to a working comment screen.
		ds.confirmGoods(m_id, o_id);
		OrderDetailActivity d = detail();
		d.findViewById(R.id.btn_order_detail_evaluate).performClick();
		CommentsActivity c = next(d, CommentsActivity.class);
		ListView lst = c.findViewById(R.id.lst_comments);
		View row = lst.getAdapter().getView(0, null, lst);
		((EditText) row.findViewById(R.id.edt_comments_list)).setText("坚果很新鲜");
		row.findViewById(R.id.btn_comments_list_goods_submit).performClick();
		awaitToast("评价成功！");

		// After a comment the rebuilt row offers a follow-up comment and hides the rating, and the
		// server marks the goods as commented.
		View again = lst.getAdapter().getView(0, null, lst);
		assertEquals("追加评论", ((TextView) again.findViewById(R.id.btn_comments_list_goods_submit)).getText());
		assertEquals(View.GONE, again.findViewById(R.id.ll_comments_list_one_rating).getVisibility());
		assertEquals("1", ds.getOrderDetail(m_id, o_id).get("SUCCESS").get(0).getListGoodsInfo().get(0).getIs_have_comment());
	}
}
