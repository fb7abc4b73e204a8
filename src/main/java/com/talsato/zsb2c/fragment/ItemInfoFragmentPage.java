/*
 * Shows one product's detail page and lets the user pick a spec, set a quantity, add the item to
 * favourites, add it to the cart or buy it now. When the view is created, the fragment binds its
 * widgets and starts a chain of background tasks. QueryGoodsInfoTask loads the product.
 * QueryGoodsStandardTask derives spec names and values from the product's SKU list. Then either
 * QueryGoodsStandardDetailTask picks the SKU that matches the selected values, or
 * QueryGoodsPdtIdTask builds one SKU from the product itself; both finish in updateUIBySkus, which
 * shows prices and stock and enables buying. QueryOtherTask runs alongside and loads the average
 * score and the collocation goods. The fields goodsInfo, listGoodsStandard and
 * listGoodsStandardDetail hold the state every click handler reads, and static Constants fields
 * carry member, cart and favourites data.
 */
package com.talsato.zsb2c.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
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
import com.talsato.zsb2c.model.CollGoods;
import com.talsato.zsb2c.model.GoodsInfo;
import com.talsato.zsb2c.model.GoodsStandard;
import com.talsato.zsb2c.model.GoodsStandardDetail;
import com.talsato.zsb2c.model.ItemCollect;
import com.talsato.zsb2c.model.OtherParams;
import com.talsato.zsb2c.ormlite.GoodsInfoDao;
import com.talsato.zsb2c.ormlite.GoodsInfoEntity;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.ui.FavorableCollocationActivity;
import com.talsato.zsb2c.ui.GoodsCommentListActivity;
import com.talsato.zsb2c.ui.ImagePagerActivity;
import com.talsato.zsb2c.ui.LoginActivity;
import com.talsato.zsb2c.ui.OrderActivity;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.ItemInfoGuiGePopupWindow;
import com.talsato.zsb2c.util.ResolutionHelper;
import com.talsato.zsb2c.util.ZsUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Description：商品详情页的fragment
 *
 */
public class ItemInfoFragmentPage extends Fragment {
	private final String TAG = getClass().getSimpleName();
    private View mView;
    /**
     * One waiting dialog shared by every task. Each task that shows it stores the object returned
     * by show back into this field, so later dismiss calls act on the dialog shown most recently.
     */
    private CustomProgress progressDialog; 
    /**
     * Created anew on each click of the spec button. The popup listener dismisses it, so it must
     * exist before the popup's buttons can be clicked.
     */
    private ItemInfoGuiGePopupWindow menuWindow; //自定义弹出框类
	/**
	 * Read in initUI from the hosting activity's intent extra "g_id". It is used by every network
	 * call, and onResume calls equals on it, so it must be set before favourites are compared.
	 */
	private String g_id; //商品id
	/**
	 * Written on the background thread of QueryOtherTask and read in that task's onPostExecute.
	 * There it is parsed into the rating, which falls back to 0 when the value is empty or not a
	 * number.
	 */
	private String avg_score; //商品得分
	/**
	 * One entry per spec name, built from the SKU properties. Each entry's selected value starts
	 * as its first value and is changed by the popup. It stays null for goods that have no parsed
	 * specs.
	 */
	private List<GoodsStandard> listGoodsStandard; //存储商品规格
	/**
	 * Holds at most one SKU, the current match. Its first element supplies the sku id, prices and
	 * stock for every later step, and the buy buttons stay disabled until updateUIBySkus finds it
	 * non-empty.
	 */
	private List<GoodsStandardDetail> listGoodsStandardDetail; //存储商品的具体规格详情
	
	private SwipeRefreshLayout swipeLayout;
				
	private TextView item_info_goodsName; //商品名称
	private TextView item_info_cuxiaojia; //促销价
	private TextView item_info_shichangjia; //市场价
	private TextView item_info_jiesheng; //节省
	/**
	 * Its text is both display and data: updateUIBySkus writes the stock here, and addOrNowBuy and
	 * the detail screens read it back as the stock value.
	 */
	private TextView item_info_kucun; //库存
	private Button itemInfo_page_guige_btn; //页面规格按钮
	private LinearLayout itemInfo_skus_choice_layout; //详情页规格选择布局容器
	private ImageView itemInfo_numJian; //数减按钮
	/**
	 * Its text is the chosen quantity. The plus and minus listeners change it, addOrNowBuy parses
	 * it, and it is sent to the server and to other screens.
	 */
	private EditText itemInfo_itemTextNum; //输入框
	private ImageView itemInfo_numJia; //数加按钮
	/**
	 * The button's tag is the string "true" or "false" and records whether the product is a
	 * favourite. The click handler reads it to decide between adding and removing.
	 */
	private Button itemInfo_shoucang_btn; //收藏按钮
	private Button itemInfo_nowBuy_btn; //立即购买按钮
	private Button itemInfo_addGoodsByCar; //加入购物车按钮
	
	private DisplayImageOptions options; //异步加载图片
	/**
	 * Filled by QueryOtherTask and stays null until then. It is passed, serialized, to
	 * FavorableCollocationActivity when the collocation area is clicked.
	 */
	private List<CollGoods> listCollGoods; //搭配商品的集合
	private LinearLayout itemInfo_dapei_lay; //搭配布局容器
	/**
	 * Set from the first element of the product query. Until then it is null, and every click
	 * handler that needs it checks for that first.
	 */
	private GoodsInfo goodsInfo; //商品信息
	private Button itemInfo_btn_basicIntroduce; //基本介绍
	private Button itemInfo_btn_griphic; //图文介绍
	private Button itemInfo_btn_comment; //查看评论
	private RatingBar itemInfo_ratingBar; //星级控件
	
	// 异步获取图片
 	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private Resources resources;
	/**
	 * Pairs of [spec name, value] taken from the tag of the popup's confirm button. Index 0 is the
	 * name and index 1 is the value.
	 */
	private List<String[]> listParamsReturn = new ArrayList<String[]>();
	
	/**图片切换*/
	private ViewPager viewPager;
	/**
	 * Indicator dots, one per pager page, in page order. onPageSelected marks the dot at the
	 * selected index as current.
	 */
	private ImageView[] imageViews;
	/**
	 * Loaded once in initUI and reused for the overlay each time the spec popup opens. Its
	 * fill-after flag is switched on when the popup opens and off when it closes.
	 */
	private Animation mAnimation = null;
	
	/**
	 * Inflates the page and fills it in. initUI must run before initData, because initData and
	 * every task callback use the widgets that initUI binds.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A null parent means the root view is not attached to, or sized from, the container
		// during inflation; the fragment returns it and the framework attaches it.
		mView = inflater.inflate(R.layout.item_list_info_fragment_page, null);
		initUI();
        initData();
        return mView;
	}
	
	/**
	 * 初始化UI
	 */
    public void initUI(){
    	// Any exception during setup is logged and reported instead of crashing the page. Widgets
    	// after the failing step are then left unbound.
    	try {
    		options = ZsUtils.getDisplayImageOptions();
    		
    		/** 下拉刷新 */
    		swipeLayout = (SwipeRefreshLayout) mView.findViewById(R.id.srl_item_info_fragment_page_container);
    		swipeLayout.setOnRefreshListener(new OnRefreshListener() {
    			@Override
    			public void onRefresh() {
    				// The pull gesture only stops the spinner at once. Nothing is reloaded.
    				swipeLayout.setRefreshing(false); //自定义为false
    			}
    		});
    		swipeLayout.setColorSchemeResources(R.color.gray, R.color.gray, R.color.gray, R.color.gray);
    		
    		// Kept so the favourite button can swap its drawables later, in onResume and in
    		// ItemCollectAddAsyncTask.
    		resources = getActivity().getBaseContext().getResources();
			mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha);
			
			// The fragment depends on its host activity having been started with a "g_id" extra.
			// Every query below uses this value.
			g_id = getActivity().getIntent().getStringExtra("g_id"); //获取商品id
			
			//系统自定义等待框
    		progressDialog = new CustomProgress(getActivity());
    		
    		item_info_goodsName = (TextView) mView.findViewById(R.id.txt_item_info_goodsName); //商品名称
    		item_info_cuxiaojia = (TextView) mView.findViewById(R.id.txt_item_info_cuxiaojia); //商品促销价
    		item_info_shichangjia = (TextView) mView.findViewById(R.id.txt_item_info_shichangjia); //商品市场价
    		item_info_jiesheng = (TextView) mView.findViewById(R.id.txt_item_info_jiesheng); //商品节省
    		item_info_kucun = (TextView) mView.findViewById(R.id.txt_item_info_kucun); //商品库存
    		
    		itemInfo_page_guige_btn = (Button) mView.findViewById(R.id.btn_itemInfo_page_guige);
    		itemInfo_page_guige_btn.setOnClickListener(new GuigeBtnOnClickListener());
    		itemInfo_skus_choice_layout = (LinearLayout) mView.findViewById(R.id.ll_itemInfo_skus_choice);
    		itemInfo_numJian = (ImageView) mView.findViewById(R.id.img_itemInfo_numJian); //减号
    		itemInfo_numJian.setOnClickListener(new NumJianListener());
    		itemInfo_itemTextNum = (EditText)mView.findViewById(R.id.edt_itemInfo_itemTextNum); //数量框
    		itemInfo_numJia = (ImageView)mView.findViewById(R.id.img_itemInfo_numJia); //加号
    		itemInfo_numJia.setOnClickListener(new NumJiaListener());
    		itemInfo_shoucang_btn = (Button) mView.findViewById(R.id.btn_itemInfo_shoucang);
    		// The tag starts as "false", meaning not a favourite. onResume and
    		// ItemCollectAddAsyncTask overwrite it with the real state.
    		itemInfo_shoucang_btn.setTag("false"); //默认没有点击状态
    		itemInfo_shoucang_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
			// The user counts as not logged in when Constants.member_info or its member id is
			// empty. In that case the login screen opens instead of any favourite call.
			if (ZsUtils.isEmpty(Constants.member_info) || ZsUtils.isEmpty(Constants.member_info.getM_id())) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			} else { //已登陆
				// A tag of "false" asks the server to add the favourite. Any other tag asks it to
				// remove. When the tag is empty, the click does nothing.
				if (ZsUtils.isNotEmpty(v.getTag())) {
						String tag = v.getTag().toString();
						if ("false".equals(tag)) {
							loadItemCollectAddAsyncTask(g_id, true);
						} else {
							loadItemCollectAddAsyncTask(g_id, false);
						}
				}
			}
				}
			});
    		itemInfo_nowBuy_btn = (Button)mView.findViewById(R.id.btn_itemInfo_nowBuy);
    		itemInfo_nowBuy_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Both purchase buttons share addOrNowBuy. The type string chosen here later
					// selects the server call in AddGoodsInfoToCarAsyncTask and what happens after
					// it succeeds.
					addOrNowBuy("nowBuy");
				}});
    		itemInfo_addGoodsByCar = (Button) mView.findViewById(R.id.btn_itemInfo_addGoodsByCar);
    		itemInfo_addGoodsByCar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					addOrNowBuy("addToCart");
				}
			});
    		
    		/**
			 * 图文详情
			 */
    		itemInfo_btn_griphic = (Button) mView.findViewById(R.id.btn_itemInfo_griphic);
    		itemInfo_btn_griphic.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View arg0) {
    				// Until the product has loaded, the click does nothing.
    				if (ZsUtils.isNotEmpty(goodsInfo)) {
    					Intent intent = new Intent(getActivity(), ItemInfoFragmentPageDetail.class);
    					intent.putExtra("itemDetail", "btn_griphic");
    					// The sku id is sent only once a SKU has been resolved. Quantity, stock
    					// and price are sent as the text currently shown.
    					if (ZsUtils.isNotEmpty(listGoodsStandardDetail) && listGoodsStandardDetail.size() > 0) {
    						intent.putExtra("pdt_id", listGoodsStandardDetail.get(0).getSku_id());
    					}
    					intent.putExtra("num", itemInfo_itemTextNum.getText().toString());
    					intent.putExtra("stock", item_info_kucun.getText().toString());
    					intent.putExtra("g_id", g_id);
    					intent.putExtra("cuXiaoJia", item_info_cuxiaojia.getText().toString());
    					intent.putExtra("g_on_sale", goodsInfo.getApprove_status());
    					intent.putExtra("mobile_show", goodsInfo.getMobile_show());
    					intent.putExtra("pic_url", goodsInfo.getG_picture());
    					intent.putExtra("goodsName", goodsInfo.getG_name());
    					// The description and the extra properties go through static Constants
    					// fields rather than through the intent. QueryGoodsInfoTask has already
    					// set them once.
    					Constants.goodsInfo_app_desc = goodsInfo.getApp_desc();
    					Constants.goodsInfo_productParams = goodsInfo.getItemextraunsaleprop();
    					startActivity(intent);
    					getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    				}
    			}});
    		
    		/**
			 * 基本介绍
			 */
    		itemInfo_btn_basicIntroduce = (Button) mView.findViewById(R.id.btn_itemInfo_basicIntroduce);
    		itemInfo_btn_basicIntroduce.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View arg0) {
    				if (ZsUtils.isNotEmpty(goodsInfo)) {
    					Intent intent = new Intent(getActivity(), ItemInfoFragmentPageDetail.class);
						// Sends the same extras as the picture-and-text button. Only the
						// "itemDetail" value differs.
						intent.putExtra("itemDetail", "btn_basicIntroduce");
						if (ZsUtils.isNotEmpty(listGoodsStandardDetail) && listGoodsStandardDetail.size() > 0) {
    						intent.putExtra("pdt_id", listGoodsStandardDetail.get(0).getSku_id());
    					}
						intent.putExtra("num", itemInfo_itemTextNum.getText().toString());
    					intent.putExtra("stock", item_info_kucun.getText().toString());
						intent.putExtra("g_id", g_id);
						intent.putExtra("cuXiaoJia", item_info_cuxiaojia.getText().toString());
    					intent.putExtra("g_on_sale", goodsInfo.getApprove_status());
    					intent.putExtra("mobile_show", goodsInfo.getMobile_show());
						intent.putExtra("pic_url", goodsInfo.getG_picture());
   					    intent.putExtra("goodsName", goodsInfo.getG_name());
						Constants.goodsInfo_app_desc = goodsInfo.getApp_desc();
						Constants.goodsInfo_productParams = goodsInfo.getItemextraunsaleprop();
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}   					
    			}          
    		});
    		
    		/**
    		 * 查看评论
    		 */
    		itemInfo_btn_comment = (Button) mView.findViewById(R.id.btn_itemInfo_comment);
    		itemInfo_ratingBar = (RatingBar) mView.findViewById(R.id.ratingBar_itemInfo);
    		itemInfo_btn_comment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (ZsUtils.isNotEmpty(goodsInfo)) {
						// The comment list gets the ids, quantity, stock and sale flags, but no
						// price, picture or name.
						Intent intent = new Intent(getActivity(), GoodsCommentListActivity.class);
						if (ZsUtils.isNotEmpty(listGoodsStandardDetail) && listGoodsStandardDetail.size() > 0) {
    						intent.putExtra("pdt_id", listGoodsStandardDetail.get(0).getSku_id());
    					}
						intent.putExtra("num", itemInfo_itemTextNum.getText().toString());
    					intent.putExtra("stock", item_info_kucun.getText().toString());
						intent.putExtra("g_id", g_id);
						intent.putExtra("g_on_sale", goodsInfo.getApprove_status());
						intent.putExtra("mobile_show", goodsInfo.getMobile_show());
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				}
			});
    		
    		/**  搭配 */
    		itemInfo_dapei_lay = (LinearLayout)mView.findViewById(R.id.ll_itemInfo_dapei);
    		itemInfo_dapei_lay.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View arg0) {
    				// Sends whatever listCollGoods holds at click time. The area is made visible
    				// only after QueryOtherTask has filled that list.
    				Intent intent = new Intent(getActivity(), FavorableCollocationActivity.class);
    				intent.putExtra("g_id", g_id);
    				Bundle bundle = new Bundle();
    				// The cast needs the list object to be Serializable at runtime.
    				bundle.putSerializable("listCollGoods", (Serializable) listCollGoods);
    				intent.putExtras(bundle);
    				startActivity(intent);
    				getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    			}

    		});
    	} catch (Exception e) {
    		// Logs and reports any setup failure, as described at the top of the try block.
    		Log.e(TAG, String.valueOf(e.getMessage()));
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
    }
	
    /**
	 * 初始化数据
	 */
    public void initData(){
    	// Both purchase buttons stay disabled until updateUIBySkus enables them, so neither can
    	// run before a SKU is resolved.
    	itemInfo_nowBuy_btn.setEnabled(false);
		itemInfo_addGoodsByCar.setEnabled(false);
    	//能获取到商品信息，及规格框
    	loadQueryGoodsInfoTask();
    }
    
    /**
     * Brings the favourite button in line with Constants.listItemCollect each time the fragment
     * resumes. When that list is empty, the button is left as it is.
     */
    @Override
    public void onResume() {
    	super.onResume();
    	try {
    		if (ZsUtils.isNotEmpty(Constants.listItemCollect)) {
    			boolean b = false;
        		// Scans the whole list without stopping early. Any entry whose g_id equals this
        		// product's id marks the product as a favourite.
        		for (ItemCollect itemCollect : Constants.listItemCollect) {
        			if (ZsUtils.isNotEmpty(itemCollect) && g_id.equals(itemCollect.getG_id())) {
        				b = true;
        			}
        		}
        		if (b) {
        			Drawable drawable1 = resources.getDrawable(R.drawable.shoucang_liang);
        			// setCompoundDrawables draws a drawable using its own bounds, so the bounds
        			// are set to the drawable's minimum size first; otherwise the icon would have
        			// no size.
        			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        			itemInfo_shoucang_btn.setCompoundDrawables(null, drawable1, null, null);
        			itemInfo_shoucang_btn.setTag("true");
        			itemInfo_shoucang_btn.setText("已收藏");
        		} else {
        			Drawable drawable1 = resources.getDrawable(R.drawable.shoucang_hei);
        			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        			itemInfo_shoucang_btn.setCompoundDrawables(null, drawable1, null, null);
        			itemInfo_shoucang_btn.setTag("false");
        			itemInfo_shoucang_btn.setText("收藏");
        		}
    		}
		} catch (Resources.NotFoundException e) {
			// Only a missing resource is caught here.
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
    }

    /** 加入或立即购买 */
	public void addOrNowBuy( final String type) {
    	// Runs the checks in order: login, resolved SKU, quantity not empty and at least 1, stock
    	// text not empty, approve status not "instock", mobile_show not "0", then quantity within
    	// stock. The first failing check shows a toast and stops. A non-numeric quantity or stock
    	// throws NumberFormatException, which is caught below and reported without a toast.
    	try {
    		if (ZsUtils.isEmpty(Constants.member_info) || ZsUtils.isEmpty(Constants.member_info.getM_id())) {
    			Intent intent = new Intent(getActivity(), LoginActivity.class);
    			startActivity(intent);
    			getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    		} else { //已登陆
    			// The purchase needs a resolved SKU with a non-empty sku id, because every server
    			// call below sends that id.
    			if (ZsUtils.isEmpty(listGoodsStandardDetail) || listGoodsStandardDetail.size() == 0 || ZsUtils.isEmpty(listGoodsStandardDetail.get(0).getSku_id())) {
    				Toast.makeText(getActivity(), "该商品没有规格信息，不能购买！", Toast.LENGTH_SHORT).show();
				} else {
					// Stock is read back from the text that updateUIBySkus wrote, not from the SKU
					// object.
					String stock = item_info_kucun.getText().toString();
					String num = itemInfo_itemTextNum.getText().toString();
					if (ZsUtils.isEmpty(num)) {
						Toast.makeText(getActivity(), "请选择商品数量！", Toast.LENGTH_SHORT).show();
					} else if (Integer.valueOf(num) < 1) {
						Toast.makeText(getActivity(), "商品数量不能小于1！", Toast.LENGTH_SHORT).show();	
					} else if (ZsUtils.isEmpty(stock)){
						Toast.makeText(getActivity(), "库存不足！", Toast.LENGTH_SHORT).show();
					} else if (ZsUtils.isNotEmpty(goodsInfo) && "instock".equals(goodsInfo.getApprove_status())) {
						Toast.makeText(getActivity(), "该商品已下架，无法购买！", Toast.LENGTH_SHORT).show();
					} else if (ZsUtils.isNotEmpty(goodsInfo) && "0".equals(goodsInfo.getMobile_show())) {
						Toast.makeText(getActivity(), "该商品无法在app上购买！", Toast.LENGTH_SHORT).show();
					} else {
						/**
						 * 加入购物车时需要加上购物车中已有的数量
						 */
						int carSum = 0;
						// Only "addToCart" counts what is already in the cart. The cart quantity
						// comes from Constants.listOrderItem for the same sku id, and the last
						// matching entry wins.
						if ("addToCart".equals(type) && ZsUtils.isNotEmpty(Constants.listOrderItem)) {
							for (CarGoodsInfo goods : Constants.listOrderItem) {
								if (listGoodsStandardDetail.get(0).getSku_id().equals(goods.getPdt_id())) { //以前购物车中存在
									carSum = Integer.valueOf(goods.getPdt_nums());
								} 
							}
						} 
						// Example: stock "10" with 8 already in the cart and 3 entered gives 3 + 8
						// = 11 > 10, so the toast shows. With "nowBuy", carSum stays 0, so 3
						// passes.
						if (Integer.valueOf(num) + carSum > Integer.valueOf(stock)) {
							Toast.makeText(getActivity(), "库存不足！", Toast.LENGTH_SHORT).show();
						} else {
							loadAddGoodsInfoToCarAsyncTask(type);
						}
					}
				}
    		}
		} catch (NumberFormatException e) {
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
    
    
	/**
     * 查询商品信息异步操作
     */
    private void loadQueryGoodsInfoTask() {
		// Every task is started only when MainApplication reports a connection. When offline, a
		// toast shows and the rest of the chain does not start.
		if (MainApplication.thisApplication.isConnected()) {
			new QueryGoodsInfoTask().execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * First step of the chain. It fetches the product by g_id and, on success, saves a local copy,
	 * starts the spec step and builds the picture pager.
	 */
	class QueryGoodsInfoTask extends AsyncTask<Void, Void, Map<String, List<GoodsInfo>>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This dialog stays open across the chain. It is closed by one of the error branches
			// below or by a later task's dismiss.
			progressDialog = progressDialog.show(getActivity(), "加载中...", true, null);
		}
		@Override
		protected Map<String, List<GoodsInfo>> doInBackground(Void... params) {
			Log.i(TAG, "查询商品："); 
			DataService dataService = new DataServiceImpl();
			// Starts as an empty map, so a thrown exception returns a map without "SUCCESS", which
			// onPostExecute treats as an error.
			Map<String, List<GoodsInfo>> resultMap = new HashMap<String, List<GoodsInfo>>();
			try {
				// The result is keyed by status. "SUCCESS" maps to the goods list; on failure,
				// ZsUtils.getErrorMsgByMap extracts the message from the map.
				resultMap = dataService.getGoodsInfo(g_id);
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			return resultMap;
		}
		
		@Override
		protected void onPostExecute(Map<String, List<GoodsInfo>> resultMap) {
			super.onPostExecute(resultMap);
			if (resultMap.containsKey("SUCCESS")) { 
				if (ZsUtils.isNotEmpty(resultMap.get("SUCCESS"))) {
					List<GoodsInfo> list = resultMap.get("SUCCESS");
					if (ZsUtils.isNotEmpty(list) && list.size() > 0) {
						// Only the first product in the list is used.
						goodsInfo = list.get(0);
						// The rest of the chain runs only when the product has a g_id. Otherwise
						// nothing further happens here.
						if (ZsUtils.isNotEmpty(goodsInfo) && ZsUtils.isNotEmpty(goodsInfo.getG_id())) {
							Constants.goodsInfo_app_desc = goodsInfo.getApp_desc();
							Constants.goodsInfo_productParams = goodsInfo.getItemextraunsaleprop();
							
							// The local record is tagged with the member id, or with "0" when no
							// one is logged in.
							GoodsInfoEntity entity = new GoodsInfoEntity();
							if (ZsUtils.isNotEmpty(Constants.member_info) && ZsUtils.isNotEmpty(Constants.member_info.getM_id())) {
								entity.setM_id(Constants.member_info.getM_id());
							} else {
								entity.setM_id("0");
							}
							Constants.g_id = goodsInfo.getG_id();
							entity.setG_id(goodsInfo.getG_id());
							entity.setG_name(goodsInfo.getG_name());
							entity.setG_picture(goodsInfo.getG_picture());
							entity.setG_salenum(goodsInfo.getG_salenum());
							entity.setPdt_market_price(goodsInfo.getPdt_market_price());
							entity.setPdt_sale_price(goodsInfo.getPrice());
							GoodsInfoDao dao = new GoodsInfoDao(getActivity());
							// After saving the local copy, the spec task starts and then the pager
							// is built. The spec task reads goodsInfo, which is already assigned
							// above.
							dao.add(entity); //保存到本地数据库
							
							// 得到规格
							loadQueryGoodsStandardTask();
							
							// 初始化ViewPager
							initViewPager();
							
							// The name is shown last. Prices and stock are filled later by
							// updateUIBySkus.
							item_info_goodsName.setText(goodsInfo.getG_name());
						}
					}
				} else {
					// A "SUCCESS" key with an empty list means the server found nothing.
					progressDialog.dismiss();
					Toast.makeText(getActivity(), "未查询到相关的商品信息！", Toast.LENGTH_SHORT).show();
				}
			} else {
				String errorMsg = ZsUtils.getErrorMsgByMap(resultMap);
				// The server's generic empty-data text is replaced with a product-specific
				// message.
				if ("查询数据为空".equals(errorMsg)) {
					errorMsg = "未查询到相关的商品信息";
				}
				progressDialog.dismiss();
				Toast.makeText(getActivity(), errorMsg + "！", Toast.LENGTH_SHORT).show();
				Log.e("错误1++++++++", errorMsg);
			}
		}
	}
	
	/**
	 * 查询商品规格异步操作(从商品信息里面能查询到，有可能没有)
	 */
	private void loadQueryGoodsStandardTask() {
		// Starts the spec step. The task reads only goodsInfo and makes no network call, but the
		// connectivity check still applies.
		if (MainApplication.thisApplication.isConnected()) {
			new QueryGoodsStandardTask().execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Builds the spec list locally from goodsInfo.getListSkus() and returns it under "SUCCESS".
	 * When no spec name is found, the map stays empty.
	 */
	class QueryGoodsStandardTask extends AsyncTask<Void, Void, Map<String, List<GoodsStandard>>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Map<String, List<GoodsStandard>> doInBackground(Void... params) {
			Log.i(TAG, "查询商品规格："); 
			Map<String, List<GoodsStandard>> resultMap = new HashMap<String, List<GoodsStandard>>();
			try {
				/**从返回的字段里面能获取到,不需要另外查询*/
				if (ZsUtils.isNotEmpty(goodsInfo.getListSkus())) {
					// Maps each spec name to its distinct values. Example: SKUs "color:red;size:M"
					// and "color:blue;size:M" give color→[red, blue] and size→[M].
					Map<String,List<String>> skusMap = new HashMap<String,List<String>>();
					for (GoodsStandardDetail skus : goodsInfo.getListSkus()) {
						String skusStr = skus.getProperties_name();
						if(ZsUtils.isNotEmpty(skusStr)){
							// Each properties string is split on ";" into "name:value" pairs, and
							// each pair is split on ":".
							String[] skusStrArr = skusStr.split(";");
							if(ZsUtils.isNotEmpty(skusStrArr)){
								for (String skuStr : skusStrArr) {
									String[] skuArr = skuStr.split(":");
									if(ZsUtils.isNotEmpty(skuArr) && skuArr.length >= 1){
										// For a known name, the value is appended only if no
										// stored value, once trimmed, equals it. This removes
										// repeats across SKUs.
										if(skusMap.containsKey(skuArr[0])){
											List<String> list = skusMap.get(skuArr[0]);
											if(ZsUtils.isNotEmpty(list)){
												boolean isAdd = false;
												for (String skuValue : list) {
													if (skuValue.trim().equals(skuArr[1])) {
														isAdd = true;
													}
												}
												if(!isAdd){
													list.add(skuArr[1].trim());
													skusMap.put(skuArr[0].trim(), list);
												}
											}
										}else{
											// A new name starts its list with the trimmed value. A
											// pair with no ":" gets an empty list.
											List<String> list = new ArrayList<String>();
											if(ZsUtils.isNotEmpty(skuArr) && skuArr.length >= 2) {
												list.add(skuArr[1].trim());
											}
											skusMap.put(skuArr[0].trim(), list);
										}
									}
								}
							}
						}
					}
					
					// skusMap is a HashMap, so the order of the resulting specs is not the order
					// in which they appear in properties_name.
					if(ZsUtils.isNotEmpty(skusMap)){
						List<GoodsStandard> list = new ArrayList<GoodsStandard>();
						for(Iterator<Map.Entry<String, List<String>>> it = skusMap.entrySet().iterator();it.hasNext();){
							Map.Entry<String, List<String>> entry = it.next();
			                String key = entry.getKey();
			                List<String> value = entry.getValue();
			                
			                GoodsStandard goodsStandard = new GoodsStandard();
			                goodsStandard.setSku_name(key);
			                goodsStandard.setSku_value(value);
			                // The array has the same length as the value list. A value that is
			                // empty after trimming leaves a null slot at its index.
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
						// Success requires at least one spec name. Otherwise the map stays empty
						// and onPostExecute takes the single-spec path.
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
				// At least one spec means the product has several SKUs, so the matching SKU has to
				// be looked up.
				if (resultMap.containsKey("SUCCESS") && resultMap.get("SUCCESS").size() > 0) { 
					listGoodsStandard = resultMap.get("SUCCESS"); 
					StringBuffer sb = new StringBuffer("");
					if (ZsUtils.isNotEmpty(listGoodsStandard) && listGoodsStandard.size() > 0) {
						for (GoodsStandard goodsStandard : listGoodsStandard) {
							if (ZsUtils.isNotEmpty(goodsStandard.getValueArr()) && goodsStandard.getValueArr().length > 0) {
								// The button text is the first value of each spec, followed by two
								// spaces, e.g. "red  M  ". That first value also becomes the
								// default selection.
								sb.append(goodsStandard.getValueArr()[0] + "  ");
								// 默认选中第一个规格值
								goodsStandard.setSelectedValue(goodsStandard.getValueArr()[0]);
							}
						}
					}
					itemInfo_page_guige_btn.setText(sb.toString());
					// Passes false so no second dialog opens. The one shown by QueryGoodsInfoTask
					// is still up.
					loadQueryGoodsStandardDetailTask(false); //查询规格详情
					itemInfo_page_guige_btn.setVisibility(View.VISIBLE);
				} else {
					// 根据商品pdtID查询规格，只有一种规格，价格、库存等等
					loadQueryGoodsPdtIdTask();
					// With no specs, a single SKU is built from the product itself and the spec
					// button is hidden.
					itemInfo_page_guige_btn.setVisibility(View.INVISIBLE); //否则不显示规格按钮
				}
				// Runs in both branches, in parallel with the SKU step.
				loadQueryOtherTask(); //异步处理其它信息
			} catch (Exception e) {
				Log.e(TAG, "查询商品规格\t第二步 QueryGoodsStandardTask：" + e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e); //提交错误日志
			}
		}
	}
	
	/**
	 * 单规格商品处理，根据商品PdtID查询异步操作
	 */
	private void loadQueryGoodsPdtIdTask() {
		// Starts the single-SKU step for products without parsed specs.
		if (MainApplication.thisApplication.isConnected()) {
			new QueryGoodsPdtIdTask().execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Builds one SKU from the product's own id, price, market price and quantity fields. No
	 * network call is made.
	 */
	class QueryGoodsPdtIdTask extends AsyncTask<Void, Void, Map<String, List<GoodsStandardDetail>>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Map<String, List<GoodsStandardDetail>> doInBackground(Void... params) {
			Log.i(TAG, "单规格商品处理："); 
			
			Map<String, List<GoodsStandardDetail>> resultMap = new HashMap<String, List<GoodsStandardDetail>>();
			try {
				/**从返回的字段里面能获取到,不需要另外查询*/
				if (ZsUtils.isNotEmpty(goodsInfo)) {
					List<GoodsStandardDetail> list = new ArrayList<GoodsStandardDetail>();
					GoodsStandardDetail sku = new GoodsStandardDetail(); 
					// The sku id comes from goodsInfo.getSkuid(). When it is empty, addOrNowBuy
					// refuses the purchase.
					sku.setSku_id(goodsInfo.getSkuid());
					sku.setNum_iid(goodsInfo.getNum_iid());
					sku.setPrice(goodsInfo.getPrice());
					sku.setMprice(goodsInfo.getMprice());
					sku.setQuantity(goodsInfo.getNum());
					list.add(sku); 
					resultMap.put("SUCCESS", list);
				} 
				if (!resultMap.containsKey("SUCCESS")) {
					// When there is no product, the only key is the message text, with a null
					// value.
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
				if (resultMap.containsKey("SUCCESS")) { 
					// When "SUCCESS" is present here, its list holds exactly the one SKU built
					// above.
					if (resultMap.get("SUCCESS").size() > 0) {
						listGoodsStandardDetail = resultMap.get("SUCCESS");
					} else {
						Toast.makeText(getActivity(), "该商品无规格，不能购买！", Toast.LENGTH_SHORT).show();
					}
				} else {
					String errorMsg = ZsUtils.getErrorMsgByMap(resultMap);
					if ("查询数据为空".equals(errorMsg)) {
						errorMsg = "该商品无规格，不能购买！";
					}
					Toast.makeText(getActivity(), errorMsg + "！", Toast.LENGTH_SHORT).show();
					Log.e("错误3+++++++++", errorMsg);
				}
				// updateUIBySkus is called even after an error. It does nothing while
				// listGoodsStandardDetail is empty, so the buy buttons stay disabled.
				updateUIBySkus();  			// 待更新所有的价格、库存等信息(更新UI需要判断listGoodsStandardDetail)
				progressDialog.dismiss();
			} catch (Exception e) {
				Log.e(TAG, "单规格商品需要处理,第四步：" + e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}
	
	/**
	 * 查询商品规格详情异步操作
	 */
	private void loadQueryGoodsStandardDetailTask(boolean isShowProgress) {
		// Starts the SKU match. It runs once after the specs load and again after each confirm in
		// the popup.
		if (MainApplication.thisApplication.isConnected()) {
			new QueryGoodsStandardDetailTask(isShowProgress).execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Finds the SKU whose properties contain every selected "name:value" pair and returns it under
	 * "SUCCESS".
	 */
	class QueryGoodsStandardDetailTask extends AsyncTask<Void, Void, Map<String, List<GoodsStandardDetail>>> {
		private boolean isShowProgress;
		public QueryGoodsStandardDetailTask(boolean isShowProgress ){
			this.isShowProgress = isShowProgress;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A dialog is shown only on the popup path, and only while the activity is not
			// finishing.
			if (isShowProgress && !getActivity().isFinishing()) {
				progressDialog = progressDialog.show(getActivity(), "加载中...", true, null);
			}
		}
		@Override
		protected Map<String, List<GoodsStandardDetail>> doInBackground(Void... params) {
			Log.i(TAG, "处理商品规格详情："); 
			
			Map<String, List<GoodsStandardDetail>> resultMap = new HashMap<String, List<GoodsStandardDetail>>();
			try {
				/**从返回的字段里面能获取到,不需要另外查询*/
				if(ZsUtils.isNotEmpty(listGoodsStandard)){
					// One "name:selectedValue" string per spec. Example: color selected red and
					// size selected M give {"color:red", "size:M"}.
					String[] properties = new String[listGoodsStandard.size()];
					for (int i = 0; i < listGoodsStandard.size(); i++) {
						properties[i] = listGoodsStandard.get(i).getSku_name() + ":" + listGoodsStandard.get(i).getSelectedValue();
					}
					if (ZsUtils.isNotEmpty(goodsInfo.getListSkus())) {
						for (GoodsStandardDetail sku : goodsInfo.getListSkus()) {
							if(ZsUtils.isNotEmpty(sku)){
								boolean isMatching = true;
								// A SKU matches when, for every selected "name:value" string, its
								// properties_name has a ";"-separated pair equal to it once the
								// pair's name and value are trimmed.
								for (String property : properties) {
									if(!ZsUtils.hasProperty(sku.getProperties_name(), property)){
										isMatching = false;
										break;
									}
								}
								// A later matching SKU replaces an earlier one in the map, so only
								// the last match is kept.
								if(isMatching){
									List<GoodsStandardDetail> list = new ArrayList<GoodsStandardDetail>();
									list.add(sku);
									resultMap.put("SUCCESS", list);
								}
							}
						}
					}
				}
				
				// When no SKU matches, only a message key with a null value is returned.
				if (!resultMap.containsKey("SUCCESS")) {
					resultMap.put("该商品没有规格信息", null);
				}
			} catch (Exception e) {
				Log.e(TAG, "处理规格详情：" + e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			return resultMap;
		}
		
		@Override
		protected void onPostExecute(Map<String, List<GoodsStandardDetail>> resultMap) {
			super.onPostExecute(resultMap);
			try {
				if (resultMap.containsKey("SUCCESS")) { 
					if (resultMap.get("SUCCESS").size() > 0) {
						// Replaces the current SKU with the match, so prices and stock follow the
						// new selection.
						listGoodsStandardDetail = resultMap.get("SUCCESS");
					} else {
						Toast.makeText(getActivity(), "该商品没有规格详情，不能购买！", Toast.LENGTH_SHORT).show();
					}
				} else {
					// On failure listGoodsStandardDetail is not cleared. updateUIBySkus below then
					// shows the previously matched SKU again.
					String errorMsg = ZsUtils.getErrorMsgByMap(resultMap);
					if ("查询数据为空".equals(errorMsg)) {
						errorMsg = "该商品没有规格详情，不能购买！";
					}
					Toast.makeText(getActivity(), errorMsg + "！", Toast.LENGTH_SHORT).show();
					Log.e("错误2++++++++", errorMsg);
				}
				updateUIBySkus(); 			//待更新所有的价格、库存等信息(更新UI需要判断listGoodsStandardDetail)
				progressDialog.dismiss();
			} catch (Exception e) {
				Log.e(TAG, "查询商品规格详情\t第四步 onPostExecute()：" + e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}
	
	/**
	 * 查询其它信息异步操作（包含查询平均得分、查询搭配商品）
	 */
	private void loadQueryOtherTask() {
		// Loads the score and the collocation goods. The tasks that start it are already in the
		// chain.
		if (MainApplication.thisApplication.isConnected()) {
			new QueryOtherTask().execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Two network calls: the average comment score, kept in avg_score, and the collocation goods,
	 * returned as the result map.
	 */
	class QueryOtherTask extends AsyncTask<Void, Void, Map<String, List<CollGoods>>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Map<String, List<CollGoods>> doInBackground(Void... params) {
			Log.i(TAG, "查询其它相关信息："); 
			
			DataService dataService = new DataServiceImpl();
			Map<String, List<CollGoods>> resultMap = new HashMap<String, List<CollGoods>>();
			try {
				// 查询商品平均得分 
				Map<String, String> map = dataService.getGoodsInfoCommentAvg(g_id); 
				// The score is kept only when the map has a non-empty "SUCCESS" value. Otherwise
				// avg_score keeps its earlier value.
				if (ZsUtils.isNotEmpty(map) && map.containsKey("SUCCESS") && ZsUtils.isNotEmpty(map.get("SUCCESS"))) {
					avg_score = map.get("SUCCESS");
				}
				
				// 得到搭配
				resultMap = dataService.getFreeGoods(g_id);
			} catch (Exception e) {
				// Failures here are only logged. The empty result map then takes the error branch
				// in onPostExecute.
				Log.e(TAG, "查询其它相关信息：" + e.getMessage());
			}
			return resultMap;
		}
		
		@Override
		protected void onPostExecute(Map<String, List<CollGoods>> resultMap) {
			super.onPostExecute(resultMap);
			// Closes the shared dialog, whatever state the SKU step is in.
			progressDialog.dismiss();
			float rating = 0;
			try {
				try {
					if(ZsUtils.isNotEmpty(avg_score)){
						// Example: "4.5" gives a rating of 4.5. A non-numeric score is ignored and
						// the rating stays 0.
						rating = Float.valueOf(avg_score);
					}
				} catch (NumberFormatException e) {
				}
				itemInfo_ratingBar.setRating(rating);
				
				if (resultMap.containsKey("SUCCESS") && ZsUtils.isNotEmpty(resultMap.get("SUCCESS"))) { 
					listCollGoods = resultMap.get("SUCCESS");
					// Each call appends a new set of rows to the container.
					addToViewByFc();
					itemInfo_dapei_lay.setVisibility(View.VISIBLE);
					// When the first collocation entry is the root goods, the product's SKU list
					// is copied onto it. The list is serialized only later, when the area is
					// clicked.
					if (ZsUtils.isNotEmpty(listCollGoods) && listCollGoods.get(0).isRootGoods() && ZsUtils.isNotEmpty(goodsInfo)) {
						listCollGoods.get(0).setListSkus(goodsInfo.getListSkus());
					}
				} else {
					String errorMsg = ZsUtils.getErrorMsgByMap(resultMap);
					// Only the message about no data for this id hides the section. Any other
					// error is shown as a toast, and the section stays as it was.
					if (errorMsg.contains("查询数据为空，请查看商品ID是否存在")) {
						itemInfo_dapei_lay.setVisibility(View.GONE);
					} else {
						Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
						Log.e("错误4+++++++++", errorMsg);
					}
				}
			} catch (Exception e2) {
				PgyCrashManager.reportCaughtException(getActivity(), e2);
			}
		}
	}
	
	/**
	 * 待更新所有的价格、库存等信息(更新UI需要判断listGoodsStandardDetail)
	 */
	public void updateUIBySkus(){
		// Fills price, market price, difference and stock from the first SKU, then enables both
		// purchase buttons. It does nothing when no SKU is resolved.
		if(ZsUtils.isNotEmpty(listGoodsStandardDetail) && listGoodsStandardDetail.size() > 0){
			GoodsStandardDetail goodsStandardDetail = listGoodsStandardDetail.get(0);
			
			String cuxiaojia = goodsStandardDetail.getPrice(); //促销价
			// A missing price is shown as 0.00, and the same applies to the market price below.
			if(ZsUtils.isEmpty(cuxiaojia)){
				cuxiaojia = "0.00";
			}
			item_info_cuxiaojia.setText("￥" + ZsUtils.isNumberTow(cuxiaojia));
			
			String shichagnjia = goodsStandardDetail.getMprice(); //市场价
			if(ZsUtils.isEmpty(shichagnjia)){
				shichagnjia = "0.00";
			}
			item_info_shichangjia.setText("￥" + ZsUtils.isNumberTow(shichagnjia));
			// setFlags replaces all of the paint's flags with strike-through alone.
			item_info_shichangjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
			
			Double jiesheng = 0.00;
			try {
				// Example: market price "199.00" and price "149.00" give 50.0, which is then
				// formatted by ZsUtils.isNumberTow. If either value is not a number, the
				// difference stays 0.0.
				jiesheng = Double.valueOf(shichagnjia) - Double.valueOf(cuxiaojia);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				Log.e(TAG, String.valueOf(e.getMessage()));
			}
			item_info_jiesheng.setText("￥" + ZsUtils.isNumberTow(String.valueOf(jiesheng)));
			
			// Stock defaults to "0" when quantity is empty. addOrNowBuy later compares against
			// this text.
			String kucun = "0";
			if (ZsUtils.isNotEmpty(goodsStandardDetail.getQuantity())) {
				kucun = goodsStandardDetail.getQuantity();
			}
			item_info_kucun.setText(kucun);
			
			// These are the only lines that enable the purchase buttons.
			itemInfo_nowBuy_btn.setEnabled(true);
			itemInfo_addGoodsByCar.setEnabled(true);
		}
	}
    
	/**
	 * 添加搭配商品的展示
	 */
	@SuppressLint("RtlHardcoded") 
	public void addToViewByFc() { 
		// Lays out the collocation goods as rows of three tiles, each an image with a price strip,
		// with "+" signs between goods. It does nothing for a null or empty list.
		if (ZsUtils.isNotEmpty(listCollGoods)) {
			// Example: 5 goods give ceil(5 / 3.0) = 2 rows, the first with 3 tiles and the second
			// with 2.
			int rows = (int) Math.ceil(listCollGoods.size() / 3.0);
			int column = 3;
			// index runs across all rows and is not reset per row, so row i starts at goods i * 3.
			int index = 0;

			for (int i = 0; i < rows; i++) {
				LinearLayout layout = new LinearLayout(getActivity());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				// Only the first row gets a top margin, and every row gets a bottom margin, so
				// rows sit 10 apart.
				if (i == 0) {
					layoutParams.setMargins(10, 10, 10, 10);
				} else {
					layoutParams.setMargins(10, 0, 10, 10);
				}
				layout.setLayoutParams(layoutParams);
				layout.setOrientation(LinearLayout.HORIZONTAL); // 水平方向显示
				layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);// 子Item居左&竖直居中

				for (int j = 0; j < column; j++, index++) {
					// The same as index < size. Slots past the end are skipped, which shortens the
					// last row.
					if (index + 1 <= listCollGoods.size()) {
						/** 布局 */
						RelativeLayout relative = new RelativeLayout(getActivity());
						// The tile size is scaled by ResolutionHelper from 90 by 90.
						LinearLayout.LayoutParams layoutParams_relative = new LinearLayout.LayoutParams(ResolutionHelper.rTgetWidth(90), ResolutionHelper.rTgetHeight(90));
						relative.setLayoutParams(layoutParams_relative);
						/** 图片 */
						final ImageView imageView = new ImageView(getActivity());
						RelativeLayout.LayoutParams relativeLayout_imageView = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT); 
						imageView.setLayoutParams(relativeLayout_imageView);
						imageView.setScaleType(ScaleType.FIT_CENTER); 
						String imageUrlStr = listCollGoods.get(index).getGpic();
						if (ZsUtils.isNotEmpty(imageUrlStr)) {
							// A picture path without "http" gets the fixed site prefix. Any string
							// containing "http" is used as given.
							if (!imageUrlStr.contains("http")) {
								imageUrlStr = "http://www.shop.example" + imageUrlStr;
							}
							ImageLoader.getInstance().displayImage(imageUrlStr, imageView, options, animateFirstListener);
						}

						/** 价格 */
						TextView textView = new TextView(getActivity());
						RelativeLayout.LayoutParams relativeLayout_TextView = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
						relativeLayout_TextView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						relativeLayout_TextView.setMargins(ResolutionHelper.rTgetWidth(6), 0, ResolutionHelper.rTgetWidth(6), 0);
						textView.setLayoutParams(relativeLayout_TextView);
						textView.setGravity(Gravity.CENTER); // 居中
						textView.setTextColor(Color.WHITE);
						// A semi-transparent black strip sits under the white price text at the
						// bottom of the tile.
						textView.setBackgroundColor(Color.parseColor("#99000000"));
						textView.setTextSize(12);
						textView.setText("￥" + ZsUtils.isNumberTow(listCollGoods.get(index).getGcoll_price()));

						relative.addView(imageView);
						relative.addView(textView);

						layout.addView(relative);

						// 添加"+"
						if ((index + 1) < listCollGoods.size()) {
							// A "+" follows every goods except the last one, including at the end
							// of a full row. Example: with 5 goods, "+" follows tiles 1 to 4, so
							// row 1 ends with "+".
							TextView textView_jiahao = new TextView(getActivity());
							LinearLayout.LayoutParams relativeLayout_textView_jiahao = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
							textView_jiahao.setLayoutParams(relativeLayout_textView_jiahao);
							textView_jiahao.setPadding(ResolutionHelper.rTgetWidth(5), 0, ResolutionHelper.rTgetWidth(5), 0);
							textView_jiahao.setTextColor(Color.parseColor("#ffcccccc"));
							textView_jiahao.setTextSize(30);
							textView_jiahao.getPaint().setFakeBoldText(true);
							textView_jiahao.setText("+");
							layout.addView(textView_jiahao);
						}
					}
				}
				// Each finished row is appended to the collocation container.
				itemInfo_dapei_lay.addView(layout);
			}
		}
	}

	/**
	 * 添加商品到购物车
	 */
	private void loadAddGoodsInfoToCarAsyncTask(final String type) {
		// Sends the add or buy request once addOrNowBuy's checks have passed.
		if (MainApplication.thisApplication.isConnected()) {
			new AddGoodsInfoToCarAsyncTask(type).execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Calls the cart service according to type. On success, "addToCart" shows a toast and "nowBuy"
	 * opens the order screen.
	 */
	class AddGoodsInfoToCarAsyncTask extends AsyncTask<Void, Void, Map<String, List<CarGoodsInfo>>> {
		private String type;
		public AddGoodsInfoToCarAsyncTask(final String type) {
			this.type = type;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the shared dialog while the cart request runs.
			progressDialog = progressDialog.show(getActivity(), "正在加入购物车...", true, null);
		}

		@Override
		protected Map<String, List<CarGoodsInfo>> doInBackground(Void... params) {
			Log.i(TAG, "加入购物车："); 
			DataService dataService = new DataServiceImpl();
			Map<String, List<CarGoodsInfo>> resultMap = new HashMap<String, List<CarGoodsInfo>>();
			try { 
				// Without member info no call is made. The empty map then takes the error path.
				if (ZsUtils.isNotEmpty(Constants.member_info)) {
					// "addToCart" adds the entered quantity for the resolved sku id.
					if ("addToCart".equals(type)) {
						resultMap = dataService.addCarGoodsInfo(Constants.member_info.getM_id(), listGoodsStandardDetail.get(0).getSku_id(), itemInfo_itemTextNum.getText().toString(), null, null); 
					} else if ("nowBuy".equals(type)) {
						boolean b = false;
						if (ZsUtils.isNotEmpty(Constants.listOrderItem)) {
							for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem) {
								// For "nowBuy", a cart line counts as existing only when its goods
								// type is not "2", it has no fc_id, and its pdt_id equals the
								// resolved sku id.
								if (!"2".equals(carGoodsInfo.getGoodsType()) && !ZsUtils.isNotEmpty(carGoodsInfo.getFc_id())) {
									if (ZsUtils.isNotEmpty(carGoodsInfo) && ZsUtils.isNotEmpty(carGoodsInfo.getPdt_id()) && carGoodsInfo.getPdt_id().equals(listGoodsStandardDetail.get(0).getSku_id())) {
										b = true;
									}
								}
							}
						}
						
						if (b) {
							// When such a line exists, its quantity is set to the entered quantity
							// rather than added again.
							if (dataService.editCarGoodsInfo(Constants.member_info.getM_id(), 
									listGoodsStandardDetail.get(0).getSku_id(), itemInfo_itemTextNum.getText().toString(), null).containsKey("SUCCESS")) {
								// The cart is then queried with a comma-joined string of g_id, sku
								// id and quantity, in that order. Its result is not used.
								StringBuffer sgp = new StringBuffer(""); 
								sgp.append(g_id);

								sgp.append("," + listGoodsStandardDetail.get(0).getSku_id());
								sgp.append("," + itemInfo_itemTextNum.getText().toString());
								dataService.getCarGoodsInfo(Constants.member_info.getM_id(), sgp.toString());
								
								// Success is marked with a null list. onPostExecute checks only
								// the key.
								resultMap.put("SUCCESS", null);
							} else {
								resultMap.put("修改购物车失败！", null);
							}
						} else {
							
							// When no such line exists, the item is added as a new cart line.
							resultMap = dataService.addCarGoodsInfo(Constants.member_info.getM_id(),
									listGoodsStandardDetail.get(0).getSku_id(),
									itemInfo_itemTextNum.getText().toString(), null, null);
						}
					}
				}
				
			} catch (Exception e) {
				Log.e(TAG, "加入购物车：" + e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<CarGoodsInfo>> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			// A "SUCCESS" key alone decides success.
			if (resultMap.containsKey("SUCCESS")) {
				if ("addToCart".equals(type)) {
					Toast.makeText(getActivity(), "加入购物车成功！", Toast.LENGTH_SHORT).show();
				} else if ("nowBuy".equals(type)) {
					//加入的商品放到确认订单里面
					Constants.confirmListOrderItem.clear();
					// For "nowBuy", the confirmation list is cleared and then holds only this sku
					// id before the order screen opens.
					Constants.confirmListOrderItem.add(listGoodsStandardDetail.get(0).getSku_id()); 
					Intent intent = new Intent(getActivity(), OrderActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}

			} else {
				String errorMsg = ZsUtils.getErrorMsgByMap(resultMap);
				// A full-width "！" is appended unless the message already contains a half-width or
				// full-width exclamation mark.
				if (!errorMsg.contains("!") && !errorMsg.contains("！")) {
					errorMsg += "！";
				}
				Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
				Log.e("错误5+++++++", errorMsg);
			}
		}
	}
	
  
	
	/**
	 * 收藏或取消收藏商品
	 */
	private void loadItemCollectAddAsyncTask(final String g_id, final boolean b) {
		// b set to true adds the product to favourites, and false removes it.
		if (MainApplication.thisApplication.isConnected()) {
			new ItemCollectAddAsyncTask(g_id, b).execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Sends the add or remove request, then reloads the member's favourites into
	 * Constants.listItemCollect.
	 */
	class ItemCollectAddAsyncTask extends AsyncTask<Void, Void, Map<String, OtherParams>> {
		private String g_id;
		private boolean b;
		public ItemCollectAddAsyncTask(String g_id, boolean b) {
			this.g_id = g_id;
			this.b = b;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			String message;
			if (b) {
				message = "添加中...";
			} else {
				message = "移除中...";
			}
			progressDialog = progressDialog.show(getActivity(), message, true, null);
		}

		@Override
		protected Map<String, OtherParams> doInBackground(Void... params) {
			Log.i(TAG, "加入或删除收藏："); 
			DataService dataService = new DataServiceImpl();
			Map<String, OtherParams> resultMap = new HashMap<String, OtherParams>();
			try { 
				if (ZsUtils.isNotEmpty(Constants.member_info)) {
					// The add or remove result alone decides what onPostExecute shows.
					if (b) {
						resultMap = dataService.itemCollectAdd(Constants.member_info.getM_id(), g_id);
					} else {
						resultMap = dataService.itemCollectDelete(Constants.member_info.getM_id(), g_id);
					}
					// The favourites are fetched as page "1" with a page size of "10000".
					Map<String, List<ItemCollect>> resultItemCollect = dataService.itemCollectListGet(Constants.member_info.getM_id(), "1", "10000");
					if (ZsUtils.isNotEmpty(resultItemCollect) && resultItemCollect.containsKey("SUCCESS")) {
						// The fetched entries are appended to the static favourites list that
						// onResume scans.
						Constants.listItemCollect.addAll(resultItemCollect.get("SUCCESS"));
					}
				}
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, OtherParams> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			if (resultMap.containsKey("SUCCESS")) {
				OtherParams otherParams = resultMap.get("SUCCESS");
				// The button changes only when the returned status is "true". Any other status
				// leaves it as it was, without a toast.
				if(ZsUtils.isNotEmpty(otherParams.getStatus()) && "true".equals(otherParams.getStatus())){
					if (b) {
						Drawable drawable1 = resources.getDrawable(R.drawable.shoucang_liang);
						drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
						itemInfo_shoucang_btn.setCompoundDrawables(null, drawable1, null, null);
						itemInfo_shoucang_btn.setTag("true");
						itemInfo_shoucang_btn.setText("已收藏");
					} else {
						Drawable drawable1 = resources.getDrawable(R.drawable.shoucang_hei);
						drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
						itemInfo_shoucang_btn.setCompoundDrawables(null, drawable1, null, null);
						itemInfo_shoucang_btn.setTag("false");
						itemInfo_shoucang_btn.setText("收藏");
					}
				}
			} else {
				// Shows the server error message with a full-width exclamation mark appended.
				String errorMsg = ZsUtils.getErrorMsgByMap(resultMap);
				Toast.makeText(getActivity(), errorMsg + "！", Toast.LENGTH_SHORT).show();
				Log.e("错误6++++++++", errorMsg);
			}
		}
	}
	
	/**
	 * Shared by every image load on this page. A URI fades in over 500 ms the first time it loads,
	 * later loads of the same URI appear without the fade, and each loaded image is switched to
	 * CENTER_INSIDE.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * A synchronized list of the URIs already shown, checked before each fade.
		 */
		private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap changes nothing, so the view keeps its placeholder and scale type.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
				imageView.setScaleType(ScaleType.CENTER_INSIDE); // 居中显示
			}
		}
	}
	
	/**
	 * 初始化ViewPager,图片轮播
	 */
	private void initViewPager() {
		// Builds at most four pages from the non-empty detail pictures. Only the first picture
		// loads at once; the others show the default picture until their page is selected.
		try {
			viewPager = (ViewPager) mView.findViewById(R.id.viewpager_itemInfo);
			ViewGroup viewGroup = (ViewGroup) mView.findViewById(R.id.viewgroup);
			List<View> views = new ArrayList<View>();

			if (ZsUtils.isNotEmpty(goodsInfo) && ZsUtils.isNotEmpty(goodsInfo.getDetailPictures())) {
				int num = 0;
				for (String imageUrlStr : goodsInfo.getDetailPictures()) { 
					if (ZsUtils.isNotEmpty(imageUrlStr)) { 
						// The count increases only for non-empty URLs, and the loop stops at the
						// fifth one.
						if(num < 4){
							ImageView goodsPicture = new ImageView(mView.getContext());
							LinearLayout.LayoutParams goodsPicture_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
							goodsPicture.setLayoutParams(goodsPicture_params);
							goodsPicture.setImageResource(R.drawable.default_picture);
							goodsPicture.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							if (num == 0 && ZsUtils.isNotEmpty(imageUrlStr)) {
								String imageUrlFull = imageUrlStr;
								if (!imageUrlFull.contains("http")) {
									imageUrlFull = "http://www.shop.example" + imageUrlFull;
								}
								
								ImageLoader.getInstance().displayImage(imageUrlFull, goodsPicture, options, animateFirstListener);
							} 
							// The page index 0 to 3 is stored as the view id. The click handler
							// passes it as "index", and onPageSelected uses it to pick the URL.
							goodsPicture.setId(num); 
							// The whole product is kept as the view's tag and sent to
							// ImagePagerActivity.
							goodsPicture.setTag(goodsInfo);
							goodsPicture.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("goodsInfo", (GoodsInfo)v.getTag());
									intent.putExtras(bundle);
									intent.putExtra("index", v.getId());
									startActivity(intent);
									getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
								}
							});
							views.add(goodsPicture);
							num++;
						} else {
							break;
						}
					}
				}
			}
			// One dot per page. Only the first dot starts marked as current.
			imageViews = new ImageView[views.size()];

			for (int i = 0; i < imageViews.length; i++) {
				imageViews[i] = new ImageView(mView.getContext());
				if (i == 0) {
					imageViews[i].setBackgroundResource(R.drawable.feature_point_cur);
				} else {
					imageViews[i].setBackgroundResource(R.drawable.feature_point);
				}
				// The dots are appended to the container in page order, matching the array index.
				viewGroup.addView(imageViews[i]);
			}

			// With no pictures, the adapter has zero pages and no dots are added.
			viewPager.setAdapter(new MyAdapter(views));
			viewPager.setOnPageChangeListener(new MyOnPageChangedListener(views));
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	// 自定义adapter，给paper设置view内容
	class MyAdapter extends PagerAdapter {

		private List<View> views; // 内容
		/**
		 * Set only by the two-argument constructor. getPageTitle reads it.
		 */
		private List<String> titles; // 标题

		public MyAdapter(List<View> views) { // 本类构造方法，参数为view列表
			this.views = views;
		}

		public MyAdapter(List<View> views, List<String> titles) { // 本类构造方法，参数为view列表和标题
			this.views = views;
			this.titles = titles;
		}

		@Override
		public int getCount() { // 当前paper里需要循环的内容数量
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {// 方法必须重写
			// instantiateItem returns the page view itself, so identity tells which view belongs
			// to which page.
			return view == object;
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
			// Pages are built in advance. They are added to the pager when needed and removed in
			// destroyItem, but never recreated.
			return views.get(position);
		}
	}
	/**
	 * Moves the current dot to the selected page and loads that page's picture.
	 */
	class MyOnPageChangedListener implements OnPageChangeListener {

		private List<View> views; // 内容

		public MyOnPageChangedListener(List<View> views) { // 本类构造方法，参数为view列表
			this.views = views;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int idnex) {
			for (int i = 0; i < imageViews.length; i++) {
				// Each dot is first set to current and then reset unless its index is the selected
				// page, so in the end only the selected dot shows as current.
				imageViews[i].setBackgroundResource(R.drawable.feature_point_cur);
				if (idnex != i) {
					imageViews[i].setBackgroundResource(R.drawable.feature_point);
				}
				
				// 动态判断切换的图片
				ImageView imageView = (ImageView) views.get(idnex);
				// The picture loads when the loop index equals the selected view's id. The URL is
				// taken from getDetailPictures() at that id and gets the same site prefix as in
				// initViewPager.
				if (i == imageView.getId() && ZsUtils.isNotEmpty(goodsInfo) && ZsUtils.isNotEmpty(goodsInfo.getDetailPictures())) {
					String imageUrlStr = goodsInfo.getDetailPictures().get(imageView.getId());
					if (ZsUtils.isNotEmpty(imageUrlStr) && ZsUtils.isNotEmpty(imageUrlStr)) {
						String imageUrlFull = imageUrlStr;
						if (!imageUrlFull.contains("http")) {
							imageUrlFull = "http://www.shop.example" + imageUrlFull;
						}
						ImageLoader.getInstance().displayImage(imageUrlFull, imageView, options, animateFirstListener);
					}
				}
			}
		}
	}
	
	/**
	 * 减号处理
	 */
	class NumJianListener implements OnClickListener {
		/**
		 * Lowers the quantity by one but never below 1. Example: 3→2, then 2→1, where the minus
		 * icon switches to jian1; at 1, nothing changes.
		 */
		@Override
		public void onClick(View view) {
			try {
				String num = itemInfo_itemTextNum.getText().toString();
				// Empty text does nothing. The parse is done by ZsUtils.parseInt.
				if(ZsUtils.isNotEmpty(num)){
					int numInt = ZsUtils.parseInt(num);
					if(numInt > 1){
						int i = numInt - 1;
						itemInfo_itemTextNum.setText(String.valueOf(i));
						if(i <= 1){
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
	 * 加号处理
	 */
	class NumJiaListener implements OnClickListener {
		/**
		 * Raises the quantity by one with no upper limit here. Stock is checked later, in
		 * addOrNowBuy.
		 */
		@Override
		public void onClick(View view) {
			try {
				String num = itemInfo_itemTextNum.getText().toString();
				if(ZsUtils.isNotEmpty(num)){
					int numInt = ZsUtils.parseInt(num);
					int i = numInt + 1;
					itemInfo_itemTextNum.setText(String.valueOf(i));
					// Going from 1 to 2 switches the minus icon to jian2, undoing the change the
					// minus listener makes at 1.
					if(i == 2){
						itemInfo_numJian.setImageResource(R.drawable.jian2);
					}
				}
			} catch (Exception e) {
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}
	
	/**
	 * 规格选择
	 */
	class GuigeBtnOnClickListener implements OnClickListener {

		/**
		 * Opens the spec popup once the product is loaded. The overlay fades in behind it and is
		 * hidden again when the popup closes.
		 */
		@Override
		public void onClick(View arg0) {
			if (ZsUtils.isNotEmpty(goodsInfo)) {
				itemInfo_skus_choice_layout.setVisibility(View.VISIBLE);
				mAnimation.setFillAfter(true); // 必须要设置，否者动画不会停留在结束位置
				itemInfo_skus_choice_layout.startAnimation(mAnimation);
				
				// The popup gets the spec list with its current selections, the product picture
				// and name, and the full SKU list.
				menuWindow = new ItemInfoGuiGePopupWindow(getActivity(), new ItemInfoGuiGePopupWindowListener(), listGoodsStandard, goodsInfo.getG_picture(), goodsInfo.getG_name(), goodsInfo.getListSkus(), true, null, null);
				// The popup is anchored at the bottom of the page's parent view.
				menuWindow.showAtLocation((View) mView.findViewById(R.id.itemInfoPage_parent_view), Gravity.BOTTOM, 0, 0);
				menuWindow.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss() {
						// Hides the overlay and clears fill-after, so the next opening starts the
						// animation afresh.
						itemInfo_skus_choice_layout.setVisibility(View.GONE);
						mAnimation.setFillAfter(false);
					}
				});
			}
		} 
	} 
	
	/**
	 * 规格弹出框点击处理
	 */
	class ItemInfoGuiGePopupWindowListener implements OnClickListener{
		/**
		 * Handles the popup's confirm and cancel buttons. Other clicks do nothing.
		 */
		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View view) {
			try {
				if (view.getId() == R.id.btn_itemInfo_guige_dialog_confirm) { 
					Button textView = (Button) view.findViewById(R.id.btn_itemInfo_guige_dialog_confirm);
					// The popup must store a List<String[]> of [name, value] pairs as the confirm
					// button's tag before this runs.
					listParamsReturn = (List<String[]>) textView.getTag();

					StringBuffer sb = new StringBuffer("");
					// Rebuilds the button text from the chosen values, each followed by two
					// spaces.
					if (listParamsReturn != null && listParamsReturn.size() > 0) {
						for (String[] strArr : listParamsReturn) {
							sb.append(strArr[1] + "  ");
						}
					}
					itemInfo_page_guige_btn.setText(sb.toString()); // 规格按钮
					menuWindow.dismiss(); 

					// Copies each chosen value onto the spec whose trimmed name matches, then
					// matches the SKU again with a dialog shown. Specs with no returned pair keep
					// their earlier selection.
					if (ZsUtils.isNotEmpty(listGoodsStandard)) {
						/** 更新选中的规格值 */
						for (GoodsStandard goodsStandard : listGoodsStandard) {
							if (listParamsReturn != null && listParamsReturn.size() > 0) {
								for (String[] strArr : listParamsReturn) {
									if (ZsUtils.isNotEmpty(goodsStandard.getSku_name()) && goodsStandard.getSku_name().trim().equals(strArr[0].trim())) {
										goodsStandard.setSelectedValue(strArr[1].trim());
									}
								}
							}
						}

						/** 处理 规格 */
						loadQueryGoodsStandardDetailTask(true);
						
					}
				} else if(view.getId() == R.id.img_itemInfo_guige_dialog_cancel){
					// Cancel only closes the popup. Selections and the SKU stay as they were.
					menuWindow.dismiss();
				}
			} catch (Exception e) {
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}
}
