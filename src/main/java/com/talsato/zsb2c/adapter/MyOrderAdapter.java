/*
 * Binds a list of orders to rows of a list screen and runs the row actions: pay now, cancel and
 * confirm receipt. getView fills a recycled row through a ViewHolder and decides which action
 * buttons to show from the order's status strings. Each button click goes through a Load* method,
 * which records the order and position in adapter fields, checks connectivity and opens a
 * confirmation dialog. Confirming starts one of three AsyncTasks that call DataService off the
 * main thread, then update the shared list and refresh the rows. The cancel and confirm tasks may
 * also just show a toast; the pay task may instead open the payment activity.
 */
package com.talsato.zsb2c.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.Order;
import com.talsato.zsb2c.model.OrderParams;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.ui.AlipayActivity;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Adapter over a caller-owned order list; rows, dialogs and tasks all read and change this same
 * list.
 */
public class MyOrderAdapter extends BaseAdapter{
	
	private final String TAG = this.getClass().getSimpleName();  // 获取当前类名
	
	private Context mContext;
	private List<Order> listData;
	private DisplayImageOptions options;
	/**
	 * One listener shared by every row, so an image URI fades in only the first time any row shows
	 * it.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private boolean isShowNowBuyBtn;  // 是否显示立即支付按钮
	private CustomProgress progressDialog;  // 进度条
	/**
	 * Written by each Load* method before its dialog opens and read back by the dialog's OK
	 * handler, so the row tapped most recently is the one acted on.
	 */
	private Order order;  // 相应的item信息
	/**
	 * Row index paired with order; the tasks use it to index listData when writing the result
	 * back.
	 */
	private int position;  // item 位置
	/**
	 * Replaced with a new Dialog on every action tap; the OK and cancel handlers dismiss whichever
	 * one is current.
	 */
	private Dialog public_help_dialog;  // 对话框
	/**
	 * Only compared with "OrderAllActivity" after a successful cancel, to decide whether the row
	 * is removed from the list.
	 */
	private String isSourceActivity;  // 页面来源于哪个页面
	
	/**
	 * The list reference is kept, not copied, so the tasks' setO_status calls and remove() change
	 * the caller's list too.
	 */
	public MyOrderAdapter(List<Order> listData, Context context, boolean isShowNowBuyBtn, CustomProgress progressDialog, String isSourceActivity) {
		this.listData = listData;
		this.mContext = context;
		this.isShowNowBuyBtn = isShowNowBuyBtn;
		this.progressDialog = progressDialog;
		this.isSourceActivity = isSourceActivity;
		this.options = ZsUtils.getDisplayImageOptions();
	}

	@Override  // 返回list集合的大小
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return listData != null ? listData.size() : 0;
	}  

	@Override   // 根据位置得到对象  
	public Object getItem(int positoin) {
		// Returns null for an index at or past the end instead of throwing.
		return (listData != null && listData.size() > positoin) ? listData.get(positoin) : null;
	}

	@Override   // 得到每行的id
	public long getItemId(int positoin) {
		// The id is just the index, so after a row is removed the following rows take new ids.
		return positoin;
	}

	@SuppressLint("InflateParams")
	@Override  // 创建View对象（每个item布局）
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Only NumberFormatException is caught, which Integer.valueOf on goods_num can raise; it
		// is logged and the partly bound view is still returned.
		try {
			
			ViewHolder viewHolder;
			// ViewHolder pattern: a new view is inflated and its children looked up once, then
			// reused views take the holder from their tag.
			if(convertView == null) {
				viewHolder = new ViewHolder();  // 创建viewHolder对象
				LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// 将item布局资源文件转换成view对象
				convertView = (RelativeLayout)mInflater.inflate(R.layout.item_list_my_order, null);
				
				// 从布局中获取相应的控件
				viewHolder.myOrder_createDate = (TextView) convertView.findViewById(R.id.txt_myOrder_createDate);
				viewHolder.myOrder_tradePrice = (TextView) convertView.findViewById(R.id.txt_myOrder_tradePrice);
				viewHolder.myOrder_left_image = (ImageView) convertView.findViewById(R.id.img_myOrder_left);
				viewHolder.myOrder_name = (TextView) convertView.findViewById(R.id.txt_myOrder_name);
				viewHolder.myOrder_nowBuy_btn = (Button) convertView.findViewById(R.id.btn_myOrder_nowBuy);  // 立即支付按钮
				viewHolder.myOrder_cancel_btn = (Button) convertView.findViewById(R.id.btn_myOrder_cancel);  // 取消按钮
				viewHolder.myOrder_confirmGoods_btn = (Button) convertView.findViewById(R.id.btn_myOrder_confirmGoods);  // 确认收货按钮
				viewHolder.myOrder_orderStatus = (TextView) convertView.findViewById(R.id.txt_myOrder_orderStatus);  // 订单状态
				viewHolder.myOrder_shopName = (TextView) convertView.findViewById(R.id.txt_myOrder_shopName);  // 商家名称
				convertView.setTag(viewHolder);  // 为convertView设置viewHolder
			} else {
				viewHolder = (ViewHolder) convertView.getTag();  // 重新获取存在的viewHolder
			}
			
			// 给相应的控件赋值
			if(listData != null && listData.size() > 0) {
				Order order = listData.get(position);  // 获取对应的订单对象
				
				viewHolder.myOrder_shopName.setText("订单号：" + order.getO_id());  // 订单号
				
				viewHolder.myOrder_createDate.setText(order.getO_create_time());// 下单时间
				// The total price goes through ZsUtils.isNumberTow before the currency sign is
				// prefixed.
				viewHolder.myOrder_tradePrice.setText("￥" + ZsUtils.isNumberTow(order.getO_all_price()));  // 交易总价
				viewHolder.myOrder_orderStatus.setText(Constants.getOrderStatus_TWO(order)); // 订单状态
				
				// The count stays 0 when the order has no goods list or an empty goods_num; for
				// example goods_num "3" is shown as " 3".
				int num = 0;
				if(ZsUtils.isNotEmpty(order.getListGoodsInfo())) {
					
					if(ZsUtils.isNotEmpty(order.getGoods_num())) {  // 商品总数量
						num = Integer.valueOf(order.getGoods_num());
					}
					
					// Only the first goods item's picture represents the whole order.
					if(ZsUtils.isNotEmpty(order.getListGoodsInfo().get(0))  // 将第一条商品信息的图片显示出来
							&& ZsUtils.isNotEmpty(order.getListGoodsInfo().get(0).getG_picture())) {
						String imageUrlFull = order.getListGoodsInfo().get(0).getG_picture();
						// Any value containing "http" is used as is; any other value is treated as
						// a relative path, wrapped in the image endpoint and followed by the
						// 100x100 size suffix from Constants.
						if(!imageUrlFull.contains("http")) {  // 包含就是显示全的  
							imageUrlFull = "http://www.shop.example/Erpapi/Tool/show?o=" + imageUrlFull + Constants.API_PICTURE_URL_END_100x100;
						}
						
						// Loads asynchronously with the shared options; animateFirstListener fades
						// the image in on its first display.
						ImageLoader.getInstance().displayImage(imageUrlFull, viewHolder.myOrder_left_image, options, animateFirstListener);
					} else {
						viewHolder.myOrder_left_image.setImageResource(R.drawable.default_picture);
					}
					
				}
				
				viewHolder.myOrder_name.setText(" " + num);  // 商品数量
				
				// 立即支付按钮
				if(isShowNowBuyBtn) {
					// Shown only when o_status is "1" and o_pay_status is "0"; any other pair,
					// such as "1"/"1", hides it.
					if(ZsUtils.isNotEmpty(order.getO_status()) && "1".equals(order.getO_status())   // 订单状态不等于已取消，并且为待支付状态才显示支付按钮
							&& ZsUtils.isNotEmpty(order.getO_pay_status()) && "0".equals(order.getO_pay_status())) {
						viewHolder.myOrder_nowBuy_btn.setVisibility(View.VISIBLE);
					} else {
						viewHolder.myOrder_nowBuy_btn.setVisibility(View.GONE);
					}
					// 立即支付的点击事件
					viewHolder.myOrder_nowBuy_btn.setTag(String.valueOf(position));
					viewHolder.myOrder_nowBuy_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// 发送异步请求，获取订单参数
							LoadOrderPayParamsAsyncTask(listData.get(Integer.valueOf(view.getTag().toString())), Integer.valueOf(view.getTag().toString()));
						}
					});
					
					// 取消按钮
					if(ZsUtils.isNotEmpty(order.getO_status()) && "1".equals(order.getO_status())   // 订单状态不等于已取消，并且不等于交易完成才显示取消按钮
							&& ZsUtils.isNotEmpty(order.getO_pay_status()) && "0".equals(order.getO_pay_status())) {
						viewHolder.myOrder_cancel_btn.setVisibility(View.VISIBLE);
					} else {
						viewHolder.myOrder_cancel_btn.setVisibility(View.GONE);
					}
					// 取消按钮的点击事件
					viewHolder.myOrder_cancel_btn.setTag(String.valueOf(position));
					viewHolder.myOrder_cancel_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// 发送异步请求，取消订单
							LoadCancelOrderAsyncTask(listData.get(Integer.valueOf(view.getTag().toString())), Integer.valueOf(view.getTag().toString()));
						}
					});
					
					// 确认收货按钮
					if(ZsUtils.isNotEmpty(order.getO_status()) && "1".equals(order.getO_status())
							&& ZsUtils.isNotEmpty(order.getO_pay_status()) && "1".equals(order.getO_pay_status())  // 只有已付款才显示确认收货按钮
							&& ZsUtils.isNotEmpty(order.getListGoodsInfo()) && order.getListGoodsInfo().size() > 0
							&& "2".equals(order.getListGoodsInfo().get(0).getOi_ship_status())) {  // 只看第一个商品的物流状态
						viewHolder.myOrder_confirmGoods_btn.setVisibility(View.VISIBLE);
					} else {
						viewHolder.myOrder_confirmGoods_btn.setVisibility(View.GONE);
					}
					// 确认收货按钮的点击事件
					viewHolder.myOrder_confirmGoods_btn.setTag(String.valueOf(position));
					viewHolder.myOrder_confirmGoods_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// 发送异步请求，确认收货
							LoadConfirmGoodsAsyncTask(listData.get(Integer.valueOf(view.getTag().toString())), Integer.valueOf(view.getTag().toString()));
						}
					});
				} else { 
					
					viewHolder.myOrder_nowBuy_btn.setVisibility(View.GONE);  // 不显示立即支付按钮
					viewHolder.myOrder_cancel_btn.setVisibility(View.GONE);  // 不显示取消按钮
					
				}
				
			}
			
		} catch (NumberFormatException nfe) {
			Log.e(TAG, "getView()：" + nfe.getMessage());
		}

		return convertView;
	}

	// 取消订单
	private void LoadCancelOrderAsyncTask(Order order, int position) {
		this.order = order;
		this.position = position;
		if(MainApplication.thisApplication.isConnected()) {  // 判断是否有网络连接
			
			public_help_dialog = new Dialog(mContext);
			public_help_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  // 去掉标题栏
            public_help_dialog.setContentView(R.layout.public_help_dialog);
            // Fills the screen width and wraps the content height.
            public_help_dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            // A touch outside the dialog closes it without starting the task.
            public_help_dialog.setCanceledOnTouchOutside(true);  // 设置点击屏幕外退出
            public_help_dialog.show();
            
            TextView public_help_dialog_title = (TextView) public_help_dialog.getWindow().findViewById(R.id.txt_public_help_dialog_title);  // 标题
            TextView public_help_dialog_content = (TextView) public_help_dialog.getWindow().findViewById(R.id.txt_public_help_dialog_content);  // 内容
            TextView public_help_dialog_ok = (TextView) public_help_dialog.getWindow().findViewById(R.id.txt_public_help_dialog_ok);  // ok
            TextView public_help_dialog_cancel = (TextView) public_help_dialog.getWindow().findViewById(R.id.txt_public_help_dialog_cancel);  // cancel
            
            public_help_dialog_title.setText("提示！");
            public_help_dialog_content.setText("确定取消该订单？");
            public_help_dialog_ok.setText("确定");
            public_help_dialog_cancel.setText("取消");
            
            // ok按钮的点击事件
            public_help_dialog_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					public_help_dialog.dismiss();
					
					// 发送异步请求，取消订单
					new CancelOrderAsyncTask(MyOrderAdapter.this.order, MyOrderAdapter.this.position).execute();
				}
			});
            
            // cancel按钮的点击事件
            public_help_dialog_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					public_help_dialog.dismiss();
				}
			});
			
		} else {
			// Offline, only a toast appears and no dialog or request is made.
			Toast.makeText(mContext, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	// 确认收货
	private void LoadConfirmGoodsAsyncTask(Order order, int position) {
		this.order = order;
		this.position = position;
		if(MainApplication.thisApplication.isConnected()) {  // 判断是否有网络连接
			
			public_help_dialog = new Dialog(mContext);
			public_help_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  // 去掉标题栏
            public_help_dialog.setContentView(R.layout.public_help_dialog);
            public_help_dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            public_help_dialog.setCanceledOnTouchOutside(true);  // 设置点击屏幕外退出
            public_help_dialog.show();
            
            TextView public_help_dialog_title = (TextView) public_help_dialog.getWindow().findViewById(R.id.txt_public_help_dialog_title);  // 标题
            TextView public_help_dialog_content = (TextView) public_help_dialog.getWindow().findViewById(R.id.txt_public_help_dialog_content);  // 内容
            TextView public_help_dialog_ok = (TextView) public_help_dialog.getWindow().findViewById(R.id.txt_public_help_dialog_ok);  // ok
            TextView public_help_dialog_cancel = (TextView) public_help_dialog.getWindow().findViewById(R.id.txt_public_help_dialog_cancel);  // cancel
            
            public_help_dialog_title.setText("提示！");
            public_help_dialog_content.setText("请先确认收到货后再确认收货操作，否则可能钱货两空！");
            public_help_dialog_ok.setText("确定");
            public_help_dialog_cancel.setText("取消");
            
            // ok按钮的点击事件
            public_help_dialog_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					public_help_dialog.dismiss();
					
					// 发送异步请求，确认收货
					new ConfirmGoodsAsyncTask(MyOrderAdapter.this.order, MyOrderAdapter.this.position).execute();
				}
			});
            
            // cancel按钮的点击事件
            public_help_dialog_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					public_help_dialog.dismiss();
				}
			});
			
		} else {
			Toast.makeText(mContext, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	// 立即支付
	private void LoadOrderPayParamsAsyncTask(Order order, int position) {
		this.order = order;
		this.position = position;
		if(MainApplication.thisApplication.isConnected()) {  // 判断是否有网络连接
			
			public_help_dialog = new Dialog(mContext);
			public_help_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  // 去掉标题栏
            public_help_dialog.setContentView(R.layout.public_help_dialog);
            public_help_dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            public_help_dialog.setCanceledOnTouchOutside(true);  // 设置点击屏幕外退出
            public_help_dialog.show();
            
            TextView public_help_dialog_title = (TextView) public_help_dialog.getWindow().findViewById(R.id.txt_public_help_dialog_title);  // 标题
            TextView public_help_dialog_content = (TextView) public_help_dialog.getWindow().findViewById(R.id.txt_public_help_dialog_content);  // 内容
            TextView public_help_dialog_ok = (TextView) public_help_dialog.getWindow().findViewById(R.id.txt_public_help_dialog_ok);  // ok
            TextView public_help_dialog_cancel = (TextView) public_help_dialog.getWindow().findViewById(R.id.txt_public_help_dialog_cancel);  // cancel
            
            public_help_dialog_title.setText("提示！");
            public_help_dialog_content.setText("确定支付该订单？");
            public_help_dialog_ok.setText("确定");
            public_help_dialog_cancel.setText("取消");
            
            // ok按钮的点击事件
            public_help_dialog_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					public_help_dialog.dismiss();
					
					// 发送异步请求，获取订单支付参数
					new OrderPayParamsAsyncTask(MyOrderAdapter.this.order, MyOrderAdapter.this.position).execute();
				}
			});
            
            // cancel按钮的点击事件
            public_help_dialog_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					public_help_dialog.dismiss();
				}
			});
			
		} else {
			Toast.makeText(mContext, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	// 对 item 布局文件中的控件对象一 一 替代
	class ViewHolder {
		public TextView myOrder_createDate;  // 下单时间
		public TextView myOrder_tradePrice;  // 交易价格
		public ImageView myOrder_left_image;  // 左侧图片
		public TextView myOrder_name;  // 商品数量
		public Button myOrder_nowBuy_btn;  // 立即支付按钮
		public Button myOrder_cancel_btn;  // 取消按钮
		public Button myOrder_confirmGoods_btn;  // 确认收货按钮
		public TextView myOrder_orderStatus;  // 订单状态
		public TextView myOrder_shopName;  // 订单号
	}
	
	// 异步类：取消订单数据
	class CancelOrderAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {
		private Order order;
		private int position;
		
		public CancelOrderAsyncTask(Order order, int position) {
			this.order = order;
			this.position = position;
		}
		
		@Override  // onPreExecute方法用于在执行后台任务前做一些UI操作
		protected void onPreExecute() {
			super.onPreExecute();
			// The returned dialog replaces the shared progressDialog field, which onPostExecute
			// then dismisses.
			progressDialog = progressDialog.show(mContext, "正在取消订单...", true, null);
		}

		@Override  // doInBackground方法内部执行后台任务,不可在此方法内修改UI
		protected Map<String, String> doInBackground(Void... arg0) {
			Log.i(TAG, "取消订单：");
			DataService dataService = new DataServiceImpl();
			Map<String, String> resultMap = new HashMap<String, String>();
			try {
				if(ZsUtils.isNotEmpty(Constants.member_info) && ZsUtils.isNotEmpty(Constants.member_info.getM_id())) {
					String m_id = Constants.member_info.getM_id();
					resultMap = dataService.cancelOrder(m_id, order.getO_id());
				}
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
			}
			return resultMap;
		}
		
		@Override  // onPostExecute方法用于在执行完后台任务后更新UI,显示结果
		protected void onPostExecute(Map<String, String> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			
			// Success needs both a non-empty "SUCCESS" value and the substring "success" inside
			// it; anything else gives the failure toast.
			if(resultMap.containsKey("SUCCESS") && ZsUtils.isNotEmpty(resultMap.get("SUCCESS"))) {
				
				String resultStr = resultMap.get("SUCCESS");
				
				if(ZsUtils.isNotEmpty(resultStr) && resultStr.contains("success")) {  // 操作成功，刷新页面列表
					// The status is set to "2" first, so on the all-orders screen the row stays
					// and shows its new status, while on other screens it is removed by index.
					listData.get(position).setO_status("2");
					
					if(!"OrderAllActivity".equals(isSourceActivity)) {  // 全部订单页面不删除
						listData.remove(position);
					}
					
					// Redraws the rows; removed rows shift up and get new position tags on the
					// next bind.
					notifyDataSetChanged();
				} else {
					Toast.makeText(mContext, "订单取消失败！", Toast.LENGTH_SHORT).show();
				}
				
			} else {
				
				// On failure the message is the first key in the map's iteration order; its value
				// is ignored.
				String errorMsg = "";
				for (Map.Entry<String, String> entry: resultMap.entrySet()) {
					errorMsg = entry.getKey();
					break;
				}
				Toast.makeText(mContext, errorMsg + "！", Toast.LENGTH_SHORT).show();
			}
		}

		
	}
	
	// 异步类：确认收货数据
	class ConfirmGoodsAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {
		private Order order;
		private int position;
		
		public ConfirmGoodsAsyncTask(Order order, int position) {
			this.order = order;
			this.position = position;
		}
		
		@Override  // onPreExecute方法用于在执行后台任务前做一些UI操作
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = progressDialog.show(mContext, "正在确认收货...", true, null);
		}

		@Override  // doInBackground方法内部执行后台任务,不可在此方法内修改UI
		protected Map<String, String> doInBackground(Void... arg0) {
			Log.i(TAG, "确认收货：");
			DataService dataService = new DataServiceImpl();
			Map<String, String> resultMap = new HashMap<String, String>();
			try {
				if(ZsUtils.isNotEmpty(Constants.member_info) && ZsUtils.isNotEmpty(Constants.member_info.getM_id())) {
					String m_id = Constants.member_info.getM_id();
					resultMap = dataService.confirmGoods(m_id, order.getO_id());
				}
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
			}
			return resultMap;
		}
		
		@Override  // onPostExecute方法用于在执行完后台任务后更新UI,显示结果
		protected void onPostExecute(Map<String, String> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			
			if(resultMap.containsKey("SUCCESS") && ZsUtils.isNotEmpty(resultMap.get("SUCCESS"))) {
				
				String resultStr = resultMap.get("SUCCESS");
				
				if(ZsUtils.isNotEmpty(resultStr) && resultStr.contains("success")) {  // 操作成功，刷新页面列表
					// On success the row's status becomes "5", which fails the status "1" test in
					// getView, so the pay, cancel and confirm buttons are hidden on redraw.
					listData.get(position).setO_status("5");
					
					notifyDataSetChanged();
				} else {
					Toast.makeText(mContext, "确认收货失败！", Toast.LENGTH_SHORT).show();
				}
				
			} else {
				
				String errorMsg = "";
				for (Map.Entry<String, String> entry: resultMap.entrySet()) {
					errorMsg = entry.getKey();
					break;
				}
				Toast.makeText(mContext, errorMsg + "！", Toast.LENGTH_SHORT).show();
			}
		}

		
	}
	
	// 异步类：获取订单支付参数
	class OrderPayParamsAsyncTask extends AsyncTask<Void, Void, Map<String, OrderParams>> {
		private Order order;
		private int position;
		
		public OrderPayParamsAsyncTask(Order order, int position) {
			this.order = order;
			this.position = position;
		}
		
		@Override  // onPreExecute方法用于在执行后台任务前做一些UI操作
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = progressDialog.show(mContext, "正在获取订单信息...", true, null);
		}

		@Override  // doInBackground方法内部执行后台任务,不可在此方法内修改UI
		protected Map<String, OrderParams> doInBackground(Void... arg0) {
			Log.i(TAG, "获取订单参数：");
			DataService dataService = new DataServiceImpl();
			Map<String, OrderParams> resultMap = new HashMap<String, OrderParams>();
			try {
				if(ZsUtils.isNotEmpty(Constants.member_info) && ZsUtils.isNotEmpty(Constants.member_info.getM_id())) {
					String m_id = Constants.member_info.getM_id();
					// The channel is sent empty and the device argument is filled from the order's
					// o_payment value.
					String o_pay_channel = "";
					String o_device = order.getO_payment();
					resultMap = dataService.orderPayParams(m_id, order.getO_id(), o_pay_channel, o_device);
				}
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
			}
			return resultMap;
		}
		
		@Override  // onPostExecute方法用于在执行完后台任务后更新UI,显示结果
		protected void onPostExecute(Map<String, OrderParams> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			
			if(resultMap.containsKey("SUCCESS") && ZsUtils.isNotEmpty(resultMap.get("SUCCESS"))) {
				
				OrderParams orderParams = resultMap.get("SUCCESS");
				
				if(ZsUtils.isNotEmpty(orderParams)) {  // 操作成功，刷新页面列表
					
					// Both "DEPOSIT" and "success" must appear in the returned html; then the pay
					// status alone changes and the row is redrawn, which hides the pay and cancel
					// buttons.
					if(orderParams.getHtml().contains("DEPOSIT") && orderParams.getHtml().contains("success")) {  // 余额支付成功
						listData.get(position).setO_pay_status("1");  // 设置该商品的状态为 ： 已付款
						
						notifyDataSetChanged();
					} else {  // 其他支付 
						
						// Otherwise the html and the order's total price go to the payment
						// activity as extras.
						Intent intent = new Intent(mContext, AlipayActivity.class);
						intent.putExtra("alipayUrl", orderParams.getHtml());
						intent.putExtra("o_all_price", listData.get(position).getO_all_price());
						mContext.startActivity(intent);
						((Activity)mContext).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out); // 跳转动画
					}
					
				} else {
					Toast.makeText(mContext, "获取订单参数失败！", Toast.LENGTH_SHORT).show();
				}
				
			} else {
				
				String errorMsg = "";
				for (Map.Entry<String, OrderParams> entry: resultMap.entrySet()) {
					errorMsg = entry.getKey();
					break;
				}
				// Unlike the other two tasks, no "！" is appended, so an empty map gives an empty
				// toast.
				Toast.makeText(mContext, errorMsg , Toast.LENGTH_SHORT).show();
			}
		}

		
	}
	
	/**
	 * Fades an image in only the first time its URI finishes loading; later loads of the same URI
	 * are shown without animation.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {  // 渐变动画
		
		/**
		 * Grows by one entry per distinct URI for the adapter's lifetime; the synchronized wrapper
		 * lets calls from different threads use it together.
		 */
		private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());  
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if(loadedImage != null) {
				ImageView imageView = (ImageView)view;
				
				boolean firstDisplay = !displayedImages.contains(imageUri);  // 判断是否首次显示
				
				if(firstDisplay) {
					// Fades in over 500 ms.
					FadeInBitmapDisplayer.animate(imageView, 500);  // 在0.5S中迅速显示
					displayedImages.add(imageUri);
				}
			}
		}
		
	}

	
}
