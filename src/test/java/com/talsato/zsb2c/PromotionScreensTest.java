/*
 * Drives the spike and group-buy lists and pages, the favorable-collocation bundle screen and the
 * browsing footprint through Robolectric, opening each activity with the intent its caller would
 * send. Lists load asynchronously; position 0 is a header, so helpers wait until the adapter holds
 * more than two entries and shift row numbers by one when clicking. Opening a row consumes the
 * started intent and builds the goods page with it, then waits for the stock text as the sign its
 * data has loaded. Login state is the static Constants.member_info, which login() fills with just
 * an m_id and tearDown clears together with the static order and timer lists.
 */
package com.talsato.zsb2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.CarGoodsInfo;
import com.talsato.zsb2c.model.GroupPurchase;
import com.talsato.zsb2c.model.Member;
import com.talsato.zsb2c.model.SeckillPurchase;
import com.talsato.zsb2c.ormlite.GoodsInfoDao;
import com.talsato.zsb2c.ormlite.GoodsInfoEntity;
import com.talsato.zsb2c.ui.FavorableCollocationActivity;
import com.talsato.zsb2c.ui.ItemInfoSlidingActivity;
import com.talsato.zsb2c.ui.ItemListSlidingActivity;
import com.talsato.zsb2c.ui.LoginActivity;
import com.talsato.zsb2c.ui.MainActivity;
import com.talsato.zsb2c.ui.OrderActivity;
import com.talsato.zsb2c.util.Constants;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Spike and group-buy lists and pages, favorable collocation and footprint, driven through the screens. */
@RunWith(RobolectricTestRunner.class)
public class PromotionScreensTest {

	@Before
	public void setUp() {
		TestHost.server();
		// Runs before any screen is built, after the backend is up.
		TestHost.prepareDevice();
	}

	@After
	public void tearDown() {
		TestHost.settle();
		Constants.member_info = new Member();
		// These statics are cleared so lists and timers from this test don't carry into the next.
		Constants.confirmListOrderItem.clear();
		Constants.listTimerTextViewByPage.clear();
	}

	private static void login() {
		// Setting only the member id is enough for the screens, which read login state from it.
		Constants.member_info.setM_id(TestHost.newMember());
	}

	/** The promotion list as HomeActivity's bulk/spike link opens it. */
	private static ListView promotionList(String typeParams) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemListSlidingActivity.class);
		// "-101" gets the group-buy title; any other value gets the spike title.
		intent.putExtra("itemListTopMenuTv", "-101".equals(typeParams) ? "限时团购" : "限时秒杀");
		intent.putExtra("typeParams", typeParams);
		Activity list = Robolectric.buildActivity(ItemListSlidingActivity.class, intent).setup().get();
		ListView view = list.findViewById(R.id.lst_sales_promotion_xListView);
		Await.until(() -> view.getAdapter() != null && view.getAdapter().getCount() > 2);
		return view;
	}

	/** Opens row `row` of the list and returns the detail page it starts, loaded. */
	private static Activity open(ListView list, int row) {
		// row + 1 skips the header at position 0.
		list.performItemClick(null, row + 1, 0);
		Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		Activity page = Robolectric.buildActivity(ItemInfoSlidingActivity.class, next).setup().get();
		TextView stock = page.findViewById(R.id.txt_item_info_kucun);
		// The stock text stays empty until the page's data has arrived.
		Await.until(() -> stock.getText().length() > 0);
		return page;
	}

	/** The goods page as a plain link (home, list, footprint) opens it, loaded. */
	private static Activity goods(String g_id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemInfoSlidingActivity.class);
		intent.putExtra("g_id", g_id);
		Activity page = Robolectric.buildActivity(ItemInfoSlidingActivity.class, intent).setup().get();
		Await.until(() -> ((TextView) page.findViewById(R.id.txt_item_info_kucun)).getText().length() > 0);
		return page;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static View popup() {
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Fails if the latest popup has already been dismissed.
		assertTrue(window.isShowing());
		return window.getContentView();
	}

	/**
	 * Searches depth-first and clicks every Button with that exact label, continuing after a
	 * match.
	 */
	private static void click(View root, String label) {
		if (root instanceof Button && label.equals(((Button) root).getText().toString())) {
			root.performClick();
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				click(((ViewGroup) root).getChildAt(i), label);
		}
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void spikeListItemPageAndBuyNow() {
		ListView list = promotionList("-102");
		Activity page = open(list, 0);
		Intent sent = page.getIntent();
		assertEquals("106", sent.getStringExtra("g_id"));
		SeckillPurchase spike = (SeckillPurchase) sent.getSerializableExtra("seckillPurchase");
		assertEquals("坚果礼盒 秒杀", spike.getSp_title());
		assertEquals("￥49.00", text(page, R.id.txt_item_info_cuxiaojia));
		// Stock shown is 20 minus the sold count in the item; with 5 sold the page shows 15.
		assertEquals(20 - Integer.parseInt(spike.getSp_now_number()), Integer.parseInt(text(page, R.id.txt_item_info_kucun)));
		assertEquals("剩余时间：", text(page, R.id.txt_sales_promotion_page_timer_left));
		assertEquals("3", page.findViewById(R.id.txt_sales_promotion_page_timer).getTag());
		assertTrue(page.findViewById(R.id.btn_itemInfo_nowBuy).isEnabled());

		// Without a member id the buy button leads to login; with one, it opens the order screen
		// marked as a spike purchase.
		page.findViewById(R.id.btn_itemInfo_nowBuy).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		Constants.member_info.setM_id(TestHost.newMember());
		page.findViewById(R.id.btn_itemInfo_nowBuy).performClick();
		Intent order = shadowOf(page).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("spike", order.getStringExtra("type"));
	}

	@Test
	public void groupBuyListTodayAndTomorrow() {
		ListView list = promotionList("-101");
		// Three entries are the header, the single group buy of today and one more non-item entry.
		assertEquals(3, list.getAdapter().getCount());
		Activity page = open(list, 0);
		GroupPurchase bulk = (GroupPurchase) page.getIntent().getSerializableExtra("groupPurchase");
		assertEquals("1", bulk.getGp_id());
		assertEquals("55英寸智能电视 限时团购", text(page, R.id.txt_item_info_goodsName));
		assertEquals("￥2699.00", text(page, R.id.txt_item_info_cuxiaojia));
		// Stock is 10 minus the sold count, as with the spike page.
		assertEquals(10 - Integer.parseInt(bulk.getGp_now_number()), Integer.parseInt(text(page, R.id.txt_item_info_kucun)));
		assertEquals("(每人限购：1件)", text(page, R.id.txt_itemInfo_xiangou));
		assertEquals("立刻购买", text(page, R.id.btn_itemInfo_nowBuy));

		list.getRootView().findViewById(R.id.rdb_sales_promotion_list_two).performClick();
		// The second tab lists tomorrow's group buys, whose rows show a not-started timer.
		Await.until(() -> list.getAdapter().getCount() > 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("智能电饭煲 明日团购", ((TextView) row.findViewById(R.id.txt_sales_promotion_itemTextName)).getText().toString());
		assertEquals("未开始", ((TextView) row.findViewById(R.id.txt_sales_promotion_timer)).getText().toString().trim());
	}

	@Test
	public void spikeNotStartedAndSoldOut() {
		login();
		ListView list = promotionList("-102");
		list.getRootView().findViewById(R.id.rdb_sales_promotion_list_two).performClick();
		// The previous tab also had three entries, so the wait checks the goods id as well, or it
		// could pass before the switch.
		Await.until(() -> list.getAdapter().getCount() == 3 && "103".equals(((SeckillPurchase) list.getItemAtPosition(1)).getG_id()));
		Activity coming = open(list, 0);
		assertEquals("即将开始：", text(coming, R.id.txt_sales_promotion_page_timer_left));
		assertEquals("4", coming.findViewById(R.id.txt_sales_promotion_page_timer).getTag());
		// A spike that has not begun shows the coming label and disables buying.
		assertFalse(coming.findViewById(R.id.btn_itemInfo_nowBuy).isEnabled());

		list.getRootView().findViewById(R.id.rdb_sales_promotion_list_three).performClick();
		Await.until(() -> list.getAdapter().getCount() == 3 && "105".equals(((SeckillPurchase) list.getItemAtPosition(1)).getG_id()));
		Activity soldOut = open(list, 0);
		// A sold-out spike keeps the button usable but refuses with a stock toast and starts
		// nothing.
		assertEquals("0", text(soldOut, R.id.txt_item_info_kucun));
		soldOut.findViewById(R.id.btn_itemInfo_nowBuy).performClick();
		assertEquals("库存不足！", toast());
		assertEquals(null, shadowOf(soldOut).getNextStartedActivity());
	}

	@Test
	public void favorableCollocationTotalSpecAndBuy() {
		login();
		Activity detail = goods("101");
		View dapei = detail.findViewById(R.id.ll_itemInfo_dapei);
		// The bundle link shows only after the goods data loads.
		Await.until(() -> dapei.getVisibility() == View.VISIBLE);
		dapei.performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(FavorableCollocationActivity.class.getName(), next.getComponent().getClassName());
		Activity fc = Robolectric.buildActivity(FavorableCollocationActivity.class, next).setup().get();
		ListView combo = fc.findViewById(R.id.lst_fc_fragment);
		Await.until(() -> combo.getAdapter() != null);
		assertEquals(3, combo.getAdapter().getCount());
		// Before any choice the total is 49.00, and buying is refused until a bundle item is
		// picked.
		assertEquals("￥49.00", text(fc, R.id.txt_fc_fragment_amunot));

		fc.findViewById(R.id.btn_fc_fragment_buy).performClick();
		assertEquals("请选择组合商品！", toast());

		combo.getAdapter().getView(1, null, combo).findViewById(R.id.chk_fc_item_select).performClick();
		// Ticking row 1 adds 109.00: 49.00 + 109.00 = 158.00.
		assertEquals("￥158.00", text(fc, R.id.txt_fc_fragment_amunot));
		combo.getAdapter().getView(0, null, combo).findViewById(R.id.btn_fc_item_guige).performClick();
		View spec = popup();
		click(spec, "蓝色");
		click(spec, "L");
		spec.findViewById(R.id.btn_itemInfo_guige_dialog_confirm).performClick();
		// Choosing the blue, L spec for row 0 adds 3.00: 158.00 + 3.00 = 161.00.
		assertEquals("￥161.00", text(fc, R.id.txt_fc_fragment_amunot));

		fc.findViewById(R.id.btn_fc_fragment_buy).performClick();
		// A successful buy closes the bundle screen and toasts the cart message.
		Await.until(() -> fc.isFinishing());
		assertEquals("加入购物车成功！", toast());
		Set<String> lines = new HashSet<>();
		for (CarGoodsInfo line : new DataServiceImpl().getCarGoodsInfo(Constants.member_info.getM_id(), false).get("SUCCESS"))
			lines.add(line.getPdt_id() + "/" + line.getFc_id());
		// Both cart lines carry the bundle id 12; a set is compared so line order doesn't matter.
		assertEquals(Set.of("1004/12", "1011/12"), lines);
	}

	@Test
	public void footprintFromDetailAndMemberCenter() {
		login();
		// Opening goods 103 records it, so the detail page's footprint popup lists it as its only
		// item.
		goods("103").findViewById(R.id.seach_item_info_history_btn).performClick();
		ListView fromDetail = popup().findViewById(R.id.lst_myfootprint_pop);
		Await.until(() -> fromDetail.getAdapter() != null && fromDetail.getAdapter().getCount() == 3);
		assertEquals("碎花连衣裙", ((GoodsInfoEntity) fromDetail.getItemAtPosition(1)).getG_name());

		GoodsInfoDao dao = new GoodsInfoDao(RuntimeEnvironment.getApplication());
		// Eleven more visits are written straight through the DAO, making twelve for this member.
		for (int i = 0; i < 11; i++) {
			GoodsInfoEntity older = new GoodsInfoEntity();
			older.setM_id(Constants.member_info.getM_id());
			older.setG_id("106");
			older.setG_name("坚果" + i);
			dao.add(older);
		}
		Intent center = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isShowIndex", "4");
		Activity main = Robolectric.buildActivity(MainActivity.class, center).setup().get();
		main.findViewById(R.id.center_footprint).performClick();
		ListView fromCenter = popup().findViewById(R.id.lst_footprint_xListView);
		// Twelve entries are the first ten visits plus two non-item entries; clicking the last
		// one, at 11, asks for the next page.
		Await.until(() -> fromCenter.getAdapter() != null && fromCenter.getAdapter().getCount() == 12);
		HeaderViewListAdapter rows = (HeaderViewListAdapter) fromCenter.getAdapter();
		rows.getView(11, null, fromCenter).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// Fourteen entries then hold all twelve visits, and twelve distinct names show no visit
		// was repeated or lost across pages.
		Await.until(() -> fromCenter.getAdapter().getCount() == 14);
		Set<String> names = new HashSet<>();
		for (int i = 1; i <= 12; i++)
			names.add(((GoodsInfoEntity) fromCenter.getItemAtPosition(i)).getG_name());
		assertEquals(12, names.size());
		// The visit recorded first, goods 103, comes last, after the eleven added later.
		assertEquals("碎花连衣裙", ((GoodsInfoEntity) fromCenter.getItemAtPosition(12)).getG_name());

		// Clicking it opens the goods page with its g_id.
		fromCenter.performItemClick(null, 12, 0);
		assertEquals("103", shadowOf(main).getNextStartedActivity().getStringExtra("g_id"));
	}
}
