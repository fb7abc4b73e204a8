/*
 * Shows one product's comment list with its average score, pages through the comments with an
 * XListView's pull-to-refresh and load-more, and offers favorite, add-to-cart and buy-now actions
 * for the product passed in through the Intent extras. Each network action goes through a load
 * method that checks connectivity and then starts an AsyncTask: doInBackground calls
 * DataServiceImpl, and onPostExecute updates the views on the UI thread. The service returns maps
 * in which the key "SUCCESS" marks success; otherwise the first key is shown as the error text.
 * The page string is shared by the refresh, load-more and query paths, and the favorite button's
 * tag string holds its current state. Login state and the cart and favorite lists come from static
 * fields on Constants.
 */
package com.talsato.zsb2c.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.adapter.CommentAdapter;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.AryPriceData;
import com.talsato.zsb2c.model.CarGoodsInfo;
import com.talsato.zsb2c.model.GoodsComment;
import com.talsato.zsb2c.model.ItemCollect;
import com.talsato.zsb2c.model.OtherParams;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.XListView;
import com.talsato.zsb2c.util.ZsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements the XListView listener so a pull calls onRefresh and a scroll to the footer calls
 * onLoadMore; the listener is registered only in fillListView.
 */
public class GoodsCommentListActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private final String TAG = getClass().getSimpleName();

	private ImageView img_comment_back;
	private ImageView img_comment_writeComment;
	private XListView xlst_comment;
	private RatingBar ratingBar_comment;
	private TextView txt_commentCount;
	private Handler mHandler;
	private CommentAdapter mAdapter;
	/**
	 * Backing list handed to CommentAdapter, with every fetched page appended to it; it is changed
	 * in place with clear and addAll so the adapter keeps seeing the same list.
	 */
	private List<GoodsComment> lst_Data;
	/**
	 * Holds only the most recent page, replaced by the service's result list on each successful
	 * query.
	 */
	private List<GoodsComment> lst_DataMore;
	private Button btn_comment_shoucang;
	private Button btn_comment_nowBuy;
	private Button btn_comment_toShopcar;
	private LinearLayout ll_comment_buttom;
	/**
	 * One CustomProgress shared by all three tasks; each task reassigns it from show in
	 * onPreExecute and dismisses it in onPostExecute.
	 */
	private CustomProgress progressDialog;
	private Resources resources;

	/**
	 * Sent as strings to getGoodsInfoComment; page starts at "1", is reset to "1" by refresh and
	 * is advanced by load-more.
	 */
	private String page = "1";
	private String pageSize = "10";

	/**
	 * Formats the current time for the list's refresh-time label in onLoad, which runs only on the
	 * UI thread.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/* 传递过来的Intent参数 */
	private String pdt_id;
	private String g_id;
	private String num;
	private String stock;
	private String g_on_sale;
	private String mobile_show;
	/**
	 * The values "-101" and "-102" hide the bottom buy/favorite bar in initUI.
	 */
	private String typeParams;
	/**
	 * Written by the query task's doInBackground and read afterwards by fillListView on the UI
	 * thread.
	 */
	private String avg_score;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
		// initUI starts the first comment query before initData creates lst_Data and mHandler;
		// this works because the task's onPostExecute runs on the UI thread only after onCreate
		// has returned.
		initUI();
		initData();
	}

	// 初始化控件
	public void initUI() {
		// Any exception here is reported to the crash manager and the rest of the setup is
		// skipped, so later listeners and the first query may not be set up.
		try {
			progressDialog = new CustomProgress(this);
			resources = getBaseContext().getResources();

			ll_comment_buttom = (LinearLayout) this
					.findViewById(R.id.ll_comment_buttom);
			btn_comment_shoucang = (Button) this
					.findViewById(R.id.btn_comment_shoucang);
			// The tag "false" means not favorited; the click handler reads it to choose between
			// add and remove, and onResume and ItemCollectAddAsyncTask overwrite it.
			btn_comment_shoucang.setTag("false");
			img_comment_back = (ImageView) this
					.findViewById(R.id.img_comment_back);
			img_comment_writeComment = (ImageView) this
					.findViewById(R.id.img_comment_writeComment);
			btn_comment_nowBuy = (Button) this
					.findViewById(R.id.btn_comment_nowBuy);
			btn_comment_toShopcar = (Button) this
					.findViewById(R.id.btn_comment_toShopcar);
			xlst_comment = (XListView) this
					.findViewById(R.id.lst_comment_xListView);
			ratingBar_comment = (RatingBar) this
					.findViewById(R.id.ratingBar_comment);
			txt_commentCount = (TextView) this
					.findViewById(R.id.txt_commentCount);

			// Turns on the load-more footer so scrolling to the end can trigger onLoadMore.
			xlst_comment.setPullLoadEnable(true);

			img_comment_writeComment
					.setOnClickListener(new WriteCommentListener());
			img_comment_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoodsCommentListActivity.this.finish();
				}
			});
			btn_comment_nowBuy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addOrNowBuy("nowBuy");
				}
			});

			// 获取商品的唯一标识
			Intent intent = getIntent();
			// Every extra is read as a String and is null when absent; pdt_id, num and stock are
			// validated later in addOrNowBuy.
			pdt_id = intent.getStringExtra("pdt_id");
			num = intent.getStringExtra("num");
			stock = intent.getStringExtra("stock");
			g_id = intent.getStringExtra("g_id");
			g_on_sale = intent.getStringExtra("g_on_sale");
			mobile_show = intent.getStringExtra("mobile_show");
			typeParams = intent.getStringExtra("typeParams");

			// Both codes hide the bar; any other value, including null, leaves it visible.
			if ("-101".equals(typeParams)) {
				ll_comment_buttom.setVisibility(View.GONE);
			} else if ("-102".equals(typeParams)) {
				ll_comment_buttom.setVisibility(View.GONE);
			}

			btn_comment_toShopcar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					addOrNowBuy("addToCart");

				}
			});

			// 收藏
			btn_comment_shoucang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A logged-in member must have a non-empty m_id; otherwise the click opens
					// LoginActivity instead.
					if (!ZsUtils.isEmpty(Constants.member_info)
							&& !ZsUtils.isEmpty(Constants.member_info.getM_id())) {
						// The tag "false" requests an add (b = true); any other tag requests a
						// removal.
						if (ZsUtils.isNotEmpty(v.getTag())) {
							String str = v.getTag().toString();
							if ("false".equals(str)) {
								loadItemCollectAddAsyncTask(g_id, true);
							} else {
								loadItemCollectAddAsyncTask(g_id, false);
							}
						}
					} else {
						Intent intent = new Intent(GoodsCommentListActivity.this,
								LoginActivity.class);
						GoodsCommentListActivity.this.startActivity(intent);
						overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_left_out);
					}
				}
			});

			// bool true shows the spinner, fetches the average score and builds the adapter on
			// success; a null type means results are appended, not treated as a refresh.
			loadQueryGoodsInfoCommentAsyncTask(true, null);//查询商品评论列表

		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	// 初始化数据
	public void initData() {
		lst_Data = new ArrayList<GoodsComment>();
		mHandler = new Handler();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// The button is updated only when the static favorite list is non-empty; with an empty
			// list it keeps its current look and tag. The loop marks the product favorited if any
			// entry has the same g_id.
			if (ZsUtils.isNotEmpty(Constants.listItemCollect)) {
				boolean b = false;
				for (ItemCollect itemCollect : Constants.listItemCollect) {
					if (ZsUtils.isNotEmpty(itemCollect)
							&& g_id.equals(itemCollect.getG_id())) {
						b = true;
					}
				}
				if (b) {
					// setCompoundDrawables draws nothing unless the drawable already has bounds,
					// so setBounds to its minimum size is needed first.
					Drawable drawable = resources
							.getDrawable(R.drawable.shoucang_liang);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					btn_comment_shoucang.setCompoundDrawables(null, drawable,
							null, null);
					btn_comment_shoucang.setTag("true");
					btn_comment_shoucang.setText("已收藏");
				} else {
					Drawable drawable = resources
							.getDrawable(R.drawable.shoucang_hei);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					btn_comment_shoucang.setCompoundDrawables(null, drawable,
							null, null);
					btn_comment_shoucang.setTag("false");
					btn_comment_shoucang.setText("收藏");
				}
			}
		} catch (Resources.NotFoundException e) {
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	/** 刷新listView数据 */
	private void fillListView(boolean bool) {
		try {
			// true is the first load (rating, label, adapter and listener setup); false only tells
			// the existing adapter that lst_Data changed.
			if (bool) {
				float rating = 0;
				try {
					if (ZsUtils.isNotEmpty(avg_score)) {
						// Worked example: avg_score "4.5" gives the rating bar 4.5 and the count
						// label "90" (4.5 × 20, truncated to int). A non-numeric score throws
						// NumberFormatException, leaving rating 0 and the label unchanged.
						rating = Float.valueOf(avg_score);
						txt_commentCount.setText(String.valueOf((int)(Float.valueOf(avg_score)*20)));
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				ratingBar_comment.setRating(rating);
				mAdapter = new CommentAdapter(this, lst_Data);
				xlst_comment.setAdapter(mAdapter);

				// Because the listener is set only here, refresh and load-more stay inactive until
				// a first query returns at least one comment.
				xlst_comment.setXListViewListener(this);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	/** 加入购物车或立即购买 */
	public void addOrNowBuy(String type) {
		try {
			if (!ZsUtils.isEmpty(Constants.member_info)
					&& !ZsUtils.isEmpty(Constants.member_info.getM_id())) {
				// The checks run in order, and each failing one shows a toast and stops before any
				// request.
				if (ZsUtils.isEmpty(pdt_id)) {
					Toast.makeText(this, "该商品没有规格信息，不能购买！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (ZsUtils.isEmpty(num)) {
					Toast.makeText(this, "请选择商品数量！", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (ZsUtils.isEmpty(stock) || ZsUtils.isEmpty(num)) {
					Toast.makeText(this, "库存不足！", Toast.LENGTH_SHORT).show();
				} else if (ZsUtils.isNotEmpty(g_on_sale)
						&& "instock".equals(g_on_sale)) {
					Toast.makeText(this, "该商品已下架，无法购买！",
							Toast.LENGTH_SHORT).show();
				} else if (ZsUtils.isNotEmpty(mobile_show)
						&& "0".equals(mobile_show)) {
					Toast.makeText(this, "该商品无法在app上购买！",
							Toast.LENGTH_SHORT).show();
				} else {
					int carSum = 0;
					// Only add-to-cart counts what is already in the cart; buy-now compares num
					// alone with stock. If several cart entries share pdt_id, the last one's
					// quantity is used.
					if ("addToCart".equals(type)
							&& ZsUtils.isNotEmpty(Constants.listOrderItem)) {
						for (CarGoodsInfo goods : Constants.listOrderItem) {
							if (pdt_id.equals(goods.getPdt_id())) {
								carSum = Integer.valueOf(goods.getPdt_nums());
							}
						}
					}

					// Example: num "2", 3 already in the cart and stock "4" gives 5 > 4, so the
					// toast is shown; num "1" gives 4, which passes. Non-numeric strings throw
					// NumberFormatException, which the catch below reports.
					if ((Integer.valueOf(num) + carSum) > Integer
							.valueOf(stock)) {
						Toast.makeText(this, "库存不足！", Toast.LENGTH_SHORT)
								.show();
					} else {
						loadAddGoodsInfoToCarAsyncTask(type);
					}
				}
			} else {
				Intent intent = new Intent(GoodsCommentListActivity.this,
						LoginActivity.class);
				GoodsCommentListActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
		} catch (NumberFormatException e) {
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	/** 商品加入购物车 */
	private void loadAddGoodsInfoToCarAsyncTask(String type) {
		if (MainApplication.thisApplication.isConnected()) {
			new AddGoodsInfoToCarAsyncTask(type).execute();
		} else {
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！",
					Toast.LENGTH_SHORT).show();
		}

	}

	/** 查询商品评论列表 */
	private void loadQueryGoodsInfoCommentAsyncTask(boolean bool, String type) {
		// When offline, the page step taken by load-more is undone and onLoad stops the spinning
		// refresh and footer indicators.
		if (MainApplication.thisApplication.isConnected()) {
			new QueryGoodsInfoCommentAsyncTask(bool, type).execute();
		} else {
			page = ZsUtils.previousPage(page, 1);
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！",
					Toast.LENGTH_SHORT).show();
			onLoad();
		}

	}

	private void loadItemCollectAddAsyncTask(String g_id, boolean b) {
		if (MainApplication.thisApplication.isConnected()) {
			new ItemCollectAddAsyncTask(g_id, b).execute();
		} else {
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh() {
		// After a 200 ms delay it clears the rows and refreshes the adapter before requesting page
		// "1". It relies on mAdapter, which exists only after a first successful load.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lst_Data.clear();
				mAdapter.notifyDataSetChanged();
				page = "1";
				loadQueryGoodsInfoCommentAsyncTask(false, "onRefresh");
			}
		}, 200);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Increments the page string, for example "1" becomes "2". A failed load rolls
				// it back.
				page = String.valueOf(Integer.valueOf(page) + 1);
				loadQueryGoodsInfoCommentAsyncTask(false, null);
			}
		}, 200);
	}

	private void onLoad() {
		// Runs after every query outcome and when offline, stopping both indicators and stamping
		// the refresh time.
		xlst_comment.stopRefresh();
		xlst_comment.stopLoadMore();
		xlst_comment.setRefreshTime(sdf
				.format(new Date(System.currentTimeMillis())));
	}

	/** 商品加入购物车 */
	class AddGoodsInfoToCarAsyncTask extends
			AsyncTask<Void, Void, Map<String, List<CarGoodsInfo>>> {

		/**
		 * Either "addToCart" or "nowBuy"; any other value sends no request and returns the empty
		 * map.
		 */
		private String type;

		public AddGoodsInfoToCarAsyncTask(String type) {
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = progressDialog.show(
					GoodsCommentListActivity.this, "正在加入购物车...", true, null);
		}

		@Override
		protected Map<String, List<CarGoodsInfo>> doInBackground(
				Void... params) {
			Log.i(TAG, "加入购物车：");
			DataService dataService = new DataServiceImpl();
			// The empty map is returned when no member is logged in, the type is unknown or a call
			// throws; onPostExecute then shows a toast of just "！".
			Map<String, List<CarGoodsInfo>> resultMap = new HashMap<String, List<CarGoodsInfo>>();
			try {
				if (ZsUtils.isNotEmpty(Constants.member_info)) {
					if ("addToCart".equals(type)) {
						resultMap = dataService.addCarGoodsInfo(
								Constants.member_info.getM_id(), pdt_id, num,
								null, null);
					} else if ("nowBuy".equals(type)) {
						// b becomes true when the cart already holds a regular line for this
						// product: goodsType not "2", no fc_id and the same pdt_id. In that case
						// the quantity is edited instead of adding a new line.
						boolean b = false;
						if (ZsUtils.isNotEmpty(Constants.listOrderItem)) {
							for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem) {
								if (!"2".equals(carGoodsInfo.getGoodsType())) {
									if (ZsUtils.isNotEmpty(carGoodsInfo
											.getFc_id())) {
									} else {
										if (ZsUtils.isNotEmpty(carGoodsInfo)
												&& ZsUtils
														.isNotEmpty(carGoodsInfo
																.getPdt_id())
												&& carGoodsInfo.getPdt_id()
														.equals(pdt_id)) {
											b = true;
										}
									}
								}
							}
						}
						if (b) {
							Map<String, List<AryPriceData>> map = dataService.editCarGoodsInfo(
									Constants.member_info.getM_id(), pdt_id, num, null);

							if (map.containsKey("SUCCESS")) {

								// Builds a "g_id,pdt_id,num" string, for example "88,1203,2", for
								// getCarGoodsInfo; SUCCESS is then set from the edit result.
								StringBuffer sgp = new StringBuffer("");

								sgp.append(g_id);

								sgp.append("," + pdt_id);

								sgp.append("," + num);

								dataService.getCarGoodsInfo(
										Constants.member_info.getM_id(),
										sgp.toString());
								resultMap.put("SUCCESS", null);
							} else {
								resultMap.put("修改购物车失败！", null);
							}
						} else {
							resultMap = dataService.addCarGoodsInfo(
									Constants.member_info.getM_id(), pdt_id,
									num, null, null);
						}
					}
				}
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(
						GoodsCommentListActivity.this, e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<CarGoodsInfo>> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			if (resultMap.containsKey("SUCCESS")) {
				if ("addToCart".equals(type)) {
					Toast.makeText(GoodsCommentListActivity.this, "加入购物车成功！",
							Toast.LENGTH_SHORT).show();

				} else if ("nowBuy".equals(type)) {
					// The confirm list is reduced to this one pdt_id, so the order screen handles
					// only this product.
					Constants.confirmListOrderItem.clear();
					Constants.confirmListOrderItem.add(pdt_id);
					Intent intent = new Intent(
							GoodsCommentListActivity.this,
							OrderActivity.class);
					GoodsCommentListActivity.this.startActivity(intent);
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);

				}
			} else {
				// On failure the first key of the map is the message. "！" is appended only when
				// neither an ASCII nor a full-width exclamation mark is present, so "Out of stock"
				// becomes "Out of stock！".
				String errorMsg = "";// 定义提示错误信息
				Iterator<Map.Entry<String, List<CarGoodsInfo>>> it = resultMap
						.entrySet().iterator(); // 取出元素
				if (it.hasNext()) {// 判断是否有值存在
					Map.Entry<String, List<CarGoodsInfo>> entry = it.next();
					errorMsg = entry.getKey();
				}
				if (!errorMsg.contains("!")
						&& !errorMsg.contains("！")) {
					errorMsg = errorMsg + "！";
				}
				Toast.makeText(GoodsCommentListActivity.this, errorMsg,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 添加或删除收藏 */
	class ItemCollectAddAsyncTask extends
			AsyncTask<Void, Void, Map<String, OtherParams>> {

		/**
		 * Shadows the activity's g_id with the value passed in from the click handler.
		 */
		private String g_id = null;
		/**
		 * true adds and false removes; it also picks the spinner text and the button state set on
		 * success.
		 */
		private boolean b;

		public ItemCollectAddAsyncTask(String g_id, boolean b) {
			this.g_id = g_id;
			this.b = b;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			String message = null;
			if (b) {
				message = "添加中...";
			} else {
				message = "移除中...";
			}
			progressDialog = progressDialog.show(GoodsCommentListActivity.this,
					message, true, null);

		}

		@Override
		protected Map<String, OtherParams> doInBackground(Void... params) {
			Log.i(TAG, "加入或删除收藏：");
			DataService dataService = new DataServiceImpl();
			Map<String, OtherParams> resultMap = new HashMap<String, OtherParams>();
			try {
				if (ZsUtils.isNotEmpty(Constants.member_info)) {
					if (b) {
						resultMap = dataService.itemCollectAdd(
								Constants.member_info.getM_id(), g_id);
					} else {
						resultMap = dataService.itemCollectDelete(
								Constants.member_info.getM_id(), g_id);
					}
					// 更新收藏
					Map<String, List<ItemCollect>> resultItemCollect = dataService
							.itemCollectListGet(Constants.member_info.getM_id(),
									"1", "10000");
					// The static favorite list is cleared and refilled in place only when the
					// refetch of up to 10000 items returns SUCCESS; otherwise its old contents
					// stay. Refilling it lets onResume reflect the change.
					if (ZsUtils.isNotEmpty(resultItemCollect)
							&& resultItemCollect.containsKey("SUCCESS")) {
						Constants.listItemCollect.clear();
						Constants.listItemCollect.addAll(resultItemCollect
								.get("SUCCESS"));
					}

				}
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(
						GoodsCommentListActivity.this, e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, OtherParams> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			if (resultMap.containsKey("SUCCESS")) {
				OtherParams otherParams = resultMap.get("SUCCESS");
				// The button flips only when the returned status is exactly "true"; any other
				// status leaves it unchanged and shows no toast.
				if (ZsUtils.isNotEmpty(otherParams.getStatus())
						&& "true".equals(otherParams.getStatus())) {
					if (b) {
						Drawable drawable = resources
								.getDrawable(R.drawable.shoucang_liang);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						btn_comment_shoucang.setCompoundDrawables(null,
								drawable, null, null);
						btn_comment_shoucang.setTag("true");
						btn_comment_shoucang.setText("已收藏");
					} else {
						Drawable drawable = resources
								.getDrawable(R.drawable.shoucang_hei);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						btn_comment_shoucang.setCompoundDrawables(null,
								drawable, null, null);
						btn_comment_shoucang.setTag("false");
						btn_comment_shoucang.setText("收藏");
					}
				}
			} else {
				String errorMsg = "";// 定义提示错误信息
				Iterator<Map.Entry<String, OtherParams>> it = resultMap
						.entrySet().iterator(); // 取出元素
				if (it.hasNext()) {// 判断是否有值存在
					Map.Entry<String, OtherParams> entry = it.next();
					errorMsg = entry.getKey();
				}
				// Unlike the cart task, "！" is always appended here, and an empty map yields a
				// toast of just "！".
				Toast.makeText(GoodsCommentListActivity.this, errorMsg + "！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 查询商品评论列表 */
	class QueryGoodsInfoCommentAsyncTask extends
			AsyncTask<Void, Void, Map<String, List<GoodsComment>>> {

		/**
		 * Also decides whether the average score is fetched, whether fillListView builds the
		 * adapter, and which empty-result message is shown.
		 */
		public boolean bool = false;// 是否加载动画
		public String type;

		public QueryGoodsInfoCommentAsyncTask(boolean bool, String type) {
			this.bool = bool;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (bool) {
				progressDialog = progressDialog.show(
						GoodsCommentListActivity.this, "加载中...", true, null);
			}
		}

		@Override
		protected Map<String, List<GoodsComment>> doInBackground(
				Void... params) {
			Log.i(TAG, "查询商品评论：");
			DataService dataService = new DataServiceImpl();
			Map<String, List<GoodsComment>> resultMap = new HashMap<String, List<GoodsComment>>();
			try {
				// With an empty g_id no request is made, and the empty map leads to the failure
				// branch.
				if (ZsUtils.isNotEmpty(g_id)) {
					// The average score is fetched only on the first load.
					if (bool) {
						Map<String, String> map = dataService
								.getGoodsInfoCommentAvg(g_id);
						if (ZsUtils.isNotEmpty(map)) {
							if (map.containsKey("SUCCESS")) {
								if (ZsUtils.isNotEmpty(map.get("SUCCESS"))) {
									avg_score = map.get("SUCCESS");
								}
							}
						}
					}

					resultMap = dataService.getGoodsInfoComment(g_id,page,pageSize);
				}
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(
						GoodsCommentListActivity.this, e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<GoodsComment>> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			lst_DataMore = new ArrayList<GoodsComment>();
			if (resultMap.containsKey("SUCCESS")) {
				if (ZsUtils.isNotEmpty(resultMap)
						&& resultMap.get("SUCCESS").size() > 0) {
					// A refresh result replaces the list; every other successful page is appended
					// after the existing rows.
					if (ZsUtils.isNotEmpty(type) && "onRefresh".equals(type)) {
						lst_Data.clear();
						lst_DataMore.clear();
					}
					lst_DataMore = resultMap.get("SUCCESS");
					lst_Data.addAll(lst_DataMore);
					// The first load builds the adapter; later loads only notify the existing
					// adapter about the new rows.
					if (bool) {
						fillListView(bool);
					} else {
						mAdapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(GoodsCommentListActivity.this, "没有更多评论了！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				page = ZsUtils.previousPage(page, 1);
				String errorMsg = "";// 定义提示错误信息
				Iterator<Map.Entry<String, List<GoodsComment>>> it = resultMap
						.entrySet().iterator(); // 取出元素
				if (it.hasNext()) {// 判断是否有值存在
					Map.Entry<String, List<GoodsComment>> entry = it.next();
					errorMsg = entry.getKey();
				}
				// The service's empty-data key is reworded by context: a first load says the
				// product has no comments, a paging load says no more comments were found.
				if ("查询数据为空".equals(errorMsg)) {
					if (bool) {
						errorMsg = "该商品没有评论";
					} else {
						errorMsg = "未查询到更多评论";
					}
				}
				Toast.makeText(GoodsCommentListActivity.this, errorMsg + "！",
						Toast.LENGTH_SHORT).show();
			}
			// Runs on success, on an empty page and on failure, so the refresh and load-more
			// indicators always stop.
			onLoad();
		}
	}

	class WriteCommentListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Toast.makeText(GoodsCommentListActivity.this, "此功能暂时未开放！",
					Toast.LENGTH_SHORT).show();
		}

	}

	/** 返回 */
	@Override
	public void finish() {
		super.finish();
		// Closes with the platform slide-right animations, the reverse of the slide-in used when
		// opening screens here.
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * 异常回退恢复
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Calls the superclass finish, which skips this class's finish override and its exit
		// animation, so an instance restored from saved state closes itself.
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}

}
