/*
 * Shows a goods detail screen. onCreate reads product fields from the launching Intent, fills a
 * header with name, promotion price and image, and hosts two fragments in a ViewPager that is kept
 * in step with a RadioGroup. The bottom buttons buy now, add to cart, or toggle a favorite, and
 * each needs a logged-in member in Constants.member_info or it opens LoginActivity. Purchases pass
 * local checks on spec id, quantity, stock, sale status and mobile availability before
 * AddGoodsInfoToCarAsyncTask calls DataService off the UI thread. ItemCollectAddAsyncTask adds or
 * removes the favorite and reloads the shared Constants.listItemCollect, and both tasks share the
 * single progressDialog field.
 */
package com.talsato.zsb2c.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.adapter.PageDatailAdapter;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.CarGoodsInfo;
import com.talsato.zsb2c.model.ItemCollect;
import com.talsato.zsb2c.model.OtherParams;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.ui.BasicIntroduceActivity;
import com.talsato.zsb2c.ui.GriphicActivity;
import com.talsato.zsb2c.ui.LoginActivity;
import com.talsato.zsb2c.ui.OrderActivity;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 商品详情页Activity   -- 当前activity。
 *                           -- 对于GriphicActivity、BasicIntroduceActivity的切换，采用viewpager控件。
 */
public class ItemInfoFragmentPageDetail extends BaseFragmentActivity
                                          implements View.OnClickListener{
	private final String TAG = getClass().getSimpleName();			//打印日志时 - TAG
	
	//由Intent传过来的值
    private String num;									//数量
	private String pdt_id;								//pdt _ id
	private String itemDetail;     						//点击哪个查看详情
	/**
	 * Every Intent value is kept as the raw string received, and a missing extra stays null. num
	 * and stock are parsed with Integer.valueOf only when buying, so non-numeric text ends in the
	 * NumberFormatException catch of addOrNowBuy.
	 */
	private String stock;								//商品规格信息：库存数
	private String g_id;								//商品id
	private String cuXiaoJia;							//商品：促销价
	private String g_on_sale;							//是否在售
	private String mobile_show;							//是否可以在手机上零售
	private String pic_url;								//商品默认图片
	private String goodsName;							//商品名称
	/**
	 * The values "-101" and "-102" hide the whole bottom bar in initUI, which removes the buy,
	 * cart and favorite actions for that visit.
	 */
	private String typeParams;							//类型参数
	
	private ViewPager pagerDetail_ViewPager;			//viewpager
	private RadioGroup item_pagedetail_radioGroup;		//radiogroup
	private Button itemdetail_nowBuy_btn;				//直接购买按钮
	private Button itemdetail_toShopcar;				//加入购物车
	private Button itemdetail_shoucang_btn;				//收藏
	private LinearLayout itemdetail_buttom_lay;			//底部布局
	
	private ImageView pageDetail_back;					//返回按钮
	
	private TextView itemPageDetail_top_goodsName;		//顶部商品名称
	private TextView itemPageDetail_top_cuXiaoJia;		//顶部促销价格
    private ImageView itemPageDetail_top_image;			//顶部商品默认图片
	
	private FragmentManager mFgtManager;
	
	/**
	 * One listener instance lives for the activity, so each image URI fades in only the first time
	 * this activity shows it.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private DisplayImageOptions options;
	
    //加载数据
	private CustomProgress progressDialog ;
    
    /**
     * These positions must match the order in which initData adds the fragments to the adapter
     * list, because both the radio handlers and the page handler use them as ViewPager indexes.
     */
    private static final int PAGE_GRIPHIC = 0;			//商品详情页面位置
    private static final int PAGE_BASICINTRODUCE = 1;	//商品介绍页面位置
    
    /**
     * Used to load the favorite drawables in onResume and in the collect task's result handler.
     */
    private Resources resources;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_list_pagedetail);
		// initUI must run first, because initData writes into the views it finds and uses the
		// Intent fields it reads.
		initUI();
		initData();
	}
	
	/**
	 * 初始化UI
	 */
	private void initUI(){
		// Any setup exception, including a missing view, is logged and reported instead of
		// crashing, which can leave later fields null.
		try {
			//init
			progressDialog = new CustomProgress(this);
			options = ZsUtils.getDisplayImageOptions();
			resources = getBaseContext().getResources();
			
			//找控件
			itemdetail_buttom_lay =(LinearLayout)this.findViewById(R.id.ll_itemdetail_buttom);
			itemdetail_shoucang_btn =(Button)this.findViewById(R.id.btn_itemdetail_shoucang);
			// The tag "false" marks the item as not favorited until onResume or the collect task
			// replaces it. onClick reads this tag to choose between adding and removing.
			itemdetail_shoucang_btn.setTag("false");
			itemdetail_nowBuy_btn = (Button)this.findViewById(R.id.btn_itemdetail_nowBuy);
			itemdetail_toShopcar = (Button)this.findViewById(R.id.btn_itemdetail_toShopcar);
			pagerDetail_ViewPager = (ViewPager)this.findViewById(R.id.ViewPager_pagerDetail);
			item_pagedetail_radioGroup = (RadioGroup)findViewById(R.id.rdg_item_pagedetail);
			//商品详情的返回按钮
			pageDetail_back = (ImageView)this.findViewById(R.id.img_pageDetail_back);
			
			pageDetail_back.setOnClickListener(this);
			itemdetail_nowBuy_btn.setOnClickListener(this);
			itemdetail_toShopcar.setOnClickListener(this);
			itemdetail_shoucang_btn.setOnClickListener(this);
			
			//商品头部信息
			itemPageDetail_top_goodsName = (TextView)findViewById(R.id.txt_itemPageDetail_top_goodsName);
			itemPageDetail_top_cuXiaoJia = (TextView)findViewById(R.id.txt_itemPageDetail_top_cuXiaoJia);
			itemPageDetail_top_image = (ImageView)findViewById(R.id.img_itemPageDetail_top);
			
			/**
			 * 得到Intent传过来的值 -商品规格
			 */
			Intent intent = getIntent();
			itemDetail = intent.getStringExtra("itemDetail");
			pdt_id = intent.getStringExtra("pdt_id");
			num = intent.getStringExtra("num");
			stock = intent.getStringExtra("stock");
			g_id = intent.getStringExtra("g_id"); 
			cuXiaoJia = intent.getStringExtra("cuXiaoJia"); 
			g_on_sale = intent.getStringExtra("g_on_sale");
			
			mobile_show = intent.getStringExtra("mobile_show"); 
			pic_url = intent.getStringExtra("pic_url");  
			goodsName = intent.getStringExtra("goodsName");                             
			
			typeParams = intent.getStringExtra("typeParams"); 
			//类型为-101或-102时，底部的几个按钮不显示
			if("-101".equals(typeParams)){
				itemdetail_buttom_lay.setVisibility(View.GONE);
			}else if("-102".equals(typeParams)){
				itemdetail_buttom_lay.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Log.e(TAG, "initUI()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(this, e);
		}
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		try {
			//促销价
			if( ZsUtils.isNotEmpty(cuXiaoJia )){
				itemPageDetail_top_cuXiaoJia.setText(cuXiaoJia);
			}
			//商品：默认图片 
						String picture = pic_url ;
						if( ZsUtils.isNotEmpty(picture) ){//地址不为空
							String imageUrlFull = picture;
							// A value without "http" is treated as a relative image key and
							// wrapped in the image service URL plus a size suffix constant. For
							// example, "abc.jpg" becomes the prefix, then "abc.jpg", then the
							// suffix.
							if( !imageUrlFull.contains("http") ){//还是图片的相对路径
								imageUrlFull = "http://img.example/Erpapi/Tool/show?o="+picture+Constants.API_PICTURE_URL_END_100x100;
							}
							// The image loads asynchronously, and animateFirstListener fades it in
							// when loading completes.
							ImageLoader.getInstance().displayImage(imageUrlFull, itemPageDetail_top_image, options, animateFirstListener);
						}
			
			//商品：名字
			itemPageDetail_top_goodsName.setText(goodsName);
			
			//商品详情
			mFgtManager = this.getSupportFragmentManager();
			// The order of insertion defines page 0 as the graphic fragment and page 1 as the
			// introduction fragment.
			ArrayList<Fragment> list = new ArrayList<Fragment>();
			//Fragment
			Fragment fgt_griphicAct = new GriphicActivity();
			Fragment fgt_basicIntroduceAct = new BasicIntroduceActivity();
			//Fragment
			list.add(fgt_griphicAct);
			list.add(fgt_basicIntroduceAct);
			
			PageDatailAdapter adapter = new PageDatailAdapter(mFgtManager, list);
			pagerDetail_ViewPager.setAdapter(adapter);
			
			// itemDetail picks the starting page, and any other value, including null, falls back
			// to the graphic page. The radio is checked before listener() attaches its handler, so
			// setCurrentItem has to be called explicitly here.
			if( "btn_griphic".equals(itemDetail) ){ //图文详情RadioButton 
				item_pagedetail_radioGroup.check(R.id.rdb_itemDetail_griphic);
				pagerDetail_ViewPager.setCurrentItem(PAGE_GRIPHIC);
			}else if( "btn_basicIntroduce".equals(itemDetail) ){  //基本介绍RadioButton 
				item_pagedetail_radioGroup.check(R.id.rdb_itemDetail_basicintroduce);
				pagerDetail_ViewPager.setCurrentItem(PAGE_BASICINTRODUCE);
			}else{//默认显示（商品详情页面为主）
				item_pagedetail_radioGroup.check(R.id.rdb_itemDetail_griphic);
				pagerDetail_ViewPager.setCurrentItem(PAGE_GRIPHIC);
			}
			// The listeners are attached only after the initial selection, so that selection does
			// not trigger the handlers.
			listener();
		} catch (Exception e) {
			Log.e(TAG, "initData()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(this, e);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		try {
			//是否有收藏
			if( ZsUtils.isNotEmpty( Constants.listItemCollect ) ){
				boolean b = false;
				// The loop scans every entry without breaking, and b ends true if any non-empty
				// entry matches g_id.
				for(ItemCollect itemCollect : Constants.listItemCollect){
					if( ZsUtils.isNotEmpty(itemCollect) && g_id.equals(itemCollect.getG_id())){
						b = true;
					}
				}
				if( b ){
					Drawable drawable = resources.getDrawable(R.drawable.shoucang_liang);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					itemdetail_shoucang_btn.setCompoundDrawables(null,drawable,null,null);
					itemdetail_shoucang_btn.setTag("true");
					itemdetail_shoucang_btn.setText("已收藏");
				}else{
					
					Drawable drawable = resources.getDrawable(R.drawable.shoucang_hei);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					itemdetail_shoucang_btn.setCompoundDrawables(null,drawable,null,null);
					itemdetail_shoucang_btn.setTag("false");
					itemdetail_shoucang_btn.setText("收藏");
				}
			}	
		} catch (Resources.NotFoundException e) {
			PgyCrashManager.reportCaughtException(this, e);
		}
	}
	
	
	/**
	 * 加载事件监听器
	 * 以及viewpager滑动的同时更改radioGroup被RadioButton选中
	 */
	private void listener(){
		// Swiping checks the matching radio, whose handler then calls setCurrentItem on the page
		// already shown. The round trip stops because ViewPager ignores a request for its current
		// page and RadioGroup ignores re-checking its checked id.
		pagerDetail_ViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int arg0) {}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageSelected(int arg0) {
				// Positions other than 0 and 1 leave the radio selection unchanged.
				switch(arg0){
					case PAGE_GRIPHIC :
						    item_pagedetail_radioGroup.check(R.id.rdb_itemDetail_griphic);
						 	break;
					case PAGE_BASICINTRODUCE :
						 	item_pagedetail_radioGroup.check(R.id.rdb_itemDetail_basicintroduce);
						 	break;
						 }
		}
		});
		
		/**
		 * radioGrop的点击监听器，用来传值给viewpager
		 */
		item_pagedetail_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				//（商品详情）
				if(checkId == R.id.rdb_itemDetail_griphic ){
					pagerDetail_ViewPager.setCurrentItem(PAGE_GRIPHIC);
				}else if( checkId == R.id.rdb_itemDetail_basicintroduce ){
					//（基本介绍）
					pagerDetail_ViewPager.setCurrentItem(PAGE_BASICINTRODUCE);
					}
				}
		});
	}
	
	

	/**
	 * 监听器
	 */
	@Override
	public void onClick(View v) {
		//直接退出
		if( v.getId() == R.id.img_pageDetail_back ){	
			// finish is overridden below so that this close also plays the slide-out animation.
			this.finish();
			
		}else if( v.getId() == R.id.btn_itemdetail_nowBuy ){//直接购买  								
			addOrNowBuy("nowBuy");
			
		}else if( v.getId() == R.id.btn_itemdetail_toShopcar ){//加入购物车 
			addOrNowBuy("addToCart");
			
		}else if( v.getId() == R.id.btn_itemdetail_shoucang ){//收藏 或取消收藏
			
			//已登录
			if( !ZsUtils.isEmpty( Constants.member_info ) 
					&& !ZsUtils.isEmpty(Constants.member_info.getM_id())){
				
				// The tag holds "false" or "true". "false" requests an add, and any other
				// non-empty value requests a removal.
				if( ZsUtils.isNotEmpty(v.getTag()) ){
					String str = v.getTag().toString();
					if("false".equals(str)){
						loadItemCollectAddAsyncTask(g_id,true);
					}else{
						loadItemCollectAddAsyncTask(g_id,false);
					}
				}
			}else{//未登录，跳转登录
				// After login, onResume recomputes the favorite state when this screen returns.
				Intent intent = new Intent(this,LoginActivity.class);
				this.startActivity(intent);
				this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
			
		}
	}
	
	
	
	/**
	 * The checks run in this order: login, pdt_id, num, stock, g_on_sale, mobile_show, then
	 * quantity against stock. The first failing check shows a toast and stops, and only when all
	 * of them pass does the network task start.
	 */
	public void addOrNowBuy(String type){
		try {
			//未登录
			if(  ZsUtils.isEmpty( Constants.member_info )  
					|| ZsUtils.isEmpty(Constants.member_info.getM_id())){
				Intent intent = new Intent(this,LoginActivity.class);
				this.startActivity(intent);
				this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				
			}else{//登录
				if( ZsUtils.isEmpty(pdt_id) ){
					Toast.makeText(ItemInfoFragmentPageDetail.this, 
							"该商品没有规格信息，不能购买！", Toast.LENGTH_SHORT).show(); 
				
				}else if( ZsUtils.isEmpty(num) ){
					Toast.makeText(ItemInfoFragmentPageDetail.this, 
							"请选择商品数量！", Toast.LENGTH_SHORT).show(); 
				//检查库存是否足够
				}else if( ZsUtils.isEmpty(stock) || ZsUtils.isEmpty(num)){
					Toast.makeText(ItemInfoFragmentPageDetail.this, 
							"库存不足！", Toast.LENGTH_SHORT).show(); 
				}else{
					//检查是否下架
					if( ZsUtils.isNotEmpty(g_on_sale) && "instock".equals(g_on_sale)){
						Toast.makeText(ItemInfoFragmentPageDetail.this, 
								"该商品已下架，无法购买！", Toast.LENGTH_SHORT).show(); 
						return ;
					}
					//检查此商品是否可以在零售
					if( ZsUtils.isNotEmpty(mobile_show) && "0".equals(mobile_show)){
						Toast.makeText(ItemInfoFragmentPageDetail.this, 
								"该商品无法在app上购买！", Toast.LENGTH_SHORT).show(); 
						return ;
					}
					// For addToCart, the cart quantity of the same pdt_id is added to the request,
					// and when several entries match, the last one wins. For nowBuy, carSum stays
					// 0 because that path sets the cart quantity to num. Example: num 2, cart 3,
					// stock 4 gives 5 > 4, so a toast is shown.
					int carSum = 0;
					if("addToCart".equals(type)){
						if( ZsUtils.isNotEmpty(Constants.listOrderItem) ){
							for (CarGoodsInfo goods : Constants.listOrderItem) {
								//相同商品，数量叠加
								if(pdt_id.equals(goods.getPdt_id())){
									carSum = Integer.valueOf(goods.getPdt_nums());
								}
							}
						}
					}
					// Non-numeric num, stock or cart counts throw NumberFormatException, which is
					// logged and reported with no toast.
					if( (Integer.valueOf(num)+carSum) > Integer.valueOf(stock) ){
						Toast.makeText(ItemInfoFragmentPageDetail.this, 
								"库存不足！", Toast.LENGTH_SHORT).show(); 
						return ;
					}
					loadAddGoodsInfoToCarAsyncTask(type);
				}
			}
		} catch (NumberFormatException e) {
			Log.e(TAG, "addOrNowBuy()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(this, e);
		}
	}
	
	/**
	 * 开启线程
	 * 加入购物车/直接购买
	 */
	private void loadAddGoodsInfoToCarAsyncTask(String type){
		// Connectivity is checked first, and when offline a timeout toast is shown and no task is
		// created.
		if( MainApplication.thisApplication.isConnected() ){
			// A new task is built per click, since an AsyncTask instance can execute only once.
			AddGoodsInfoToCarAsyncTask addCarAsyncTask = new AddGoodsInfoToCarAsyncTask(type);
			addCarAsyncTask.execute(new Void[0]);
		}else{
			  Toast.makeText(ItemInfoFragmentPageDetail.this,"很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		  }
	}
	
	
	/**
	 * 开启线程
	 * 收藏/取消收藏商品
	 */
	private void loadItemCollectAddAsyncTask(String g_id,boolean b){
		// This path works like the cart launcher: when offline, only the toast appears.
		if( MainApplication.thisApplication.isConnected() ){
			ItemCollectAddAsyncTask itemCollectAddAsyncTask= new ItemCollectAddAsyncTask(g_id,b);
			itemCollectAddAsyncTask.execute(new Void[0]);
		}else{
			  Toast.makeText(ItemInfoFragmentPageDetail.this,"很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		  }
	}
	
	/**
	 * 异步线程加入购物车
	 *
	 */
	class AddGoodsInfoToCarAsyncTask extends AsyncTask<Void, Void,  Map<String, List<CarGoodsInfo>> > {
		
		/**
		 * Only "addToCart" and "nowBuy" lead to a request in doInBackground, and any other value
		 * returns the empty map.
		 */
		private String type; //addToCart添加到购物车      nowBuy直接购买
		public AddGoodsInfoToCarAsyncTask(String type) { 
			super();
			this.type = type;
		}
		
		/**
		 * 开始前，打开提示框
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			//开启提示框
			progressDialog = progressDialog.show(ItemInfoFragmentPageDetail.this, "正在加入购物车...", true, null);
		}
		
		@Override
		protected Map<String, List<CarGoodsInfo>> doInBackground(Void... params) {
			Log.i(TAG, "加入购物车：");
			DataService dataService = new DataServiceImpl();
			// An empty map is the default result. With no member or after an exception,
			// onPostExecute finds no SUCCESS key, errorMsg stays "", and the toast shows just "！".
			Map<String, List<CarGoodsInfo>> resultMap = new HashMap<String, List<CarGoodsInfo>>();
			try {
				//添加商品到购物车
				if( ZsUtils.isNotEmpty(Constants.member_info) ){
					//添加
					if( "addToCart".equals(type)){
						resultMap = dataService.addCarGoodsInfo(Constants.member_info.getM_id(),pdt_id,num,null,null);
					}else if("nowBuy".equals(type)){//直接购买时，若购物车中已有该商品则修改数量
						
						boolean b = false;
						// Entries whose goodsType is "2" or that have an fc_id are skipped, so
						// only plain cart lines can match pdt_id.
						if( ZsUtils.isNotEmpty(Constants.listOrderItem) ){
							for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem){
								if("2".equals(carGoodsInfo.getGoodsType())){
									continue;
								}
								if( ZsUtils.isNotEmpty(carGoodsInfo.getFc_id()) ){
									continue;
								}
								if( ZsUtils.isNotEmpty(carGoodsInfo) 
										&& ZsUtils.isNotEmpty(carGoodsInfo.getPdt_id()) 
										&& carGoodsInfo.getPdt_id().equals(pdt_id) ){
									b = true;
								}
							}
						}
						//存在，则修改
						if( b == true){
							if( dataService.editCarGoodsInfo(Constants.member_info.getM_id(),pdt_id,num,null).containsKey("SUCCESS") ){
								//重新获取购物车中的商品
								StringBuffer sgp = new StringBuffer("");
								sgp.append(g_id);
								sgp.append(","+pdt_id);
								sgp.append(","+num);
								dataService.getCarGoodsInfo(Constants.member_info.getM_id(),sgp.toString());
								
								// A SUCCESS key with a null value is the only success signal
								// onPostExecute checks.
								resultMap.put("SUCCESS",null);
							}else{
								resultMap.put("修改购物车失败！",null);
							}
						}else{
							//添加到购物车
							resultMap = dataService.addCarGoodsInfo(Constants.member_info.getM_id(),pdt_id,num,null,null);
						}
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "dataService.addCarGoodsInfo(Constants.member_info.getM_id(), pdt_id, num)：" + e.getMessage());
			}
			return resultMap;
		}
		
		@Override
		protected void onPostExecute(Map<String, List<CarGoodsInfo>> map) {
			super.onPostExecute(map);
			
			// The dialog is dismissed before branching, so it closes on both the success and the
			// error path.
			progressDialog.dismiss();
			
			//加入购物车回调
			if( map.containsKey("SUCCESS") ){
				
				if("addToCart".equals(type)){
					Toast.makeText(ItemInfoFragmentPageDetail.this, "加入购物车成功！", Toast.LENGTH_SHORT).show();
				}else if("nowBuy".equals(type)){
					// The shared list is reset to hold only this pdt_id when OrderActivity is
					// opened.
					Constants.confirmListOrderItem.clear();
					Constants.confirmListOrderItem.add(pdt_id);//保存需要提交的购物车项的pdt_id
					
					//立刻购买的时候，进行跳转到订单页面
					Intent intent = new Intent(ItemInfoFragmentPageDetail.this,OrderActivity.class);
					ItemInfoFragmentPageDetail.this.startActivity(intent);
					ItemInfoFragmentPageDetail.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
				
			}else{
				
				//取第一个错误信息
				String errorMsg = "";
				// The first key is shown as the error. Since this is whatever map the service
				// returned, the key chosen when there are several depends on that map's iteration
				// order.
				Iterator<Map.Entry<String, List<CarGoodsInfo>>> it = map.entrySet().iterator();
				if( it.hasNext() ){
					errorMsg = it.next().getKey();
				}
				// A full-width exclamation mark is appended unless the message already ends with
				// either kind, so "Stock low" becomes "Stock low！".
				if( !errorMsg.contains("!") &&
						!errorMsg.contains("！")){
					errorMsg = errorMsg + "！";
				}
				Toast.makeText(ItemInfoFragmentPageDetail.this, errorMsg, Toast.LENGTH_SHORT).show(); 
			}
		}
		
	}
	

	  
	/**
	 * 显示动画的监听器 -AnimateFirstDisplayListener
	 *
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Holds the URIs already faded in. The contains check makes later displays of the same URI
		 * appear without animation, and the list only grows.
		 */
		private final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap gets no animation and is not recorded.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the image in over 500 ms.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	/**
	 * 异步线程加入或删除收藏
	 *
	 */
	class ItemCollectAddAsyncTask extends AsyncTask<Void, Void,  Map<String, OtherParams> > {
		
		/**
		 * This field shadows the activity's g_id with the value passed in. b set to true means
		 * add, and false means remove.
		 */
		private String g_id;
		private boolean b;
		public ItemCollectAddAsyncTask(String g_id,boolean b) { 
			super();
			this.g_id = g_id;
			this.b = b;
		}
		
		/**
		 * 开始前，打开提示框
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			//开启提示框
			String message = "";
			// The dialog text follows the direction of the request: "添加中..." for an add and
			// "移除中..." for a removal.
			if(b ){
				message = "添加中...";
			}else{
				message = "移除中...";
			}
			progressDialog = progressDialog.show(ItemInfoFragmentPageDetail.this, message, true, null);
		}
		
		@Override
		protected Map<String, OtherParams> doInBackground(Void... params) {
			Log.i(TAG, "加入或删除收藏：");
			DataService dataService = new DataServiceImpl();
			Map<String, OtherParams> resultMap = new HashMap<String, OtherParams>();
			try {
				//添加或删除收藏
				if( ZsUtils.isNotEmpty(Constants.member_info) ){
					if( b ){
						resultMap = dataService.itemCollectAdd(Constants.member_info.getM_id(), g_id);
					}else{
						resultMap = dataService.itemCollectDelete(Constants.member_info.getM_id(), g_id);
					}
					//操作之后，重新获取收藏列表
					Map<String, List<ItemCollect>> resultItemCollect = dataService.itemCollectListGet(
							Constants.member_info.getM_id(),"1","10000");
					// The shared list is replaced only on SUCCESS, so a failed refresh keeps the
					// previous list.
					if( ZsUtils.isNotEmpty(resultItemCollect) && resultItemCollect.containsKey("SUCCESS") ){
						Constants.listItemCollect.clear();
						Constants.listItemCollect.addAll(resultItemCollect.get("SUCCESS"));
					}
				}
			} catch (Exception e) {
				// String.valueOf turns a null message into "null" instead of throwing.
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(ItemInfoFragmentPageDetail.this,e);
			}
			return resultMap;
		}
		
		@Override
		protected void onPostExecute(Map<String, OtherParams> map) {
			super.onPostExecute(map);
			
			// The dialog closes on every outcome, before the result is examined.
			progressDialog.dismiss();
			
			//收藏回调
			if( map.containsKey("SUCCESS") ){
				OtherParams otherParams = map.get("SUCCESS");
				if( ZsUtils.isNotEmpty(otherParams.getStatus()) && "true".equals(otherParams.getStatus())){
					//处理收藏按钮的显示状态
					if(b ){
						Drawable drawable = resources.getDrawable(R.drawable.shoucang_liang);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						itemdetail_shoucang_btn.setCompoundDrawables(null,drawable,null,null);
						itemdetail_shoucang_btn.setTag("true");
						itemdetail_shoucang_btn.setText("已收藏");
					}else{
						Drawable drawable = resources.getDrawable(R.drawable.shoucang_hei);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						itemdetail_shoucang_btn.setCompoundDrawables(null,drawable,null,null);
						itemdetail_shoucang_btn.setTag("false");
						itemdetail_shoucang_btn.setText("收藏");
					}	
				}
				
			}else{
				
				//取第一个错误信息
				String errorMsg = "";
				Iterator<Map.Entry<String, OtherParams>> it = map.entrySet().iterator();
				if( it.hasNext() ){
					errorMsg = it.next().getKey();
				}
				// "！" is always appended here, unlike in the cart task, so an empty error becomes
				// "！".
				Toast.makeText(ItemInfoFragmentPageDetail.this, errorMsg + "！", Toast.LENGTH_SHORT).show(); 
			}
		}
	}
	
	//返回
    public void finish() {
    	// Every finish call on this screen, including the back icon in onClick, plays the system
    	// slide animations.
    	super.finish();
    	this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
   
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.finish();
    	super.onRestoreInstanceState(savedInstanceState);
    }
}
