/*
 * Shows the details of one order, whose id arrives as the "o_id" intent extra. initUI binds the
 * fixed views and click handlers, then starts QueryOrderDetailAsyncTask, which fetches the order
 * in the background for the logged-in member. On success, the first returned order goes through
 * initData to setOrderDatailList. That method fills the fixed text views, stores the order in the
 * shared Constants.orderDetail, chooses which action buttons show, and builds the shop, logistics
 * and per-product rows in code. The refund and return buttons pass Constants.orderDetail on to
 * ApplyForAfterSaleActivity, and onResume re-reads it to refresh the evaluate button.
 */
package com.talsato.zsb2c.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.GoodsInfo;
import com.talsato.zsb2c.model.Order;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.PictureManage;
import com.talsato.zsb2c.util.ResolutionHelper;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: OrderDetailActivity
 * @Description: 订单详情页
 * 
 */
public class OrderDetailActivity extends BaseActivity {
	private final String TAG = getClass().getSimpleName();
	
	/**
	 * Read in initUI before the task starts, and sent to the service as the order id in
	 * doInBackground; it is null if the launching intent has no "o_id" extra.
	 */
	private String o_id;//传递过来的订单id
	/**
	 * Reassigned in onPreExecute to the dialog that show() returns, so the dismiss() in
	 * onPostExecute closes the dialog that is actually on screen.
	 */
	private CustomProgress progressDialog;//弹窗进度条
	private SwipeRefreshLayout swipeLayout;//下拉刷新
	
	/**
	 * Parent for every view that setOrderDatailList creates; nothing removes earlier children, so
	 * each call appends its rows after any already there.
	 */
	private LinearLayout ll_OrderDetail_dynamic;
	
	private ImageView img_orderDetail_back;//返回键
	private TextView txt_orderDetail_o_id;//订单编号
	private TextView txt_orderDetail_createDate;//订单时间
	private TextView txt_orderDetail_o_receiver_name;
	private TextView txt_orderDetail_address;
	private TextView txt_orderDetail_addressDetail;
	private TextView txt_orderDetail_o_receiver_mobile;
	private TextView txt_orderDetail_o_total_price;//合计
	private TextView txt_orderDetail_payment_name;//支付方式
	
	private Button btn_order_detail_after_sale;//申请售后（退货）
	private Button btn_order_detail_refund;//申请退款
	private Button btn_order_detail_evaluate;//评价或追加评论
	
	private TextView txt_order_detail_refund;//显示退货退款状态
	
	/**
	 * Taken from the base context and used only to load the shop icon drawable for the header row.
	 */
	private Resources resources;
	/**
	 * Display options from ZsUtils, shared by every product image loaded into the dynamic rows.
	 */
	private DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initUI, because all of its findViewById calls look up
		// views in this layout.
		setContentView(R.layout.order_detail);
		initUI();
	}
	
	/**
	 * 
	 * @Title: initUI
	 * @Description: 初始化界面
	 * @return void
	 */
	private void initUI(){
		// Any exception here is logged and swallowed, which also skips every later step, including
		// the order load at the end.
		try {
			progressDialog = new CustomProgress(this);
			resources = this.getBaseContext().getResources();
			options = ZsUtils.getDisplayImageOptions();
			
			swipeLayout = (SwipeRefreshLayout) findViewById(R.id.srl_order_detail_container);
			// The refresh handler only clears the spinner; pulling down does not fetch the order
			// again.
			swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {//下拉刷新刷新
				@Override
				public void onRefresh() {
					swipeLayout.setRefreshing(false);
				}
			});
			swipeLayout.setColorSchemeResources(R.color.gray, R.color.gray, R.color.gray, R.color.gray);
			
			ll_OrderDetail_dynamic = (LinearLayout) findViewById(R.id.ll_OrderDetail_dynamic);
			
			img_orderDetail_back = (ImageView) findViewById(R.id.img_orderDetail_back);
			
			txt_orderDetail_o_id = (TextView) findViewById(R.id.txt_orderDetail_o_id);
			txt_orderDetail_createDate = (TextView) findViewById(R.id.txt_orderDetail_createDate);
			txt_orderDetail_o_receiver_name = (TextView) findViewById(R.id.txt_orderDetail_o_receiver_name);
			txt_orderDetail_address = (TextView) findViewById(R.id.txt_orderDetail_address);
			txt_orderDetail_addressDetail = (TextView) findViewById(R.id.txt_orderDetail_addressDetail);
			txt_orderDetail_o_receiver_mobile = (TextView) findViewById(R.id.txt_orderDetail_o_receiver_mobile);
			txt_orderDetail_o_total_price = (TextView) findViewById(R.id.txt_orderDetail_o_total_price);
			
			btn_order_detail_after_sale = (Button) findViewById(R.id.btn_order_detail_after_sale);//申请售后
			btn_order_detail_refund = (Button) findViewById(R.id.btn_order_detail_refund);//申请退款
			btn_order_detail_evaluate = (Button) findViewById(R.id.btn_order_detail_evaluate);//评价
			
			txt_order_detail_refund= (TextView) findViewById(R.id.txt_order_detail_refund);
			
			txt_orderDetail_payment_name = (TextView) findViewById(R.id.txt_orderDetail_payment_name);//支付方式
			
			// The refund and return handlers differ only in the "requestType" extra ("refund"
			// versus "return"); both send whatever Constants.orderDetail held when the button was
			// tapped.
			btn_order_detail_refund.setOnClickListener(new View.OnClickListener() {//申请退款
				@Override
				public void onClick(View arg0) {
					Intent applyAfterSale = new Intent(OrderDetailActivity.this,ApplyForAfterSaleActivity.class);
					applyAfterSale.putExtra("requestType", "refund");
					Bundle bundle = new Bundle();
					bundle.putSerializable("order", Constants.orderDetail);
					applyAfterSale.putExtras(bundle);
					startActivity(applyAfterSale);
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);//滑动切换动画
				}
			});
			
			btn_order_detail_after_sale.setOnClickListener(new View.OnClickListener() {//申请售后（退货）
				@Override
				public void onClick(View arg0) {
					Intent applyAfterSale = new Intent(OrderDetailActivity.this,ApplyForAfterSaleActivity.class);
					applyAfterSale.putExtra("requestType", "return");
					Bundle bundle = new Bundle();
					bundle.putSerializable("order", Constants.orderDetail);
					applyAfterSale.putExtras(bundle);
					startActivity(applyAfterSale);
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);//滑动切换动画
				}
			});
			
			// The bundle is empty, so CommentsActivity receives no order data through this intent.
			btn_order_detail_evaluate.setOnClickListener(new View.OnClickListener() {//评价按钮
				@Override
				public void onClick(View v) {
					Intent addComment = new Intent(OrderDetailActivity.this,CommentsActivity.class);
					Bundle bundle = new Bundle();
					addComment.putExtras(bundle);
					startActivity(addComment);//调出输入评价页面
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);//滑动切换动画
				}
			});
			
			// Must be read before loadQueryOrderDetailAsyncTask runs, since doInBackground uses
			// this field.
			o_id = getIntent().getStringExtra("o_id");
			
			img_orderDetail_back.setOnClickListener(new View.OnClickListener() {//返回键
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			
			// Runs last, so all views and listeners are bound before onPostExecute can fill them.
			loadQueryOrderDetailAsyncTask();//查询订单详情异步加载数据
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "initUI()：" + e.getMessage());
			
		}
	}
	
	/**
	 * 
	 * @Title: initData
	 * @Description: 初始化数据
	 * @param order 订单详情
	 * @return void
	 */
	private void initData(Order order){
		// Exceptions from building the page are logged and dropped, which can leave the page
		// partly filled.
		try {
			setOrderDatailList(getWindow().getDecorView(),ll_OrderDetail_dynamic, order);
			
		} catch (Exception e) {
			Log.e(TAG, "initUI()：" + e.getMessage());
			
		}
	}
	
	/**
	 * Fills the page from one order and records it as the shared current order. The view argument
	 * is used only to get a Context for new views. Because Constants.orderDetail is cleared first,
	 * an order that ZsUtils.isNotEmpty rejects leaves it null and draws nothing.
	 */
	@SuppressLint("RtlHardcoded")
	public void setOrderDatailList(View view, LinearLayout parentView, Order order) throws Exception {
		Constants.orderDetail = null;
		
		if (ZsUtils.isNotEmpty(order)){
			Constants.orderDetail = order;
			
			// These fixed views sit in the inflated layout, so repeated calls overwrite them
			// rather than adding copies.
			txt_orderDetail_o_id.setText(order.getO_id());//订单编号
			txt_orderDetail_createDate.setText(order.getO_create_time());//订单时间
			txt_orderDetail_o_receiver_name.setText(order.getO_receiver_name());//收货人姓名
			// Java string concatenation turns a null province, city or district into the text
			// "null" in this line.
			txt_orderDetail_address.setText(order.getO_receiver_state() + " " + order.getO_receiver_city() + " " + order.getO_receiver_county());//省 市 区
			txt_orderDetail_addressDetail.setText(order.getO_receiver_address());//详细地址
			txt_orderDetail_o_receiver_mobile.setText(order.getO_receiver_mobile());//收货人手机号码
			
			txt_orderDetail_payment_name.setText(order.getPayment_name());//支付方式
			
			// Uses the same ZsUtils.isNumberTow formatting as the per-item unit price below.
			txt_orderDetail_o_total_price.setText(ZsUtils.isNumberTow(order.getO_all_price()));//总计优惠价格
			
			String orderStatus = Constants.orderDetail.getO_status();//订单状态
			String is_refund = Constants.orderDetail.getIs_refund();//退货退款状态
			
			// Hidden unless the status is exactly "5". With status "5" the button is always shown;
			// it is relabeled only when no item has is_have_comment "0". Example: flags "1","0"
			// stop the loop at the second item and keep the layout's label, while "1","1" give
			// "追加评论".
			if (ZsUtils.isNotEmpty(orderStatus) && "5".equals(orderStatus)){//交易完成状态需要显示评价按钮（是否有评价）
				boolean b = false;
				for (GoodsInfo goodsInfo : Constants.orderDetail.getListGoodsInfo()) {
					if (ZsUtils.isNotEmpty(goodsInfo)){
						if ("0".equals(goodsInfo.getIs_have_comment())){//是否品论（1：已评论；0：未评论）
							b =true;
							break;
						}
					}
				}
				if (b){
					btn_order_detail_evaluate.setVisibility(View.VISIBLE);
				}else{
					btn_order_detail_evaluate.setVisibility(View.VISIBLE);
					btn_order_detail_evaluate.setText("追加评论");
				}
			}else{
				btn_order_detail_evaluate.setVisibility(View.GONE);
			}
			
			// Only one after-sale action can show. is_refund "1" shows refund only, "2" shows
			// return only, and any other value, empty or null, hides both. Example: "3" hides both
			// buttons.
			if (ZsUtils.isNotEmpty(is_refund)){
				if ("1".equals(is_refund)){//申请退款
					btn_order_detail_after_sale.setVisibility(View.GONE);
					btn_order_detail_refund.setVisibility(View.VISIBLE);
				}else if ("2".equals(is_refund)){//申请售后（退货）
					btn_order_detail_after_sale.setVisibility(View.VISIBLE);
					btn_order_detail_refund.setVisibility(View.GONE);
				}else{
					btn_order_detail_after_sale.setVisibility(View.GONE);
					btn_order_detail_refund.setVisibility(View.GONE);
				}
			}else{
				btn_order_detail_after_sale.setVisibility(View.GONE);
				btn_order_detail_refund.setVisibility(View.GONE);
			}
			
			// refund_status wins over refund_goods_status. When both are set, only refund_status
			// is shown; when neither is set, the label is hidden.
			if (ZsUtils.isNotEmpty(order.getRefund_status())){//取消订单显示状态
				txt_order_detail_refund.setText(order.getRefund_status());//退货退款金额状态
				txt_order_detail_refund.setVisibility(View.VISIBLE);
			}else if (ZsUtils.isNotEmpty(order.getRefund_goods_status())){//展示退货退款状态
				txt_order_detail_refund.setText(order.getRefund_goods_status());//退货退款金额状态
				txt_order_detail_refund.setVisibility(View.VISIBLE);
			}else{
				txt_order_detail_refund.setVisibility(View.GONE);
			}
			
			/*********************以上代码封装订单初始的数据*****************************************************************/
			
			/*******************以下代码动态增加布局和数据****加载每一条订单******************************************************************************/
			RelativeLayout layout_title = new RelativeLayout(this);//订单header父布局，显示店铺名称
			RelativeLayout.LayoutParams layoutParams_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ResolutionHelper.rTgetHeight(80));//LayoutParams是用在父容器中，代表他的子控件之间的关系，如ll_detail父容器，layout_title是子容器，params是父容器和子容器关系
			// Raw setMargins values are pixels and are not scaled, unlike the ResolutionHelper
			// heights and widths.
			layoutParams_title.setMargins(0, 10, 10, 0);//setMargins方法的参数分别是左上右下，此句话表示：layout_title，左边为0，上边为10，右边为10，下边为0
			layout_title.setLayoutParams(layoutParams_title);//layoutParams布局属性应用到layout_title上面
			layout_title.setBackgroundColor(Color.parseColor("#FFFFFF"));
			TextView textView1 = new TextView(view.getContext());
			RelativeLayout.LayoutParams layoutParams_textView1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);//两个MATCH_PARENT分别表示宽和高
			textView1.setLayoutParams(layoutParams_textView1);
			textView1.setPadding(0, 10, 20, 10);
			layout_title.addView(textView1);//textView1布局添加到layout_title父容器中
			TextView textView2 = new TextView(view.getContext());
			RelativeLayout.LayoutParams layoutParams_textView2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams_textView2.setMargins(10, 0, 0, 0);
			layoutParams_textView2.addRule(RelativeLayout.CENTER_VERTICAL);
			textView2.setLayoutParams(layoutParams_textView2);
			// A leading space separates the name from the icon; a null shop name leaves just that
			// space.
			textView2.setText(" " + (order.getShop_name() == null ? "" : order.getShop_name()));
			textView2.setTextSize(18f);
			textView2.setTextColor(Color.parseColor("#FF7300"));
			textView2.getPaint().setFakeBoldText(true);
			Drawable drawable1 = resources.getDrawable(R.drawable.shop_bg_36x36);
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());//此处必须要加上，即给图片设置宽度和高度，否则没有图标
			textView2.setCompoundDrawables(drawable1, null, null, null);//drawable1为图片，四个参数表示左、上、右、下，此为设置左边图片，如无则为null
			layout_title.addView(textView2);
			parentView.addView(layout_title);
			
			// One-pixel divider between the header and the logistics row; its right margin is
			// scaled, unlike the row margins above.
			TextView textView_line_row = new TextView(this);
			textView_line_row.setBackgroundColor(Color.parseColor("#C0C0C0"));//灰色线
			LinearLayout.LayoutParams layoutParams_line_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			layoutParams_line_row.setMargins(0, 0, ResolutionHelper.rTgetWidth(10), 0);
			textView_line_row.setLayoutParams(layoutParams_line_row);
			parentView.addView(textView_line_row);
			
			// Logistics row, laid out left to right: carrier name, tracking number in parentheses,
			// then the delivery status filling the rest of the width and right-aligned.
			LinearLayout layout_package = new LinearLayout(this);//layout_package布局用来显示快递信息
			LinearLayout.LayoutParams layoutParams_package = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);//MATCH_PARENT是指宽度，WRAP_CONTENT是指高度。哪怕高度是WRAP_CONTENT也可以写上10px，这样可以控制行间距离
			layout_package.setLayoutParams(layoutParams_package);
			layoutParams_package.setMargins(0, 0, 0, 0);
			layoutParams_package.gravity = Gravity.CENTER_VERTICAL;//垂直居中
			layout_package.setLayoutParams(layoutParams_package);
			layout_package.setBackgroundColor(Color.parseColor("#FFFFFF"));//背景颜色
			
			String Od_logi_name = "";
			// The literal string "null" is treated the same as an empty value, so both leave the
			// carrier text blank.
			if (ZsUtils.isNotEmpty(order.getOd_logi_name()) && !"null".equals(order.getOd_logi_name())){
				Od_logi_name = order.getOd_logi_name();
			}
			TextView textView_3 = new TextView(view.getContext());
			textView_3.setText(Od_logi_name);
			textView_3.setTextSize(14f);
			textView_3.setTextColor(Color.parseColor("#898989"));
			textView_3.setPadding(10, 10, 0, 10);//设置了这一句代码，才能上下居中
			layout_package.addView(textView_3);
			
			TextView textView_4 = new TextView(view.getContext());
			LinearLayout.LayoutParams layoutParams_textView4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams_textView4.setMargins(5, 0, 20, 0);
			textView_4.setLayoutParams(layoutParams_textView4);
			
			String od_logi_no = order.getOd_logi_no();

			// When there is no tracking number, the view is still added with its margins but has
			// no text.
			if (ZsUtils.isNotEmpty(od_logi_no) && !"null".equals(od_logi_no)){
				textView_4.setText(" (" + od_logi_no + ")");
			}
			
			textView_4.setTextSize(14f);
			textView_4.setTextColor(Color.parseColor("#494949"));
			layout_package.addView(textView_4);
			
			TextView textView_5 = new TextView(view.getContext());
			LinearLayout.LayoutParams layoutParams_textView5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams_textView5.setMargins(0, 0, ResolutionHelper.rTgetWidth(20), 0);
			textView_5.setLayoutParams(layoutParams_textView5);
			textView_5.setText(order.getDeliver_status());
			textView_5.setTextSize(16f);
			textView_5.setTextColor(Color.parseColor("#2BBF20"));
			textView_5.setGravity(Gravity.RIGHT);//设置右对齐
			layout_package.addView(textView_5);
			parentView.addView(layout_package);
			
			// Second divider, inset 10 px on the left and a scaled width on the right, separating
			// logistics from the product rows.
			TextView textView_line_row2 = new TextView(this);
			textView_line_row2.setBackgroundColor(Color.parseColor("#C0C0C0"));//灰色线
			LinearLayout.LayoutParams textView_line_row_params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);//MATCH_PARENT是指宽度，1是指高度。哪怕高度是1也可以写上10px，这样可以控制行间距离
			textView_line_row_params2.setMargins(10, 5, ResolutionHelper.rTgetWidth(20), 5);//此为离商品，左边的距离为10px
			textView_line_row2.setLayoutParams(textView_line_row_params2);
			parentView.addView(textView_line_row2);
			
			/**************************以上代码动态增加商品之上的布局和数据*******************************************************************************/
			
			if (ZsUtils.isNotEmpty(order.getListGoodsInfo()) && order.getListGoodsInfo().size() > 0){
				// One row per product, in list order; an empty or missing list adds no product
				// rows, but the closing divider below is still added.
				for (int i = 0; i < order.getListGoodsInfo().size(); i ++){
					// Each row is its own RelativeLayout, so the ids used as positioning anchors
					// only need to be unique inside the row.
					RelativeLayout layout_goodsImages = new RelativeLayout(this);//每个商品一行的父布局
					RelativeLayout.LayoutParams layoutParams_goodsImages = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ResolutionHelper.rTgetHeight(100));//LayoutParams是用在父容器中，代表他的子控件之间的关系，如ll_detail父容器，layout_title是子容器，params是父容器和子容器关系
					layoutParams_goodsImages.setMargins(0, 10, 10, 0);//setMargins方法的参数分别是左上右下，此句话表示：左边为0，上边为10，右边为10，下边为0
					layout_goodsImages.setLayoutParams(layoutParams_goodsImages);//layoutParams布局属性应用到layout_goodsImages上面
					layout_goodsImages.setBackgroundColor(Color.parseColor("#FFFFFF"));
					ImageView goodsImage = new ImageView(view.getContext());//商品图片
					RelativeLayout.LayoutParams layoutParams_goodsImage = new RelativeLayout.LayoutParams(ResolutionHelper.rTgetWidth(80), RelativeLayout.LayoutParams.MATCH_PARENT);
					goodsImage.setLayoutParams(layoutParams_goodsImage);
					// The image gets id i+1 and the status text gets id i+1000, for example 1 and
					// 1000 for the first item. The centre column anchors to these ids with
					// RIGHT_OF and LEFT_OF.
					goodsImage.setId(i + 1);
					String picture = order.getListGoodsInfo().get(i).getG_picture();//商品图片路径
					if (ZsUtils.isNotEmpty(picture)){
						String imageUrlFull = picture;
						// Values that already contain "http" are used as they are. Any other value
						// is treated as a picture key and wrapped with the fixed server prefix and
						// the Constants 100x100 suffix. An empty picture leaves the image view
						// blank.
						if (!imageUrlFull.contains("http")){
							imageUrlFull = "http://www.shop.example/Erpapi/Tool/show?o=" + picture + Constants.API_PICTURE_URL_END_100x100;
						}
						// Each call gets a new listener, but the fade-in bookkeeping lives in that
						// listener's static list, so it is shared by all of them.
						ImageLoader.getInstance().displayImage(imageUrlFull, goodsImage, options, new AnimateFirstDisplayListener());//给控件加载图片
					}
					
					goodsImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
					// The click handler reads the product id back from the clicked view's tag, so
					// the anonymous listener needs no captured loop index.
					goodsImage.setTag(order.getListGoodsInfo().get(i).getG_id());//设置商品ID
					goodsImage.setOnTouchListener(PictureManage.VIEW_TOUCH_DARK);
					
					/*****************************以下设置图片点击事件，以及按下图片颜色变暗******************************************/
					goodsImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Opens the product page, passing the tag's string form as the "g_id"
							// extra.
							Intent itemInfoActivity = new Intent(OrderDetailActivity.this,ItemInfoSlidingActivity.class);
							itemInfoActivity.putExtra("g_id", view.getTag().toString());//此方法就可以把id传过去
							startActivity(itemInfoActivity);
							overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);//滑动切换动画
						}
					});
					
					layout_goodsImages.addView(goodsImage);
					
					TextView textView_6 = new TextView(view.getContext());
					RelativeLayout.LayoutParams layoutParams_textView6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams_textView6.addRule(RelativeLayout.CENTER_VERTICAL);
					layoutParams_textView6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					layoutParams_textView6.setMargins(10, 0, ResolutionHelper.rTgetWidth(15), 0);
					textView_6.setLayoutParams(layoutParams_textView6);
					// Right-aligned and vertically centred. Its id must be set before the centre
					// column's LEFT_OF rule refers to it.
					textView_6.setId(i + 1000);
					
					// The status text comes from the whole order, not the item, so every product
					// row shows the same status.
					textView_6.setText(Constants.getOrderStatus_TWO(order));
					
					textView_6.setTextSize(14f);
					textView_6.setTextColor(Color.parseColor("#696969"));
					layout_goodsImages.addView(textView_6);
					
					LinearLayout layout_goods_center = new LinearLayout(this);//商品名称和价格数量的容器
					RelativeLayout.LayoutParams layoutParams_goods_center = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ResolutionHelper.rTgetHeight(100));
					// With MATCH_PARENT width bounded by both rules, the name and price column
					// takes the space between the image and the status text.
					layoutParams_goods_center.addRule(RelativeLayout.LEFT_OF, i + 1000);
					layoutParams_goods_center.addRule(RelativeLayout.RIGHT_OF, i + 1);
					layout_goods_center.setLayoutParams(layoutParams_goods_center);
					layout_goods_center.setBackgroundColor(Color.parseColor("#FFFFFF"));
					layout_goods_center.setOrientation(LinearLayout.VERTICAL);
					
					TextView tv_goods_center_top = new TextView(view.getContext());
					LinearLayout.LayoutParams layoutParams_tv_goods_center_top = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResolutionHelper.rTgetHeight(60));
					layoutParams_tv_goods_center_top.setMargins(15, 0, 5, 0);
					tv_goods_center_top.setLayoutParams(layoutParams_tv_goods_center_top);
					tv_goods_center_top.setTextSize(12f);
					tv_goods_center_top.setTextColor(Color.parseColor("#898989"));
					tv_goods_center_top.setText(order.getListGoodsInfo().get(i).getOi_g_name());
					tv_goods_center_top.setGravity(Gravity.CENTER_VERTICAL);
					
					TextView tv_goods_center_bottom = new TextView(view.getContext());
					LinearLayout.LayoutParams layoutParams_tv_goods_center_bottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResolutionHelper.rTgetHeight(40));
					layoutParams_tv_goods_center_bottom.setMargins(15, 0, 5, 0);
					tv_goods_center_bottom.setLayoutParams(layoutParams_tv_goods_center_bottom);
					tv_goods_center_bottom.setTextSize(12f);
					tv_goods_center_bottom.setTextColor(Color.parseColor("#898989"));
					// Builds text such as "促销价：￥" + the formatted unit price + two tabs + "数量：" +
					// the quantity.
					StringBuffer sb = new StringBuffer("");
					sb.append("促销价：￥");
					sb.append(ZsUtils.isNumberTow(order.getListGoodsInfo().get(i).getOi_price()));//优惠价(单价)
					sb.append("\t\t");
					sb.append("数量：");
					sb.append(order.getListGoodsInfo().get(i).getOi_nums());
					tv_goods_center_bottom.setText(sb.toString());
					tv_goods_center_bottom.setGravity(Gravity.TOP);//设置上对齐
					
					layout_goods_center.addView(tv_goods_center_top);
					layout_goods_center.addView(tv_goods_center_bottom);
					
					layout_goodsImages.addView(layout_goods_center);
					parentView.addView(layout_goodsImages);
				}
			}
			
			// Closing 5 px light band after the product rows, added once per order.
			TextView textView_line_row3 = new TextView(this);
			textView_line_row3.setBackgroundColor(Color.parseColor("#F3F3F3"));//灰色线
			LinearLayout.LayoutParams textView_line_row_params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);//MATCH_PARENT是指宽度，5是指高度
			textView_line_row_params3.setMargins(10, 0, 20, 0);//此为离商品，左边的距离为10px
			textView_line_row3.setLayoutParams(textView_line_row_params3);
			parentView.addView(textView_line_row3);
		}
		
	}
	
	/**
	 * 
	 * @Title: loadQueryOrderDetailAsyncTask
	 * @Description: 查询订单详情异步加载数据
	 * @return void
	 */
	private void loadQueryOrderDetailAsyncTask(){
		// With no connection, only a toast shows; no dialog appears and no task starts, so the
		// page stays unfilled.
		if (MainApplication.thisApplication.isConnected()) {
			QueryOrderDetailAsyncTask queryOrderDetailAsyncTask = new QueryOrderDetailAsyncTask();
			queryOrderDetailAsyncTask.execute();//运行上述线程
		}else{
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 
	 * @ClassName: QueryOrderDetailAsyncTask 
	 * @Description: 查询订单详情异步加载数据
	 *
	 */
	class QueryOrderDetailAsyncTask extends AsyncTask<Void, Void, Map<String, List<Order>>> {
		/**
		 * Shows a progress dialog while the order loads; the flag and null passed to show() are
		 * CustomProgress's own arguments.
		 */
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			progressDialog = progressDialog.show(OrderDetailActivity.this, "加载中...", true, null);
		}

		@Override
		protected Map<String, List<Order>> doInBackground(Void... params){
			Log.i(TAG, "查询订单详情：");
			// A new service instance is created for each query.
			DataService dataService = new DataServiceImpl();
			Map<String, List<Order>> resultMap = new HashMap<String, List<Order>>();
			
			try {
				// With no logged-in member, no request is made and the empty map is returned.
				// onPostExecute then takes its error branch with an empty key, so the toast reads
				// just "！".
				if (ZsUtils.isNotEmpty(Constants.member_info)){
					resultMap = dataService.getOrderDetail(Constants.member_info.getM_id(), o_id);//查询订单详请数据
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
			// An exception from the service is only logged; resultMap then stays the empty map
			// created above, with the same result as having no member.
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<Order>> resultMap){
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			// Success is signalled by the "SUCCESS" key; only the first order in its list is
			// shown, and an empty list gives the "not found" toast.
			if (resultMap.containsKey("SUCCESS")){
				List<Order> list = resultMap.get("SUCCESS");
				if (ZsUtils.isNotEmpty(list) && list.size() > 0){
					initData(list.get(0));
				}else{
					Toast.makeText(OrderDetailActivity.this, "未查询到订单详情信息！", Toast.LENGTH_SHORT).show();
				}
			}else{
				// On failure, the first key in the map's iteration order is used as the toast
				// text. If the map holds several keys, which one is shown depends on that order.
				String errorMsg = "";
				for (Map.Entry<String, List<Order>> entry : resultMap.entrySet()) {
					errorMsg = entry.getKey();
					break;
				}
				Toast.makeText(OrderDetailActivity.this, errorMsg + "！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		if (ZsUtils.isNotEmpty(Constants.orderDetail)){
			// Runs on every resume, including after returning from CommentsActivity. It acts only
			// while the evaluate button is visible, so a hidden button stays hidden. It applies
			// the same status "5" rule to the item comment flags in Constants.orderDetail, which
			// is not fetched again here.
			if (btn_order_detail_evaluate.getVisibility() == View.VISIBLE){
				String orderStatus = Constants.orderDetail.getO_status();
				if (ZsUtils.isNotEmpty(orderStatus) && "5".equals(orderStatus)){//交易完成状态需要显示评价按钮（是否有评价）
					boolean b = false;
					for (GoodsInfo goodsInfo : Constants.orderDetail.getListGoodsInfo()) {
						if (ZsUtils.isNotEmpty(goodsInfo)){
							if ("0".equals(goodsInfo.getIs_have_comment())){//是否品论（1：已评论；0：未评论）
								b =true;
								break;
							}
						}
					}
					if (b){
						btn_order_detail_evaluate.setVisibility(View.VISIBLE);
					}else{
						btn_order_detail_evaluate.setVisibility(View.VISIBLE);
						btn_order_detail_evaluate.setText("追加评论");
					}
				}else{
					btn_order_detail_evaluate.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@Override
	public void finish() {
		// Every call to finish, including the back arrow's, plays the platform's slide-out
		// animation.
		super.finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);//退出时的转场动画
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 
	 * @ClassName: AnimateFirstDisplayListener 
	 * @Description: 显示加载图片的时候，做一个动画效果
	 *
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so image URIs already faded in are remembered across all listeners and all
		 * instances of this screen for the life of the process; the synchronized wrapper lets
		 * loader callbacks on different threads share it.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap, as when loading fails, skips the animation and the bookkeeping.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first successful load of a URI fades in over 500 ms; later loads of the
				// same URI appear without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
