/*
 * Shows an Alipay payment page in a WebView and turns its redirects into an order-status check.
 * initUI reads the page HTML and the order total from the launching Intent and loads that HTML,
 * while HelloWebViewClient watches each navigation. An OrderSuccess URL closes the screen; the
 * shop's payment-return URL starts OrderPayCallBackAsyncTask, which sends the return URL's query
 * string to DataService off the main thread. The task then opens PayResultActivity with a state
 * code, closes the app's activity stack and finishes this screen. isPayFinished, set only by that
 * task, picks which exit animation finish() plays.
 */
package com.talsato.zsb2c.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.OtherParams;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝
 */
public class AlipayActivity extends BaseActivity {

	private final String TAG = this.getClass().getSimpleName();
	
	private CustomProgress progressDialog = null;

	private ImageView imageAlipayBack;
	private WebView webview;
	private SwipeRefreshLayout swipeLayout;

	/**
	 * alipayUrl holds HTML markup, not an address, because initUI loads it as page content;
	 * oAllPrice is passed unchanged to the result screen when payment succeeds.
	 */
	private String alipayUrl;
	private String oAllPrice;

	/**
	 * Becomes true only at the end of the callback task; finish() reads it to choose the exit
	 * animation.
	 */
	private boolean isPayFinished = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay);
		initUI();
		initData();
	}

	/**
	 * 初始化UI
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void initUI() {

		this.progressDialog = new CustomProgress(AlipayActivity.this);
		
		// 获取加载Url
		Intent intent = getIntent();
		alipayUrl = intent.getStringExtra("alipayUrl");
		oAllPrice = intent.getStringExtra("o_all_price");

		// 订单支付--返回
		imageAlipayBack = (ImageView) findViewById(R.id.img_alipay_back);
		imageAlipayBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 以下为刷新操作部分
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.srl_alipay_container);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

			}
		});
		// 设置下拉进度的主题颜色
		swipeLayout.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);

		// 装载部分(webview)
		webview = (WebView) findViewById(R.id.webview_alipay);
		WebSettings webSettings = webview.getSettings();
		// 如果访问的页面中要与Javascript交互，则WebView必须设置支持Javascript
		webSettings.setJavaScriptEnabled(true);
		// 触摸焦点起作用
		webview.requestFocus();
		// 设置滚动条样式
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// 设置可以解析的url
		if (ZsUtils.isNotEmpty(alipayUrl)) {
			// The extra arrives with JSON-style escaping, so escaped slashes are restored and
			// every double quote is stripped before loading; for example <form action=\"\/pay\">
			// becomes <form action=/pay>.
			alipayUrl = alipayUrl.replace("\\/", "/");
			alipayUrl = alipayUrl.replace("\"", "");
			// An empty base URL and the text/html type make the WebView render the string as a
			// document instead of navigating to it; nothing is loaded when the extra is empty or
			// missing.
			webview.loadDataWithBaseURL("", alipayUrl, "text/html", "utf-8", "");
		}
		// 设置Web视图
		webview.setWebViewClient(new HelloWebViewClient());
		webview.setWebChromeClient(new RefreshWebChromeClient());

	}

	/**
	 * 初始化数据
	 */
	public void initData() {

	}

	/**
	 * 监听返回事件的处理方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 不处理任何按键，包括返回键
		return false;
	}

	/*
	 * 加载订单回调
	 */
	private void LoadOrderPayCallBackAsyncTask(final String url) {

		// 判断网路状态
		if (MainApplication.thisApplication.isConnected()) {
			// 调用AsyncTask异步线程查询订单回调
			new OrderPayCallBackAsyncTask(url).execute();
		} else {
			// When offline no task starts, and the user stays on the payment page.
			Toast.makeText(AlipayActivity.this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	/**
	 * WebViewClient就是专门给WebView来处理各种通知、请求事件的
	 *
	 */
	class HelloWebViewClient extends WebViewClient {
		/**
		 * Every navigation inside the page passes through here and is always reported as handled,
		 * so the WebView never hands a URL to another app. There are three cases. The shop's
		 * payment-return URL starts the order callback and is not loaded itself. An OrderSuccess
		 * URL closes the screen. Any other URL loads in this same WebView. If an exception is
		 * thrown, it is logged and that navigation is dropped.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				Log.e("go_url", url);
				if(ZsUtils.isNotEmpty(url) && url.contains("http://www.shop.example")
						&& url.contains("Ucenter/Payment/synPayReturn")) {
					LoadOrderPayCallBackAsyncTask(url);
				} else if(ZsUtils.isNotEmpty(url) && url.contains("Wap/Orders/OrderSuccess")) {
					// 支付完成关闭当前页面
					finish();
				} else {
					view.loadUrl(url); // 加载新的url
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "HelloWebViewClient shouldOverrideUrlLoading()：" + e.getMessage());
			}
			return true; // return true表示此事件在此被处理，不需要再广播；
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// 加载完成
		}
	}

	/**
	 * Drives the SwipeRefreshLayout spinner from page-load progress: any value below 100 turns it
	 * on once, and 100 turns it off. The swipe listener itself does nothing, so page loading is
	 * the only thing that shows the spinner.
	 */
	class RefreshWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			try {
				if (newProgress == 100) {
					swipeLayout.setRefreshing(false);
				} else if (!swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(true);
				}
				super.onProgressChanged(view, newProgress);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "RefreshWebChromeClient onProgressChanged()：" + e.getMessage());
			}
		}

	}
	
	/**
	 * AsyncTask异步线程获取订单回调
	 */
	class OrderPayCallBackAsyncTask extends
			AsyncTask<Void, Void, Map<String, OtherParams>> {

		private String url;
		
		public OrderPayCallBackAsyncTask(String url){
			this.url = url;
		}
		
		/**
		 * show returns the dialog instance, which is kept in progressDialog so onPostExecute can
		 * dismiss it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// 显示正在加载
			progressDialog = progressDialog.show(AlipayActivity.this, "请稍等...", true, null);
		}

		@Override
		protected Map<String, OtherParams> doInBackground(Void... arg0) {

			Log.i(TAG, "获取订单回调：");

			// 执行业务逻辑
			DataService dataService = new DataServiceImpl();

			Map<String, OtherParams> resultMap = new HashMap<String, OtherParams>();
			
			try {
				String bankback = "";
				String code = "WAPALIPAY"; // 支付宝
				
				// bankback is everything after the first '?'. For .../synPayReturn?a=1&b=2 it is
				// a=1&b=2; without a '?' it stays empty but is still sent.
				if(ZsUtils.isNotEmpty(url) && url.contains("?")) {
					int begin = url.indexOf("?");
					bankback = url.substring(begin + 1, url.length());
				}
				
				// If there is no logged-in member id, the request is skipped. The empty map then
				// reaches onPostExecute, which takes the error branch with an empty message.
				if(ZsUtils.isNotEmpty(Constants.member_info)
						&& ZsUtils.isNotEmpty(Constants.member_info.getM_id())) {
					// The service reports through map keys: a SUCCESS key holds the OtherParams
					// result, and any other key is itself the error text.
					resultMap = dataService.getOrderPayCallBack(Constants.member_info.getM_id(), bankback, code);
				}
			} catch (Exception e) {
				Log.e("OrderPayCallBackAsyncTask", String.valueOf(e.getMessage()));
			}

			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, OtherParams> resultMap) {

			super.onPostExecute(resultMap);

			// 隐藏正在加载
			progressDialog.dismiss();

			// The failure branch runs when there is no SUCCESS entry or its value is empty. The
			// first key of the map is shown as the error, followed by a full-width exclamation
			// mark. With a HashMap holding several keys, which key comes first is not fixed.
			if (!(resultMap.containsKey("SUCCESS") && ZsUtils
					.isNotEmpty(resultMap.get("SUCCESS")))) {

				String errorMsg = "";

				for (Map.Entry<String, OtherParams> entry : resultMap
						.entrySet()) {
					errorMsg = entry.getKey();
					break;
				}

				Toast.makeText(AlipayActivity.this,
						new StringBuilder(String.valueOf(errorMsg))
								.append("！").toString(), Toast.LENGTH_SHORT).show();
			} else {

				OtherParams otherParams = resultMap.get("SUCCESS");

				if (ZsUtils.isNotEmpty(otherParams)
						&& ZsUtils.isNotEmpty(otherParams.getOrderStatus())) {

					// 跳转到支付结果页面
					Intent intent = new Intent(AlipayActivity.this, PayResultActivity.class);
					
					// 如果支付结态为success
					if ("success".equals(otherParams.getOrderStatus())) {
						// Only an order status of exactly success sends the total and state 2;
						// fail and every other non-empty status send state 3.
						intent.putExtra("tradePrice", oAllPrice); // 实际支付
						intent.putExtra("state", "2"); // 支付结态
					} else if ("fail".equals(otherParams.getOrderStatus())) {
						intent.putExtra("state", "3"); // 支付结态
					} else {
						intent.putExtra("state", "3"); // 支付结态
					}
					
					startActivity(intent);
					
				} else {
					Toast.makeText(AlipayActivity.this, "获取订单回调失败！", Toast.LENGTH_SHORT).show();
				}
			}

			// 关闭所有Activity
			MainApplication.finishAllActivity(false, false);
			
			// Whatever the outcome, the app's activity stack is closed through
			// MainApplication.finishAllActivity, and this screen finishes with the payment-done
			// animation.
			isPayFinished = true;
			finish();
		}
	};
	
	/**
	 * 重写默认后退事件
	 */
	@Override  
    public void finish() {
        super.finish();  
        
        // After a completed callback the app's slide_left animations play. Any other exit,
        // including the back image and the OrderSuccess URL, uses the platform's slide-in-left and
        // slide-out-right pair.
        if(isPayFinished) {
        	// 从左向右滑动
        	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        } else {
        	//从左向右滑动  
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right); 
        }
    }  

	/**
	 * 重写父类恢复事件
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// finish is called before restoring, so a screen rebuilt from saved state closes
		// immediately instead of staying open.
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
}
