/*
 * Registration screen: it collects nickname, password twice, mobile number and email, checks them
 * in a fixed order, and submits them on a background task whose result map decides between closing
 * the screen and showing an error toast. A service-agreement dialog holds a pull-to-refresh
 * WebView that shows agreement HTML cached in Constants.member_info, or fetches it with
 * QueryAsyncTask when the cache is empty. Both tasks share the single progressDialog field, and
 * the agreement task writes into the webview field, so initWebView must have run before that task
 * finishes.
 */
package com.talsato.zsb2c.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.Member;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 完善信息<br>
 * 注册新用户<br>
 */
public class RegisterIdentifyActivity extends BaseActivity implements OnClickListener{
	
	/** TAG */
	private final String TAG = getClass().getSimpleName();
	
	/**
	 * Shared by MemberRegisterAsyncTask and QueryAsyncTask; each onPreExecute replaces it with the
	 * instance returned by show, and each onPostExecute dismisses it.
	 */
	private CustomProgress progressDialog;
	private Button btn_register_rightnow,btn_register_Login;
	private EditText edt_regis_identfy_name,edt_regis_identfy_password,edt_regis_identfy_password2,edt_regis_identfy_mobile,edt_regis_identfy_mailbox;
	private ImageView img_register_identify_top,img_registerIdentify_gou;
	private TextView txt_registerIdentify_protocol;
	private DisplayImageOptions options;
	private Dialog dialog_protocol;
	private SwipeRefreshLayout swipeLayout;
	private WebView webview;
	/**
	 * Agreement check state. It starts true, so the terms count as accepted until the check image
	 * is tapped, and onClick refuses to submit while it is false.
	 */
	private boolean isSelected=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_identify);
		initUI();
		initData();
	}
	
	/**
	 * 初始化视图
	 */
	private void initUI() {
		// Any exception while wiring views is reported and swallowed, so the screen still opens,
		// but listeners after the failing step are never attached.
		try{
			progressDialog = new CustomProgress(this);
			options = ZsUtils.getDisplayImageOptions();
			edt_regis_identfy_name = (EditText) findViewById(R.id.edt_regis_identfy_name);
			edt_regis_identfy_password = (EditText) findViewById(R.id.edt_regis_identfy_password);
			edt_regis_identfy_password2 = (EditText) findViewById(R.id.edt_regis_identfy_password2);
			edt_regis_identfy_mobile = (EditText) findViewById(R.id.edt_regis_identfy_mobile);
			edt_regis_identfy_mailbox = (EditText) findViewById(R.id.edt_regis_identfy_mailbox);
			img_registerIdentify_gou=(ImageView) findViewById(R.id.img_registerIdentify_gou);
			img_registerIdentify_gou.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each tap flips the flag and swaps the icon: gou means accepted, gouhei means
					// not accepted.
					if(isSelected){
						isSelected=false;
						img_registerIdentify_gou.setImageResource(R.drawable.gouhei);
					}else{
						isSelected=true;
						img_registerIdentify_gou.setImageResource(R.drawable.gou);
					}
				}
			});
			//服务协议文本  弹框
			dialog_protocol = new Dialog(this);
			// requestWindowFeature has to come before setContentView on a Dialog, otherwise
			// Android throws.
			dialog_protocol.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_protocol.setContentView(R.layout.register_protocol_dialog);
			dialog_protocol.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			dialog_protocol.setCanceledOnTouchOutside(true);
			
			txt_registerIdentify_protocol= (TextView) findViewById(R.id.txt_registerIdentify_protocol);
			txt_registerIdentify_protocol.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// initWebView runs on every tap, so each opening rebinds the listeners and
					// reloads the agreement, from the cache if it is filled.
					dialog_protocol.show();
					initWebView();
					TextView register_esc_dialog_back=(TextView) dialog_protocol.findViewById(R.id.txt_register_esc_dialog_back);
					register_esc_dialog_back.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog_protocol.dismiss();
						}
					});
				}
			});
			
			btn_register_rightnow=(Button) findViewById(R.id.btn_register_rightnow);
			btn_register_Login=(Button) findViewById(R.id.btn_register_Login);
			btn_register_rightnow.setOnClickListener(this);
			btn_register_Login.setOnClickListener(this);
		}catch(Exception e){
			PgyCrashManager.reportCaughtException(this, e);
		}
	}
	
	/**
	 * 初始化 WebView
	 */
	@SuppressLint("SetJavaScriptEnabled") 
	public void initWebView() {
		try{
			swipeLayout = (SwipeRefreshLayout) dialog_protocol.findViewById(R.id.srl_register_container);
			swipeLayout.setOnRefreshListener(new OnRefreshListener() {
				@Override
				public void onRefresh() {
					// A manual pull reloads the agreement from the server page, not from the
					// cached HTML.
					webview.loadUrl("http://www.shop.example/Home/User/agreement");
				}
			});
            // 设置变色循环的颜色 
            swipeLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
			
			webview=(WebView) dialog_protocol.findViewById(R.id.webview_register);
			webview.getSettings().setJavaScriptEnabled(true); // 支持js
			webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);				
			// The cache is filled by an earlier QueryAsyncTask. While it is empty, the WebView
			// gets its content later, in QueryAsyncTask.onPostExecute.
			if(ZsUtils.isNotEmpty(Constants.member_info.getAgreementHtml())){
				// The base URL and history URL are both passed empty, so relative links in the
				// HTML have no base.
				webview.loadDataWithBaseURL("",Constants.member_info.getAgreementHtml(),"text/html","utf-8","");
			}else{
				// When offline, LoadQueryAsyncTask only shows a toast and the WebView stays blank.
				LoadQueryAsyncTask();
			}
			//返回键处理
			webview.setOnKeyListener(new WebOnclickListener());
			//解决网页跳转设置覆盖 Override the shouldOverrideUrlLoading method  
			webview.setWebViewClient(new HelloWebViewClient());
			webview.setWebChromeClient(new RefreshWebChromeClient());
		}catch(Exception e){
			PgyCrashManager.reportCaughtException(this, e);
		}
	}
	
	private void initData() {
		
	}

	@Override
	public void onClick(View v) {
		// Checks run in order (mobile, nickname, password, confirmation, match, email, agreement),
		// and the first failure shows a toast and stops. For example, " 1380013800 " trims to 10
		// characters and fails the length check, while "13800138000" passes it.
		if(v.getId() == R.id.btn_register_rightnow){
			String m_nickname = edt_regis_identfy_name.getText().toString();
			String m_password = edt_regis_identfy_password.getText().toString();
			String m_password2 = edt_regis_identfy_password2.getText().toString();
			String m_mobile = edt_regis_identfy_mobile.getText().toString();
			String m_email = edt_regis_identfy_mailbox.getText().toString();
			if(ZsUtils.isEmpty(m_mobile)){
				Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only the trimmed length is tested, so any 11 characters pass, digits or not.
			if(m_mobile.trim().length()!=11){
				Toast.makeText(this, "手机号格式不正确！", Toast.LENGTH_SHORT).show();
				return;
			}
			if(ZsUtils.isEmpty(m_nickname)){
				Toast.makeText(this, "请输入用户名！", Toast.LENGTH_SHORT).show();
				return;
			}
			if(ZsUtils.isEmpty(m_password)){
				Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
				return;
			}
			if(ZsUtils.isEmpty(m_password2)){
				Toast.makeText(this, "请输入确认密码！", Toast.LENGTH_SHORT).show();
				return;
			}
			// The two passwords are compared exactly as typed, spaces included.
			if(!m_password.equals(m_password2)){
				Toast.makeText(this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
				return;
			}
			if(ZsUtils.isEmpty(m_email)){
				Toast.makeText(this, "请输入邮箱！", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!isSelected){
				Toast.makeText(this, "请阅读并接受服务协议！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Arguments go in nickname, password, mobile, email order; the task reorders them to
			// mobile first when it calls memberRegister.
			LoadMemberRegisterAsyncTask(m_nickname,m_password,m_mobile,m_email);
		}else if(v.getId() == R.id.btn_register_Login){
			finish();
		}
	}

	/**
	 * 注册
	 */
	private void LoadMemberRegisterAsyncTask(String m_nickname,String m_password,String m_mobile,String m_email) {
		// No task starts when the application reports no connection; the user just sees a
		// timeout-style toast.
		if(MainApplication.thisApplication.isConnected()){
			new MemberRegisterAsyncTask(m_nickname,m_password,m_mobile,m_email).execute();
		} else {
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 用户注册
	 */
	class MemberRegisterAsyncTask extends AsyncTask<Void,Void,Map<String, Member>>{
		
		private String m_nickname;
		private String m_password;
		private String m_mobile;
		private String m_email;
		
		public MemberRegisterAsyncTask(String m_nickname , String m_password , String m_mobile ,String m_email){
			this.m_nickname = m_nickname;
			this.m_password = m_password;
			this.m_mobile = m_mobile;
			this.m_email = m_email;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// show returns the dialog it displays, which replaces the field so that onPostExecute
			// dismisses the right instance.
			progressDialog = progressDialog.show(RegisterIdentifyActivity.this, "注册中...", true,null);
		}
		
		@Override
		protected Map<String, Member> doInBackground(Void... params) {
			Log.i(TAG, "注册：");
			DataService dataService = new DataServiceImpl();
			Map<String,Member> resultMap = new HashMap<String,Member>();
			try {
				// If the call throws, the empty map is returned. onPostExecute then finds no key,
				// so the toast shows only the exclamation mark.
				resultMap = dataService.memberRegister(m_mobile , m_nickname , m_password , m_email);
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(RegisterIdentifyActivity.this, e);
			}
			return resultMap;
		}
		
		@Override
		protected void onPostExecute(Map<String, Member> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			// Success needs a SUCCESS entry whose Member has a non-empty m_id. Only then does the
			// screen close through finish.
			if(resultMap.containsKey("SUCCESS") && ZsUtils.isNotEmpty(resultMap.get("SUCCESS"))){
				Member member = resultMap.get("SUCCESS");
				if(ZsUtils.isNotEmpty(member) && ZsUtils.isNotEmpty(member.getM_id())){
					Toast.makeText(RegisterIdentifyActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(RegisterIdentifyActivity.this, "注册失败！", Toast.LENGTH_SHORT).show();
				}
			}else{
				// 第一个键即为错误信息
				String errorMsg = "";
				// For failures the error text is carried in the map key, not the value. Only the
				// first key is used, and since HashMap order is undefined, a map with several keys
				// gives no fixed choice.
				Iterator iterator = resultMap.entrySet().iterator();
				while(iterator.hasNext()){
					Map.Entry<String, Member> entry = (Map.Entry<String, Member>) iterator.next();
					errorMsg = entry.getKey();
					break;
				}
				Toast.makeText(RegisterIdentifyActivity.this, errorMsg + "！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	/***************  web  ***************/
	// Override shouldOverrideUrlLoading
	class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded inside the same WebView instead of being handed to another app.
			view.loadUrl(url);
			return true;
		}
	}
	// Keyboard listener events
	class WebOnclickListener implements View.OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Back is consumed only while the WebView has history to go back to. Returning false
			// lets the dialog handle Back as usual.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Back key and the control to a browser can go back
				if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
					webview.goBack();
					return true;
				}
			}
			return false;
		}
	}
	// Refresh Web progress bar
	class RefreshWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the spinner stops. Below 100 it is started once, and the isRefreshing check
			// avoids restarting it on every progress step.
			if (newProgress == 100) {
				swipeLayout.setRefreshing(false);
			} else {
				if (!swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(true);
				}
			}
			super.onProgressChanged(view, newProgress);
		}
	}
	
	/**
	 * 查询注册协议
	 */
	class QueryAsyncTask extends AsyncTask<Void,Void,Integer>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = progressDialog.show(RegisterIdentifyActivity.this, "加载中...", true,null);
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			// Always 0; onPostExecute ignores it, and the outcome is seen only through the cache.
			Integer result=0;
			Log.i(TAG, "查询注册协议：");
			DataService dataService = new DataServiceImpl();
			Map<String, String> resultMapAgreement = new HashMap<String, String>();
			try {
				resultMapAgreement =dataService.getRegisterAgreementHtml();
				// The cache is written only when the map has a SUCCESS key. On failure it keeps
				// its old value.
				if(ZsUtils.isNotEmpty(resultMapAgreement) && resultMapAgreement.containsKey("SUCCESS")){
					Constants.member_info.setAgreementHtml(resultMapAgreement.get("SUCCESS"));
					
				}
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(RegisterIdentifyActivity.this, e);
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// Loads whatever the cache holds, even when the fetch just failed, so the result can
			// be the old or empty content.
			webview.loadDataWithBaseURL("",Constants.member_info.getAgreementHtml(),"text/html","utf-8","");
		}
	}
	/**
	 * Shows a toast instead of starting the task when there is no connection, as
	 * LoadMemberRegisterAsyncTask does.
	 */
	public void LoadQueryAsyncTask(){
		if(MainApplication.thisApplication.isConnected()){
			new QueryAsyncTask().execute();
		} else {
			Toast.makeText(RegisterIdentifyActivity.this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the slide animation applies to every exit: successful
		// registration, the login button, and Back.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
