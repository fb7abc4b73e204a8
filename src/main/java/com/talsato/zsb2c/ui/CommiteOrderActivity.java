/*
 * Confirmation screen shown after an order is placed. It reads an OrderConfirmResult from the
 * intent extra "orderConfirmResult" and shows the order id, price, payment method and the current
 * time in GMT+08. "Pay now" opens a confirm dialog, and OrderPayParamsAsyncTask then fetches
 * payment parameters for the member, the order and its payment_id. An HTML reply containing both
 * "DEPOSIT" and "success" goes to PayResultActivity; any other reply is handed to AlipayActivity.
 * The flag b then picks the transition used by finish().
 */
package com.talsato.zsb2c.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.OrderConfirmResult;
import com.talsato.zsb2c.model.OrderParams;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.ZsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

/**
 * 结算完成页面
 */
public class CommiteOrderActivity extends BaseActivity {
	/**
	 * The runtime simple class name, used as the log tag in initUI and initData.
	 */
	private final String TAG = this.getClass().getSimpleName();	
	/**
	 * Null when the extra is absent. The pay task starts only after the pay button has checked
	 * that this object and its po_id are not empty.
	 */
	private OrderConfirmResult orderConfirmResult;
	private ImageView img_commiteOrder_back;
	private TextView txt_commitOrder_orderCode;			//订单号 
	private TextView txt_commitOrder_orderPrice; 		//总价
	private TextView txt_commitOrder__orderCreateDate; 	//下单日期  
	private TextView txt_commitOrder_pay; 				//交易方式   
	private Button btn_commiteOrder_payNow;    			//立即付款 
	private Button btn_commiteOrder_returnHome;    		//返回首页 
	private CustomProgress progressDialog;
	private String date;
	/**
	 * Set when the confirm dialog opens and read later by its OK handler to start the task.
	 */
	private String po_id;								//订单号
	private Dialog public_help_dialog;
	/**
	 * Becomes true only just before finish() after a successful payment hand-off, which switches
	 * finish() to the forward slide.
	 */
	private boolean b = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commit_order_ok);
		initUI();
		initData();
	}
	
	/**
	 * 初始化控件加载
	 */
	private void initUI(){
		try {
			progressDialog = new CustomProgress(this);
			
			// Cast from the serialized extra. If it is missing, initData leaves the text views as
			// laid out.
			orderConfirmResult = (OrderConfirmResult) getIntent().getSerializableExtra("orderConfirmResult");
			
			txt_commitOrder_orderCode = (TextView) findViewById(R.id.txt_commitOrder_orderCode);
			txt_commitOrder_orderPrice = (TextView) findViewById(R.id.txt_commitOrder_orderPrice);
			txt_commitOrder_pay = (TextView) findViewById(R.id.txt_commitOrder_pay);
			txt_commitOrder__orderCreateDate = (TextView) findViewById(R.id.txt_commitOrder__orderCreateDate); 
			img_commiteOrder_back = (ImageView) findViewById(R.id.img_commiteOrder_back);
			img_commiteOrder_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					// The finish() override already applies this same transition. Calling it here
					// sets it again.
					overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);					
				}
			});
			btn_commiteOrder_payNow = (Button) findViewById(R.id.btn_commiteOrder_payNow);
			btn_commiteOrder_payNow.setOnClickListener(new View.OnClickListener() {						
				@Override
				public void onClick(View v) {
					if(ZsUtils.isNotEmpty(orderConfirmResult) && ZsUtils.isNotEmpty(orderConfirmResult.getPo_id())){
						LoadOrderPayParamsAsyncTask(orderConfirmResult.getPo_id());
					}else {
						Toast.makeText(CommiteOrderActivity.this, "订单号不存在！", Toast.LENGTH_SHORT).show();
					}
				}
			});
			btn_commiteOrder_returnHome = (Button) findViewById(R.id.btn_commiteOrder_returnHome);
			btn_commiteOrder_returnHome.setOnClickListener(new View.OnClickListener() {						
				@Override
				public void onClick(View v) {
					finish();
					// Runs after this screen's own finish. MainActivity then starts with the
					// string extra isShowIndex set to "0".
					MainApplication.finishAllActivity(true, false);
					
					Intent intent = new Intent(CommiteOrderActivity.this,MainActivity.class);
					intent.putExtra("isShowIndex", "0");
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);					
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "initUI()："+e.getMessage());
			// Setup errors are logged and also reported through PgyCrashManager, and the screen
			// stays open.
			PgyCrashManager.reportCaughtException(CommiteOrderActivity.this, e);
		}
	}
	
	/**
	 * 初始化数据加载
	 */
	@SuppressLint("SimpleDateFormat")
	private void initData(){
		try {
			if(ZsUtils.isNotEmpty(orderConfirmResult)){
				txt_commitOrder_orderCode.setText(orderConfirmResult.getPo_id());
				// The price passes through ZsUtils.isNumberTow before display, as does the amount
				// later sent to AlipayActivity.
				txt_commitOrder_orderPrice.setText((ZsUtils.isNumberTow(orderConfirmResult.getTotal_sale_price())));
				txt_commitOrder_pay.setText(orderConfirmResult.getPayment());	
				
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// The device clock is formatted in GMT+08 whatever the device zone is. For
				// example, 00:30 UTC is shown as 08:30. The time is taken when the screen is
				// shown, not received from the server.
				sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));//设置时区 
				String str = sdf.format(new Date());
				txt_commitOrder__orderCreateDate.setText(str);
			}			
		} catch (Exception e) {
			Log.e(TAG, "initData()："+e.getMessage());
			PgyCrashManager.reportCaughtException(CommiteOrderActivity.this, e);
		}		
	}
	
	/**
	 * 确定支付订单
	 * @param po_id 订单号
	 */
	private void LoadOrderPayParamsAsyncTask(String po_id){
		// Stored in a field because the OK click listener created below reads it later.
		this.po_id = po_id;
		if (MainApplication.thisApplication.isConnected()) {
			// A new dialog is built on each tap. Because setCanceledOnTouchOutside is true, a tap
			// outside closes it just as Cancel does.
			public_help_dialog = new Dialog(CommiteOrderActivity.this);
			public_help_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			public_help_dialog.setContentView(R.layout.public_help_dialog);
			// Stretches the dialog to the full screen width and sizes its height to the content.
			public_help_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			public_help_dialog.setCanceledOnTouchOutside(true);
			public_help_dialog.show();
			
			TextView public_help_dialog_title = (TextView) public_help_dialog.getWindow().findViewById(R.id.txt_public_help_dialog_title);
			TextView public_help_dialog_content = (TextView) public_help_dialog.getWindow().findViewById(R.id.txt_public_help_dialog_content);
			TextView public_help_dialog_ok = (TextView) public_help_dialog.getWindow().findViewById(R.id.txt_public_help_dialog_ok);
			TextView public_help_dialog_cancel = (TextView) public_help_dialog.getWindow().findViewById(R.id.txt_public_help_dialog_cancel);
		
			public_help_dialog_title.setText("提示！");
			public_help_dialog_content.setText("确定支付该订单？");
			public_help_dialog_ok.setText("确定");
			public_help_dialog_cancel.setText("取消");
								
			public_help_dialog_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					public_help_dialog.dismiss();
					// Connectivity was checked when the dialog opened, not at this confirm tap.
					new OrderPayParamsAsyncTask(CommiteOrderActivity.this.po_id).execute();
				}
			});
				
			public_help_dialog_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {							
					public_help_dialog.dismiss();
				}
			});
		} else {
			Toast.makeText(CommiteOrderActivity.this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取订单支付参数
	 */
	class OrderPayParamsAsyncTask extends AsyncTask<Void, Void, Map<String, OrderParams>> {
		private String o_id;
		
		public OrderPayParamsAsyncTask(String o_id) {
			this.o_id = o_id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();	
			// The dialog returned by show is kept so onPostExecute can dismiss it.
			progressDialog = progressDialog.show(CommiteOrderActivity.this,"正在获取订单信息...", true, null);
		}

		@Override
		protected Map<String, OrderParams> doInBackground(Void... params) {
			Log.i("MyOrderAdapter", "获取订单参数：");
			DataService dataService = new DataServiceImpl();
			Map<String, OrderParams> resultMap = new HashMap<String, OrderParams>();
			try {
				// With no member id the map stays empty. onPostExecute then shows a toast of just
				// "！".
				if(ZsUtils.isNotEmpty(Constants.member_info) && ZsUtils.isNotEmpty(Constants.member_info.getM_id())){
					// Sends the member id, the order id, an empty third argument and the payment
					// id from the confirmed order.
					resultMap = dataService.orderPayParams(Constants.member_info.getM_id(), this.o_id, "",orderConfirmResult.getPayment_id());
				}
			} catch (Exception e) {
				Log.e("MyOrderAdapter", String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(CommiteOrderActivity.this, e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, OrderParams> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();

			// Success needs a "SUCCESS" key with a non-empty OrderParams value. Anything else
			// falls through to the error toast.
			if (resultMap.containsKey("SUCCESS") && ZsUtils.isNotEmpty(resultMap.get("SUCCESS"))) {
				OrderParams orderParams = resultMap.get("SUCCESS");
				if(ZsUtils.isNotEmpty(orderParams)) {
					// The returned HTML text picks the route. For example, text holding both
					// "DEPOSIT" and "success" opens PayResultActivity with state "2"; other text
					// is passed to AlipayActivity as "alipayUrl".
					if(orderParams.getHtml().contains("DEPOSIT") && orderParams.getHtml().contains("success")){
						Intent intent = new Intent(CommiteOrderActivity.this,PayResultActivity.class);
						intent.putExtra("tradePrice", orderConfirmResult.getTotal_sale_price());
						intent.putExtra("state", "2");
						startActivity(intent);
					}else {
						Intent intent = new Intent(CommiteOrderActivity.this,AlipayActivity.class);
						intent.putExtra("alipayUrl", orderParams.getHtml());
						intent.putExtra("o_all_price", ZsUtils.isNumberTow(orderConfirmResult.getTotal_sale_price()));
						startActivity(intent);						
					}
					// Set before finish() so the override uses the forward slide that matches the
					// new screen.
					b = true;
					finish();
				}else {
					Toast.makeText(CommiteOrderActivity.this, "获取订单参数失败！", Toast.LENGTH_SHORT).show();
				}
			} else {
				String errorMsg = "";
				// Only the first key is read, and it is shown as the error message.
				Iterator<Map.Entry<String, OrderParams>> it = resultMap.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, OrderParams> entry = it.next();
					errorMsg = entry.getKey();
					break;
				}
				
				Toast.makeText(CommiteOrderActivity.this, errorMsg+"！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// True only after the payment hand-off; every other close uses the back slide.
		if(this.b){
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}else {
			overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restoring saved state closes the screen through super.finish(), skipping the override
		// and its transition choice.
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
	
}
