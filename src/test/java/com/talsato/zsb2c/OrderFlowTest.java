/*
 * Drives the data service directly, with no screens, through an order's life: checkout pricing,
 * placing, listing and cancelling, the payment call-back, receipt, goods comments and after-sale
 * requests. Each call returns a map keyed either by "SUCCESS" with the payload or by an error
 * message, so the tests assert on which key is present. The helpers build on each other: address()
 * stores a receiving address, placeOrder() fills the cart and submits against it, and payState()
 * reads the call-back status. A placed order starts unpaid, and TestHost.server().markPaid then
 * ship must run before receipt, comments or after-sale are accepted.
 */
package com.talsato.zsb2c;

import static com.talsato.zsb2c.DataServiceTest.ds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talsato.zsb2c.model.AfterSale;
import com.talsato.zsb2c.model.CouponPrice;
import com.talsato.zsb2c.model.GoodsComment;
import com.talsato.zsb2c.model.LogisticInfo;
import com.talsato.zsb2c.model.Order;
import com.talsato.zsb2c.model.OrderConfirmResult;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Checkout, orders, payment call-back, receipt, comments and after-sale against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {

	/**
	 * TestHost.server() is brought up before any data-service call, and each test makes its own
	 * member, so orders from other tests never appear in its lists.
	 */
	@Before
	public void setUp() {
		TestHost.server();
	}

	/**
	 * Returns the id of the first SUCCESS entry; a refused add has no SUCCESS key, so this chain
	 * would throw NullPointerException rather than return null.
	 */
	private static String address(String m_id) {
		return ds.addMemberAddress(TestHost.address(m_id, "13822223333")).get("SUCCESS").get(0).getRa_id();
	}

	/** Two nut boxes (88.00 each) from the cart, delivered by express, paid by 支付宝. */
	private static String placeOrder(String m_id) {
		// Each call adds a new address, so two orders placed for one member use different
		// addresses.
		String ra_id = address(m_id);
		// The order is submitted from the cart, so the product must be in it first; the goods
		// string below repeats goods id, product id and the same quantity.
		ds.addCarGoodsInfo(m_id, "1051", "2", null, null);
		return ds.OrderConfirm(m_id, ra_id, "106,1051,2", "0", "", "", "1", "", "", "0", "", "1").get("SUCCESS").getPo_id();
	}

	/**
	 * The call-back reports "fail" while the order is unpaid and "success" once it is paid.
	 */
	private static String payState(String m_id, String o_id) {
		return ds.getOrderPayCallBack(m_id, "o_id=" + o_id, "WAPALIPAY").get("SUCCESS").getOrderStatus();
	}

	@Test
	public void checkoutConfirmAndSubmit() {
		String m_id = TestHost.newMember(), ra_id = address(m_id);
		// Only product 1051 is ordered below, so the 1001 line stays in the cart and is checked at
		// the end.
		ds.addCarGoodsInfo(m_id, "1051", "2", null, null);
		ds.addCarGoodsInfo(m_id, "1001", "1", null, null);
		assertEquals("1", ds.getCouponPointStatus().get("SUCCESS").getCoupon_status());
		assertTrue(ds.getInvoiceData().get("SUCCESS").getInvoice_content().contains("明细"));
		// Index 1 of the logistic ways is the self-pickup one; the listing needs an address, and
		// an empty ra_id yields the error key in place of SUCCESS.
		List<LogisticInfo> ways = ds.getLogisticList(ra_id, "106,1051,2").get("SUCCESS");
		assertTrue(ways.get(1).getLc_name().contains("自提"));
		assertTrue(ds.getLogisticList("", "106,1051,2").containsKey("请选择收货地址"));
		assertEquals(2, ds.getLogisticListByTgMs(m_id, ra_id, "104,1031,1,bulk,1").get("SUCCESS").size());
		assertEquals("1", ds.getOrdersPayments().get("SUCCESS").get(0).getPc_id());
		// A new member has no points to spend on the product.
		assertEquals("0", ds.checkoutAvailablePoints(m_id, "1051").get("SUCCESS").getPoints());

		// Price check for one box: 98.00 in all with 10.00 freight, so the goods part is 88.00.
		CouponPrice price = ds.OrderConfirmVal(m_id, ra_id, "1", "106,1051,1", "1", "0", "", "", "").get("SUCCESS");
		assertEquals("98.00", price.getO_all_price());
		assertEquals("10.00", price.getO_cost_freight());
		// Without an address id the submit is refused before any order is made.
		assertTrue(ds.OrderConfirm(m_id, "", "106,1051,2", "0", "", "", "1", "", "", "0", "", "1").containsKey("请填写地址ID"));
		OrderConfirmResult done = ds.OrderConfirm(m_id, ra_id, "106,1051,2", "0", "", "", "1", "送货前电话", "", "0", "", "1").get("SUCCESS");
		// 176.00 is 2 × 88.00, so the sale total leaves out the 10.00 freight the price check
		// added.
		assertEquals("176.00", done.getTotal_sale_price());
		assertEquals("1", done.getPayment_id());
		assertEquals("1001", ds.getCarGoodsInfo(m_id, false).get("SUCCESS").get(0).getPdt_id());
	}

	@Test
	public void orderListDetailAndCancel() {
		String m_id = TestHost.newMember(), o_id = placeOrder(m_id);
		// The fourth argument filters by status: "0" lists every order, while "1" holds nothing
		// until the order is cancelled, after which it appears there with o_status "2".
		List<Order> all = ds.getOrderList(m_id, "0", "10", "0").get("SUCCESS");
		assertEquals(o_id, all.get(0).getO_id());
		assertEquals("106", all.get(0).getListGoodsInfo().get(0).getG_id());
		assertTrue(ds.getOrderList(m_id, "0", "10", "1").containsKey("未查询到订单"));
		Order detail = ds.getOrderDetail(m_id, o_id).get("SUCCESS").get(0);
		assertEquals("天河区", detail.getO_receiver_county());
		// is_refund is "0" while unpaid and becomes "2" once the order is paid and shipped.
		assertEquals("0", detail.getIs_refund());

		assertTrue(ds.cancelOrder(m_id, o_id).get("SUCCESS").contains("success"));
		// A second cancel of the same order is refused.
		assertTrue(ds.cancelOrder(m_id, o_id).containsKey("该订单不能取消"));
		assertEquals("2", ds.getOrderList(m_id, "0", "10", "1").get("SUCCESS").get(0).getO_status());
	}

	@Test
	public void payCallBackUnpaidThenPaidAndReceipt() {
		String m_id = TestHost.newMember(), o_id = placeOrder(m_id);
		// Before payment the pay page carries the return address with this order id and no DEPOSIT
		// marker; after payment it contains "DEPOSIT success".
		String page = ds.orderPayParams(m_id, o_id, "", "1").get("SUCCESS").getHtml();
		assertTrue(page.contains("Ucenter/Payment/synPayReturn?o_id=" + o_id));
		assertFalse(page.contains("DEPOSIT"));
		assertEquals("fail", payState(m_id, o_id));
		// Receipt can't be confirmed on an unpaid order.
		assertTrue(ds.confirmGoods(m_id, o_id).containsKey("该订单不能确认收货"));

		// Both steps are needed: receipt, comments and after-sale all wait for a paid and shipped
		// order.
		TestHost.server().markPaid(o_id);
		TestHost.server().ship(o_id);
		assertEquals("success", payState(m_id, o_id));
		assertTrue(ds.orderPayParams(m_id, o_id, "", "1").get("SUCCESS").getHtml().contains("DEPOSIT success"));
		assertEquals("2", ds.getOrderDetail(m_id, o_id).get("SUCCESS").get(0).getIs_refund());
		assertTrue(ds.confirmGoods(m_id, o_id).get("SUCCESS").contains("success"));
		// Confirming receipt moves the order to status "5".
		assertEquals("5", ds.getOrderDetail(m_id, o_id).get("SUCCESS").get(0).getO_status());
		// The newest point-log entry grants 176, matching the 176.00 sale total.
		assertEquals("176", ds.getPointLog(m_id, "1", "10").get("SUCCESS").get(0).getReward_point());
	}

	@Test
	public void commentsOnReceivedGoods() {
		// The second order, open, is never paid, so commenting on it is refused.
		String m_id = TestHost.newMember(), o_id = placeOrder(m_id), open = placeOrder(m_id);
		assertTrue(ds.addGoodsComment(m_id, "106", open, "还没收到", "", "5.0").containsKey("订单未完成，不能评价"));
		TestHost.server().markPaid(o_id);
		TestHost.server().ship(o_id);
		ds.confirmGoods(m_id, o_id);
		// The first comment with a score is accepted, a second scored one is refused as a repeat,
		// and one with an empty score is accepted as a follow-up attached to the first.
		assertTrue(ds.addGoodsComment(m_id, "106", o_id, "坚果香脆", "", "4.0").get("SUCCESS").getGcom_id() != null);
		assertTrue(ds.addGoodsComment(m_id, "106", o_id, "再评一次", "", "3.0").containsKey("该商品已评价"));
		assertTrue(ds.addGoodsComment(m_id, "106", o_id, "吃完了再来买", "", "").containsKey("SUCCESS"));
		assertEquals("1", ds.getOrderDetail(m_id, o_id).get("SUCCESS").get(0).getListGoodsInfo().get(0).getIs_have_comment());

		// Keeps the last comment whose content matches; if none matches, mine stays null and the
		// next line throws.
		GoodsComment mine = null;
		for (GoodsComment c : ds.getGoodsInfoComment("106", "1", "100").get("SUCCESS"))
			if ("坚果香脆".equals(c.getGcom_content()))
				mine = c;
		// The 4.0 score comes back as "80", which is 4.0 × 20.
		assertEquals("80", mine.getGcom_star_score());
		assertEquals("吃完了再来买", mine.getListRecomment().get(0).getGcom_content());
		// Goods 104 has no comments, so the listing gives the empty-data key.
		assertTrue(Float.valueOf(ds.getGoodsInfoCommentAvg("106").get("SUCCESS")) > 0);
		assertTrue(ds.getGoodsInfoComment("104", "1", "10").containsKey("查询数据为空"));
	}

	@Test
	public void afterSaleApplyAndList() {
		String m_id = TestHost.newMember(), o_id = placeOrder(m_id);
		assertTrue(ds.getRefunseReason("1").get("SUCCESS").contains("质量问题"));
		assertTrue(ds.getRefunseList(m_id, "1", "10").containsKey("获取售后列表失败或还没有售后信息"));
		// The same request is refused while unpaid, accepted once paid and shipped, then refused
		// again as a duplicate.
		assertTrue(ds.refunseApply(o_id, m_id, "88.00", "1", "1", "SF001", "", "盒子破了", "1", "质量问题", "1").containsKey("订单未支付，不能申请售后"));
		TestHost.server().markPaid(o_id);
		TestHost.server().ship(o_id);
		assertTrue(ds.refunseApply(o_id, m_id, "88.00", "1", "1", "SF001", "", "盒子破了", "1", "质量问题", "1").containsKey("SUCCESS"));
		assertTrue(ds.refunseApply(o_id, m_id, "88.00", "1", "1", "SF001", "", "盒子破了", "1", "质量问题", "1").containsKey("该订单已申请售后"));
		AfterSale sale = ds.getRefunseList(m_id, "1", "10").get("SUCCESS").get(0);
		assertEquals(o_id, sale.getO_id());
		// The request returns one unit, the quantity passed to refunseApply.
		assertEquals("1", sale.getListAfterSaleGoodsInfo().get(0).getRefund_num());
		assertEquals("退货申请中", ds.getOrderDetail(m_id, o_id).get("SUCCESS").get(0).getRefund_goods_status());
	}
}
