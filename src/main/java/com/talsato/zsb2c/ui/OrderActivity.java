/*
 * Runs the order-confirmation screen: it gathers the goods to buy, shows them as rows, picks a
 * delivery address, loads delivery, payment, coupon and point options, gets server-checked prices,
 * and submits the order. Control flows onCreate → initUI → initData → initDialog →
 * QueryInitDataAsyncTask → setOrderItemSellerList → QueryFreightAsyncTask →
 * OrderConfirmValAsyncTask → updateView, and each step needs the fields set by the one before it.
 * The current choices live in view tags: the payment label's tag holds pc_id, the delivery label's
 * tag holds lt_id, the points label's tag holds the points used, and the coupon label's tag holds
 * csn. Every request reuses the sgp string built once from the goods rows. Pressing submit checks
 * those tags and runs OrderConfirmAsyncTask, which opens CommiteOrderActivity when the order
 * succeeds.
 */
package com.talsato.zsb2c.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.adapter.LogcouponsAdapter;
import com.talsato.zsb2c.adapter.LogisticAdapter;
import com.talsato.zsb2c.adapter.PayMethodAdapter;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.CarGoodsInfo;
import com.talsato.zsb2c.model.Coupon;
import com.talsato.zsb2c.model.CouponPrice;
import com.talsato.zsb2c.model.LogisticInfo;
import com.talsato.zsb2c.model.MemberAddress;
import com.talsato.zsb2c.model.OrderConfirmResult;
import com.talsato.zsb2c.model.OrdersPayments;
import com.talsato.zsb2c.model.OtherParams;
import com.talsato.zsb2c.model.RedPackge;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.ResolutionHelper;
import com.talsato.zsb2c.util.SelectTimePopupWindow;
import com.talsato.zsb2c.util.ZsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class OrderActivity extends BaseActivity implements OnClickListener
{
	/**
	 * Built from the runtime class name, so a subclass logs under its own name.
	 */
	private final String	TAG								= getClass().getSimpleName();
	private ImageView		orderOk_back_image;//返回
	private Button			orderOk_btn_ok;//提交订单
	private LinearLayout	lay_distributMethod, lay_payMethod, lay_invoice, lay_ziTiTime;
	private TextView		mReceiveAdress, mName, mTelephone, mAddress, mDetailAddress;
	private Dialog			distributeDialog, invoicDialog, pointDialog, payMethodDialog, invoice_selectDialog, invoice_select_detailDialog;
	private TextView		edt_distribute, edt_paymethod, edt_invoic, edt_coupons, txtRedbag;
	private TextView		edt_points;
	private TextView		order_coupon_money, order_redbag_money, order_goodsTotalPrice, order_point_money, order_freight, order_priceSum_one, order_priceSum_two, order_cuxiao_money;
	private Dialog			logcoupons, logisticDialog, logRedbag;
	private LinearLayout	lay_points, lay_coupons, ll_redbag;
	EditText				edt_points_dialog;
	private ImageView		ziTiTime_line, coupons_lines, points_lines, img_redbag_lines;
	private LinearLayout LinearLayoutId;
	private SwipeRefreshLayout	swipeLayout;
	private String				ra_id;
	private String				mNameStr, mTelephoneStr, mAddressStr, mDetailAddressStr, type;

	private CustomProgress		progressDialog;
	/**
	 * Blocks a second submission. It is set just before OrderConfirmAsyncTask starts and cleared
	 * when that task ends or when no network is found.
	 */
	private boolean				isSubmitOrder	= false;
	/**
	 * Running sum of price × quantity over the goods rows. It is the local total shown until the
	 * server returns validated prices, and the only total used for bulk and spike orders.
	 */
	private Double				goodsTotalrices	= 0.00;
	/**
	 * Filled by setOrderItemSellerList with one "g_id,pdt_id,nums[,type,type_id][,free,fc_id];"
	 * group per item. Callers drop the final ';' before sending it. For example, g_id 7, pdt_id
	 * 31, quantity 2 and type "spike" with type_id 5 give "7,31,2,spike,5;".
	 */
	private StringBuffer		sgp				= new StringBuffer("");					// 规格
	/**
	 * One "pdt_id," per item. QueryFreightAsyncTask removes the trailing comma before asking for
	 * available points.
	 */
	private StringBuffer		pdt_ids			= new StringBuffer("");					// 商品ID
	private DisplayImageOptions	options;
	/**
	 * Set by QueryFreightAsyncTask and given to LogisticAdapter. It stays null until a delivery
	 * lookup succeeds.
	 */
	private List<LogisticInfo>	listLogisticInfo;
	/**
	 * Filled only on the first freight load, and only when coupons are enabled for a cart order.
	 */
	private List<Coupon>		listCoupon;
	private List<RedPackge>		listRedPackge;
	/**
	 * Loaded on the first freight load. Its first entry becomes the default payment method.
	 */
	private List<OrdersPayments>	listOrdersPayments;
	private SelectTimePopupWindow	menuWindow;													// 弹出层
	private CarGoodsInfo			carGoodsInfo;
	/**
	 * True for a personal invoice title, false for an organization title. The invoice confirm
	 * button reads it to pick the label that OrderConfirmAsyncTask later maps to is_on.
	 */
	private boolean					isOneSelf			= true;									// 单位//个人
	private String					invoiceTitleContent	= "";									// 发票抬头名字
	private String					invoiceContent		= "";									// 发票抬头内容
	/**
	 * Comma-separated invoice content options loaded at init. They are split into selectable chips
	 * when the ordinary-invoice option is chosen.
	 */
	private String					invoiceContentArr;											// 发票抬头内容
	/**
	 * Server strings. canPoints caps the points dialog and the submit check. consumed_rate is
	 * shown ×100 in the points dialog. A coupon_status or point_status of "1" reveals the matching
	 * row.
	 */
	private String					canPoints, consumed_rate, coupon_status, point_status, redbag_status;							// 可用积分
	/**
	 * Buyer-message boxes, one per goods list. Only the first one's text is submitted, and all of
	 * them lose the keyboard when the goods area is tapped.
	 */
	private List<EditText>			listEditView		= new ArrayList<EditText>();			// 买家留言
	/**
	 * Invoice content chips. Their tags are compared with invoiceContent to clear the highlight on
	 * chips that were not picked.
	 */
	private List<TextView>			listView			= new ArrayList<TextView>();			// 发票
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat	sdf					= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private TextView			ziTiTime_tv;
	private LinearLayout		all_choice_layout;
	/**
	 * Set only after a successful submission. finish() uses it to choose the forward slide
	 * animation instead of the back one.
	 */
	private boolean				isJumpToCommiteOrder = false;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// initUI must bind the views before initData writes the returned address into them, and
		// initDialog must read the intent extras before it starts the load that depends on type
		// and carGoodsInfo.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		initUI();
		initData();
		initDialog();
	}

	/**
	 * 绑定界面UI
	 */
	public void initUI()
	{
		try
		{
			// Only a starting instance. Each later show() call returns the instance that is shown,
			// and that instance is stored back into this field so the tasks can dismiss it.
			progressDialog = new CustomProgress(this);
			options = ZsUtils.getDisplayImageOptions();

			swipeLayout = (SwipeRefreshLayout) findViewById(R.id.srl_activity_order_container);
			swipeLayout.setOnRefreshListener(new OnRefreshListener()
			{
				@Override
				public void onRefresh()
				{
					// Pull-to-refresh only stops the spinner and reloads nothing.
					swipeLayout.setRefreshing(false);
				}
			});
			swipeLayout.setColorSchemeResources(R.color.gray, R.color.gray, R.color.gray, R.color.gray);
			order_goodsTotalPrice = (TextView) findViewById(R.id.txt_order_goodsTotalPrice);
			order_freight = (TextView) findViewById(R.id.txt_order_freight);
			order_priceSum_one = (TextView) findViewById(R.id.txt_order_priceSum_one);
			order_priceSum_two = (TextView) findViewById(R.id.txt_order_priceSum_two);
			order_point_money = (TextView) findViewById(R.id.txt_order_point_money);
			order_coupon_money = (TextView) findViewById(R.id.txt_order_coupon_money);
			order_redbag_money = (TextView) findViewById(R.id.txt_order_redbag_money);
			order_cuxiao_money = (TextView) findViewById(R.id.txt_order_cuxiao_money);
			// Default tags of "0" are set so later getTag() reads start from a value.
			order_point_money.setTag("0");
			order_coupon_money.setTag("0");
			order_redbag_money.setTag("0");

			mReceiveAdress = (TextView) findViewById(R.id.txt_receiveAddress);
			mName = (TextView) findViewById(R.id.txt_order_add_name);
			mTelephone = (TextView) findViewById(R.id.txt_order_add_Tel);
			mAddress = (TextView) findViewById(R.id.txt_order_add_address);
			mDetailAddress = (TextView) findViewById(R.id.txt_order_add_detailAddress);

			edt_distribute = (TextView) findViewById(R.id.txt_distribute);
			edt_paymethod = (TextView) findViewById(R.id.txt_paymethod);
			edt_invoic = (TextView) findViewById(R.id.txt_invoic);
			edt_coupons = (TextView) findViewById(R.id.txt_coupons_two);
			// An empty coupon tag means no coupon is applied. The points tag starts at "0". Both
			// tags are read with getTag().toString() in several places, so they need a value
			// before any dialog or task runs.
			edt_coupons.setTag("");
			txtRedbag = (TextView) findViewById(R.id.txt_bonus_two);
			txtRedbag.setTag("0");

			edt_points = (TextView) findViewById(R.id.txt_points_two);
			edt_points.setTag("0");
			lay_distributMethod = (LinearLayout) findViewById(R.id.ll_distributMethod);
			lay_payMethod = (LinearLayout) findViewById(R.id.ll_payMethod);
			lay_invoice = (LinearLayout) findViewById(R.id.ll_invoice);
			lay_ziTiTime = (LinearLayout) findViewById(R.id.ll_ziTiTime);

			lay_coupons = (LinearLayout) findViewById(R.id.ll_coupons);
			lay_points = (LinearLayout) findViewById(R.id.ll_points);
			ll_redbag = (LinearLayout) findViewById(R.id.ll_bonus);

			ziTiTime_line = (ImageView) findViewById(R.id.img_ziTiTime_two);
			coupons_lines = (ImageView) findViewById(R.id.img_coupons_lines);
			points_lines = (ImageView) findViewById(R.id.img_points_lines);
			ziTiTime_tv = (TextView) findViewById(R.id.txt_ziTiTime);

			orderOk_btn_ok = (Button) findViewById(R.id.btn_orderOk_ok);
			orderOk_back_image = (ImageView) findViewById(R.id.img_orderOk_back);

			// The pickup-time row gets its own listener that opens the time popup. All other rows
			// and buttons go through this class's onClick.
			mReceiveAdress.setOnClickListener(this);
			lay_distributMethod.setOnClickListener(this);
			lay_payMethod.setOnClickListener(this);
			lay_ziTiTime.setOnClickListener(new SelectTimeOnClickListener());
			lay_invoice.setOnClickListener(this);
			lay_coupons.setOnClickListener(this);
			ll_redbag.setOnClickListener(this);
			lay_points.setOnClickListener(this);
			orderOk_btn_ok.setOnClickListener(this);
			orderOk_back_image.setOnClickListener(this);

			
			// The sheet dialogs are built once and then reused. Each click shows them again and
			// rebinds their contents.
			logisticDialog = new Dialog(this);
			logisticDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			logisticDialog.setContentView(R.layout.pop_logistic);
			// MATCH_PARENT width and WRAP_CONTENT height: full-width sheets.
			logisticDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			logisticDialog.setCanceledOnTouchOutside(true);
			
			payMethodDialog = new Dialog(this);
			payMethodDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			payMethodDialog.setContentView(R.layout.pop_paymethod);
			payMethodDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			payMethodDialog.setCanceledOnTouchOutside(true);
			
			pointDialog = new Dialog(this);
			pointDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pointDialog.setContentView(R.layout.set_dialog_point);
			pointDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			pointDialog.setCanceledOnTouchOutside(true);
			
			logcoupons = new Dialog(this);
			logcoupons.requestWindowFeature(Window.FEATURE_NO_TITLE);
			logcoupons.setContentView(R.layout.pop_coupons);
			logcoupons.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			logcoupons.setCanceledOnTouchOutside(true);

			logRedbag = new Dialog(this);
			logRedbag.requestWindowFeature(Window.FEATURE_NO_TITLE);
			logRedbag.setContentView(R.layout.pop_redbag);
			logRedbag.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			logRedbag.setCanceledOnTouchOutside(true);
			
			LinearLayoutId=(LinearLayout)findViewById(R.id.LinearLayoutId);
			// Tapping the goods container hides the soft keyboard from every buyer-message box,
			// because no single box is known to hold focus.
			LinearLayoutId.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (ZsUtils.isNotEmpty(listEditView) && listEditView.size() > 0)
					{
						for (EditText editText : listEditView)
						{
							imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
						}
					}
				}
			});
			
			all_choice_layout = (LinearLayout) findViewById(R.id.order_all_choice_layout);
		}
		catch (Exception e)
		{
			Log.e(TAG, "initUI()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(OrderActivity.this, e);
		}
	}

	/**
	 * 弹出层
	 */

	private void initDialog()
	{
		try
		{

			// These four invoice and delivery dialogs are built here instead of in initUI. The
			// result is the same pattern: no title, full width, closes on an outside tap.
			distributeDialog = new Dialog(this);
			invoicDialog = new Dialog(this);
			invoice_selectDialog = new Dialog(this);
			invoice_select_detailDialog = new Dialog(this);
			distributeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			distributeDialog.setContentView(R.layout.pop_destributemothod);
			distributeDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			distributeDialog.setCanceledOnTouchOutside(true);

			invoicDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			invoicDialog.setContentView(R.layout.pop_invoice);
			invoicDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			invoicDialog.setCanceledOnTouchOutside(true);

			invoice_selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			invoice_selectDialog.setContentView(R.layout.pop_invoice_select);
			invoice_selectDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			invoice_selectDialog.setCanceledOnTouchOutside(true);

			invoice_select_detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			invoice_select_detailDialog.setContentView(R.layout.pop_invoice_select_detail);
			invoice_select_detailDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			invoice_select_detailDialog.setCanceledOnTouchOutside(true);

			// type is "bulk", "spike" or something else, which means a cart purchase. carGoodsInfo
			// is the single item used for bulk and spike orders.
			Intent intent = getIntent();
			type = intent.getStringExtra("type");
			carGoodsInfo = (CarGoodsInfo) intent.getSerializableExtra("carGoodsInfo");
			// 调用初始化异步类
			loadQueryInitDataAsyncTask();
		}
		catch (Exception e)
		{
			Log.e(TAG, String.valueOf(e.getMessage()));
			PgyCrashManager.reportCaughtException(OrderActivity.this, e);
		}
	}

	/**
	 * 初始化异步
	 */
	private void loadQueryInitDataAsyncTask()
	{
		// With no connection only a toast is shown, so the screen keeps its empty rows and nothing
		// is retried.
		if (MainApplication.thisApplication.isConnected())
		{
			new QueryInitDataAsyncTask().execute();
		}
		else
		{
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取配送信息异步
	 */
	private void loadQueryFreightAsyncTask(boolean isFirstLoad)
	{
		if (MainApplication.thisApplication.isConnected())
		{
			// isFirstLoad controls whether the task shows its own progress dialog and whether it
			// also fetches coupons, points and payment methods.
			new QueryFreightAsyncTask(isFirstLoad).execute();
		}
		else
		{
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 确认订单验证价格异步
	 */
	public void LoadOrderConfirmValAsyncTask(String ra_id, String pc_id, String lt_id, String sgp, String point, String csn, String bonus, String cards)
	{
		// Server-side price check, called by the points dialog and by QueryFreightAsyncTask. Both
		// shown callers pass empty bonus and cards. The progress dialog is dismissed in the task's
		// onPostExecute.
		if (MainApplication.thisApplication.isConnected())
		{
			new OrderConfirmValAsyncTask(ra_id, pc_id, lt_id, sgp, point, csn, bonus, cards).execute();
		}
		else
		{
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 更新订单价格显示
	 */
	public void updateView(CouponPrice couponPrice)
	{
		// 商品总额
		order_goodsTotalPrice.setText("￥" + ZsUtils.isNumberTow(couponPrice.getO_goods_all_saleprice()));
		// 订单总金额
		order_priceSum_one.setText("￥" + ZsUtils.isNumberTow(couponPrice.getO_all_price()));
		// Both order-total labels show the same value.
		order_priceSum_two.setText("￥" + ZsUtils.isNumberTow(couponPrice.getO_all_price()));
		// 优惠券优惠
		order_coupon_money.setText("￥" + ZsUtils.isNumberTow(couponPrice.getO_coupon_menoy()));
		order_coupon_money.setTag(ZsUtils.isNumberTow(couponPrice.getO_coupon_menoy()));

		// 红包
		order_redbag_money.setText("￥" + ZsUtils.isNumberTow(couponPrice.getO_bonus_money()));
		order_redbag_money.setTag(ZsUtils.isNumberTow(couponPrice.getO_bonus_money()));

		// 折扣优惠
		order_cuxiao_money.setText("￥" + ZsUtils.isNumberTow(couponPrice.getO_promotion_price()));

		// 配送成本
		order_freight.setTag(ZsUtils.isNumberTow(couponPrice.getO_cost_freight()));
		order_freight.setText("￥" + ZsUtils.isNumberTow(couponPrice.getO_cost_freight()));

		edt_points.setText(couponPrice.getO_freeze_point());// 使用的积分
		edt_points.setTag(couponPrice.getO_freeze_point());
		order_point_money.setText("￥" + ZsUtils.isNumberTow(couponPrice.getO_point_money()));
	}

	/**
	 * 确认订单异步
	 */
	private void loadOrderConfirmAsyncTask()
	{
		// On no connection the submit flag is cleared here, because no task will run to clear it.
		if (MainApplication.thisApplication.isConnected())
		{
			new OrderConfirmAsyncTask().execute();
		}
		else
		{
			isSubmitOrder = false;
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 商品列表
	 *
	 * @param view
	 * @param parentView
	 * @param listCarGoodsInfo
	 */
	@SuppressLint("RtlHardcoded")
	public void setOrderItemSellerList(View view, LinearLayout parentView, List<CarGoodsInfo> listCarGoodsInfo)
	{
		// Called once from QueryInitDataAsyncTask.onPostExecute. For each non-null item it adds
		// one row and one divider to parentView, adds the item to goodsTotalrices, and appends it
		// to pdt_ids and sgp. A single buyer-message box is added after the rows. The first
		// freight load starts at the end.
		try
		{
			if (listCarGoodsInfo != null && listCarGoodsInfo.size() > 0)
			{
				for (CarGoodsInfo carGoodsInfo : listCarGoodsInfo)
				{
					if (carGoodsInfo != null)
					{
						LinearLayout layout = new LinearLayout(this);
						// Row children are weighted 2 (image), 5 (name and price) and 1
						// (quantity).
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 8);
						layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
						layoutParams.setMargins(0, 5, 10, 5);
						layout.setLayoutParams(layoutParams);

						ImageView layout_left_img = new ImageView(this);
						LinearLayout.LayoutParams layout_left_imgParams = new LinearLayout.LayoutParams(0, ResolutionHelper.rTgetHeight(100), 2);
						layout_left_img.setLayoutParams(layout_left_imgParams);
						layout_left_img.setScaleType(ScaleType.FIT_CENTER);
						layout_left_img.setPadding(10, 0, 0, 0);
						if (ZsUtils.isNotEmpty(carGoodsInfo.getG_picture()))
						{
							String picture = carGoodsInfo.getG_picture();
							String imageUrlFull = picture;
							// A picture value without "http" is treated as a server-relative name
							// and given the shop's image path and the 100x100 size suffix. A value
							// that already contains "http" is used as it is.
							if (!imageUrlFull.contains("http"))
							{
								imageUrlFull = "http://www.shop.example/Erpapi/Tool/show?o=" + picture + Constants.API_PICTURE_URL_END_100x100;
							}
							ImageLoader.getInstance().displayImage(imageUrlFull, layout_left_img, options, new AnimateFirstDisplayListener());
						}

						LinearLayout layout_left = new LinearLayout(this);
						LinearLayout.LayoutParams layoutParams_left = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 5);
						layoutParams_left.gravity = Gravity.CENTER_VERTICAL;
						layout_left.setOrientation(LinearLayout.VERTICAL);
						layout_left.setLayoutParams(layoutParams_left);
						layout_left.setPadding(40, 0, 0, 0);

						TextView textView_top = new TextView(view.getContext());
						textView_top.setText(carGoodsInfo.getG_name());
						textView_top.setTextSize(13);
						textView_top.setTextColor(Color.parseColor("#696969"));
						layout_left.addView(textView_top);

						TextView textView_bottom = new TextView(view.getContext());
						// The flash-sale price is shown when a type was passed and the item has a
						// type_id. Otherwise f_price is shown. The same test below picks the price
						// that is added to the total, so the row and the total agree.
						if (ZsUtils.isNotEmpty(type) && ZsUtils.isNotEmpty(carGoodsInfo) && ZsUtils.isNotEmpty(carGoodsInfo.getType_id()))
						{
							textView_bottom.setText("￥ " + ZsUtils.isNumberTow(carGoodsInfo.getPdt_sale_price()));//限时抢购
						}
						else
						{
							textView_bottom.setText("￥ " + ZsUtils.isNumberTow(carGoodsInfo.getF_price()));//普通购买
						}

						textView_bottom.setTextSize(15);
						textView_bottom.setTextColor(Color.parseColor("#E06F0F"));
						textView_bottom.setPadding(0, 10, 0, 0);
						layout_left.addView(textView_bottom);

						LinearLayout layout_right = new LinearLayout(this);// 布局中添加布局
						LinearLayout.LayoutParams layoutParams_right = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
						layout_right.setLayoutParams(layoutParams_right);

						TextView textView3 = new TextView(view.getContext());
						LinearLayout.LayoutParams textView3_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						layoutParams_right.gravity = Gravity.CENTER_VERTICAL;
						textView3.setLayoutParams(textView3_params);
						textView3.setText("x " + carGoodsInfo.getPdt_nums());
						textView3.setTextSize(16);
						textView3.setTextColor(Color.parseColor("#066FA9"));
						textView3.setPadding(0, 0, 30, 0);
						textView3.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						layout_right.addView(textView3);

						TextView textView_line_row = new TextView(this);
						textView_line_row.setBackgroundColor(Color.parseColor("#E0E0E0"));
						LinearLayout.LayoutParams textView_line_row_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
						textView_line_row_params.setMargins(10, 0, 20, 0);
						textView_line_row.setLayoutParams(textView_line_row_params);

						layout.addView(layout_left_img);
						layout.addView(layout_left);
						layout.addView(layout_right);
						parentView.addView(layout);
						parentView.addView(textView_line_row);

						// 计算订单总价格
						Double price = 0.00;
						// A price string that is missing leaves price at 0.00, so the item adds
						// nothing to the total.
						if (ZsUtils.isNotEmpty(type) && ZsUtils.isNotEmpty(carGoodsInfo) && ZsUtils.isNotEmpty(carGoodsInfo.getType_id()))
						{
							if (ZsUtils.isNotEmpty(carGoodsInfo.getPdt_sale_price()))
							{
								price = Double.valueOf(carGoodsInfo.getPdt_sale_price());
							}
						}
						else
						{
							if (ZsUtils.isNotEmpty(carGoodsInfo.getF_price()))
							{
								price = Double.valueOf(carGoodsInfo.getF_price());
							}
						}

						int num = 0;
						if (ZsUtils.isNotEmpty(carGoodsInfo.getPdt_nums()))
						{
							// A quantity that is not an integer throws NumberFormatException. The
							// catch below then skips the remaining rows, the message box and the
							// freight load.
							num = Integer.valueOf(carGoodsInfo.getPdt_nums());
						}
						// For example, a price of "12.5" and a quantity of "2" add 25.0.
						goodsTotalrices += (price * num);
						pdt_ids.append(carGoodsInfo.getPdt_id() + ",");
						sgp.append(carGoodsInfo.getG_id() + "," + carGoodsInfo.getPdt_id() + "," + carGoodsInfo.getPdt_nums());

						// type(限时抢购类型) type_id(限时抢购ID)
						if (ZsUtils.isNotEmpty(type) && ZsUtils.isNotEmpty(carGoodsInfo) && ZsUtils.isNotEmpty(carGoodsInfo.getType_id()))
						{
							sgp.append("," + type);
							sgp.append("," + carGoodsInfo.getType_id());
						}
						if (ZsUtils.isNotEmpty(carGoodsInfo.getFc_id()))
						{
							// An item with fc_id also gets ",free,<fc_id>". For example, g_id 7,
							// pdt_id 31, quantity 1 and fc_id 9 give "7,31,1,free,9;".
							sgp.append(",free," + carGoodsInfo.getFc_id());
						}
						sgp.append(";");
					}
				}

				// The message box is created only when the list has items, which makes it the only
				// entry in listEditView that OrderConfirmAsyncTask reads.
				EditText edtText = new EditText(this);
				LinearLayout.LayoutParams edtText_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				edtText_params.setMargins(0, 10, 20, 10);
				edtText.setLayoutParams(edtText_params);
				edtText.setHint("买家留言");
				edtText.setTextSize(14);
				edtText.setTextColor(Color.parseColor("#696969"));
				listEditView.add(edtText);

				// 输入框
				parentView.addView(edtText);
			}
			// Shows the local goods total even for an empty list, where it is 0.
			order_goodsTotalPrice.setText("￥" + ZsUtils.isNumberTow(String.valueOf(goodsTotalrices)));
			// Starts only after sgp and pdt_ids are complete, because the freight, coupon and
			// point requests send them as parameters.
			loadQueryFreightAsyncTask(true);
		}
		catch (NumberFormatException e)
		{
			Log.e(TAG, "setOrderItemSellerList()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(OrderActivity.this, e);
		}
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			// Opens address selection. The chosen address comes back through the Constants fields
			// that initData reads in onResume.
			if (v.getId() == R.id.txt_receiveAddress)
			{
				// 收获地址
				Intent intent = new Intent(OrderActivity.this, AddressActivity.class);
				intent.putExtra("activityType", "orderActivity");
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
			else if (v.getId() == R.id.ll_distributMethod)
			{
				// 配送方式
				logisticDialog.show();
				// The delivery sheet is shown before the checks, so an early return leaves it open
				// with whatever adapter it had before.
				TextView pop_logistic_back = (TextView) logisticDialog.getWindow().findViewById(R.id.txt_pop_logistic_back);
				pop_logistic_back.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						logisticDialog.dismiss();
					}
				});
				if (ZsUtils.isEmpty(ra_id))
				{
					Toast.makeText(this, "请选择收货地址！", Toast.LENGTH_SHORT).show();
					return;
				}
				else
				{
					String pc_idPs = "";
					if (ZsUtils.isNotEmpty(edt_paymethod.getTag()))
					{
						pc_idPs = edt_paymethod.getTag().toString();
					}
					if (ZsUtils.isEmpty(pc_idPs))
					{
						Toast.makeText(this, "请选择支付方式！", Toast.LENGTH_SHORT).show();
						return;
					}
					else
					{
						String sgpPs = "";
						if (ZsUtils.isNotEmpty(sgp) && sgp.length() > 0)
						{
							// Drops the trailing ';' from sgp. For example, "7,31,2;8,40,1;"
							// becomes "7,31,2;8,40,1".
							sgpPs = sgp.toString().substring(0, sgp.toString().length() - 1);
						}
						String pointPs = edt_points.getTag().toString();
						String csnPs = edt_coupons.getTag().toString();
						// 调用配送
						ListView pop_logistic_list = (ListView) logisticDialog.getWindow().findViewById(R.id.lst_pop_logistic);
						// The adapter receives the views it updates (delivery label, pickup-time
						// row and line, total labels) and the current order parameters, so a
						// selection made in it can update the screen.
						LogisticAdapter logisticAdapter = new LogisticAdapter(OrderActivity.this, listLogisticInfo, logisticDialog, edt_distribute, lay_ziTiTime, ziTiTime_line, progressDialog, pc_idPs, sgpPs, ra_id, pointPs, csnPs, type, goodsTotalrices,
								order_priceSum_one, order_priceSum_two);
						pop_logistic_list.setAdapter(logisticAdapter);
					}
				}
			}
			else if (v.getId() == R.id.ll_payMethod)
			{
				// 支付方式
				payMethodDialog.show();
				TextView pop_payMethod_back = (TextView) payMethodDialog.getWindow().findViewById(R.id.txt_pop_paymethod_back);
				pop_payMethod_back.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						payMethodDialog.dismiss();
					}
				});
				// 调用支付方式
				ListView pop_payMethod_list = (ListView) payMethodDialog.getWindow().findViewById(R.id.lst_pop_paymethod);
				// PayMethodAdapter receives the payment label, which the other code reads back
				// through its tag as pc_id.
				PayMethodAdapter payMethodAdapter = new PayMethodAdapter(OrderActivity.this, listOrdersPayments, payMethodDialog, edt_paymethod);
				pop_payMethod_list.setAdapter(payMethodAdapter);
			}
			else if (v.getId() == R.id.ll_coupons)
			{
				// 优惠券
				if (ZsUtils.isEmpty(edt_distribute.getText().toString()) || ZsUtils.isEmpty(edt_distribute.getTag()))
				{
					Toast.makeText(this, "请选择配送方式！", Toast.LENGTH_SHORT).show();
					return;
				}
				else
				{
					String pc_id = "";
					if (ZsUtils.isNotEmpty(edt_paymethod.getTag()))
					{
						pc_id = edt_paymethod.getTag().toString();
					}
					if (ZsUtils.isEmpty(pc_id))
					{
						Toast.makeText(this, "请选择支付方式！", Toast.LENGTH_SHORT).show();
						return;
					}
					else
					{
						String lt_id = "";
						if (ZsUtils.isNotEmpty(edt_distribute.getTag()))
						{
							lt_id = edt_distribute.getTag().toString();
						}
						String sgpParams = "";
						if (ZsUtils.isNotEmpty(sgp) && sgp.length() > 0)
						{
							sgpParams = sgp.toString().substring(0, sgp.toString().length() - 1);
						}
						// Unlike the delivery sheet, this dialog opens only after both checks
						// pass.
						logcoupons.show();
						TextView log_coupons_back = (TextView) logcoupons.getWindow().findViewById(R.id.txt_log_coupons_back);
						log_coupons_back.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View view)
							{
								logcoupons.dismiss();
							}
						});
						String point = edt_points.getTag().toString();
						ListView log_coupons_list = (ListView) logcoupons.getWindow().findViewById(R.id.lst_log_coupons);
						LogcouponsAdapter logcouponsAdapter = new LogcouponsAdapter(this, listCoupon, logcoupons, edt_coupons, progressDialog, lt_id, sgpParams, ra_id, pc_id, point);
						log_coupons_list.setAdapter(logcouponsAdapter);
					}
				}
			}
			else if (v.getId() == R.id.ll_points)
			{
				// 积分
				pointDialog.show();
				// 输入积分
				edt_points_dialog = (EditText) pointDialog.getWindow().findViewById(R.id.edt_points_dialog);
				Button point_dialog_confirm = (Button) pointDialog.getWindow().findViewById(R.id.btn_point_dialog_confirm);
				TextView text_points_dialog = (TextView) pointDialog.getWindow().findViewById(R.id.text_points_dialog);
				// The hint shows 0 when the available points are not loaded.
				String num = "0";
				if (ZsUtils.isNotEmpty(canPoints))
				{
					num = canPoints;
				}
				edt_points_dialog.setHint("可使用积分数：" + num);
				if (ZsUtils.isNotEmpty(consumed_rate))
				{
					// consumed_rate is a fraction that is scaled for display. For example, "0.5" ×
					// 100 shows 50.
					Double b = Double.valueOf(consumed_rate) * 100;
					text_points_dialog.setText("每(" + b.intValue() + ")积分抵扣一元，最多可使用积分：" + canPoints);
				}

				point_dialog_confirm.setOnClickListener(new View.OnClickListener()
				{
					// 确认
					@Override
					public void onClick(View view)
					{
						// Entered points are sent for re-pricing only when payment and delivery
						// are both set. They are not stored locally. updateView later stores the
						// server's frozen count. The dialog closes either way.
						String point = edt_points_dialog.getText().toString();
						if (ZsUtils.isNotEmpty(point))
						{
							String pc_id = "";
							if (ZsUtils.isNotEmpty(edt_paymethod.getTag()))
							{
								pc_id = edt_paymethod.getTag().toString();
							}
							String lt_id = "";
							if (ZsUtils.isNotEmpty(edt_distribute.getTag()))
							{
								lt_id = edt_distribute.getTag().toString();
							}
							if (ZsUtils.isNotEmpty(pc_id) && ZsUtils.isNotEmpty(lt_id))
							{
								String csn = edt_coupons.getTag().toString();
								String sgpParams = "";
								if (ZsUtils.isNotEmpty(sgp) && sgp.length() > 0)
								{
									sgpParams = sgp.toString().substring(0, sgp.toString().length() - 1);
								}
								// 调用异步方法计算价格
								progressDialog = progressDialog.show(OrderActivity.this, "加载中...", true, null);
								LoadOrderConfirmValAsyncTask(ra_id, pc_id, lt_id, sgpParams, point, csn, "", "");
							}
						}
						pointDialog.dismiss();
					}
				});

				edt_points_dialog.addTextChangedListener(new TextWatcher()
				{
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after)
					{
						// Saves the text before each edit in the tag, so afterTextChanged can
						// restore it.
						String point = edt_points_dialog.getText().toString();
						edt_points_dialog.setTag(point);
					}

					@Override
					public void afterTextChanged(Editable editable)
					{
						String point = edt_points_dialog.getText().toString();
						// A value above canPoints is replaced by the previous text. For example,
						// with canPoints "300", typing a fourth digit after "300" brings back
						// "300". The restored text passes this test, so the watcher stops there.
						if (ZsUtils.isNotEmpty(point) && ZsUtils.isNotEmpty(canPoints) && Double.valueOf(point) > Double.valueOf(canPoints))
						{
							edt_points_dialog.setText(edt_points_dialog.getTag().toString());
						}
					}
				});
			}
			else if (v.getId() == R.id.ll_invoice)
			{

				invoicDialog.show();
				// 不需要发票
				TextView invoice_noinvoice = (TextView) invoicDialog.findViewById(R.id.txt_invoice_noinvoice);
				// 普通发票
				TextView invoice_general = (TextView) invoicDialog.findViewById(R.id.txt_invoice_general);
				// 增值发票
				TextView invoice_valueadd = (TextView) invoicDialog.findViewById(R.id.txt_invoice_valueadd);
				TextView invoic_back = (TextView) invoicDialog.getWindow().findViewById(R.id.txt_invoic_back);

				invoice_noinvoice.setOnClickListener(new View.OnClickListener()
				{
					// 不需要发票
					@Override
					public void onClick(View view)
					{
						// The label text itself is the invoice choice. OrderConfirmAsyncTask
						// matches it exactly to set is_on to 0.
						edt_invoic.setText("不开发票");
						invoicDialog.dismiss();
					}
				});

				invoice_general.setOnClickListener(new View.OnClickListener()
				{
					// 普通发票
					@Override
					public void onClick(View view)
					{
						// Rebuilds the content chips from invoiceContentArr, two per row. With
						// "A,B,C", row one holds A and B and is added when B is placed, and row
						// two holds only C and is added because C is the last entry.
						if (ZsUtils.isNotEmpty(invoiceContentArr))
						{
							LinearLayout pop_invoice_select_content_lay = (LinearLayout) invoice_selectDialog.findViewById(R.id.ll_pop_invoice_select_content);
							pop_invoice_select_content_lay.removeAllViews();// 消除原来的布局
							String[] arr = invoiceContentArr.split(",");
							if (ZsUtils.isNotEmpty(arr))
							{
								LinearLayout layout = null;
								for (int i = 0; i < arr.length; i++)
								{
									// Even indexes open a new row with a left chip. Odd indexes
									// add a right chip and then attach the row.
									if (i % 2 == 0)
									{
										layout = new LinearLayout(OrderActivity.this);
										LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
										layoutParams.setMargins(0, 0, 0, 10);
										layout.setLayoutParams(layoutParams);
										layout.setOrientation(LinearLayout.HORIZONTAL);

										TextView left_tv = new TextView(getWindow().getDecorView().getContext());
										LinearLayout.LayoutParams left_tv_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
										left_tv.setLayoutParams(left_tv_params);
										left_tv.setText(arr[i]);
										left_tv.setTextSize(16);

										// The first option is highlighted and becomes
										// invoiceContent, so a content value is always set once
										// the options load.
										if (i == 0)
										{
											invoiceContent = arr[i];
											left_tv.setBackgroundColor(Color.parseColor("#E06F0F"));
											left_tv.setTextColor(Color.WHITE);
										}
										else
										{
											left_tv.setBackgroundColor(Color.parseColor("#F3F3F3"));
											left_tv.setTextColor(Color.parseColor("#696969"));
										}
										// Shorter labels get wider side padding (40 for one
										// character, 30 for two, 18 for three, 5 for anything
										// else) so chips come out close in width.
										if (arr[i].length() == 3)
										{
											left_tv.setPadding(18, 5, 18, 5);
										}
										else if (arr[i].length() == 2)
										{
											left_tv.setPadding(30, 5, 30, 5);
										}
										else if (arr[i].length() == 1)
										{
											left_tv.setPadding(40, 5, 40, 5);
										}
										else
										{
											left_tv.setPadding(5, 5, 5, 5);
										}
										left_tv.setGravity(Gravity.CENTER);
										left_tv.setTag(arr[i]);

										left_tv.setOnClickListener(new View.OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												// Selects the tapped chip, then resets every other
												// chip whose tag differs from the selection. A chip
												// with the same text as the selection keeps its
												// highlight.
												invoiceContent = (String) v.getTag();
												v.setBackgroundColor(Color.parseColor("#E06F0F"));
												((TextView) v).setTextColor(Color.WHITE);
												if (ZsUtils.isNotEmpty(listView))
												{
													for (TextView view : listView)
													{
														if (!invoiceContent.equals(view.getTag().toString()))
														{
															view.setBackgroundColor(Color.parseColor("#F3F3F3"));
															view.setTextColor(Color.parseColor("#696969"));
														}
													}
												}
											}
										});
										listView.add(left_tv);
										layout.addView(left_tv);

										if (i == arr.length - 1)
										{
											pop_invoice_select_content_lay.addView(layout);
										}
									}
									else
									{
										TextView right_tv = new TextView(getWindow().getDecorView().getContext());
										LinearLayout.LayoutParams right_tv_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
										right_tv_params.setMargins(15, 0, 0, 0);
										right_tv.setLayoutParams(right_tv_params);
										right_tv.setText(arr[i]);
										right_tv.setTextSize(16);
										right_tv.setTextColor(Color.parseColor("#696969"));
										if (arr[i].length() == 3)
										{
											right_tv.setPadding(18, 5, 18, 5);
										}
										else if (arr[i].length() == 2)
										{
											right_tv.setPadding(30, 5, 30, 5);
										}
										else if (arr[i].length() == 1)
										{
											right_tv.setPadding(40, 5, 40, 5);
										}
										else
										{
											right_tv.setPadding(5, 5, 5, 5);
										}

										right_tv.setGravity(Gravity.CENTER);
										right_tv.setBackgroundColor(Color.parseColor("#F3F3F3"));
										right_tv.setTag(arr[i]);

										right_tv.setOnClickListener(new View.OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												invoiceContent = (String) v.getTag();
												v.setBackgroundColor(Color.parseColor("#E06F0F"));
												((TextView) v).setTextColor(Color.WHITE);
												if (ZsUtils.isNotEmpty(listView))
												{
													for (TextView view : listView)
													{
														if (!invoiceContent.equals(view.getTag().toString()))
														{
															view.setBackgroundColor(Color.parseColor("#F3F3F3"));
															view.setTextColor(Color.parseColor("#696969"));
														}
													}
												}
											}
										});
										listView.add(right_tv);
										layout.addView(right_tv);

										pop_invoice_select_content_lay.addView(layout);
									}
								}
							}
						}
						invoice_selectDialog.show();

						TextView invoice_oneself = (TextView) invoice_selectDialog.findViewById(R.id.txt_invoice_oneself);
						TextView invoice_group = (TextView) invoice_selectDialog.findViewById(R.id.txt_invoice_group);
						TextView invoic_select_back = (TextView) invoice_selectDialog.findViewById(R.id.txt_invoic_select_back);
						TextView invoic_select_ok = (TextView) invoice_selectDialog.findViewById(R.id.txt_invoic_select_ok);

						invoice_oneself.setOnClickListener(new View.OnClickListener()
						{
							// 个人
							@Override
							public void onClick(View view)
							{
								// Only the colors and isOneSelf change here. The title name is
								// read when the user presses confirm.
								invoice_oneself.setBackgroundColor(Color.parseColor("#E06F0F"));
								invoice_oneself.setTextColor(Color.WHITE);
								invoice_group.setBackgroundColor(Color.parseColor("#F3F3F3"));
								invoice_group.setTextColor(Color.parseColor("#696969"));
								isOneSelf = true;
							}
						});

						invoice_group.setOnClickListener(new View.OnClickListener()
						{
							// 单位
							@Override
							public void onClick(View view)
							{
								invoice_oneself.setBackgroundColor(Color.parseColor("#F3F3F3"));
								invoice_oneself.setTextColor(Color.parseColor("#696969"));
								invoice_group.setBackgroundColor(Color.parseColor("#E06F0F"));
								invoice_group.setTextColor(Color.WHITE);
								isOneSelf = false;
							}
						});

						invoic_select_back.setOnClickListener(new View.OnClickListener()
						{
							// 返回
							@Override
							public void onClick(View view)
							{
								invoice_selectDialog.dismiss();
							}
						});

						invoic_select_ok.setOnClickListener(new View.OnClickListener()
						{
							// 确认
							@Override
							public void onClick(View view)
							{
								// An empty title name keeps both dialogs open with a toast. A
								// filled one stores the name and sets the label "普通发票(单位)" or
								// "普通发票(个人)", which OrderConfirmAsyncTask maps to is_on 2 or 1.
								EditText invoice_edt_nameInput = (EditText) invoice_selectDialog.findViewById(R.id.edt_invoice_nameInput);// 发票抬头
								if (!isOneSelf)
								{

									if (invoice_edt_nameInput.getText().toString() == null || "".equals(invoice_edt_nameInput.getText().toString()))
									{
										Toast.makeText(OrderActivity.this, "请输入单位名称！", Toast.LENGTH_SHORT).show();
									}
									else
									{
										invoiceTitleContent = invoice_edt_nameInput.getText().toString();
										edt_invoic.setText("普通发票(单位)");
										invoicDialog.dismiss();
										invoice_selectDialog.dismiss();
									}
								}
								else
								{
									if (invoice_edt_nameInput.getText().toString() == null || "".equals(invoice_edt_nameInput.getText().toString()))
									{
										Toast.makeText(OrderActivity.this, "请输入个人名称！", Toast.LENGTH_SHORT).show();
									}
									else
									{
										invoiceTitleContent = invoice_edt_nameInput.getText().toString();
										edt_invoic.setText("普通发票(个人)");
										invoicDialog.dismiss();
										invoice_selectDialog.dismiss();
									}
								}
							}
						});
					}
				});

				invoice_valueadd.setOnClickListener(new View.OnClickListener()
				{// 增值发票
					@Override
					public void onClick(View view)
					{

					}
				});
				invoic_back.setOnClickListener(new View.OnClickListener()
				{// 返回
					@Override
					public void onClick(View view)
					{
						invoicDialog.dismiss();
					}
				});
			}
			else if (v.getId() == R.id.btn_orderOk_ok)
			{
				// The checks run in order: address, delivery (both text and tag), pickup time when
				// the delivery label contains "自提", payment (text and tag), and points. The first
				// check that fails shows its toast and stops.
				if (!isSubmitOrder)
				{
					String logisticStr = edt_distribute.getText().toString();// 配送方式
					String ziTiTimeStr = ziTiTime_tv.getText().toString();// 自提时间
					String edtPoints = edt_points.getTag().toString();// 使用的积分
					String payMethod = edt_paymethod.getText().toString();// 支付方式
					if (ZsUtils.isEmpty(ra_id))
					{
						Toast.makeText(this, "请选择收货地址！", Toast.LENGTH_SHORT).show();
						return;
					}
					else if (ZsUtils.isEmpty(logisticStr) || ZsUtils.isEmpty(edt_distribute.getTag()))
					{
						Toast.makeText(this, "请选择配送方式！", Toast.LENGTH_SHORT).show();
						return;
					}
					else if (ZsUtils.isNotEmpty(logisticStr) && ZsUtils.isNotEmpty(edt_distribute.getTag()) && logisticStr.contains("自提") && ZsUtils.isEmpty(ziTiTimeStr))
					{
						Toast.makeText(this, "请选自提时间！", Toast.LENGTH_SHORT).show();
						return;
					}
					else if (ZsUtils.isEmpty(payMethod) || ZsUtils.isEmpty(edt_paymethod.getTag()))
					{
						Toast.makeText(this, "请选择支付方式！", Toast.LENGTH_SHORT).show();
						return;
					}
					else
					{
						if (ZsUtils.isNotEmpty(edtPoints))
						{
							int temp = 0;
							if (ZsUtils.isNotEmpty(canPoints))
							{
								// When canPoints was never loaded, temp stays 0, so any positive
								// point count is refused.
								temp = Integer.valueOf(canPoints);
							}
							if (Integer.valueOf(edtPoints) > temp)
							{
								Toast.makeText(this, "积分不足！", Toast.LENGTH_SHORT).show();
								return;
							}
						}
						// Set before the task starts, so a second tap during submission gets the
						// "already submitted" toast.
						isSubmitOrder = true;
						loadOrderConfirmAsyncTask();
					}
				}
				else
				{
					Toast.makeText(this, "订单已经提交，请勿重复操作！", Toast.LENGTH_SHORT).show();
				}
			}
			else if (v.getId() == R.id.img_orderOk_back)
			{
				// 返回
				finish();
			}
		}
		catch (Exception e)
		{
			// Exceptions in any click path go only to the crash reporter. No toast is shown.
			PgyCrashManager.reportCaughtException(OrderActivity.this, e);
		}
	}

	private void initData()
	{
		// Reads the address that AddressActivity left in Constants, then clears those fields so it
		// is used once. onCreate and onResume both call this, and because of the clear only the
		// first call acts on a returned address.
		if (Constants.is_addAdress_return_order)
		{
			ra_id = Constants.addAdress_return_order_ra_id;
			mName.setText(Constants.addAdress_return_order_name);
			mTelephone.setText(Constants.addAdress_return_order_telephone);
			mAddress.setText(Constants.addAdress_return_order_address);
			mDetailAddress.setText(Constants.addAdress_return_order_detailAddress);
			setInitDataEmpty();
			// Passing false makes the task show its own progress dialog and skip refetching
			// coupons, points and payments.
			loadQueryFreightAsyncTask(false);
		}
	}

	/**
	 * 初始化数据为空
	 */
	public void setInitDataEmpty()
	{
		Constants.is_addAdress_return_order = false;
		Constants.addAdress_return_order_ra_id = "";
		Constants.addAdress_return_order_name = "";
		Constants.addAdress_return_order_telephone = "";
		Constants.addAdress_return_order_address = "";
		Constants.addAdress_return_order_detailAddress = "";
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		initData();
	}

	// 退出时整理订单商品并设置切换动画
	@Override
	public void finish()
	{
		// When no cart item is marked selected, the shared list keeps only items whose goodsType
		// is "1".
		super.finish();
		// 没有选中的商品时只保留普通商品
		boolean b = false;
		if (ZsUtils.isNotEmpty(Constants.listOrderItem))
		{
			for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem)
			{
				if (carGoodsInfo.isContentSelected())
				{
					b = true;
				}
			}

			if (!b)
			{
				List<CarGoodsInfo> list = new ArrayList<CarGoodsInfo>();
				if (ZsUtils.isNotEmpty(Constants.listOrderItem))
				{
					for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem)
					{
						if ("1".equals(carGoodsInfo.getGoodsType()))
						{
							list.add(carGoodsInfo);
						}
					}
					Constants.listOrderItem.clear();
					Constants.listOrderItem.addAll(list);
				}
			}
		}
		// A successful submission slides forward. Every other exit uses the platform's back-style
		// slide.
		if(isJumpToCommiteOrder)
		{
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
		else
		{
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 异步任务 初始化界面数据
	 */
	class QueryInitDataAsyncTask extends AsyncTask<Void, Void, List<CarGoodsInfo>>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// This dialog stays up through the rest of the first load. It is dismissed by
			// QueryFreightAsyncTask or by the price check that task starts.
			progressDialog = progressDialog.show(OrderActivity.this, "加载中...", true, null);
		}

		@Override
		protected List<CarGoodsInfo> doInBackground(Void... params)
		{
			Log.i(TAG, "确认订单初始化：");
			DataService dataService = new DataServiceImpl();
			List<CarGoodsInfo> listGoodsInfo = new ArrayList<CarGoodsInfo>();
			try
			{
				// Bulk and spike orders use the single item from the intent. Coupon and point
				// statuses are not fetched for them, so those rows stay hidden.
				if ("bulk".equals(type))
				{// 批量采购
					listGoodsInfo.add(carGoodsInfo);
				}
				else if ("spike".equals(type))
				{// 限时抢购
					listGoodsInfo.add(carGoodsInfo);
				}
				else
				{// 购物车购买
					if (ZsUtils.isNotEmpty(Constants.confirmListOrderItem))
					{
						// Each entry of confirmListOrderItem is matched against a key made from
						// pdt_id, with fc_id appended when present. For example, pdt_id "31" with
						// fc_id "9" gives "319". The result follows the order of
						// confirmListOrderItem.
						for (String pdt_id : Constants.confirmListOrderItem)
						{
							if (ZsUtils.isNotEmpty(Constants.listOrderItem))
							{
								for (CarGoodsInfo goods : Constants.listOrderItem)
								{
									String carPdt_id;
									if (ZsUtils.isNotEmpty(goods.getFc_id()))
									{
										carPdt_id = goods.getPdt_id() + goods.getFc_id();
									}
									else
									{
										carPdt_id = goods.getPdt_id();
									}

									if (ZsUtils.isNotEmpty(goods) && pdt_id.equals(carPdt_id))
									{
										listGoodsInfo.add(goods);
									}
								}
							}
						}
					}
					// 添加上免费商品
					if (ZsUtils.isNotEmpty(Constants.listOrderItem))
					{
						for (CarGoodsInfo goods : Constants.listOrderItem)
						{
							if (ZsUtils.isNotEmpty(goods) && "2".equals(goods.getGoodsType()))
							{
								listGoodsInfo.add(goods);
							}
						}
					}
					// 优惠券优惠以及积分优惠状态
					Map<String, OtherParams> resultMapFour = dataService.getCouponPointStatus();
					if (resultMapFour.containsKey("SUCCESS") && ZsUtils.isNotEmpty(resultMapFour.get("SUCCESS")))
					{
						OtherParams otherParams = resultMapFour.get("SUCCESS");
						if (ZsUtils.isNotEmpty(otherParams))
						{
							coupon_status = otherParams.getCoupon_status();// 优惠券优惠
							point_status = otherParams.getPoint_status();// 积分优惠
							consumed_rate = otherParams.getConsumed_rate();// 几个积分抵扣1元
						}
					}
				}
				// 遍历取出 默认地址
				if (ZsUtils.isNotEmpty(Constants.member_info.getMemberAddress()))
				{
					for (MemberAddress address : Constants.member_info.getMemberAddress())
					{
						if (ZsUtils.isNotEmpty(address))
						{
							// The first address with ra_is_default "1" wins. If none is marked
							// default, the first address in the list is used.
							if ("1".equals(address.getRa_is_default()))// 默认地址
							{
								ra_id = address.getRa_id();
								mNameStr = address.getRa_name();
								mTelephoneStr = address.getRa_mobile_phone();
								mAddressStr = address.getCountry_province_city_district();
								mDetailAddressStr = address.getRa_detail();
								break;
							}
						}
					}
					if (ZsUtils.isEmpty(ra_id))
					{// 没有默认地址
						if (Constants.member_info.getMemberAddress().size() > 0)
						{
							ra_id = Constants.member_info.getMemberAddress().get(0).getRa_id();
							mNameStr = Constants.member_info.getMemberAddress().get(0).getRa_name();
							mTelephoneStr = Constants.member_info.getMemberAddress().get(0).getRa_mobile_phone();
							mAddressStr = Constants.member_info.getMemberAddress().get(0).getCountry_province_city_district();
							mDetailAddressStr = Constants.member_info.getMemberAddress().get(0).getRa_detail();
						}
					}
				}
				// Invoice options are fetched for every order type.
				Map<String, OtherParams> map = dataService.getInvoiceData();
				if (ZsUtils.isNotEmpty(map) && map.containsKey("SUCCESS"))
				{
					OtherParams otherParams = map.get("SUCCESS");
					if (ZsUtils.isNotEmpty(otherParams) && ZsUtils.isNotEmpty(otherParams.getInvoice_content()))
					{
						invoiceContentArr = otherParams.getInvoice_content();
					}
				}
			}
			catch (Exception e)
			{
				Log.e(TAG, e.toString());
				PgyCrashManager.reportCaughtException(OrderActivity.this, e);
			}
			// After an exception the items gathered so far are still returned and shown.
			return listGoodsInfo;
		}

		@Override
		protected void onPostExecute(List<CarGoodsInfo> result)
		{
			super.onPostExecute(result);
			// 获取默认地址
			mName.setText(mNameStr);// 默认地址
			mTelephone.setText(mTelephoneStr);// 默认地址
			mAddress.setText(mAddressStr);// 默认地址
			mDetailAddress.setText(mDetailAddressStr);// 默认地址
			if ("1".equals(coupon_status))
			{
				coupons_lines.setVisibility(View.VISIBLE);
				lay_coupons.setVisibility(View.VISIBLE);
			}
			if ("1".equals(point_status))
			{
				points_lines.setVisibility(View.VISIBLE);
				lay_points.setVisibility(View.VISIBLE);
			}
			if("1".equals(redbag_status)){
				img_redbag_lines.setVisibility(View.VISIBLE);
				ll_redbag.setVisibility(View.VISIBLE);
			}
			// 设置商品列表数据
			setOrderItemSellerList(getWindow().getDecorView(), LinearLayoutId, result);
		}
	}

	/**
	 * 确认订单验证价格异步
	 * 
	 */
	class OrderConfirmValAsyncTask extends AsyncTask<Void, Void, Map<String, CouponPrice>>
	{
		/**
		 * Copies of the request values taken when the task is created. ra_id and sgp hide the
		 * activity fields of the same name.
		 */
		private String ra_id, pc_id, lt_id, sgp, point, csn, bonus, cards;

		public OrderConfirmValAsyncTask(String ra_id, String pc_id, String lt_id, String sgp, String point, String csn, String bonus, String cards)
		{
			this.ra_id = ra_id;
			this.pc_id = pc_id;
			this.lt_id = lt_id;
			this.sgp = sgp;
			this.point = point;
			this.csn = csn;
			this.bonus = bonus;
			this.cards = cards;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Map<String, CouponPrice> doInBackground(Void... params)
		{
			Log.i(TAG, "获取确认订单价格：");
			DataService dataService = new DataServiceImpl();
			Map<String, CouponPrice> resultMap = new HashMap<String, CouponPrice>();
			try
			{
				// Without a member id the map stays empty, so onPostExecute takes the error branch
				// and shows a toast with an empty message.
				if (ZsUtils.isNotEmpty(Constants.member_info) && ZsUtils.isNotEmpty(Constants.member_info.getM_id()))
				{
					resultMap = dataService.OrderConfirmVal(Constants.member_info.getM_id(), ra_id, pc_id, sgp, lt_id, point, csn, bonus, cards);
				}
			}
			catch (Exception e)
			{
				Log.e(TAG, "dataService.OrderConfirmVal()：" + e.getMessage());
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, CouponPrice> resultMap)
		{
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			// Service maps use the key "SUCCESS" for a result. Otherwise the first key is treated
			// as the error text.
			if (resultMap.containsKey("SUCCESS"))
			{
				// 获取订单价格成功
				CouponPrice couponPrice = resultMap.get("SUCCESS");
				if (ZsUtils.isNotEmpty(couponPrice))
				{
					// When a coupon or a non-zero point count was sent, a result whose matching
					// discount is zero or less is refused and the old prices stay. For example,
					// point "100" with o_point_money "0.00" shows the toast and does not update.
					if ((ZsUtils.isNotEmpty(point) && !"0".equals(point)) || ZsUtils.isNotEmpty(csn))
					{
						if (ZsUtils.isNotEmpty(csn) && ZsUtils.isNotEmpty(couponPrice.getO_coupon_menoy()) && Double.valueOf(couponPrice.getO_coupon_menoy()) <= 0)
						{
							Toast.makeText(OrderActivity.this, "优惠金额不能大于订单金额！", Toast.LENGTH_SHORT).show();
							return;
						}
						else if (ZsUtils.isNotEmpty(point) && !"0".equals(point) && ZsUtils.isNotEmpty(couponPrice.getO_point_money()) && Double.valueOf(couponPrice.getO_point_money()) <= 0)
						{
							Toast.makeText(OrderActivity.this, "优惠金额不能大于订单金额！", Toast.LENGTH_SHORT).show();
							return;
						}
						else
						{
							updateView(couponPrice);
						}
					}
					else
					{
						updateView(couponPrice);
					}
				}
				else
				{
					Toast.makeText(OrderActivity.this, "使用优惠券失败！", Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				String errorMsg = "";
				for (Entry<String, CouponPrice> entry : resultMap.entrySet())
				{
					errorMsg = entry.getKey();
					break;
				}
				Toast.makeText(OrderActivity.this, errorMsg + "！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 获取配送信息和优惠券积分异步
	 * 
	 */
	class QueryFreightAsyncTask extends AsyncTask<Void, Void, Map<String, List<LogisticInfo>>>
	{
		private boolean isFirstLoad;

		public QueryFreightAsyncTask(boolean isFirstLoad)
		{
			this.isFirstLoad = isFirstLoad;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// On the first load the init task's dialog is still showing, so a second one is shown
			// only on later loads.
			if (!isFirstLoad)
			{
				progressDialog = progressDialog.show(OrderActivity.this, "加载中...", true, null);
			}
		}

		@Override
		protected Map<String, List<LogisticInfo>> doInBackground(Void... params)
		{
			Log.i(TAG, "获取配送信息：");
			DataService dataService = new DataServiceImpl();
			Map<String, List<LogisticInfo>> resultMap = new HashMap<String, List<LogisticInfo>>();
			try
			{
				if (ZsUtils.isNotEmpty(Constants.member_info))
				{
					String sgpParams = "";
					if (ZsUtils.isNotEmpty(sgp) && sgp.length() > 0)
					{
						sgpParams = sgp.toString().substring(0, sgp.toString().length() - 1);
					}
					// Bulk and spike orders use a separate delivery lookup that also takes the
					// member id.
					if ("bulk".equals(type) || "spike".equals(type))
					{
						resultMap = dataService.getLogisticListByTgMs(Constants.member_info.getM_id(), ra_id, sgpParams);
					}
					else
					{
						resultMap = dataService.getLogisticList(ra_id, sgpParams);
					}

					// Coupons, points and payment methods are fetched only on the first load.
					// Later loads, after an address change, refresh delivery only.
					if (isFirstLoad)
					{
						if ("bulk".equals(type) || "spike".equals(type))
						{
							// 不可用优惠券和积分
						}
						else
						{

							if ("1".equals(coupon_status))
							{// 优惠券优惠
								// 优惠券
								Map<String, List<Coupon>> resultMapTwo = dataService.checkoutAvailableCoupons(Constants.member_info.getM_id(), sgpParams);
								if (resultMapTwo.containsKey("SUCCESS") && ZsUtils.isNotEmpty(resultMapTwo.get("SUCCESS")))
								{
									listCoupon = resultMapTwo.get("SUCCESS");
								}
							}
							if ("1".equals(point_status))
							{// 积分优惠
								// 积分
								String pdtParams = "";
								if (ZsUtils.isNotEmpty(pdt_ids) && pdt_ids.length() > 0)
								{
									// Drops the trailing comma. For example, "31,40," becomes
									// "31,40".
									pdtParams = pdt_ids.toString().substring(0, pdt_ids.toString().length() - 1);
								}
								Map<String, OtherParams> resultMapThree = dataService.checkoutAvailablePoints(Constants.member_info.getM_id(), pdtParams);
								if (resultMapThree.containsKey("SUCCESS") && ZsUtils.isNotEmpty(resultMapThree.get("SUCCESS")))
								{
									OtherParams otherParams = resultMapThree.get("SUCCESS");
									if (ZsUtils.isNotEmpty(otherParams))
									{
										if (ZsUtils.isNotEmpty(otherParams.getPoints()))
										{
											canPoints = otherParams.getPoints();// 可用积分
										}
									}
								}
							}
						}
						// 支付方式
						Map<String, List<OrdersPayments>> ordersPaymentsMap = dataService.getOrdersPayments();
						if (ZsUtils.isNotEmpty(ordersPaymentsMap) && ordersPaymentsMap.containsKey("SUCCESS"))
						{
							listOrdersPayments = ordersPaymentsMap.get("SUCCESS");
						}
					}
				}
			}
			catch (Exception e)
			{
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(OrderActivity.this, e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<LogisticInfo>> resultMap)
		{
			super.onPostExecute(resultMap);
			// Resets the price rows to the local goods total with zero freight and discounts
			// before any validated prices come back.
			order_freight.setText("￥0.00");
			order_priceSum_one.setText("￥" + ZsUtils.isNumberTow(String.valueOf(goodsTotalrices)));
			order_priceSum_two.setText("￥" + ZsUtils.isNumberTow(String.valueOf(goodsTotalrices)));
			order_point_money.setText("￥0.00");
			order_coupon_money.setText("￥0.00");
			order_redbag_money.setText("￥0.00");
			order_cuxiao_money.setText("￥0.00");

			String pc_id = "";
			if (ZsUtils.isNotEmpty(listOrdersPayments) && listOrdersPayments.size() > 0)
			{
				pc_id = listOrdersPayments.get(0).getPc_id();
			}

			String lt_id = "";
			if (resultMap.containsKey("SUCCESS") && ZsUtils.isNotEmpty(resultMap.get("SUCCESS")))
			{
				// 获取配送信息成功
				listLogisticInfo = resultMap.get("SUCCESS");
				if (ZsUtils.isNotEmpty(listLogisticInfo) && listLogisticInfo.size() > 0)
				{

					// The first delivery method becomes the selection. Its name decides whether
					// the pickup-time row is shown.
					lt_id = listLogisticInfo.get(0).getLt_id();
					// 配送方式默认的第一个
					edt_distribute.setText(listLogisticInfo.get(0).getLc_name());
					edt_distribute.setTag(lt_id);
					String lc_name = listLogisticInfo.get(0).getLc_name();
					if (ZsUtils.isNotEmpty(lc_name) && lc_name.contains("自提"))
					{
						lay_ziTiTime.setVisibility(View.VISIBLE);
						ziTiTime_line.setVisibility(View.VISIBLE);
					}
					else
					{
						lay_ziTiTime.setVisibility(View.GONE);
						ziTiTime_line.setVisibility(View.GONE);
					}
				}
			}
			else
			{
				// 获取配送信息失败
				String errorMsg = ZsUtils.getErrorMsgByMap(resultMap);
				// With no address, this message replaces the server's error text.
				if (ZsUtils.isEmpty(ra_id))
				{
					errorMsg = "请选择收货地址";
				}
				Toast.makeText(OrderActivity.this, errorMsg + "！", Toast.LENGTH_SHORT).show();
			}

			// 第一次加载默认第一个支付方式
			if (isFirstLoad)
			{
				// The payment label and tag are set only on the first load, so a later reload
				// keeps the user's payment choice on screen.
				if (ZsUtils.isNotEmpty(listOrdersPayments) && listOrdersPayments.size() > 0)
				{

					edt_paymethod.setText(listOrdersPayments.get(0).getPc_custom_name());
					edt_paymethod.setTag(listOrdersPayments.get(0).getPc_id());
				}
			}

			// Bulk and spike totals are computed locally from the goods total plus the first
			// delivery method's price. For example, 50.0 + 8 gives 58.0, which is then formatted
			// by ZsUtils.isNumberTow. The progress dialog is dismissed here because no price check
			// follows.
			if ("bulk".equals(type) || "spike".equals(type))
			{
				// 不可用优惠券和积分
				Double logistic_price = 0.00;
				if (ZsUtils.isNotEmpty(listLogisticInfo) && listLogisticInfo.size() > 0)
				{
					if (ZsUtils.isNotEmpty(listLogisticInfo.get(0).getLogistic_price()))
					{
						logistic_price = Double.valueOf(listLogisticInfo.get(0).getLogistic_price());
					}
					order_freight.setTag(ZsUtils.isNumberTow(listLogisticInfo.get(0).getLogistic_price()));
					order_freight.setText("￥" + ZsUtils.isNumberTow(listLogisticInfo.get(0).getLogistic_price()));
				}
				Double d = goodsTotalrices + logistic_price;
				order_priceSum_one.setText("￥" + ZsUtils.isNumberTow(d.toString()));
				order_priceSum_two.setText("￥" + ZsUtils.isNumberTow(d.toString()));
				progressDialog.dismiss();
			}
			else
			{
				// With both ids present the price check runs and dismisses the progress dialog
				// when it ends. Otherwise the dialog is dismissed here.
				if (ZsUtils.isNotEmpty(pc_id) && ZsUtils.isNotEmpty(lt_id))
				{
					String point = edt_points.getTag().toString();
					String csn = edt_coupons.getTag().toString();// 优惠券
					String sgpParams = "";
					if (ZsUtils.isNotEmpty(sgp) && sgp.length() > 0)
					{
						sgpParams = sgp.toString().substring(0, sgp.toString().length() - 1);
					}
					// 调用异步方法计算价格
					LoadOrderConfirmValAsyncTask(ra_id, pc_id, lt_id, sgpParams, point, csn, "", "");
				}
				else
				{
					progressDialog.dismiss();
				}
			}
		}
	}

	/**
	 * 确认订单异步
	 * 
	 */
	class OrderConfirmAsyncTask extends AsyncTask<Void, Void, Map<String, OrderConfirmResult>>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Dismissed in onPostExecute on both success and failure.
			progressDialog = progressDialog.show(OrderActivity.this, "正在提交订单...", true, null);
		}

		@Override
		protected Map<String, OrderConfirmResult> doInBackground(Void... params)
		{
			Log.i(TAG, "生成订单：");
			DataService dataService = new DataServiceImpl();
			Map<String, OrderConfirmResult> resultMap = new HashMap<String, OrderConfirmResult>();
			try
			{
				if (ZsUtils.isNotEmpty(Constants.member_info))
				{
					String sgpParams = "";
					if (ZsUtils.isNotEmpty(sgp) && sgp.length() > 0)
					{
						sgpParams = sgp.toString().substring(0, sgp.toString().length() - 1);
					}
					// is_on comes from the invoice label text: "不开发票" gives 0, personal gives 1,
					// organization gives 2. Any other text keeps 0 with an empty name and content.
					String is_on = "0";// 是否需要发票0 不需要 1，个人发票 2，单位发票
					String invoice_name = "";// 发票抬头名称
					String invoice_content = "";// 发票内容
					String invoiceEdt = edt_invoic.getText().toString();
					if (ZsUtils.isNotEmpty(invoiceEdt))
					{
						if ("不开发票".equals(invoiceEdt))
						{
							is_on = "0";
							invoice_name = "";
						}
						else if ("普通发票(个人)".equals(invoiceEdt))
						{
							is_on = "1";
							// 发票抬头名字
							invoice_name = invoiceTitleContent;
							// 发票抬头内容
							invoice_content = invoiceContent;
						}
						else if ("普通发票(单位)".equals(invoiceEdt))
						{
							is_on = "2";
							// 发票抬头名字
							invoice_name = invoiceTitleContent;
							// 发票抬头内容
							invoice_content = invoiceContent;
						}

					}
					String lt_id = "";
					if (ZsUtils.isNotEmpty(edt_distribute.getTag()))
					{
						lt_id = edt_distribute.getTag().toString();
					}
					String pc_id = "";
					if (ZsUtils.isNotEmpty(edt_paymethod.getTag()))
					{
						pc_id = edt_paymethod.getTag().toString();
					}
					String o_buyer_comments = "";
					String ziTiTimeStr = "";
					// 买家留言
					if (ZsUtils.isNotEmpty(listEditView) && listEditView.size() > 0)
					{
						// Only the first buyer-message box is sent.
						EditText edtiText = listEditView.get(0);
						o_buyer_comments = edtiText.getText().toString();
					}
					String logisticStr = edt_distribute.getText().toString();
					// A pickup time is sent only when the delivery label contains "自提". Otherwise
					// it stays empty.
					if (ZsUtils.isNotEmpty(logisticStr) && ZsUtils.isNotEmpty(edt_distribute.getTag()) && logisticStr.contains("自提") && ZsUtils.isEmpty(ziTiTimeStr))
					{
						// 自提时间
						ziTiTimeStr = ziTiTime_tv.getText().toString();
					}
					String point = edt_points.getTag().toString();// 使用的积分
					String csn = edt_coupons.getTag().toString();// 优惠券
					resultMap = dataService.OrderConfirm(Constants.member_info.getM_id(), ra_id, sgpParams, is_on, invoice_name, invoice_content, lt_id, o_buyer_comments, ziTiTimeStr, point, csn, pc_id);
					// 如果提交成功重新获取购物车数据。
					if (ZsUtils.isNotEmpty(resultMap) && resultMap.containsKey("SUCCESS"))
					{
						// After a successful order the cart is fetched again on this background
						// thread and stored on member_info.
						Map<String, List<CarGoodsInfo>> resultMapCarGoodsInfo = dataService.getCarGoodsInfo(Constants.member_info.getM_id(), false);
						if (ZsUtils.isNotEmpty(resultMapCarGoodsInfo) && resultMapCarGoodsInfo.containsKey("SUCCESS"))
						{
							List<CarGoodsInfo> list = resultMapCarGoodsInfo.get("SUCCESS");
							Constants.member_info.setCarGoodsInfo(list);
						}
					}
				}
			}
			catch (Exception e)
			{
				Log.e(TAG, "生成订单：" + e.getMessage());
				PgyCrashManager.reportCaughtException(OrderActivity.this, e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, OrderConfirmResult> resultMap)
		{
			super.onPostExecute(resultMap);
			progressDialog.dismiss();

			if (resultMap.containsKey("SUCCESS") && ZsUtils.isNotEmpty(resultMap.get("SUCCESS")))
			{
				OrderConfirmResult orderConfirmResult = resultMap.get("SUCCESS");
				Intent commiteOrder = new Intent(OrderActivity.this, CommiteOrderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("orderConfirmResult", orderConfirmResult);
				commiteOrder.putExtras(bundle);
				startActivity(commiteOrder);
				// Set before finish() so finish() picks the forward transition.
				isJumpToCommiteOrder = true;
				finish();
			}
			else
			{
				String errorMsg = "";
				for (Entry<String, OrderConfirmResult> entry : resultMap.entrySet())
				{
					errorMsg = entry.getKey();
					break;
				}
				// This server message is replaced by the screen's own address prompt.
				if ("请填写地址ID".equals(errorMsg))
				{
					errorMsg = "请选择收货地址";
				}
				Toast.makeText(OrderActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
			}
			// Cleared on both paths, so a failed submission can be retried.
			isSubmitOrder = false;
		}
	}

	/**
	 * 异步加载图片，第一次显示，设置渐变效果
	 * 
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener
	{
		/**
		 * Static and synchronized, so it is shared by every listener and outlives this screen.
		 * Each image URI fades in only the first time it loads.
		 */
		static final List<String>	displayedImages	= Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
			if (loadedImage != null)
			{
				ImageView imageView = (ImageView) view;
				// 是否第一次显示
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay)
				{
					// 图片淡入效果
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	class SelectTimeOnClickListener implements OnClickListener
	{
		@Override
		public void onClick(View arg0)
		{
			// A new popup is built on each click and anchored to the bottom of the root view.
			// all_choice_layout is passed in and hidden again on confirm or cancel.
			menuWindow = new SelectTimePopupWindow(OrderActivity.this, new SelectTimePopupWindowListener(), all_choice_layout);
			// 显示窗口
			menuWindow.showAtLocation((View) OrderActivity.this.findViewById(R.id.order_parent_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	// 为弹出窗口实现监听类
	class SelectTimePopupWindowListener implements OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			try
			{
				if (view.getId() == R.id.txt_select_time_dialog_confirm)
				{
					// 确认

					TextView confirm = (TextView) view.findViewById(R.id.txt_select_time_dialog_confirm);
					String selectTime = "";
					if (ZsUtils.isNotEmpty(confirm.getTag()))
					{
						selectTime = confirm.getTag().toString();
					}
					if (ZsUtils.isNotEmpty(selectTime))
					{
						// The confirm view's tag carries the picked time in sdf's pattern. A
						// string that does not parse goes to the catch, which reports it without a
						// toast.
						Date selectDate = sdf.parse(selectTime);
						Date nowDate = new Date();
						// The hour difference is cut down to a whole number, so 1 h 59 min counts
						// as 1 and is refused, while exactly 2 h is accepted.
						if ((selectDate.getTime() - nowDate.getTime()) / (60 * 60 * 1000) >= 2)
						{
							ziTiTime_tv.setText(selectTime);
							menuWindow.dismiss();
							all_choice_layout.setVisibility(View.GONE);
						}
						else
						{
							Toast.makeText(OrderActivity.this, "请选择2小时以后的时间！", Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Toast.makeText(OrderActivity.this, "请选择时间！", Toast.LENGTH_SHORT).show();
					}

				}
				else if (view.getId() == R.id.txt_select_time_dialog_cancel)
				{
					// 取消
					menuWindow.dismiss();
					all_choice_layout.setVisibility(View.GONE);
				}
			}
			catch (Exception e)
			{
				PgyCrashManager.reportCaughtException(OrderActivity.this, e);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// On a touch-down outside the focused EditText the keyboard is hidden, and the event is
		// still dispatched as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev))
			{

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
				{
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev))
		{
			return true;
		}
		return onTouchEvent(ev);
	}

	public boolean isShouldHideInput(View v, MotionEvent event)
	{
		// Returns true only when an EditText has focus and the touch falls outside its on-screen
		// box. The comparisons are strict, so a touch exactly on an edge also counts as outside.
		if (v != null && (v instanceof EditText))
		{
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)
			{
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			}
			else
			{
				return true;
			}
		}
		return false;
	}
}
