/*
 * Exercises each shop data call of DataServiceImpl against the local server that TestHost.server()
 * starts before every test. Every call returns a map with exactly the key the test looks up:
 * "SUCCESS" holds the result, and on refusal the server's message text is itself the key, so
 * failures are checked with containsKey. Tests that change accounts, carts or collections first
 * make a new member from an unregistered mobile. This keeps them from depending on one another or
 * on earlier runs, while the seeded account "1" / "zsuser" is only read.
 */
package com.talsato.zsb2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.AmountLog;
import com.talsato.zsb2c.model.Article;
import com.talsato.zsb2c.model.CarGoodsInfo;
import com.talsato.zsb2c.model.CollGoods;
import com.talsato.zsb2c.model.Coupon;
import com.talsato.zsb2c.model.CouponType;
import com.talsato.zsb2c.model.GoodsInfo;
import com.talsato.zsb2c.model.ItemCategory;
import com.talsato.zsb2c.model.ItemCollect;
import com.talsato.zsb2c.model.Member;
import com.talsato.zsb2c.model.MemberAddress;
import com.talsato.zsb2c.model.Message;
import com.talsato.zsb2c.sys.CheckAppVersionResult;
import com.talsato.zsb2c.util.Constants;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data jobs through DataServiceImpl against the stand-in shop server. */
@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {

	/**
	 * One static instance serves every test, so anything it keeps between calls carries over from
	 * test to test.
	 */
	static final DataServiceImpl ds = new DataServiceImpl();

	@Before
	public void setUp() {
		TestHost.server();
	}

	@Test
	public void loginRightWrongAndAccountChanges() {
		// The seeded account logs in with a fixed mobile and password and always has member id
		// "1".
		Member m = ds.memberLogin("13800138000", "123456").get("SUCCESS");
		assertEquals("1", m.getM_id());
		// The avatar path comes back as a full URL on the local server, not as a bare file name.
		assertTrue(m.getM_pic().startsWith("http://127.0.0.1"));
		// A wrong password yields no "SUCCESS" entry; the error text is the only key.
		assertTrue(ds.memberLogin("zsuser", "wrong").containsKey("用户名或密码错误"));

		// checkMobile reports a number from newMobile as unregistered, so registering it cannot
		// collide with earlier runs.
		String mobile = TestHost.newMobile();
		String m_id = ds.memberRegister(mobile, mobile, "secret1").get("SUCCESS").getM_id();
		// The wrong old password is tried first; it must leave "secret1" in place for the next
		// line to succeed.
		assertTrue(ds.editMemberPassword(m_id, "bad", "secret2").containsKey("原密码错误"));
		assertTrue(ds.editMemberPassword(m_id, "secret1", "secret2").containsKey("SUCCESS"));
		assertTrue(ds.memberLogin(mobile, "secret2").containsKey("SUCCESS"));
		assertTrue(ds.editMemberEmail(m_id, "", "me@shop.example").containsKey("SUCCESS"));
		assertTrue(ds.editMemberEmail(m_id, "old@shop.example", "you@shop.example").containsKey("原邮箱不正确"));
	}

	@Test
	public void registerAndCheckMobile() {
		String mobile = TestHost.newMobile();
		// The result is the string "false" or "true", meaning registered or not, rather than a
		// Boolean.
		assertEquals("false", ds.checkMobile(mobile).get("SUCCESS"));
		assertNotNull(ds.memberRegister(mobile, mobile, "abc123").get("SUCCESS").getM_id());
		assertEquals("true", ds.checkMobile(mobile).get("SUCCESS"));
		assertTrue(ds.memberRegister(mobile, mobile, "abc123").containsKey("该手机号已注册"));
		// Register got the mobile as both of its first two arguments, so the member name equals
		// the mobile.
		assertEquals(mobile, ds.memberLogin(mobile, "abc123").get("SUCCESS").getM_name());
	}

	@Test
	public void addressesAddEditDelete() {
		String m_id = TestHost.newMember();
		MemberAddress a = TestHost.address(m_id, "13811112222");
		// Adding returns the member's whole address list, and a new member has exactly this one
		// entry.
		List<MemberAddress> list = ds.addMemberAddress(a).get("SUCCESS");
		assertEquals(1, list.size());
		assertEquals("广东省 广州市 天河区", list.get(0).getCountry_province_city_district());

		// The same call edits instead of adding once isAddOrUpdate is "update" and the existing
		// ra_id is set.
		a.setIsAddOrUpdate("update");
		a.setRa_id(list.get(0).getRa_id());
		a.setRa_name("赵六");
		assertEquals("赵六", ds.addMemberAddress(a).get("SUCCESS").get(0).getRa_name());
		a.setRa_mobile_phone("123");
		assertTrue(ds.addMemberAddress(a).containsKey("请填写正确的手机号码"));

		// Delete returns the addresses that remain, which here is none.
		assertTrue(ds.deleteMemberAddress(m_id, a.getRa_id()).get("SUCCESS").isEmpty());
		assertTrue(ds.getMemberAddress(m_id).get("SUCCESS").isEmpty());
	}

	@Test
	public void goodsListDetailAndSpecs() {
		// Arguments are search type and value, sort field and direction, page and page size.
		// Category "1" holds three goods, and ascending price puts 101 first.
		List<GoodsInfo> clothes = ds.getGoodsInfoByPage("cate", "1", "g_price", "asc", "0", "10").get("SUCCESS");
		assertEquals("101", clothes.get(0).getG_id());
		assertEquals(3, clothes.size());
		assertEquals("104", ds.getGoodsInfoByPage("goodsName", "电视", null, null, "0", "10").get("SUCCESS").get(0).getG_id());
		// Page "1" with size 10 is past the three goods, so pages here count from "0".
		// itemCollectListGet below starts at "1".
		assertTrue(ds.getGoodsInfoByPage("cate", "1", null, null, "1", "10").get("SUCCESS").isEmpty());

		GoodsInfo tee = ds.getGoodsInfo("101").get("SUCCESS").get(0);
		assertEquals(4, tee.getListSkus().size());
		assertEquals(3, tee.getDetailPictures().size());
		assertEquals("instock", ds.getGoodsInfo("107").get("SUCCESS").get(0).getApprove_status());
		assertTrue(ds.getGoodsInfo("999").containsKey("查询数据为空"));


		// Goods 101 has a free combination of three lines, and the last one carries combination id
		// 12.
		List<CollGoods> combo = ds.getFreeGoods("101").get("SUCCESS");
		assertEquals(3, combo.size());
		assertEquals("12", combo.get(2).getFc_id());
		// Goods 104 has no combination, so the only key is an error message.
		assertTrue(ds.getFreeGoods("104").keySet().iterator().next().contains("查询数据为空，请查看商品ID是否存在"));

		List<ItemCategory> cats = ds.getGoodsCategory().get("SUCCESS");
		assertEquals(2, cats.get(0).getListCategoryDetail().size());
		assertEquals("102", ds.getRelateGoods("101").get("SUCCESS").get(0).getG_id());
	}

	@Test
	public void cartAddEditPriceAndRemove() {
		String m_id = TestHost.newMember();
		// Arguments are member, product ids, quantities, combination id and the combination's
		// goods ids. The returned cart line keeps the quantity as a string.
		assertEquals("2", ds.addCarGoodsInfo(m_id, "1001", "2", null, null).get("SUCCESS").get(0).getPdt_nums());
		// Quantity 19 is over stock, so the add is refused and the cart keeps its single line.
		assertTrue(ds.addCarGoodsInfo(m_id, "1001", "19", null, null).containsKey("商品库存不足"));
		// Comma lists pair by position: product 1011 with quantity 1 and 1041 with quantity 1,
		// both under combination 12 with goods 102 and 105. The cart then holds three lines, and
		// the combination lines come after 1001.
		List<CarGoodsInfo> cart = ds.addCarGoodsInfo(m_id, "1011,1041", "1,1", "12", "102,105").get("SUCCESS");
		assertEquals(3, cart.size());
		assertEquals("12", cart.get(2).getFc_id());

		// Editing also rewrites the shared Constants.listOrderItem, which the next line reads.
		assertTrue(ds.editCarGoodsInfo(m_id, "1001", "5", "").containsKey("SUCCESS"));
		assertEquals("5", Constants.listOrderItem.get(0).getPdt_nums());
		// Each cart entry is separated by ";" and reads goods id, product id, quantity, followed
		// by "free" and the combination id for combination lines.
		assertEquals("663.00", ds.getCarGoodsInfo(m_id, "101,1001,5;102,1011,1,free,12;105,1041,1,free,12").get("SUCCESS").get(0).getAll_price());

		// Deleting by product leaves the two combination lines; deleting by combination id 12 then
		// empties the cart.
		assertEquals(2, ds.deleteCarGoodsInfo(m_id, "1001", null).get("SUCCESS").size());
		assertTrue(ds.deleteCarGoodsInfo(m_id, null, "12").get("SUCCESS").isEmpty());
	}

	@Test
	public void collectionsAddListDelete() {
		String m_id = TestHost.newMember();
		assertEquals("true", ds.itemCollectAdd(m_id, "101").get("SUCCESS").getStatus());
		// A second collect of the same goods is refused and leaves one row.
		assertTrue(ds.itemCollectAdd(m_id, "101").containsKey("该商品已收藏"));
		ItemCollect row = ds.itemCollectListGet(m_id, "1", "10").get("SUCCESS").get(0);
		assertEquals("101", row.getG_id());
		assertTrue(Integer.parseInt(row.getNums()) >= 2);
		assertEquals("true", ds.itemCollectDelete(m_id, "101").get("SUCCESS").getStatus());
		// A page size of 10000 makes sure an empty result means nothing is left, not that a short
		// page was cut off.
		assertTrue(ds.itemCollectListGet(m_id, "1", "10000").get("SUCCESS").isEmpty());
	}

	@Test
	public void couponsClaimListAndCheckout() {
		String m_id = TestHost.newMember();
		// The member has claimed nothing yet, so the second entry of listCouponXj still has
		// is_receive "0".
		CouponType offer = ds.getCouponListByCanGet(m_id).get("SUCCESS").get(0);
		assertEquals(1, offer.getListCouponZk().size());
		assertEquals("0", offer.getListCouponXj().get(1).getIs_receive());
		// A successful claim reports status "1". A repeat claim or the expired code OLD20 is
		// refused with its own message.
		assertEquals("1", ds.collectCouponDoit(m_id, "CASH10").get("SUCCESS").getStatus());
		assertTrue(ds.collectCouponDoit(m_id, "CASH10").containsKey("您已领取过该优惠券"));
		assertTrue(ds.collectCouponDoit(m_id, "OLD20").containsKey("优惠券已过期"));

		Coupon mine = ds.getCouponList(m_id, "1", "10").get("SUCCESS").get(0);
		assertEquals("CASH10", mine.getC_name());
		// Quantity 1 of product 1001 makes the claimed coupon unusable and quantity 2 makes it
		// usable, so availability depends on the quantities in the cart string.
		assertTrue(ds.checkoutAvailableCoupons(m_id, "101,1001,1").get("SUCCESS").isEmpty());
		assertEquals(mine.getC_sn(), ds.checkoutAvailableCoupons(m_id, "101,1001,2").get("SUCCESS").get(0).getC_sn());
	}

	@Test
	public void pointsBalanceAndLogs() {
		Member m = new Member();
		// getPoint writes the points into the Member passed in, while getAmount also returns that
		// member under "SUCCESS".
		assertTrue(ds.getPoint("1", m).containsKey("SUCCESS"));
		assertTrue(Integer.parseInt(m.getPoints()) >= 0);
		assertEquals("88.50", ds.getAmount("1", m).get("SUCCESS").getAmount());
		assertFalse(ds.getPointLog("1", "1", "10").get("SUCCESS").isEmpty());
		// A new member has no point log, and the server answers with a message key instead of an
		// empty list.
		assertTrue(ds.getPointLog(TestHost.newMember(), "1", "10").containsKey("暂无记录"));
		// The amount log is asked for by user name, not by member id, and its newest entry is a
		// debit.
		List<AmountLog> ledger = ds.getAmountLog("zsuser", "1", "10").get("SUCCESS");
		assertEquals("-11.50", ledger.get(0).getMoney());
		assertEquals(2, ds.getRedbag("1", "1", "10").get("SUCCESS").size());
	}

	@Test
	public void messagesListAndRead() {
		List<Message> all = ds.getMessageList("1", "0", "0", "10000").get("SUCCESS");
		assertEquals(2, all.size());
		// Every message of member "1" is marked read, so the unread count must drop to "0" and the
		// look flag become "1".
		for (Message msg : all)
			assertTrue(ds.messageRead("1", msg.getSl_id()).containsKey("SUCCESS"));
		assertEquals("0", ds.getMessageCount("1").get("SUCCESS"));
		assertEquals("1", ds.getMessageList("1", "0", "0", "10000").get("SUCCESS").get(0).getRsl_is_look());
		assertTrue(ds.messageRead("1", "999").containsKey("消息不存在"));
	}

	@Test
	public void articlesListDetailAndEnd() {
		// With no article id the call pages through the list; with id "2" and no paging it returns
		// that single article with its content.
		List<Article> list = ds.getArticle(null, "1", "10").get("SUCCESS");
		assertEquals("退换货政策", list.get(0).getA_title());
		assertTrue(ds.getArticle("2", null, null).get("SUCCESS").get(0).getA_content().contains("配送说明"));
		assertTrue(ds.getArticle(null, "2", "10").containsKey("查询数据为空"));
	}

	@Test
	public void spikeAndGroupBuy() {
		assertEquals("1", ds.getBulk("1", "1", "10").get("SUCCESS").get(0).getGp_id());
		assertEquals("2", ds.getBulk("2", "1", "10").get("SUCCESS").get(0).getGp_id());
		assertEquals("1", ds.getSpike("1", "1", "10").get("SUCCESS").get(0).getSp_id());
		assertEquals("2", ds.getSpike("2", "1", "10").get("SUCCESS").get(0).getSp_id());
		assertEquals("3", ds.getSpike("3", "1", "10").get("SUCCESS").get(0).getSp_id());
	}

	@Test
	public void homeAgreementServiceInfoAndVersion() {
		// The home page HTML calls runAndroidMethod to open goods details from the page.
		assertTrue(ds.getHomePageHtml("0").get("SUCCESS").contains("runAndroidMethod('detail','101')"));
		assertTrue(ds.getRegisterAgreementHtml().get("SUCCESS").contains("注册协议"));
		assertEquals("400-820-8820", ds.getCommonInfo().get("SUCCESS").getGY_SHOP_SERVER_PHONE());
		// The version check address comes from the zsb2c.version.url system property, not from
		// DataServiceImpl.
		CheckAppVersionResult version = ds.getHttpJSON(System.getProperty("zsb2c.version.url"));
		assertEquals("1.1", version.getListAppInfo().get(0).getVersionName());
	}
}
