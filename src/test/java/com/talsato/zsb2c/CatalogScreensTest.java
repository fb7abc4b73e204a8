/*
 * Walks the catalog screens under Robolectric: home page links, categories, keyword search, goods
 * lists, goods detail, comments, cart and collection. open builds an activity and idles the main
 * looper, and next reads and consumes the last launched intent. list and detail also wait until
 * data has shown. Tests that need a member call login, which only places a new member id from
 * TestHost in Constants.member_info. setUp saves Constants.listItemCategory so tearDown can put it
 * back after tests that replace it, and tearDown also clears the shared cart, collection and
 * checkout lists.
 */
package com.talsato.zsb2c;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.fragment.Fragment_pro_type;
import com.talsato.zsb2c.fragment.ItemInfoFragmentPageDetail;
import com.talsato.zsb2c.model.GoodsComment;
import com.talsato.zsb2c.model.GoodsInfo;
import com.talsato.zsb2c.model.ItemCategory;
import com.talsato.zsb2c.model.Member;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.ui.*;
import com.talsato.zsb2c.util.Constants;
import com.zbar.lib.CaptureActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Home links, scan, categories, search, goods list, goods detail, comments, cart, buy now, collect. */
@RunWith(RobolectricTestRunner.class)
public class CatalogScreensTest {

	/**
	 * The category list Constants held before the test, restored in tearDown.
	 */
	private List<ItemCategory> categories;

	@Before
	public void setUp() {
		TestHost.server();
		TestHost.prepareDevice();
		categories = Constants.listItemCategory;
	}

	@After
	public void tearDown() {
		TestHost.settle();
		Constants.member_info = new Member();
		Constants.listOrderItem.clear();
		Constants.listItemCollect.clear();
		Constants.confirmListOrderItem.clear();
		Constants.listItemCategory = categories;
	}

	private static Intent app(Class<?> c) {
		return new Intent(RuntimeEnvironment.getApplication(), c);
	}

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		T a = Robolectric.buildActivity(c, i).setup().get();
		// Idling for zero time runs whatever is already queued on the main looper, such as posts
		// made during setup.
		idle(0);
		return a;
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static String screen(Intent i) {
		// The short class name may keep part of the package, so everything up to the last dot is
		// dropped; .ui.OrderActivity gives OrderActivity.
		return i.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void toast(String text) {
		Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void login() {
		// Only the member id is set; every other Member field keeps its new Member() value.
		Member m = new Member();
		m.setM_id(TestHost.newMember());
		Constants.member_info = m;
	}

	/** The goods names the list page shows. */
	private static List<String> names(Activity a) {
		ListView lv = a.findViewById(R.id.lst_item_fragment_xListView);
		List<String> n = new ArrayList<>();
		// A missing list or adapter gives an empty result rather than an error. Rows that are not
		// GoodsInfo, such as header or footer items, are skipped.
		for (int i = 0; lv != null && lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
			if (lv.getAdapter().getItem(i) instanceof GoodsInfo)
				n.add(((GoodsInfo) lv.getAdapter().getItem(i)).getG_name());
		return n;
	}

	private static ItemListSlidingActivity list(Intent i) {
		ItemListSlidingActivity a = open(ItemListSlidingActivity.class, i);
		// Waits for at least one goods name, so a search expected to find nothing must use open
		// instead.
		Await.until(() -> !names(a).isEmpty());
		return a;
	}

	/** A goods page once its price and stock are on screen. */
	private static ItemInfoSlidingActivity detail(String g_id) {
		ItemInfoSlidingActivity a = open(ItemInfoSlidingActivity.class, app(ItemInfoSlidingActivity.class).putExtra("g_id", g_id));
		// The add-to-cart button being enabled is the signal that loading is done.
		Await.until(() -> a.findViewById(R.id.btn_itemInfo_addGoodsByCar).isEnabled());
		return a;
	}

	private static void pickSpec(Activity a, String value) {
		click(a, R.id.btn_itemInfo_page_guige);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ArrayList<View> found = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches any view whose text contains value, and the first match is
		// tapped.
		pop.findViewsWithText(found, value, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		pop.findViewById(R.id.btn_itemInfo_guige_dialog_confirm).performClick();
	}

	@Test
	public void homeLinksOpenTheirScreensAndScanOpensTheScanner() {
		MainActivity main = open(MainActivity.class, app(MainActivity.class));
		HomeActivity home = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof HomeActivity)
				home = (HomeActivity) f;
		// The JavaScript bridge is an inner class. It is created on the home fragment found among
		// MainActivity's fragments and called the way the page's script would call it.
		HomeActivity.JavaScripdtObject js = home.new JavaScripdtObject();
		// Each row gives the method, its argument, the expected seachType and the expected
		// typeParams. cate passes its id through, while bulk, spike and tv map to fixed negative
		// typeParams.
		for (String[] l : new String[][] { { "cate", "11", "cate", "11" }, { "bulk", "", null, "-101" },
				{ "spike", "", null, "-102" }, { "tv", "", "cate", "-103" } }) {
			js.runAndroidMethod(l[0], l[1]);
			Intent i = next(main);
			assertEquals("ItemListSlidingActivity", screen(i));
			assertEquals(l[2], i.getStringExtra("seachType"));
			assertEquals(l[3], i.getStringExtra("typeParams"));
		}
		js.runAndroidMethod("detail", "101");
		assertEquals("101", next(main).getStringExtra("g_id"));
		js.runAndroidMethod("tv", "");
		// The tv link lists two goods, in this order.
		assertEquals(asList("智能电饭煲", "55英寸智能电视"), names(list(next(main))));

		home.getView().findViewById(R.id.ll_home_title_left).performClick();
		assertEquals(CaptureActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void categoryOpensItsGoodsList() {
		// Categories are loaded from the data service first, because the category tab reads
		// Constants.listItemCategory.
		Constants.listItemCategory = new DataServiceImpl().getGoodsCategory().get("SUCCESS");
		MainActivity main = open(MainActivity.class, app(MainActivity.class).putExtra("isShowIndex", "1"));
		((ViewGroup) main.findViewById(R.id.ll_tools)).getChildAt(1).performClick();
		idle(0);
		assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_goods)).getCurrentItem());
		for (Fragment s : main.getSupportFragmentManager().getFragments())
			if (s instanceof SeachActivity)
				for (Fragment f : s.getChildFragmentManager().getFragments())
					if (f instanceof Fragment_pro_type && "1".equals(f.getArguments().getString("index")))
						((GridView) f.getView().findViewById(R.id.listView)).performItemClick(null, 1, 1);
		Intent i = next(main);
		assertEquals("22", i.getStringExtra("typeParams"));
		ItemListSlidingActivity a = list(i);
		assertEquals("厨房电器", text(a, R.id.txt_seachItemList_topMenu));
		assertEquals(asList("智能电饭煲"), names(a));
	}

	@Test
	public void searchByKeywordKeepsHistoryAndOffersHotWords() {
		// Writes an empty history file first so the history list holds only the search made here.
		MainApplication.thisApplication.writeOptToSDCard("", "seachHistory.txt", true);
		SeachEditActivity edit = open(SeachEditActivity.class, app(SeachEditActivity.class));
		((EditText) edit.findViewById(R.id.seach_edit_edit)).setText("T恤");
		click(edit, R.id.btn_seach_edit_Search);
		Intent i = next(edit);
		assertEquals("goodsName", i.getStringExtra("seachType"));
		assertEquals(asList("纯棉圆领T恤"), names(list(i)));

		// the history tab (TabHost contents are not hosted under Robolectric: the tab's activity on its own)
		Activity history = open(SeachHistoryActivity.class, app(SeachHistoryActivity.class));
		ListView rows = history.findViewById(R.id.lst_seach_history);
		// The single row is the T恤 search just made.
		assertEquals(1, rows.getCount());
		rows.performItemClick(null, 0, 0);
		assertEquals("T恤", next(history).getStringExtra("typeParams"));

		((EditText) edit.findViewById(R.id.seach_edit_edit)).setText("没有这种商品");
		click(edit, R.id.btn_seach_edit_Search);
		Activity none = open(ItemListSlidingActivity.class, next(edit));
		// A search with no match shows the no-goods panel instead of rows, so list, which waits
		// for names, is not used here.
		Await.until(() -> none.findViewById(R.id.ll_item_list_fragment_noGoods).getVisibility() == View.VISIBLE);

		List<ItemCategory> many = new ArrayList<>();
		// Twelve hot words are supplied, but only ten are shown.
		for (int n = 0; n < 12; n++) {
			ItemCategory c = new ItemCategory();
			c.setCid("c" + n);
			c.setCname("热词" + n);
			many.add(c);
		}
		Constants.listItemCategory = many;
		SeachHotActivity hot = open(SeachHotActivity.class, app(SeachHotActivity.class));
		ArrayList<View> words = new ArrayList<>();
		hot.findViewById(R.id.ll_seach_hot).findViewsWithText(words, "热词", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(10, words.size());
		words.get(0).performClick();
		assertEquals("c0", next(hot).getStringExtra("typeParams"));
	}

	@Test
	public void goodsListSortsPagesAndOpensAGoods() {
		ItemListSlidingActivity a = list(app(ItemListSlidingActivity.class).putExtra("seachType", "cate").putExtra("typeParams", "1"));
		assertEquals(asList("纯棉圆领T恤", "碎花连衣裙", "修身长袖衬衫"), names(a));
		click(a, R.id.btn_item_list_jiage);
		// The first price tap sorts from cheapest up, and the second reverses the order.
		Await.until(() -> asList("纯棉圆领T恤", "修身长袖衬衫", "碎花连衣裙").equals(names(a)));
		click(a, R.id.btn_item_list_jiage);
		Await.until(() -> asList("碎花连衣裙", "修身长袖衬衫", "纯棉圆领T恤").equals(names(a)));

		ListView lv = a.findViewById(R.id.lst_item_fragment_xListView);
		// The last adapter row is the load-more footer. Tapping it asks for a next page, and there
		// is none.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		// 300 ms of looper time lets the footer's delayed work run before the toast is checked.
		idle(300);
		toast("没有更多商品！");
		// Position 1 is the first goods row after the header, goods 103.
		lv.performItemClick(null, 1, 0);
		assertEquals("103", next(a).getStringExtra("g_id"));
	}

	@Test
	public void rightMenuShortcuts() {
		ItemListSlidingActivity a = open(ItemListSlidingActivity.class, app(ItemListSlidingActivity.class));
		click(a, R.id.img_seach_item_list_showRight_btn);
		int[] ids = { R.id.txt_right_menu_go_home, R.id.txt_right_menu_go_seachCategory, R.id.txt_right_menu_go_shoppingCart,
				R.id.txt_right_menu_go_myCenter };
		// isShowIndex values for the home, category, cart and my-center tabs, in the same order as
		// ids.
		String[] tabs = { "0", "1", "3", "4" };
		for (int n = 0; n < ids.length; n++) {
			click(a, ids[n]);
			assertEquals(tabs[n], next(a).getStringExtra("isShowIndex"));
		}
		click(a, R.id.txt_right_menu_go_seachHistory);
		assertEquals("SeachEditActivity", screen(next(a)));
		click(a, R.id.txt_right_menu_exit_system);
		// Exiting leads to the login screen.
		assertEquals("LoginActivity", screen(next(a)));
	}

	@Test
	public void goodsDetailSpecPickOutOfStockAndPictures() {
		login();
		ItemInfoSlidingActivity a = detail("101");
		assertEquals("纯棉圆领T恤", text(a, R.id.txt_item_info_goodsName));
		assertEquals("￥59.00", text(a, R.id.txt_item_info_cuxiaojia));
		assertEquals("20", text(a, R.id.txt_item_info_kucun));
		// The 蓝色 spec is out of stock and dearer, so adding it is refused. Choosing L then brings
		// the stock to 8.
		pickSpec(a, "蓝色");
		Await.until(() -> "0".equals(text(a, R.id.txt_item_info_kucun)));
		assertEquals("￥62.00", text(a, R.id.txt_item_info_cuxiaojia));
		click(a, R.id.btn_itemInfo_addGoodsByCar);
		assertEquals("库存不足！", ShadowToast.getTextOfLatestToast());
		pickSpec(a, "L");
		Await.until(() -> "8".equals(text(a, R.id.txt_item_info_kucun)));

		// The pager's first child is the first picture. Tapping it opens the picture pager at
		// index 0, holding all three pictures.
		ImageView picture = (ImageView) ((ViewPager) a.findViewById(R.id.viewpager_itemInfo)).getChildAt(0);
		Await.until(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64); // the shop's picture, not the default one
		picture.performClick();
		Intent i = next(a);
		assertEquals(0, i.getIntExtra("index", -1));
		ImagePagerActivity pictures = open(ImagePagerActivity.class, i);
		assertEquals(3, ((ViewPager) pictures.findViewById(R.id.vp_image_pager)).getAdapter().getCount());
	}

	@Test
	public void graphicAndBasicIntroduction() {
		ItemInfoSlidingActivity a = detail("101");
		detail("102"); // another goods page loaded since does not change what this one shows
		click(a, R.id.btn_itemInfo_griphic);
		Activity d = open(ItemInfoFragmentPageDetail.class, next(a));
		WebView web = d.findViewById(R.id.webview_griphic);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("100%纯棉"));
		d.findViewById(R.id.rdb_itemDetail_basicintroduce).performClick();
		idle(0);
		// The basic-introduction tab is page 1 of the detail pager, and its second child lists the
		// material.
		assertEquals(1, ((ViewPager) d.findViewById(R.id.ViewPager_pagerDetail)).getCurrentItem());
		LinearLayout basic = d.findViewById(R.id.ll_basicIntroduce);
		assertTrue(((TextView) basic.getChildAt(1)).getText().toString().contains("材质:纯棉"));
	}

	@Test
	public void commentsOfAGoodsAndOfOneWithout() {
		ItemInfoSlidingActivity a = detail("101");
		click(a, R.id.btn_itemInfo_comment);
		GoodsCommentListActivity c = open(GoodsCommentListActivity.class, next(a));
		ListView lv = c.findViewById(R.id.lst_comment_xListView);
		Await.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 3);
		List<String> texts = new ArrayList<>();
		// The first and last adapter rows, the header and footer, are skipped when collecting
		// comment texts.
		for (int i = 1; i < lv.getAdapter().getCount() - 1; i++)
			texts.add(((GoodsComment) lv.getAdapter().getItem(i)).getGcom_content());
		assertTrue(texts.containsAll(asList("质量很好，穿着舒服。", "颜色很正。")));
		assertTrue(!text(c, R.id.txt_commentCount).isEmpty());

		open(GoodsCommentListActivity.class, app(GoodsCommentListActivity.class).putExtra("g_id", "104"));
		// Goods 104 has no comments and says so in a toast.
		toast("该商品没有评论！");
	}

	@Test
	public void addToCartAsksGuestToLogInThenLandsInTheCart() {
		ItemInfoSlidingActivity a = detail("105");
		click(a, R.id.btn_itemInfo_addGoodsByCar);
		// A guest is sent to login. Once a member is set, the same tap adds product 1041.
		assertEquals("LoginActivity", screen(next(a)));
		login();
		click(a, R.id.btn_itemInfo_addGoodsByCar);
		toast("加入购物车成功！");
		assertEquals("1041", Constants.listOrderItem.get(0).getPdt_id());
	}

	@Test
	public void buyNowOpensTheOrderWithNewOrExistingCartLine() {
		login();
		ItemInfoSlidingActivity a = detail("106");
		// Buying twice covers both a new cart line and one already there. Each time
		// confirmListOrderItem holds only 1051.
		for (int n = 0; n < 2; n++) {
			click(a, R.id.btn_itemInfo_nowBuy);
			Await.until(() -> shadowOf(a).peekNextStartedActivity() != null);
			assertEquals("OrderActivity", screen(next(a)));
			assertEquals(asList("1051"), Constants.confirmListOrderItem);
		}
	}

	@Test
	public void collectThenUncollectKeepsTheSharedListRight() {
		login();
		ItemInfoSlidingActivity a = detail("102");
		Button fav = a.findViewById(R.id.btn_itemInfo_shoucang);
		fav.performClick();
		Await.until(() -> "已收藏".equals(fav.getText().toString()));
		// Collecting adds one entry to the shared Constants.listItemCollect.
		assertEquals(1, Constants.listItemCollect.size());

		click(a, R.id.btn_itemInfo_comment);
		GoodsCommentListActivity c = open(GoodsCommentListActivity.class, next(a));
		Button cfav = c.findViewById(R.id.btn_comment_shoucang);
		// The comment screen already shows 已收藏 for the goods collected on the detail page.
		assertEquals("已收藏", cfav.getText().toString());
		cfav.performClick();
		Await.until(() -> "收藏".equals(cfav.getText().toString()));
		// Uncollecting from the comment screen empties the shared list, and collecting again puts
		// 102 back.
		assertTrue(Constants.listItemCollect.isEmpty());
		cfav.performClick();
		Await.until(() -> "已收藏".equals(cfav.getText().toString()));
		assertEquals("102", Constants.listItemCollect.get(0).getG_id());
	}

	@Test
	public void goodsNotSoldInTheAppIsRefused() {
		login();
		// With mobile_show set to 0, both the detail page and the comment page refuse to add the
		// goods to the cart.
		Intent i = app(ItemInfoFragmentPageDetail.class).putExtra("pdt_id", "1001").putExtra("num", "1").putExtra("stock", "5")
				.putExtra("g_id", "101").putExtra("mobile_show", "0");
		click(open(ItemInfoFragmentPageDetail.class, i), R.id.btn_itemdetail_toShopcar);
		assertEquals("该商品无法在app上购买！", ShadowToast.getTextOfLatestToast());
		// The same intent is reused with its class changed, so the comment screen gets identical
		// extras.
		click(open(GoodsCommentListActivity.class, i.setClass(RuntimeEnvironment.getApplication(), GoodsCommentListActivity.class)),
				R.id.btn_comment_toShopcar);
		assertEquals("该商品无法在app上购买！", ShadowToast.getTextOfLatestToast());
	}
}
