/*
 * Drives the member-asset screens under Robolectric, using DataServiceImpl to set up data and to
 * read it back. Each test registers or logs in a member and makes it Constants.member_info. It
 * then builds an activity, taps views and uses Await.until to idle the main looper until the
 * results land. Assertions check both what the screens show and what the data service reports
 * afterwards. setUp prepares TestHost before every test, and tearDown resets the shared Constants
 * fields so the logged-in member and the order-return flag do not carry into the next test.
 */
package com.talsato.zsb2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.Coupon;
import com.talsato.zsb2c.model.ItemCollect;
import com.talsato.zsb2c.model.Member;
import com.talsato.zsb2c.model.MemberAddress;
import com.talsato.zsb2c.ui.AddressActivity;
import com.talsato.zsb2c.ui.AmountLogActivity;
import com.talsato.zsb2c.ui.CenterMyCouponActivity;
import com.talsato.zsb2c.ui.CollectActivity;
import com.talsato.zsb2c.ui.ItemInfoSlidingActivity;
import com.talsato.zsb2c.ui.PointLogActivity;
import com.talsato.zsb2c.ui.RedPackgeActivity;
import com.talsato.zsb2c.ui.UpdateAddressActivity;
import com.talsato.zsb2c.util.Constants;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Member assets: addresses with the region picker, collections, coupons, red packets, points and balance logs. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

	/**
	 * One DataServiceImpl per test instance. It creates members and data directly and reads state
	 * back for checks done outside the UI.
	 */
	private final DataServiceImpl ds = new DataServiceImpl();

	@Before
	public void setUp() {
		TestHost.server();
		TestHost.prepareDevice();
	}

	@After
	public void tearDown() {
		TestHost.settle();
		// Constants.member_info is static and read by the activities. Replacing it with an empty
		// Member keeps the next test from starting with this test's member.
		Constants.member_info = new Member();
		// The address picker sets this flag in addressAddPickEditDelete, so it is cleared here.
		Constants.is_addAdress_return_order = false;
	}

	/** Logs in as LoginActivity does: the member with its addresses becomes Constants.member_info. */
	private Member login(String name, String password) {
		Member m = ds.memberLogin(name, password).get("SUCCESS");
		// The addresses are fetched separately and attached before the member is shared, so
		// screens that read Constants.member_info see them.
		m.setMemberAddress(ds.getMemberAddress(m.getM_id()).get("SUCCESS"));
		Constants.member_info = m;
		return m;
	}

	private Member newMember() {
		// A fresh number per call gives each test its own member with no addresses, collections or
		// coupons. The number is used as both login name and mobile, with the fixed password
		// secret1.
		String mobile = TestHost.newMobile();
		ds.memberRegister(mobile, mobile, "secret1");
		return login(mobile, "secret1");
	}

	private static Adapter rows(ListView list) {
		Adapter a = list.getAdapter();
		// A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter.
		// Unwrapping leaves only the data rows, so getCount and getItem(0) skip the extra views.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static int count(Activity a, int listId) {
		ListView list = a.findViewById(listId);
		// -1 marks a list whose adapter is not set yet. A waiting condition can tell that apart
		// from a list that loaded zero rows.
		return list.getAdapter() == null ? -1 : rows(list).getCount();
	}

	/** Taps the region named {@code name} in the picker dialog shown last. */
	private static void pick(int listId, String name) {
		// Each row view is built fresh through getView and matched on its text. The tap goes to
		// the text view itself, not through performItemClick.
		ListView list = ShadowDialog.getLatestDialog().findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView t = list.getAdapter().getView(i, null, list).findViewById(R.id.txt_seach_history_list_item);
			if (name.contentEquals(t.getText())) {
				t.performClick();
				return;
			}
		}
		// If no row matches, the test fails and names the region it was looking for.
		throw new AssertionError(name + " not offered");
	}

	private static UpdateAddressActivity editor(Activity from) {
		// getNextStartedActivity consumes the recorded intent, so each launch is seen by only one
		// call.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(UpdateAddressActivity.class.getName(), next.getComponent().getClassName());
		// Robolectric does not start activities by itself, so the recorded intent is used to build
		// the next activity here.
		return Robolectric.buildActivity(UpdateAddressActivity.class, next).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void save(UpdateAddressActivity form) {
		form.findViewById(R.id.center_address_addok).performClick();
		// Await.until idles the main looper and polls until the form calls finish, failing after
		// 60 seconds.
		Await.until(form::isFinishing);
	}

	@Test
	public void addressAddPickEditDelete() {
		Member m = newMember();
		ActivityController<AddressActivity> ctl = Robolectric.buildActivity(AddressActivity.class).setup();
		AddressActivity list = ctl.get();
		// A new member has no addresses, so the empty panel shows before anything is added.
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_center_address_list_noData).getVisibility());

		list.findViewById(R.id.txt_center_address_add).performClick();
		UpdateAddressActivity form = editor(list);
		type(form, R.id.addressAdd_ra_name, "李四");
		type(form, R.id.addressAdd_ra_detail, "文三路5号");
		type(form, R.id.addressAdd_ra_mobile_phone, "13912345678");
		form.findViewById(R.id.address_add_addressName).performClick();
		// Province, city and district are picked in turn, each from the dialog shown last.
		pick(R.id.lst_pop_address, "浙江省");
		pick(R.id.lst_pop_address_city, "杭州市");
		pick(R.id.lst_pop_address_district, "西湖区");
		// Each region name is followed by a space, the last one included, which leaves a trailing
		// space after 西湖区.
		assertEquals("浙江省 杭州市 西湖区 ", ((TextView) form.findViewById(R.id.address_add_addressName)).getText().toString());
		save(form);
		// The saved address appears in the Member object the test already holds, so saving updated
		// Constants.member_info in place.
		MemberAddress added = m.getMemberAddress().get(0);
		assertEquals("10", added.getCity_id());
		assertEquals("11", added.getDistrict_id());

		// The list is cycled through pause and resume so its resume path runs before row 0 is
		// tapped.
		ctl.pause().resume();
		ListView rows = list.findViewById(R.id.lst_center_address);
		rows.performItemClick(null, 0, 0);
		form = editor(list);
		assertEquals("李四", ((EditText) form.findViewById(R.id.addressAdd_ra_name)).getText().toString());
		type(form, R.id.addressAdd_ra_name, "李四娘");
		save(form);
		assertEquals("李四娘", m.getMemberAddress().get(0).getRa_name());
		// Editing keeps the same ra_id, so the change updated the address rather than adding a
		// second one.
		assertEquals(added.getRa_id(), m.getMemberAddress().get(0).getRa_id());

		// With activityType set to orderActivity, tapping a row chooses that address for an order.
		// The picker finishes and leaves the choice in the Constants fields checked below.
		Intent fromOrder = new Intent().putExtra("activityType", "orderActivity");
		// setClassName gives the intent a component, so Robolectric builds AddressActivity with
		// these extras.
		AddressActivity picker = Robolectric.buildActivity(AddressActivity.class, fromOrder.setClassName("com.talsato.zsb2c", AddressActivity.class.getName())).setup().get();
		((ListView) picker.findViewById(R.id.lst_center_address)).performItemClick(null, 0, 0);
		assertTrue(picker.isFinishing());
		assertTrue(Constants.is_addAdress_return_order);
		assertEquals(added.getRa_id(), Constants.addAdress_return_order_ra_id);
		assertEquals("李四娘", Constants.addAdress_return_order_name);

		ctl.pause().resume();
		// The delete is reached through the rl_holder view of a row freshly built for position 0.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.rl_holder).performClick();
		Await.until(() -> m.getMemberAddress().isEmpty());
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_center_address_list_noData).getVisibility());
		// Besides the in-memory list and the empty panel, the data service itself must report no
		// addresses left.
		assertTrue(ds.getMemberAddress(m.getM_id()).get("SUCCESS").isEmpty());
	}

	@Test
	public void addressFormRefusesEmptyNameOrPhone() {
		newMember();
		// With no extras the form opens blank, and saving is refused first for the missing
		// receiver name.
		UpdateAddressActivity form = Robolectric.buildActivity(UpdateAddressActivity.class).setup().get();
		form.findViewById(R.id.center_address_addok).performClick();
		assertEquals("请输入收货人姓名！", ShadowToast.getTextOfLatestToast());

		// In update mode the form is filled from the extras. The name is therefore present, and
		// the mobile number, which the extras lack, is what gets refused.
		Constants.is_addAdress_Update = true;
		Intent edit = new Intent().setClassName("com.talsato.zsb2c", UpdateAddressActivity.class.getName())
				.putExtra("ra_id", "1").putExtra("ra_name", "王五").putExtra("ra_detail", "体育西路1号")
				.putExtra("province_id", "2").putExtra("city_id", "3").putExtra("district_id", "4");
		form = Robolectric.buildActivity(UpdateAddressActivity.class, edit).setup().get();
		form.findViewById(R.id.center_address_addok).performClick();
		assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
		// A refused save leaves the form open.
		assertFalse(form.isFinishing());
	}

	@Test
	public void collectionsListOpenAndDelete() {
		Member m = newMember();
		// Both collections are added straight through the data service. 105 is added last and is
		// expected first, so the list is newest first.
		ds.itemCollectAdd(m.getM_id(), "103");
		ds.itemCollectAdd(m.getM_id(), "105");
		CollectActivity screen = Robolectric.buildActivity(CollectActivity.class).setup().get();
		// Waits for both rows; count returns -1 while no adapter is set.
		Await.until(() -> count(screen, R.id.lst_collect_xListView) == 2);
		ListView list = screen.findViewById(R.id.lst_collect_xListView);
		assertEquals("105", ((ItemCollect) rows(list).getItem(0)).getG_id());
		// The screen also copies its rows into the shared Constants.listItemCollect.
		assertEquals(2, Constants.listItemCollect.size());

		// performItemClick positions count header views, so the first data row sits at
		// getHeaderViewsCount().
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(ItemInfoSlidingActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("105", detail.getStringExtra("g_id"));

		rows(list).getView(0, null, list).findViewById(R.id.img_colloect_list_item_del).performClick();
		// The delete asks for confirmation in a dialog, and tapping its OK view carries it out.
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_public_help_dialog_ok).performClick();
		Await.until(() -> rows(list).getCount() == 1);
		assertEquals("103", ((ItemCollect) rows(list).getItem(0)).getG_id());
		assertEquals(1, Constants.listItemCollect.size());
		assertEquals("103", Constants.listItemCollect.get(0).getG_id());
		// The data service is asked for page 1 with 10 rows per page, and only one collection must
		// remain.
		assertEquals(1, ds.itemCollectListGet(m.getM_id(), "1", "10").get("SUCCESS").size());
	}

	@Test
	public void couponsClaimedShowUnderMine() {
		newMember();
		CenterMyCouponActivity screen = Robolectric.buildActivity(CenterMyCouponActivity.class).setup().get();
		// The null check covers the panel not being in the layout yet while the screen loads.
		Await.until(() -> screen.findViewById(R.id.ll_cashCoupon_noData) != null
				&& screen.findViewById(R.id.ll_cashCoupon_noData).getVisibility() == View.VISIBLE);

		// The shop-coupon tab lists offers the member can still claim.
		screen.findViewById(R.id.rdb_shop_coupon).performClick();
		Await.until(() -> count(screen, R.id.lst_center_canGetCoupon) > 0);
		ListView offers = screen.findViewById(R.id.lst_center_canGetCoupon);
		int cash10 = 0;
		// The scan has no bound, so the offers must include CASH10.
		while (!"CASH10".equals(((Coupon) offers.getAdapter().getItem(cash10)).getC_name()))
			cash10++;
		offers.getAdapter().getView(cash10, null, offers).findViewById(R.id.ll_coupon_list_item_left_out).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_public_help_dialog_ok).performClick();
		// The same Coupon object is read again after the claim, and the wait watches its
		// is_receive field become 1.
		Coupon offer = (Coupon) offers.getAdapter().getItem(cash10);
		Await.until(() -> "1".equals(offer.getIs_receive()));
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
		// a row view that showed an unclaimed offer, reused for the claimed one, claims nothing when tapped
		View reused = offers.getAdapter().getView(cash10 == 0 ? 1 : 0, null, offers);
		offers.getAdapter().getView(cash10, reused, offers).findViewById(R.id.ll_coupon_list_item_left_out).performClick();
		// No new confirmation dialog is showing after the tap on the reused row.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		screen.findViewById(R.id.rdb_cash_coupon).performClick();
		// The member's own coupons now hold exactly the one just claimed.
		Await.until(() -> count(screen, R.id.lst_center_cashCoupon) == 1);
		ListView mine = screen.findViewById(R.id.lst_center_cashCoupon);
		assertEquals("CASH10", ((Coupon) mine.getAdapter().getItem(0)).getC_name());
		View row = mine.getAdapter().getView(0, null, mine);
		assertEquals("现金券", ((TextView) row.findViewById(R.id.txt_coupon_list_item_name)).getText().toString());
		// The row shows the kind of coupon and its condition of use, not the code name CASH10.
		assertEquals("订单满100使用", ((TextView) row.findViewById(R.id.txt_coupon_list_item_condition)).getText().toString());
	}

	@Test
	public void redPacketsPointsAndBalanceLogsShowRows() {
		// zsuser is a seeded member whose red packets and logs have rows, unlike a newly
		// registered member.
		login("zsuser", "123456");
		RedPackgeActivity red = Robolectric.buildActivity(RedPackgeActivity.class).setup().get();
		Await.until(() -> count(red, R.id.xlst_redpackge_list) == 2);
		ListView list = red.findViewById(R.id.xlst_redpackge_list);
		View row = rows(list).getView(0, null, list);
		// The first red packet shows its amount after the ￥ sign, with no decimals.
		assertEquals("￥20", ((TextView) row.findViewById(R.id.txt_redpackge_list_item_price)).getText().toString());

		PointLogActivity points = Robolectric.buildActivity(PointLogActivity.class).setup().get();
		// Only a lower bound is checked for the point log.
		Await.until(() -> count(points, R.id.xlst_point_log_list) >= 2);

		AmountLogActivity amount = Robolectric.buildActivity(AmountLogActivity.class).setup().get();
		Await.until(() -> count(amount, R.id.xlst_amount_log_list) == 2);
	}

	@Test
	public void logsWithNoRowsShowTheEmptyPanel() {
		// A fresh member has no point, balance or red-packet rows, so each screen falls back to
		// its empty panel.
		newMember();
		PointLogActivity points = Robolectric.buildActivity(PointLogActivity.class).setup().get();
		Await.until(() -> points.findViewById(R.id.ll_point_log_list_noData).getVisibility() == View.VISIBLE);
		AmountLogActivity amount = Robolectric.buildActivity(AmountLogActivity.class).setup().get();
		Await.until(() -> amount.findViewById(R.id.ll_amount_log_list_noData).getVisibility() == View.VISIBLE);
		RedPackgeActivity red = Robolectric.buildActivity(RedPackgeActivity.class).setup().get();
		Await.until(() -> red.findViewById(R.id.ll_redpackge_list_noData).getVisibility() == View.VISIBLE);
		// The red-packet list itself is hidden, not just left empty.
		assertEquals(View.GONE, red.findViewById(R.id.xlst_redpackge_list).getVisibility());
	}
}
