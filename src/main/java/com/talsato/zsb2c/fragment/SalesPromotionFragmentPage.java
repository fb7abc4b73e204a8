/*
 * Shows the detail page for one promoted product. The Intent extra typeParams picks the mode:
 * "-101" uses a GroupPurchase and "-102" uses a SeckillPurchase. onCreateView inflates the layout,
 * initUI binds the views and reads the Intent, and initData starts a countdown and then a chain of
 * AsyncTasks. The chain loads the goods info, then builds spec groups from its SKU list, then
 * resolves one SKU: either the one matching the selected spec values or one built from the goods
 * itself. Each SKU task ends in updateUIBySkus, which fills in price, savings, stock and the buy
 * button state. The tasks' onPostExecute methods and the click handlers share fields such as
 * goodsInfo, listGoodsStandard and listGoodsStandardDetail, and several handlers also write static
 * fields on Constants.
 */
package com.talsato.zsb2c.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.CarGoodsInfo;
import com.talsato.zsb2c.model.GoodsInfo;
import com.talsato.zsb2c.model.GoodsStandard;
import com.talsato.zsb2c.model.GoodsStandardDetail;
import com.talsato.zsb2c.model.GroupPurchase;
import com.talsato.zsb2c.model.SeckillPurchase;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.ui.GoodsCommentListActivity;
import com.talsato.zsb2c.ui.ImagePagerActivity;
import com.talsato.zsb2c.ui.LoginActivity;
import com.talsato.zsb2c.ui.OrderActivity;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.ItemInfoGuiGePopupWindow;
import com.talsato.zsb2c.util.TimerTextView;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 商品信息Fragment页面
 */
public class SalesPromotionFragmentPage extends Fragment {
	
	/**
	 * Log tag taken from the runtime class's simple name.
	 */
	final private String TAG = getClass().getSimpleName();
	// 初始化数据
	private String g_id;								// 商品ID
	/**
	 * Stays null until QueryGoodsInfoTask stores the first goods of its SUCCESS list, which is why
	 * every click handler first checks it with ZsUtils.isNotEmpty.
	 */
	private GoodsInfo goodsInfo;						// 商品基本信息
	/**
	 * Written by QueryGoodsInfoTask on the background thread and read in its onPostExecute; if it
	 * is missing or cannot be parsed as a float, the rating bar shows 0.
	 */
	private String avg_score;							// 商品评分
	/**
	 * One entry per spec name, built by QueryGoodsStandardTask; each entry's selected value
	 * becomes part of the key used to pick a SKU in QueryGoodsStandardDetailTask.
	 */
	private List<GoodsStandard> listGoodsStandard;		// 商品规格基本信息
	/**
	 * When set, holds exactly one SKU (the matched one or one built from goodsInfo); index 0
	 * supplies the pdt_id for extras, the order and the stock fallback.
	 */
	private List<GoodsStandardDetail> listGoodsStandardDetail;	// 商品规格详情信息
	/**
	 * Read from the Intent only when typeParams is "-101"; otherwise it stays null.
	 */
	private GroupPurchase groupPurchase;
	/**
	 * Read from the Intent only when typeParams is "-102"; otherwise it stays null.
	 */
	private SeckillPurchase seckillPurchase;
	
	// 头部
	private SwipeRefreshLayout swipeLayout;
	
	/**
	 * Bound and given its adapter in initViewPager once the goods info has loaded.
	 */
	private ViewPager viewPager;						// 商品大图预览
	/**
	 * Indicator dots, one per pager page; array index equals page position.
	 */
	private ImageView[] imageViews;						// 图片下部显示的数量点
	private TextView item_info_goodsName;				// 商品名称
	private TextView item_info_cuxiaojia;				// 促销价格
	private TextView item_info_shichangjia;				// 市场价格
	private TextView item_info_jiesheng;				// 节省价格
	/**
	 * Its text doubles as the stock value: only updateUIBySkus writes it, as a non-negative
	 * integer string, and addOrNowBuy and the spec pop-up parse it back.
	 */
	private TextView item_info_kucun;					// 库存
	private TextView itemInfo_xiangou;					// 限购
	/**
	 * The label lists the selected spec values, each followed by two spaces; the button is made
	 * INVISIBLE when the goods have no spec groups.
	 */
	private Button itemInfo_page_guige_btn;				// 规格
	
	private TextView sales_promotion_page_timer_tv_left;			// 计时标签
	/**
	 * Counts down either to the promotion end (tag "3") or to its start (tag "4"); initData sets
	 * this up.
	 */
	private TimerTextView sales_promotion_page_timer_tv;			// 计时时间
	
	private LinearLayout itemInfo_skus_choice_layout;	// 商品规格选择布局
	private ImageView itemInfo_numJian;					// 数量减
	/**
	 * Quantity as typed text; the +/- listeners and addOrNowBuy parse it each time rather than
	 * keeping a separate counter.
	 */
	private EditText itemInfo_itemTextNum;				// 商品数量
	private ImageView itemInfo_numJia;					// 数量加
	
	/**
	 * Starts disabled in initUI; only updateUIBySkus enables it, and only while now lies between
	 * the promotion start and end.
	 */
	private Button itemInfo_nowBuy_btn;					// 立即购买
	private Button itemInfo_btn_griphic;				// 图文详情
	private Button itemInfo_btn_basicIntroduce;			// 基本介绍
	private Button itemInfo_btn_comment;				// 获取评论信息
	private RatingBar itemInfo_ratingBar;				// 商品评价星级
	
	// 自定义界面
	private ItemInfoGuiGePopupWindow menuWindow;  		// 自定义弹出框
	/**
	 * Each element is a pair {spec name, chosen value}, taken from the tag of the pop-up's confirm
	 * button.
	 */
	private List<String[]> listParamsReturn = new ArrayList<String[]>();	// 商品选择的规格列表
	/**
	 * Replaced by the return value of CustomProgress.show in the tasks, so the same field refers
	 * to whichever dialog was opened last.
	 */
	private CustomProgress progressDialog;				// 进度条
	// 加载图片
	private DisplayImageOptions options;	 											// DisplayImageOptions是用于设置图片显示的类
	/**
	 * One listener is shared by all image loads, so the set of URIs it remembers covers every
	 * pager page.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener(); 	// 图片加载第一次显示监听器
	
	
	/**
	 * Root of the inflated layout; initUI, initViewPager and the pop-up all look up their views
	 * from it, so it must be set before they run.
	 */
	private View mView;
	/**
	 * The empty default is overwritten in initUI by the Intent extra, which may be null; every
	 * check is written "-101".equals(typeParams), so a null value just matches neither mode.
	 */
	private String typeParams = "";
	
	/**
	 * The lint warning is suppressed because the layout is inflated with no parent.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the XML root's layout params are not resolved against
		// container.
		mView = inflater.inflate(R.layout.sales_promotion_fragment_page, null);;
        // initUI must run first: initData uses the bound views and the typeParams and promotion
        // objects that initUI reads from the Intent.
        initUI();
        initData();
        return mView;
	}
	
	/**
	 * 初始化页面
	 */
	public void initUI() {
		// Any exception stops the rest of the binding; it is logged and reported through
		// PgyCrashManager rather than rethrown.
		try {
			swipeLayout = (SwipeRefreshLayout) mView.findViewById(R.id.srl_item_info_fragment_page_container);
			// Pull to refresh only hides the spinner again; it reloads nothing.
			swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					swipeLayout.setRefreshing(false);
				}
			});
			//设置下拉进度的颜色
			swipeLayout.setColorSchemeResources(R.color.gray,R.color.gray, R.color.gray,R.color.gray);
			
			// 跳转传过来的参数
			Intent intent = getActivity().getIntent();
			// The same g_id is sent to both server queries in QueryGoodsInfoTask.
			g_id = intent.getStringExtra("g_id");
			typeParams = intent.getStringExtra("typeParams");
			// Only the promotion object that matches the mode is deserialized.
			if("-101".equals(typeParams)){
				groupPurchase = (GroupPurchase)intent.getSerializableExtra("groupPurchase");
			} else if ("-102".equals(typeParams)){
				seckillPurchase = (SeckillPurchase)intent.getSerializableExtra("seckillPurchase");
			}
			
			// 自定义等待弹出框
			progressDialog = new CustomProgress(getActivity());
			
			// 绑定界面元素
			item_info_goodsName = (TextView) mView.findViewById(R.id.txt_item_info_goodsName);
			item_info_cuxiaojia = (TextView) mView.findViewById(R.id.txt_item_info_cuxiaojia);
			item_info_shichangjia = (TextView) mView.findViewById(R.id.txt_item_info_shichangjia);
			item_info_jiesheng = (TextView) mView.findViewById(R.id.txt_item_info_jiesheng);
			item_info_kucun = (TextView) mView.findViewById(R.id.txt_item_info_kucun);
			itemInfo_xiangou = (TextView) mView.findViewById(R.id.txt_itemInfo_xiangou);
			sales_promotion_page_timer_tv_left = (TextView) mView.findViewById(R.id.txt_sales_promotion_page_timer_left);
			sales_promotion_page_timer_tv = (TimerTextView) mView.findViewById(R.id.txt_sales_promotion_page_timer);
			
			// 规格
			itemInfo_page_guige_btn = (Button) mView.findViewById(R.id.btn_itemInfo_page_guige);
			itemInfo_page_guige_btn.setOnClickListener(new GuigeBtnOnClickListener());
			itemInfo_skus_choice_layout = (LinearLayout) mView.findViewById(R.id.ll_itemInfo_skus_choice);
			// 商品数量
			itemInfo_numJian = (ImageView) mView.findViewById(R.id.img_itemInfo_numJian);
			itemInfo_numJian.setOnClickListener(new NumJianListener());
			itemInfo_itemTextNum = (EditText) mView.findViewById(R.id.edt_itemInfo_itemTextNum);
			itemInfo_numJia = (ImageView) mView.findViewById(R.id.img_itemInfo_numJia);
			itemInfo_numJia.setOnClickListener(new NumJiaListener());
			
			// 立即购买
			itemInfo_nowBuy_btn = (Button) mView.findViewById(R.id.btn_itemInfo_nowBuy);
			// Disabled here so that no purchase can start before a SKU is resolved and the
			// promotion window has been checked.
			itemInfo_nowBuy_btn.setEnabled(false);
			itemInfo_nowBuy_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					addOrNowBuy();
				}
			});
			
			// 图文详情
			itemInfo_btn_griphic = (Button) mView.findViewById(R.id.btn_itemInfo_griphic);
			// Opens the detail screen in graphic mode, passing the page's current quantity, stock
			// and price as displayed text; pdt_id is added only once a SKU has been resolved.
			itemInfo_btn_griphic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Does nothing until goods info has loaded.
					if(ZsUtils.isNotEmpty(goodsInfo)){
						Intent intent = new Intent(getActivity(), ItemInfoFragmentPageDetail.class);
						intent.putExtra("itemDetail", "btn_griphic");
						if(ZsUtils.isNotEmpty(listGoodsStandardDetail) && listGoodsStandardDetail.size()>0){
							intent.putExtra("pdt_id", listGoodsStandardDetail.get(0).getSku_id());	// 商品
						}
						intent.putExtra("num", itemInfo_itemTextNum.getText().toString());	// 数量
						intent.putExtra("stock", item_info_kucun.getText().toString());		// 库存
						intent.putExtra("g_id", g_id);	// 商品ID
						intent.putExtra("cuXiaoJia", item_info_cuxiaojia.getText().toString());	// 促销价格
						intent.putExtra("g_on_sale", goodsInfo.getApprove_status());
						intent.putExtra("mobile_show", goodsInfo.getMobile_show());
						intent.putExtra("pic_url", goodsInfo.getG_picture());
						intent.putExtra("typeParams", typeParams);
						// The name comes from the promotion object, not from goodsInfo, and the
						// static description is set before startActivity.
						if ("-101".equals(typeParams)){
							intent.putExtra("goodsName", groupPurchase.getGp_title());	// 商品名称
							Constants.goodsInfo_app_desc = groupPurchase.getGp_mobile_desc();
						} else if ("-102".equals(typeParams)){
							intent.putExtra("goodsName", seckillPurchase.getSp_title());	// 商品名称
							Constants.goodsInfo_app_desc = seckillPurchase.getSp_mobile_desc();
						}
						// The static Constants fields are overwritten on every click, so they
						// always reflect the goods that was tapped last.
						Constants.goodsInfo_productParams = goodsInfo.getItemextraunsaleprop();
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				}
			});
			
			// 基本介绍
			itemInfo_btn_basicIntroduce = (Button) mView.findViewById(R.id.btn_itemInfo_basicIntroduce);
			// Builds the same extras as the graphic-detail button and differs only in the
			// itemDetail value.
			itemInfo_btn_basicIntroduce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(ZsUtils.isNotEmpty(goodsInfo)){
						Intent intent = new Intent(getActivity(), ItemInfoFragmentPageDetail.class);
						intent.putExtra("itemDetail", "btn_basicIntroduce");
						if(ZsUtils.isNotEmpty(listGoodsStandardDetail) && listGoodsStandardDetail.size()>0){
							intent.putExtra("pdt_id", listGoodsStandardDetail.get(0).getSku_id());	// 商品
						}
						intent.putExtra("num", itemInfo_itemTextNum.getText().toString());	// 数量
						intent.putExtra("stock", item_info_kucun.getText().toString());		// 库存
						intent.putExtra("g_id", g_id);	// 商品ID
						intent.putExtra("cuXiaoJia", item_info_cuxiaojia.getText().toString());	// 促销价格
						intent.putExtra("g_on_sale", goodsInfo.getApprove_status());
						intent.putExtra("mobile_show", goodsInfo.getMobile_show());
						intent.putExtra("pic_url", goodsInfo.getG_picture());
						intent.putExtra("typeParams", typeParams);
						if ("-101".equals(typeParams)){
							intent.putExtra("goodsName", groupPurchase.getGp_title());	// 商品名称
							Constants.goodsInfo_app_desc = groupPurchase.getGp_mobile_desc();
						} else if ("-102".equals(typeParams)){
							intent.putExtra("goodsName", seckillPurchase.getSp_title());	// 商品名称
							Constants.goodsInfo_app_desc = seckillPurchase.getSp_mobile_desc();
						}
						Constants.goodsInfo_productParams = goodsInfo.getItemextraunsaleprop();
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				}
			});
			
			// 获取评论信息
			itemInfo_btn_comment = (Button) mView.findViewById(R.id.btn_itemInfo_comment);
			itemInfo_ratingBar = (RatingBar) mView.findViewById(R.id.ratingBar_itemInfo);
			// The comment list gets a smaller set of extras than the detail screen: no price, name
			// or picture.
			itemInfo_btn_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(ZsUtils.isNotEmpty(goodsInfo)){
						Intent intent = new Intent(getActivity(), GoodsCommentListActivity.class);
						if(ZsUtils.isNotEmpty(listGoodsStandardDetail) && listGoodsStandardDetail.size()>0){
							intent.putExtra("pdt_id", listGoodsStandardDetail.get(0).getSku_id());	// 商品
						}
						intent.putExtra("num", itemInfo_itemTextNum.getText().toString());	// 数量
						intent.putExtra("stock", item_info_kucun.getText().toString());		// 库存
						intent.putExtra("g_id", g_id);	// 商品ID
						intent.putExtra("g_on_sale", goodsInfo.getApprove_status());
						intent.putExtra("mobile_show", goodsInfo.getMobile_show());
						intent.putExtra("typeParams", typeParams);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				}
			});
		} catch (Exception e) {
			// Log.e takes e.getMessage() directly; the exception is also reported to the crash
			// service.
			Log.e(TAG, "initUI()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	
	/**
	 * 初始化数据
	 */
	public void initData() {
		// Sets the mode-specific label, the purchase limit and the countdown, then always starts
		// the goods query, even when typeParams matches neither mode.
		if("-101".equals(typeParams)){
			itemInfo_nowBuy_btn.setText("立刻购买");
			if(ZsUtils.isNotEmpty(groupPurchase)){
				// The per-person limit line appears only when the limit is non-empty; addOrNowBuy
				// enforces the same value.
				if(ZsUtils.isNotEmpty(groupPurchase.getGp_per_number())){
					itemInfo_xiangou.setText("(每人限购：" + groupPurchase.getGp_per_number() + "件)");
					itemInfo_xiangou.setVisibility(View.VISIBLE);
				}
				// If the start time has passed, the timer counts down to the end ("剩余时间", tag
				// "3"); otherwise it counts down to the start ("即将开始", tag "4").
				if (ZsUtils.isBeforeNowDate(groupPurchase.getGp_start_time())){
					sales_promotion_page_timer_tv_left.setText("剩余时间：");
					if(ZsUtils.isNotEmpty(groupPurchase.getGp_end_time())){
						sales_promotion_page_timer_tv.setTag("3");
						// Stops the current run and removes any pending post of the timer view as
						// a Runnable, so that setTimes starts from a clean state.
						sales_promotion_page_timer_tv.stopRun();
						sales_promotion_page_timer_tv.removeCallbacks(sales_promotion_page_timer_tv);
						// getDistanceTimes gives the span from now to the end time as a long
						// array, which setTimes takes directly.
						long[] times = ZsUtils.getDistanceTimes(ZsUtils.getNowDate(), groupPurchase.getGp_end_time());
						sales_promotion_page_timer_tv.setTimes(times);
						// Whatever beginRun returns is added to the static
						// Constants.listTimerTextViewByPage; the buy button is handed to the timer
						// as well.
						Constants.listTimerTextViewByPage.add(sales_promotion_page_timer_tv.beginRun(itemInfo_nowBuy_btn));
					}
				} else {
					sales_promotion_page_timer_tv_left.setText("即将开始：");
					if(ZsUtils.isNotEmpty(groupPurchase.getGp_start_time())){
						// Same setup as the running branch, but the span is measured to the start
						// time.
						sales_promotion_page_timer_tv.setTag("4");
						sales_promotion_page_timer_tv.stopRun();
						sales_promotion_page_timer_tv.removeCallbacks(sales_promotion_page_timer_tv);
						long[] times = ZsUtils.getDistanceTimes(ZsUtils.getNowDate(), groupPurchase.getGp_start_time());
						sales_promotion_page_timer_tv.setTimes(times);
						Constants.listTimerTextViewByPage.add(sales_promotion_page_timer_tv.beginRun(itemInfo_nowBuy_btn));
					}
				}
			}
		} else if ("-102".equals(typeParams)){
			// In seckill mode the limit text is always one item when sp_number is non-empty;
			// addOrNowBuy rejects any quantity above 1 in the same way.
			itemInfo_nowBuy_btn.setText("立刻抢购");
			if(ZsUtils.isNotEmpty(seckillPurchase)){
				if(ZsUtils.isNotEmpty(seckillPurchase.getSp_number())){
					itemInfo_xiangou.setText("(每人限购：1件)");
					itemInfo_xiangou.setVisibility(View.VISIBLE);
				}
				// Uses the same start/end choice and tag values as the group-purchase branch.
				if (ZsUtils.isBeforeNowDate(seckillPurchase.getSp_start_time())){
					sales_promotion_page_timer_tv_left.setText("剩余时间：");
					if(ZsUtils.isNotEmpty(seckillPurchase.getSp_end_time())){
						sales_promotion_page_timer_tv.setTag("3");
						sales_promotion_page_timer_tv.stopRun();
						sales_promotion_page_timer_tv.removeCallbacks(sales_promotion_page_timer_tv);
						long[] times = ZsUtils.getDistanceTimes(ZsUtils.getNowDate(), seckillPurchase.getSp_end_time());
						sales_promotion_page_timer_tv.setTimes(times);
						Constants.listTimerTextViewByPage.add(sales_promotion_page_timer_tv.beginRun(itemInfo_nowBuy_btn));
					}
				} else {
					sales_promotion_page_timer_tv_left.setText("即将开始：");
					if(ZsUtils.isNotEmpty(seckillPurchase.getSp_start_time())){
						sales_promotion_page_timer_tv.setTag("4");
						sales_promotion_page_timer_tv.stopRun();
						sales_promotion_page_timer_tv.removeCallbacks(sales_promotion_page_timer_tv);
						long[] times = ZsUtils.getDistanceTimes(ZsUtils.getNowDate(), seckillPurchase.getSp_start_time());
						sales_promotion_page_timer_tv.setTimes(times);
						Constants.listTimerTextViewByPage.add(sales_promotion_page_timer_tv.beginRun(itemInfo_nowBuy_btn));
					}
				}
			}
		}
		// Runs after the countdown setup in both modes; later UI updates depend on the data this
		// query returns.
		loadQueryGoodsInfoTask();		// 查询商品基本信息
	}
	
	/**
	 * 重新活动
	 */
	@Override
	public void onResume() {
		// Nothing is reloaded on resume; the data stays as the task chain left it.
		super.onResume();
	}
	
	/**
	 * 添加（立即购买）
	 */
	public void addOrNowBuy() {
		// Only NumberFormatException from the Integer.valueOf calls is caught, and it is reported
		// to the crash service with no toast; other exceptions propagate.
		try {
			// Without a member id the user is sent to the login screen and the purchase does not
			// continue.
			if(ZsUtils.isEmpty(Constants.member_info) || ZsUtils.isEmpty(Constants.member_info.getM_id())) {	// 未登录
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			} else {
				// 验证是否有可购买的规格
				if(ZsUtils.isEmpty(listGoodsStandardDetail) || listGoodsStandardDetail.size() == 0 
						|| ZsUtils.isEmpty(listGoodsStandardDetail.get(0).getSku_id())) {
					// Blocks purchase when no SKU has been resolved or its sku_id is empty.
					Toast.makeText(getActivity(), "该商品没有规格信息，不能购买！", Toast.LENGTH_SHORT).show();
				} else {
					// Stock comes from the displayed text that updateUIBySkus wrote, not from a
					// model field.
					String stock = item_info_kucun.getText().toString();
					String num = itemInfo_itemTextNum.getText().toString();
					if(ZsUtils.isEmpty(num)) {
						Toast.makeText(getActivity(), "请选择商品数量！", Toast.LENGTH_SHORT).show();
					} else {
						// Example: "0" gives the too-small toast; a non-numeric value like "a"
						// throws and lands in the catch below.
						if(Integer.valueOf(num) < 1) {
							Toast.makeText(getActivity(), "商品数量不能小于1！", Toast.LENGTH_SHORT).show();;
						} else {
							// flag becomes true only when stock is present, the goods is not
							// "instock", mobile_show is not "0" and the quantity does not exceed
							// the stock.
							boolean flag = false;
							if(ZsUtils.isEmpty(stock)){
								Toast.makeText(getActivity(), "库存不足！", Toast.LENGTH_SHORT).show();
							} else {
								// When goodsInfo is null this check and the next are skipped, so
								// only the quantity check against stock applies.
								if(ZsUtils.isNotEmpty(goodsInfo) && "instock".equals(goodsInfo.getApprove_status())){	// instock，代表下架
									Toast.makeText(getActivity(), "该商品已下架，无法购买！", Toast.LENGTH_SHORT).show();
								} else {
									if(ZsUtils.isNotEmpty(goodsInfo) && "0".equals(goodsInfo.getMobile_show())){	// 0，代表不在APP显示
										Toast.makeText(getActivity(), "该商品无法在app上购买！", Toast.LENGTH_SHORT).show();
									} else {
										// Example: num "3" with stock "2" shows the
										// insufficient-stock toast; num "2" with stock "2" passes.
										if(Integer.valueOf(num) > Integer.valueOf(stock)){
											Toast.makeText(getActivity(), "库存不足！", Toast.LENGTH_SHORT).show();
										} else {
											flag = true;
										}
									}
								}
							}
							if(flag){
								// The group-purchase branch also enforces the per-person limit.
								// Example: gp_per_number "2" with num "3" is rejected, and num "2"
								// passes.
								if ("-101".equals(typeParams)) {
									if(ZsUtils.isNotEmpty(groupPurchase.getGp_per_number()) 
											&& Integer.valueOf(num).intValue() > Integer.valueOf(groupPurchase.getGp_per_number()).intValue()){
										Toast.makeText(getActivity(), "大于限购数量！", Toast.LENGTH_SHORT).show();
									} else {
										// 构造对象
										CarGoodsInfo carGoodsInfo = new CarGoodsInfo();
										// The cart item is built mostly from the promotion object
										// (id, picture, title, price); only the SKU id comes from
										// the resolved detail.
										carGoodsInfo.setG_id(groupPurchase.getG_id());	// 商品ID
										carGoodsInfo.setPdt_id(listGoodsStandardDetail.get(0).getSku_id());	// 商品规格ID
										carGoodsInfo.setG_picture(groupPurchase.getGp_picture());	// 商品图片
										carGoodsInfo.setG_name(groupPurchase.getGp_title());	// 商品名称
										carGoodsInfo.setPdt_sale_price(groupPurchase.getGp_price());
										carGoodsInfo.setPdt_nums(num);	// 商品数量
										// type_id carries the promotion's own id, so the order can
										// be tied to that promotion.
										carGoodsInfo.setType_id(groupPurchase.getGp_id());	
										// The shared confirm list is cleared first, so it holds
										// only this SKU id.
										Constants.confirmListOrderItem.clear();
										Constants.confirmListOrderItem.add(listGoodsStandardDetail.get(0).getSku_id());
										// 跳转传输数据
										Intent intent = new Intent(getActivity(), OrderActivity.class);
										// "bulk" tells OrderActivity this is a group purchase; the
										// seckill branch sends "spike".
										intent.putExtra("type", "bulk");		// 设置状态为团购
										Bundle bundle = new Bundle();
										bundle.putSerializable("carGoodsInfo", carGoodsInfo);
										intent.putExtras(bundle);
										startActivity(intent);
										getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
									}
								} else if ("-102".equals(typeParams)){
									// A seckill order allows exactly one item; quantities of 2 or
									// more are refused here.
									if (Integer.valueOf(num).intValue() > 1) {
										Toast.makeText(getActivity(), "秒杀商品每次只能购买一件！", Toast.LENGTH_SHORT).show();
									} else {
										// 构造对象
										CarGoodsInfo carGoodsInfo = new CarGoodsInfo();
										carGoodsInfo.setG_id(seckillPurchase.getG_id());	// 商品ID
										carGoodsInfo.setPdt_id(listGoodsStandardDetail.get(0).getSku_id());	// 商品规格ID
										carGoodsInfo.setG_picture(seckillPurchase.getSp_picture());	// 商品图片
										carGoodsInfo.setG_name(seckillPurchase.getSp_title());	// 商品名称
										carGoodsInfo.setPdt_sale_price(seckillPurchase.getSp_price());
										carGoodsInfo.setPdt_nums(num);	// 商品数量
										// The seckill id is passed as type_id, in the same way as
										// gp_id in the group branch.
										carGoodsInfo.setType_id(seckillPurchase.getSp_id());
										Constants.confirmListOrderItem.clear();
										Constants.confirmListOrderItem.add(listGoodsStandardDetail.get(0).getSku_id());
										// 跳转传输数据
										Intent intent = new Intent(getActivity(), OrderActivity.class);
										intent.putExtra("type", "spike");	// 设置状态为秒杀
										Bundle bundle = new Bundle();
										bundle.putSerializable("carGoodsInfo", carGoodsInfo);
										intent.putExtras(bundle);
										startActivity(intent);
										getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
									}
								}
							}
						}
					}
				}
			}
		} catch (NumberFormatException e) {
			// Any bad number only reaches the crash reporter; the user gets no message.
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	/************************************************************线程管理*******************************************************/
	// 加载商品基本信息
	private void loadQueryGoodsInfoTask(){
		// When offline the chain never starts, so the buy button stays disabled and only a toast
		// appears.
		if(MainApplication.thisApplication.isConnected()){
			new QueryGoodsInfoTask().execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 加载商品基本信息
	 */
	class QueryGoodsInfoTask extends AsyncTask<Void, Void, Map<String,List<GoodsInfo>>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Opened on the UI thread; it is dismissed later by a SKU task or on a failed goods
			// query, not by this task's success path.
			progressDialog = progressDialog.show(getActivity(), "加载中...", true, null);
		}
		
		@Override
		protected Map<String, List<GoodsInfo>> doInBackground(Void... params) {
			Log.i(TAG, "查询商品：");
			// Each run makes its own DataServiceImpl.
			DataService dataService = new DataServiceImpl();
			Map<String, List<GoodsInfo>> resultMap = new HashMap<String, List<GoodsInfo>>();
			try {
				// A successful result carries the key "SUCCESS"; any other key is treated as an
				// error and handed to ZsUtils.getErrorMsgByMap in onPostExecute.
				resultMap = dataService.getGoodsInfo(g_id);
				// 评论信息
				Map<String, String> map = dataService.getGoodsInfoCommentAvg(g_id);
				if (ZsUtils.isNotEmpty(map) && map.containsKey("SUCCESS") && ZsUtils.isNotEmpty(map.get("SUCCESS"))) {
					avg_score = map.get("SUCCESS");
				}
			} catch (Exception e) {
				// String.valueOf keeps a null message from breaking the log call.
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			// If getGoodsInfo throws, the map returned is the empty one created above, which
			// onPostExecute handles on its error path.
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<GoodsInfo>> resultMap) {
			super.onPostExecute(resultMap);
			// 设置商品评分
			float rating = 0.0f;
			try {
				if(ZsUtils.isNotEmpty(avg_score)){
					rating = Float.valueOf(avg_score);
				}
			} catch (NumberFormatException e) {	}
			itemInfo_ratingBar.setRating(rating);
			// 设置商品基本信息
			if(resultMap.containsKey("SUCCESS")){
				if(ZsUtils.isNotEmpty(resultMap.get("SUCCESS"))){
					List<GoodsInfo> list = resultMap.get("SUCCESS");
					if(ZsUtils.isNotEmpty(list) && list.size() > 0){
						// 当前商品
						goodsInfo = list.get(0);
						if(ZsUtils.isNotEmpty(goodsInfo) && ZsUtils.isNotEmpty(goodsInfo.getG_id())){
							// 查询商品规格
							loadQueryGoodsStandardTask();
							
							if("-101".equals(typeParams)){
								// The shown name and the static mobile description come from the
								// promotion object, not from goodsInfo.
								Constants.goodsInfo_app_desc = groupPurchase.getGp_mobile_desc();
								item_info_goodsName.setText(groupPurchase.getGp_title());
							} else if ("-102".equals(typeParams)){
								Constants.goodsInfo_app_desc = seckillPurchase.getSp_mobile_desc();
								item_info_goodsName.setText(seckillPurchase.getSp_title());
							}
							Constants.goodsInfo_productParams = goodsInfo.getItemextraunsaleprop();
							
							// The picture pager is built only after goodsInfo is known, because
							// the page list comes from its detail pictures.
							initViewPager();	// 加载商品图片
						}
					}
				} else {
					progressDialog.dismiss();
					Toast.makeText(getActivity(), "未查询到相关的商品信息！", Toast.LENGTH_SHORT).show();
				}
			} else {
				String errorMsg = ZsUtils.getErrorMsgByMap(resultMap);
				// Replaces the generic empty-data message with a goods-specific one before adding
				// the trailing "！".
				if("查询数据为空".equals(errorMsg)){
					errorMsg = "未查询到相关的商品信息";
				}
				progressDialog.dismiss();
				Toast.makeText(getActivity(), errorMsg + "！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	// 加载商品规格信息：单规格商品
	private void loadQueryGoodsPdtIdTask(){
		// Same connectivity guard as the other loaders.
		if(MainApplication.thisApplication.isConnected()){
			new QueryGoodsPdtIdTask().execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 加载商品规格信息：单规格商品
	 */
	class QueryGoodsPdtIdTask extends AsyncTask<Void, Void,  Map<String, List<GoodsStandardDetail>>> {
		/**
		 * Nothing to prepare; the progress dialog from the goods query is still showing.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Map<String, List<GoodsStandardDetail>> doInBackground(Void... params) {
			Log.i(TAG, "单规格商品处理：");
			// Makes no network call: a single SKU is built from goodsInfo's own skuid, prices and
			// quantity.
			Map<String, List<GoodsStandardDetail>> resultMap = new HashMap<String, List<GoodsStandardDetail>>();
			try {
				// 单规格商品实现
				if(ZsUtils.isNotEmpty(goodsInfo)){
					List<GoodsStandardDetail> list = new ArrayList<GoodsStandardDetail>();
					GoodsStandardDetail sku = new GoodsStandardDetail();
					sku.setSku_id(goodsInfo.getSkuid());
					sku.setNum_iid(goodsInfo.getNum_iid());
					sku.setPrice(goodsInfo.getPrice());
					sku.setMprice(goodsInfo.getMprice());
					sku.setQuantity(goodsInfo.getNum());
					list.add(sku);
					resultMap.put("SUCCESS", list);
				} 
				// 返回提示信息
				if(!resultMap.containsKey("SUCCESS")){
					// The message itself serves as the key and the value is null; onPostExecute
					// then takes the error path.
					resultMap.put("该商品没有规格信息", null);
				}
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<GoodsStandardDetail>> resultMap) {
			super.onPostExecute(resultMap);
			try {
				// 获取是否有规格信息
				if(resultMap.containsKey("SUCCESS")){
					// On success the one-element list becomes listGoodsStandardDetail, which
					// updateUIBySkus reads just below.
					if(resultMap.get("SUCCESS").size() > 0){
						listGoodsStandardDetail = resultMap.get("SUCCESS");
					} else {
						Toast.makeText(getActivity(), "该商品无规格，不能购买！", Toast.LENGTH_SHORT).show();
					}
				} else {
					String errorMsg = ZsUtils.getErrorMsgByMap(resultMap);
					if("查询数据为空".equals(errorMsg)){
						errorMsg = "该商品无规格，不能购买！";
					}
					Toast.makeText(getActivity(), errorMsg + "！", Toast.LENGTH_SHORT).show();
				}
				// Runs even after an error toast; updateUIBySkus does nothing while
				// listGoodsStandardDetail is still empty.
				updateUIBySkus();		// 更新界面
				// Closes the dialog opened by QueryGoodsInfoTask.
				progressDialog.dismiss();
			} catch (Exception e) {
				progressDialog.dismiss();
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}
	
	// 加载规格信息：通过规格详情组拼
	private void loadQueryGoodsStandardTask(){
		// Starts spec building; its onPostExecute picks either the detail task or the single-SKU
		// task.
		if(MainApplication.thisApplication.isConnected()){
			new QueryGoodsStandardTask().execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	// 查询商品规格：由规格详情的属性名组拼规格名和规格值
	class QueryGoodsStandardTask extends AsyncTask<Void, Void,  Map<String, List<GoodsStandard>>> {
		@Override
		protected void onPreExecute() {
			// No dialog work here; the goods query's dialog is still open.
			super.onPreExecute();
		}
		
		@Override
		protected Map<String, List<GoodsStandard>> doInBackground(Void... params) {
			Log.i(TAG, "查询商品规格：");
			Map<String, List<GoodsStandard>> resultMap = new HashMap<String, List<GoodsStandard>>();
			try {
				// properties_name holds "name:value" pairs separated by ";". Example: SKUs
				// "color:red;size:L" and "color:blue;size:L" give color→[red, blue] and size→[L].
				if(ZsUtils.isNotEmpty(goodsInfo.getListSkus())){
					Map<String, List<String>> map = new HashMap<String, List<String>>();
					for (GoodsStandardDetail skus : goodsInfo.getListSkus()) {
						String skusStr = skus.getProperties_name();
						if(ZsUtils.isNotEmpty(skusStr)){
							String[] skusStrArr = skusStr.split(";");
							if(ZsUtils.isNotEmpty(skusStrArr)){
								for (String skuStr : skusStrArr) {
									String[] skuArr = skuStr.split(":");
									if(ZsUtils.isNotEmpty(skuArr) && skuArr.length >= 1){
										// For a name already present, the value is added only if
										// no stored value, after trimming, equals it.
										if(map.containsKey(skuArr[0])){
											List<String> list = map.get(skuArr[0]);
											if(ZsUtils.isNotEmpty(list)){
												boolean isAdd = false;
												for (String skuValue : list) {
													if(skuValue.trim().equals(skuArr[1])){
														isAdd = true;
													}
												}
												if(!isAdd){
													list.add(skuArr[1].trim());
													map.put(skuArr[0].trim(), list);
												}
											}
										} else {
											// For a new name the list starts with that value when
											// one follows ":", and the name is stored trimmed.
											List<String> list = new ArrayList<String>();
											if(ZsUtils.isNotEmpty(skuArr) && skuArr.length >= 2){
												list.add(skuArr[1].trim());
											}
											map.put(skuArr[0].trim(), list);
										}
									}
								}
							}
						}
					}
					// The map is a HashMap, so the order of spec groups in the result does not
					// follow the order in properties_name.
					if(ZsUtils.isNotEmpty(map)){
						List<GoodsStandard> list = new ArrayList<GoodsStandard>();
						Iterator<Map.Entry<String, List<String>>> it = map.entrySet().iterator();
						while (it.hasNext()) {
							Map.Entry<String, List<String>> entry = it.next();
							String key = entry.getKey();
							List<String> value = entry.getValue();
							GoodsStandard goodsStandard = new GoodsStandard();
							goodsStandard.setSku_name(key);
							goodsStandard.setSku_value(value);
							
							// valueArr mirrors the value list after trimming; an empty value
							// leaves its slot null.
							String[] standardArr = new String[value.size()];
							for (int i = 0; i < value.size(); i++) {
								String skuValue = value.get(i).trim();
								if(ZsUtils.isNotEmpty(skuValue)){
									standardArr[i] = skuValue;
								}
							}
							goodsStandard.setValueArr(standardArr);
							
							list.add(goodsStandard);
						}
						// SUCCESS is set only when at least one name was parsed; otherwise the map
						// stays empty.
						resultMap.put("SUCCESS", list);
					}
				}
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<GoodsStandard>> resultMap) {
			super.onPostExecute(resultMap);
			try {
				// With spec groups, the first value of each group is preselected and the detail
				// task resolves the SKU; with none, the goods is treated as a single-spec item.
				if(resultMap.containsKey("SUCCESS")){
					if(resultMap.get("SUCCESS").size() > 0){
						listGoodsStandard = resultMap.get("SUCCESS");	// 设置规格
						// 默认选择每个规格的第一个值
						StringBuffer sb = new StringBuffer("");
						if(ZsUtils.isNotEmpty(listGoodsStandard) && listGoodsStandard.size()>0){
							for (GoodsStandard goodsStandard : listGoodsStandard) {
								if(ZsUtils.isNotEmpty(goodsStandard.getValueArr()) && goodsStandard.getValueArr().length > 0){
									sb.append(goodsStandard.getValueArr()[0] + "  ");
									goodsStandard.setSelectedValue(goodsStandard.getValueArr()[0]);
								}
							}
						}
						// 设置按钮
						itemInfo_page_guige_btn.setText(sb.toString());
						
						//加载查询规格详细商品信息
						loadQueryGoodsStandardDetailTask(false);
						
						itemInfo_page_guige_btn.setVisibility(View.VISIBLE);
					} else {
						// 无规格的商品按单规格处理
						loadQueryGoodsPdtIdTask();
						itemInfo_page_guige_btn.setVisibility(View.INVISIBLE);
					}
				} else {
					// 无规格的商品按单规格处理
					loadQueryGoodsPdtIdTask();
					itemInfo_page_guige_btn.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}
	
	// 加载规格详细信息
	private void loadQueryGoodsStandardDetailTask(boolean isShowProgress){
		// Called with true after the user confirms specs in the pop-up, and with false during the
		// initial chain.
		if(MainApplication.thisApplication.isConnected()){
			new QueryGoodsStandardDetailTask(isShowProgress).execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	// 查询商品规格详情
	class QueryGoodsStandardDetailTask extends AsyncTask<Void, Void,  Map<String, List<GoodsStandardDetail>>> {
		private boolean isShowProgress;
		public QueryGoodsStandardDetailTask(boolean isShowProgress){
			this.isShowProgress = isShowProgress;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A dialog is shown only on request and only while the activity is not finishing.
			if(isShowProgress && !getActivity().isFinishing()){
				progressDialog = progressDialog.show(getActivity(), "加载中...", true, null);
			}
		}
		
		@Override
		protected Map<String, List<GoodsStandardDetail>> doInBackground(Void... params) {
			Log.i(TAG, "处理商品规格详情：");
			Map<String, List<GoodsStandardDetail>> resultMap = new HashMap<String, List<GoodsStandardDetail>>();
			try {
				if(ZsUtils.isNotEmpty(listGoodsStandard)){
					// Builds one match key per spec group, in listGoodsStandard order.
					String[] strArr = new String[listGoodsStandard.size()];
					for (int i = 0; i < listGoodsStandard.size(); i++) {
						// Each key is "specName:selectedValue". Example: size "L" gives "尺码:L". A
						// SKU matches only if its properties_name contains every key as one of
						// its ";"-separated pairs.
						strArr[i] = listGoodsStandard.get(i).getSku_name() + ":" + listGoodsStandard.get(i).getSelectedValue();
					}
					
					// Every SKU is tested and a later match replaces an earlier one, so the last
					// matching SKU in getListSkus is kept.
					if(ZsUtils.isNotEmpty(goodsInfo.getListSkus())){
						for (GoodsStandardDetail sku : goodsInfo.getListSkus()) {
							if (ZsUtils.isNotEmpty(sku)) {
								boolean isMatching = true;
								for (String str : strArr) {
									if (!ZsUtils.hasProperty(sku.getProperties_name(), str)) {
										isMatching = false;
										break;
									}
								}
								if (isMatching) {
									List<GoodsStandardDetail> list = new ArrayList<GoodsStandardDetail>();
									list.add(sku);
									resultMap.put("SUCCESS", list);
								}
							}
						}
					} 
				}
				// 返回提示信息
				if(!resultMap.containsKey("SUCCESS")){
					resultMap.put("该商品没有规格信息", null);
				}
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<GoodsStandardDetail>> resultMap) {
			super.onPostExecute(resultMap);
			try {
				// 获取是否有规格信息
				if(resultMap.containsKey("SUCCESS")){
					// Storing the match switches the pdt_id used by the detail screens, the order
					// and the stock fallback.
					if(resultMap.get("SUCCESS").size() > 0){
						listGoodsStandardDetail = resultMap.get("SUCCESS");
					} else {
						Toast.makeText(getActivity(), "该商品没有规格详情，不能购买！", Toast.LENGTH_SHORT).show();
					}
				} else {
					String errorMsg = ZsUtils.getErrorMsgByMap(resultMap);
					if("查询数据为空".equals(errorMsg)){
						errorMsg = "该商品没有规格详情，不能购买！";
					}
					Toast.makeText(getActivity(), errorMsg + "！", Toast.LENGTH_SHORT).show();
				}
				// Refreshes price, stock and button state for the newly selected SKU.
				updateUIBySkus();		// 更新界面
				// Closes either the initial dialog or the one this task opened in onPreExecute.
				progressDialog.dismiss();
			} catch (Exception e) {
				progressDialog.dismiss();
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}
	
	// 更新界面数据
	public void updateUIBySkus(){
		// 设置售价-需要等规格查询完成才能执行
		if(ZsUtils.isNotEmpty(listGoodsStandardDetail) && listGoodsStandardDetail.size()>0){
			// Only the stock fallback reads this SKU; the prices come from the promotion object.
			GoodsStandardDetail goodsStandardDetail = listGoodsStandardDetail.get(0);
			if ("-101".equals(typeParams)){
				// An empty promotion price is shown as "0.00" rather than left blank.
				String cuxiaojia = groupPurchase.getGp_price();
				if (ZsUtils.isEmpty(cuxiaojia)){
					cuxiaojia = "0.00";
				}
				// The price string is formatted by ZsUtils.isNumberTow before the currency sign is
				// prepended.
				item_info_cuxiaojia.setText("￥" + ZsUtils.isNumberTow(cuxiaojia));
				String shichagnjia = groupPurchase.getCust_price();
				if(ZsUtils.isEmpty(shichagnjia)){
					shichagnjia = "0.00";
				}
				item_info_shichangjia.setText("￥" + ZsUtils.isNumberTow(shichagnjia));
				// Paint.setFlags replaces all of the text paint's flags with just the
				// strike-through flag.
				item_info_shichangjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				// 计算节省
				Double jiesheng = 0.00;
				try {
					jiesheng = Double.valueOf(shichagnjia) - Double.valueOf(cuxiaojia);
				} catch (NumberFormatException e) {
					Log.e(TAG, String.valueOf(e.getMessage()));
				}
				item_info_jiesheng.setText("￥" + ZsUtils.isNumberTow(String.valueOf(jiesheng)));
				// 处理库存
				Integer kucun = 0;
				if (ZsUtils.isNotEmpty(groupPurchase.getGp_number()) && ZsUtils.isNotEmpty(groupPurchase.getGp_now_number())){
					if(Integer.valueOf(groupPurchase.getGp_number()).intValue() == 0){
						if(ZsUtils.isNotEmpty(goodsStandardDetail.getQuantity()))
							kucun = Integer.valueOf(goodsStandardDetail.getQuantity());
					} else {
						// Example: gp_number 100 and gp_now_number 37 give 63; 10 and 12 give -2,
						// which is clamped to 0 below.
						kucun = Integer.valueOf(groupPurchase.getGp_number()) - Integer.valueOf(groupPurchase.getGp_now_number());
					}
				}
				if(kucun < 0){
					kucun = 0;
				}
				item_info_kucun.setText(kucun.toString());
			} else if ("-102".equals(typeParams)){
				// Seckill mode uses the same price, savings and stock steps, with the sp_ fields.
				String cuxiaojia = seckillPurchase.getSp_price();
				if (ZsUtils.isEmpty(cuxiaojia)){
					cuxiaojia = "0.00";
				}
				item_info_cuxiaojia.setText("￥" + ZsUtils.isNumberTow(cuxiaojia));
				String shichagnjia = seckillPurchase.getCust_price();
				if(ZsUtils.isEmpty(shichagnjia)){
					shichagnjia = "0.00";
				}
				item_info_shichangjia.setText("￥" + ZsUtils.isNumberTow(shichagnjia));
				item_info_shichangjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				// 计算节省
				Double jiesheng = 0.00;
				try {
					jiesheng = Double.valueOf(shichagnjia) - Double.valueOf(cuxiaojia);
				} catch (NumberFormatException e) {
					Log.e(TAG, String.valueOf(e.getMessage()));
				}
				item_info_jiesheng.setText("￥" + ZsUtils.isNumberTow(String.valueOf(jiesheng)));
				// 处理库存
				Integer kucun = 0;
				if (ZsUtils.isNotEmpty(seckillPurchase.getSp_number()) && ZsUtils.isNotEmpty(seckillPurchase.getSp_now_number())){
					if(Integer.valueOf(seckillPurchase.getSp_number()).intValue() == 0){
						if(ZsUtils.isNotEmpty(goodsStandardDetail.getQuantity()))
							kucun = Integer.valueOf(goodsStandardDetail.getQuantity());
					} else {
						// Example: sp_number 5 and sp_now_number 5 give stock 0, so any purchase
						// fails the stock check.
						kucun = Integer.valueOf(seckillPurchase.getSp_number()) - Integer.valueOf(seckillPurchase.getSp_now_number());
					}
				}
				if(kucun < 0){
					kucun = 0;
				}
				item_info_kucun.setText(kucun.toString());
			}
			// The end has passed → disabled; otherwise the start has passed → enabled; otherwise
			// the sale has not begun → disabled. Each state has its own background drawable.
			if("-101".equals(typeParams)){
				if(ZsUtils.isNotEmpty(groupPurchase)){
					if (ZsUtils.isBeforeNowDate(groupPurchase.getGp_end_time())){
						itemInfo_nowBuy_btn.setEnabled(false);
						itemInfo_nowBuy_btn.setBackgroundResource(R.drawable.btn_now_buy_false);
					} else if (ZsUtils.isBeforeNowDate(groupPurchase.getGp_start_time())){
						itemInfo_nowBuy_btn.setEnabled(true);
						itemInfo_nowBuy_btn.setBackgroundResource(R.drawable.btn_now_buy);
					} else {
						itemInfo_nowBuy_btn.setEnabled(false);
						itemInfo_nowBuy_btn.setBackgroundResource(R.drawable.btn_now_buy_false);
					}
				}
			} else if ("-102".equals(typeParams)){
				if(ZsUtils.isNotEmpty(seckillPurchase)){
					if (ZsUtils.isBeforeNowDate(seckillPurchase.getSp_end_time())){
						itemInfo_nowBuy_btn.setEnabled(false);
						itemInfo_nowBuy_btn.setBackgroundResource(R.drawable.btn_now_buy_false);
					} else if (ZsUtils.isBeforeNowDate(seckillPurchase.getSp_start_time())){
						itemInfo_nowBuy_btn.setEnabled(true);
						itemInfo_nowBuy_btn.setBackgroundResource(R.drawable.btn_now_buy);
					} else {
						itemInfo_nowBuy_btn.setEnabled(false);
						itemInfo_nowBuy_btn.setBackgroundResource(R.drawable.btn_now_buy_false);
					}
				}
			}
		}
	}
	
	// 页面引导viewPager设置
	private void initViewPager() {
		// Any failure while building pages is only reported, so the pager may be left with no
		// adapter.
		try {
			// 大图轮播部分
			viewPager = (ViewPager) mView.findViewById(R.id.viewpager_itemInfo);
			ViewGroup viewGroup = (ViewGroup) mView.findViewById(R.id.viewgroup);
			List<View> views = new ArrayList<View>();
			
			// Creates at most four pages from the detail pictures; empty URLs are skipped and do
			// not count toward the four.
			if(ZsUtils.isNotEmpty(goodsInfo) && ZsUtils.isNotEmpty(goodsInfo.getDetailPictures())){
				int num = 0;
				for (String imageUrlStr : goodsInfo.getDetailPictures()) {
					if (ZsUtils.isNotEmpty(imageUrlStr)) {
						// The fifth usable picture ends the loop.
						if (num < 4) {
							ImageView goodsPicture = new ImageView(mView.getContext());
							LinearLayout.LayoutParams goodsPicture_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
							goodsPicture.setLayoutParams(goodsPicture_params);
							goodsPicture.setImageResource(R.drawable.default_picture);
							goodsPicture.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							
							// Only the first page loads its image now; the others keep the
							// placeholder until onPageSelected loads them.
							if (num == 0) {
								if (ZsUtils.isNotEmpty(imageUrlStr)) {
									if (ZsUtils.isNotEmpty(imageUrlStr)) {
										String imageUrlFull = imageUrlStr;
										// A URL without "http" is treated as a path on the shop
										// host and prefixed with it.
										if(!imageUrlFull.contains("http")) {
											imageUrlFull = "http://www.shop.example" + imageUrlFull;
										}
										ImageLoader.getInstance().displayImage(imageUrlFull,goodsPicture, options,animateFirstListener);
									}
								}
							}
							// The view id is the page index; the click handler sends it as the
							// starting "index", and onPageSelected uses it to look up the picture.
							goodsPicture.setId(num);
							// The tag carries the whole goodsInfo to ImagePagerActivity.
							goodsPicture.setTag(goodsInfo);
							goodsPicture.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("goodsInfo",(GoodsInfo) v.getTag());
									intent.putExtras(bundle);
									intent.putExtra("index",v.getId());
									startActivity(intent);
									getActivity().overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
								}
							});
							views.add(goodsPicture);
						} else {
							break;
						}
						num += 1;
					}
				}
			}
			
			// 这个imageView数组被用来表示viewpager下方的指示点
			imageViews = new ImageView[views.size()];
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[i] = new ImageView(mView.getContext());
				if (i == 0) {
					imageViews[i].setBackgroundResource(R.drawable.feature_point_cur);	// 默认选中第一个图片
				} else {
					imageViews[i].setBackgroundResource(R.drawable.feature_point);
				}
				viewGroup.addView(imageViews[i]);
			}
			// The single-argument adapter is used, so it has no page titles.
			viewPager.setAdapter(new MyAdapter(views));
			viewPager.setOnPageChangeListener(new MyOnPageChangedListener(views));
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	
	/**
	 * 设置ViewPager选择页状态监听器类
	 */
	class MyOnPageChangedListener implements ViewPager.OnPageChangeListener {
		/**
		 * The same page list given to the adapter, so a position maps to the same ImageView in
		 * both.
		 */
		private List<View> views;
		public MyOnPageChangedListener(List<View> views){
			this.views = views;
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		
		@Override
		public void onPageSelected(int idnex) {
			// 每次切换更新自己的小图标显示状态
			for (int i = 0; i < imageViews.length; i++) {
				// Each dot is first set current and then reset unless it is the selected page, so
				// only the selected dot stays current.
				imageViews[i].setBackgroundResource(R.drawable.feature_point_cur);
				if (idnex != i) {
					imageViews[i].setBackgroundResource(R.drawable.feature_point);
				}
				// 滑动到那个视图更新哪个视图的显示
				ImageView imageView = (ImageView)views.get(idnex);
				// The selected page's picture is loaded once, when i reaches that view's id,
				// through the shared listener, so its first display fades in.
				if(i == imageView.getId() && ZsUtils.isNotEmpty(goodsInfo) && ZsUtils.isNotEmpty(goodsInfo.getDetailPictures())){
					String imageUrlStr = goodsInfo.getDetailPictures().get(imageView.getId());
					if (ZsUtils.isNotEmpty(imageUrlStr)) {
						if (ZsUtils.isNotEmpty(imageUrlStr)) {
							String imageUrlFull = imageUrlStr;
							if(!imageUrlFull.contains("http")) {
								imageUrlFull = "http://www.shop.example" + imageUrlFull;
							}
							ImageLoader.getInstance().displayImage(imageUrlFull,imageView, options,animateFirstListener);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 设置ViewPager视图显示器类
	 */
	class MyAdapter extends PagerAdapter {
		/**
		 * The page views are created up front and kept for the adapter's lifetime; pages are never
		 * inflated lazily.
		 */
		private List<View> views;
		private List<String> titles;
 
		/** 不带Tab导航标题的View视图构造函数 */
		public MyAdapter(List<View> views) {
			super();
			this.views = views;
		}
 
		/** 带Tab导航标题的View视图构造函数 */
		public MyAdapter(List<View> views, List<String> titles) {
			super();
			this.views = views;
			this.titles = titles;
		}
 
		@Override
		public int getCount() {
			// Page count equals the number of prepared picture views, so 0 to 4.
			return views.size();
		}
 
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page view itself is the key object returned by instantiateItem.
			return arg0 == arg1;
		}
 
		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
 
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}
 
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(views.get(position));
			// Returns the view so that isViewFromObject can match it by identity.
			return views.get(position);
		}
	}

	
	/**
	 * 商品规格选择：PopupWindow<br>
	 * 商品规格选择弹出框：点击按钮监听事件实现<br>
	 */
	class GuigeBtnOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			// Price comes from the promotion (empty becomes "0.00") and stock from the displayed
			// text; outside both modes the price stays null.
			String goodsPrice = null;
			String goodsKuCun = item_info_kucun.getText().toString();
			if ("-101".equals(typeParams)){
				goodsPrice = groupPurchase.getGp_price();
				if(ZsUtils.isEmpty(goodsPrice)){
					goodsPrice = "0.00";
				}
			} else if ("-102".equals(typeParams)){
				goodsPrice = seckillPurchase.getSp_price();
				if(ZsUtils.isEmpty(goodsPrice)){
					goodsPrice = "0.00";
				}
			}
			
			// The selection layout is shown while the pop-up is open; onDismiss hides it again.
			itemInfo_skus_choice_layout.setVisibility(View.VISIBLE);
			// The pop-up gets the spec groups, SKU list, picture, name, price and stock, and
			// reports its button clicks to ItemInfoGuiGePopupWindowListener.
			menuWindow = new ItemInfoGuiGePopupWindow(getActivity(), new ItemInfoGuiGePopupWindowListener(), listGoodsStandard, goodsInfo.getG_picture(),item_info_goodsName.getText().toString(), goodsInfo.getListSkus(), false, goodsPrice, goodsKuCun);
			menuWindow.showAtLocation((View) mView.findViewById(R.id.itemInfoPage_parent_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					itemInfo_skus_choice_layout.setVisibility(View.GONE);
				}
			});
		}
	}
	
	class ItemInfoGuiGePopupWindowListener implements View.OnClickListener {
		public void onClick(View view) {
			try {
				// On confirm, the button's tag holds the chosen {name, value} pairs.
				if (view.getId() == R.id.btn_itemInfo_guige_dialog_confirm) {
					TextView textView = (TextView) view.findViewById(R.id.btn_itemInfo_guige_dialog_confirm);
					listParamsReturn = (List<String[]>) textView.getTag();
					StringBuffer sb = new StringBuffer("");
					if (listParamsReturn != null && listParamsReturn.size() > 0) {
						for (String[] strArr : listParamsReturn) {
							// Example: pairs [color, blue] and [size, L] set the label to "blue  L
							// ".
							sb.append(strArr[1] + "  ");
						}
					}
					itemInfo_page_guige_btn.setText(sb.toString());		// 规格按钮更新
					menuWindow.dismiss();
					
					// 更新listGoodsStandard中选中的
					if (ZsUtils.isNotEmpty(listGoodsStandard)) {
						for (GoodsStandard goodsStandard : listGoodsStandard) {
							if (listParamsReturn != null && listParamsReturn.size() > 0) {
								for (String[] strArr : listParamsReturn) {
									// Spec names are compared after trimming; a matching group's
									// selected value is overwritten, which the detail task then
									// reads.
									if (ZsUtils.isNotEmpty(goodsStandard.getSku_name()) && goodsStandard.getSku_name().trim().equals(strArr[0].trim())) {
										goodsStandard.setSelectedValue(strArr[1].trim());
									}
								}
							}
						}
						// true because no dialog is open at this point, so the re-query shows its
						// own.
						loadQueryGoodsStandardDetailTask(true);		// 重新查询选中规格的详情
					}
				} else if (view.getId() == R.id.img_itemInfo_guige_dialog_cancel) {
					// Cancel closes the pop-up without changing any selection.
					menuWindow.dismiss();
				}
			} catch (Exception e) {
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}
	
	/**
	 * 数量加
	 */
	class NumJiaListener implements View.OnClickListener {
		public void onClick(View view) {
			try {
				String num = itemInfo_itemTextNum.getText().toString();
				if (ZsUtils.isNotEmpty(num)) {
					// No upper bound is applied here; stock and per-person limits are checked only
					// in addOrNowBuy.
					int countNum = ZsUtils.parseInt(num);
					countNum += 1;
					itemInfo_itemTextNum.setText(String.valueOf(countNum));
					// Going from 1 to 2 switches the minus icon to jian2, the image shown when
					// decreasing is possible.
					if (countNum == 2) {
						itemInfo_numJian.setImageResource(R.drawable.jian2);
					}
				}
			} catch (Exception e) {
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}
	
	/**
	 * 数量减
	 */
	class NumJianListener implements View.OnClickListener {
		public void onClick(View arg0) {
			try {
				String num = itemInfo_itemTextNum.getText().toString();
				if (ZsUtils.isNotEmpty(num)) {
					int countNum = ZsUtils.parseInt(num);
					// The quantity never drops below 1; at 1 a click does nothing.
					if (countNum > 1) {
						countNum -= 1;
						itemInfo_itemTextNum.setText(String.valueOf(countNum));
						// Back at 1, the minus icon returns to jian1.
						if (countNum <= 1) {
							itemInfo_numJian.setImageResource(R.drawable.jian1);
						} 
					}
				}
			} catch (Exception e) {
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}
	
	/**
	 * 显示大图片时候，加载第一个判断:第一次显示图片需要进行动画显示
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		// 记录显示过的图片URI
		private  List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		/**
		 * Runs after each successful load; a null bitmap is ignored.
		 */
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URI not yet in the synchronized list fades in over 500 ms and is then
				// recorded, so later loads of the same URI appear without the animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
				// Resets the scale type after display so that the loaded picture is centred inside
				// the page like the placeholder.
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		}
	}
}
