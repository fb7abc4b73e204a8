/*
 * Runs a phone-number registration screen, where the user enters a mobile number, an SMS code and
 * a password twice. The code button asks SMSSDK for an SMS code and starts a background countdown
 * that posts ticks to handler. "Next" checks the fields, then starts CheckMobileAsyncTask and
 * submits the code to SMSSDK. The SDK's replies come through an EventHandler and are forwarded to
 * handler; a successful submission opens LoginActivity and runs MemberRegisterAsyncTask. Both
 * tasks share progressDialog, call DataServiceImpl off the UI thread, and read a result map keyed
 * by "SUCCESS" or by an error message.
 */
package com.talsato.zsb2c.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.Member;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * getClass() is resolved at runtime, so a subclass would log under its own simple name.
	 */
	private final String TAG = this.getClass().getSimpleName();
	protected Context context;
	/**
	 * Each task's onPreExecute replaces this with the dialog that show() returns, and its
	 * onPostExecute dismisses it, so only one task's dialog is tracked at a time.
	 */
	private CustomProgress progressDialog; // 等待提示框
	private EditText edt_regis_mobile, edt_regis_msgCode;
	private EditText edt_regis_inPassword1, edt_regis_inPassword2;
	private Button btn_msgCode;
	private ImageView passwordHide, passwordHideAgain;
	private Button btn_register_next, btn_register_toLogin;

	private String phoneNumber;
	/**
	 * Seconds left on the code button, shared by the countdown thread and handler; it starts at
	 * 60, and handler resets it to 30 after each countdown, so later countdowns last 30 ticks.
	 */
	int i = 60;
	private final int TIMEING = 1;
	/**
	 * The Integer in obj is the remaining seconds: a positive value shows "N秒", and zero restores
	 * the retry label and enables the button.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMEING:
				int msgcode_num = (Integer) msg.obj;
				if (msgcode_num > 0) {
					btn_msgCode.setText(msgcode_num + "秒");
				} else if (msgcode_num == 0) {
					btn_msgCode.setText("重新获取");
					btn_msgCode.setEnabled(true);
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initUI();
	}

	private void initUI() {

		progressDialog = new CustomProgress(this);
		edt_regis_mobile = (EditText) findViewById(R.id.edt_regis_mobile);
		edt_regis_msgCode = (EditText) findViewById(R.id.edt_regis_msgCode);

		edt_regis_inPassword1 = (EditText) findViewById(R.id.edt_regis_inPassword1);
		edt_regis_inPassword2 = (EditText) findViewById(R.id.edt_regis_inPassword2);
		btn_msgCode = (Button) findViewById(R.id.btn_register_msgcode);
		passwordHide = (ImageView) findViewById(R.id.img_register_password_hide);
		passwordHideAgain = (ImageView) findViewById(R.id.img_register_passwordagain_hide);
		btn_register_next = (Button) findViewById(R.id.btn_register_next);
		btn_register_toLogin = (Button) findViewById(R.id.btn_register_toLogin);

		btn_msgCode.setOnClickListener(this);
		passwordHide.setOnClickListener(this);
		passwordHideAgain.setOnClickListener(this);
		btn_register_next.setOnClickListener(this);
		btn_register_toLogin.setOnClickListener(this);
		// The SDK is initialised with the app key and secret before the callback below is
		// registered with it.
		SMSSDK.initSDK(RegisterActivity.this, "YOUR_SMSSDK_APP_KEY",
				"YOUR_SMSSDK_APP_SECRET");
		// SMS SDK callbacks arrive off the UI thread; forward them to handler
		EventHandler eventHandler = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				// A new Message has what 0, so handler sends these to its final SDK branch rather
				// than the -9/-8 countdown branches.
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;

				handler.sendMessage(msg);
			}
		};
		SMSSDK.registerEventHandler(eventHandler);
	}

	// 判断手机号
	private boolean judgePhoneNums(String phoneNums) {
		// Both the exact length of 11 and the pattern must hold; on failure the toast is shown
		// here, so callers only test the boolean.
		if (isMatchLength(phoneNums, 11) && isMobileNO(phoneNums)) {
			return true;
		}
		Toast.makeText(this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * 判断字符串长度是否满足要求
	 */
	@SuppressLint("NewApi")
	public static boolean isMatchLength(String str, int length) {
		// An empty string returns false before the length compare; str must be non-null.
		if (str.isEmpty()) {
			return false;
		} else {
			return str.length() == length ? true : false;
		}
	}

	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobileNums) {
		// matches() needs the whole string to fit: "13812345678" passes (1, then 3, then nine
		// digits), while "12812345678" fails on its second digit.
		String telRegex = "[1][3758]\\d{9}";// "[1]"代表第1位为数字1，"[3758]"代表第二位可以为3、7、5、8中的一个，
											// "\\d{9}"代表后面是可以是0～9的数字，有9位。
		if (TextUtils.isEmpty(mobileNums))
			return false;
		else
			return mobileNums.matches(telRegex);
	}

	private void createProgressBar() {
		// Each call adds another centred, indeterminate ProgressBar on top of the content root,
		// and nothing here removes it.
		FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		ProgressBar mProBar = new ProgressBar(this);
		mProBar.setLayoutParams(params);
		mProBar.setVisibility(View.VISIBLE);
		layout.addView(mProBar);
	}

	@Override
	public void onClick(View v) {

		// Read once per click; the code-request branch and submitVerificationCode both use this
		// value.
		String phoneNums = edt_regis_mobile.getText().toString();

		if (v.getId() == R.id.btn_register_msgcode) {
			if (judgePhoneNums(phoneNums)) {
				// The SDK's answer arrives later through the registered EventHandler as
				// EVENT_GET_VERIFICATION_CODE.
				SMSSDK.getVerificationCode("86", phoneNums);
				// The button stays unclickable until handler gets -8 at the end of the countdown.
				btn_msgCode.setClickable(false);
				btn_msgCode.setText("重新发送(" + i + ")");
				// countdown: one tick per second, then re-enable the button
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Starting from 60: each pass posts -9 and sleeps one second before i
						// drops, so handler labels the button with whatever i holds when it runs;
						// after i reaches 0, -8 is posted.
						for (; i > 0; i--) {
							handler.sendEmptyMessage(-9);
							if (i <= 0) {
								break;
							}
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						handler.sendEmptyMessage(-8);
					}
				}).start();
			}

		} else if (v.getId() == R.id.img_register_password_hide
				|| v.getId() == R.id.img_register_passwordagain_hide) {
			// password visibility toggles: no action
		} else if (v.getId() == R.id.btn_register_next) {
			String mobile = edt_regis_mobile.getText().toString();
			String msgCode = edt_regis_msgCode.getText().toString();
			String inPassword = edt_regis_inPassword1.getText().toString();
			String inPassword2 = edt_regis_inPassword2.getText().toString();
			// The checks run in order and each returns on failure, so only the first problem is
			// reported.
			if (ZsUtils.isEmpty(mobile)) {
				Toast.makeText(this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (ZsUtils.isEmpty(msgCode)) {
				Toast.makeText(getApplicationContext(), "请输入验证码!",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!(mobile.trim().length() == 11)) {
				Toast.makeText(this, "手机号码格式不正确！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (ZsUtils.isEmpty(inPassword)) {
				Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (ZsUtils.isEmpty(inPassword2)) {
				Toast.makeText(this, "请输入确认密码！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!inPassword.equals(inPassword2)) {
				Toast.makeText(this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
				return;
			}

			// Both requests are started together and finish independently, through the task's
			// onPostExecute and through the SDK handler, with no order between them.
			LoadCheckMobileAsyncTask(mobile);

			// phoneNums comes from the same field as mobile, read at the top of onClick.
			SMSSDK.submitVerificationCode("86", phoneNums, edt_regis_msgCode
					.getText().toString());// 提交验证码

		} else if (v.getId() == R.id.btn_register_toLogin) {
			finish();
		}

	}

	/**
	 * 注册获取
	 * 
	 * @param m_nickname
	 *            会员名称
	 * @param m_mobile
	 *            手机号码
	 * @param m_password
	 *            会员密码
	 */
	private void LoadMemberRegisterAsyncTask(String m_nickname,
			String m_mobile, String m_password) {
		// When offline, only the toast appears and no task starts.
		if (MainApplication.thisApplication.isConnected()) {
			new MemberRegisterAsyncTask(m_nickname, m_password, m_mobile)
			.execute();
		} else {
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 校验手机号码是否已经注册
	 * 
	 * @param mobile
	 */
	private void LoadCheckMobileAsyncTask(String mobile) {
		if (MainApplication.thisApplication.isConnected()) {
			new CheckMobileAsyncTask(mobile).execute();
		} else {
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops the SDK from posting into this activity's handler after it is
		// destroyed.
		SMSSDK.unregisterAllEventHandler();
		super.onDestroy();
	}

	/**
	 * 会员注册异步类
	 */
	class MemberRegisterAsyncTask extends
			AsyncTask<Void, Void, Map<String, Member>> {
		private String m_nickname;
		private String m_mobile;
		private String m_password;

		/**
		 * The parameter order (nickname, password, mobile) differs from
		 * LoadMemberRegisterAsyncTask's (nickname, mobile, password); the call there passes them
		 * by name to match.
		 */
		public MemberRegisterAsyncTask(String m_nickname, String m_password,
				String m_mobile) {
			this.m_nickname = m_nickname;
			this.m_password = m_password;
			this.m_mobile = m_mobile;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = progressDialog.show(RegisterActivity.this,
					"注册中...", true, null);
		}

		@Override
		protected Map<String, Member> doInBackground(Void... params) {
			Log.i(TAG, "注册：");
			DataService dataService = new DataServiceImpl();
			// If memberRegister throws, this empty map is returned, and onPostExecute then shows a
			// toast of just "！".
			Map<String, Member> resultMap = new HashMap<String, Member>();
			try {
				resultMap = dataService.memberRegister(m_mobile, m_nickname,
						m_password);
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()), e);
				PgyCrashManager.reportCaughtException(RegisterActivity.this, e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, Member> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			// Success needs a "SUCCESS" entry whose Member has a non-empty id; only then is the
			// screen closed.
			if (resultMap.containsKey("SUCCESS")
					&& ZsUtils.isNotEmpty(resultMap.get("SUCCESS"))) {
				Member member = resultMap.get("SUCCESS");
				if (ZsUtils.isNotEmpty(member)
						&& ZsUtils.isNotEmpty(member.getM_id())) {
					Toast.makeText(RegisterActivity.this, "注册成功！",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(RegisterActivity.this, "注册失败！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// the first key of the result map carries the error message
				String errorMsg = "";
				// The loop stops after the first entry, so if the map holds several keys, HashMap
				// order decides which message is shown.
				Iterator<Map.Entry<String, Member>> it = resultMap.entrySet()
						.iterator();
				while (it.hasNext()) {
					Map.Entry<String, Member> entry = it.next();
					errorMsg = entry.getKey();
					break;
				}
				Toast.makeText(RegisterActivity.this, errorMsg + "！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 校验手机号码异步类
	 */
	class CheckMobileAsyncTask extends
			AsyncTask<Void, Void, Map<String, String>> {
		private String mobile;

		public CheckMobileAsyncTask(String mobile) {
			this.mobile = mobile;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = progressDialog.show(RegisterActivity.this,
					"请等待...", true, null);
		}

		@Override
		protected Map<String, String> doInBackground(Void... params) {
			Log.i(TAG, "校验手机号码：");
			DataService dataService = new DataServiceImpl();
			Map<String, String> resultMap = new HashMap<String, String>();
			try {
				// Here the exception is only logged; the empty map leads to the error branch with
				// an empty message.
				resultMap = dataService.checkMobile(mobile);
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, String> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			if (resultMap.containsKey("SUCCESS")
					&& ZsUtils.isNotEmpty(resultMap.get("SUCCESS"))) {
				String resultStr = resultMap.get("SUCCESS");
				// Only the exact string "true" goes on: it relaunches RegisterActivity with mobile
				// and password extras and closes this one; any other "SUCCESS" value does nothing.
				if ("true".equals(resultStr)) {
					Intent intent = new Intent(RegisterActivity.this,
							RegisterActivity.class);
					intent.putExtra("mobile", mobile);
					intent.putExtra("password", edt_regis_inPassword1.getText()
							.toString());
					startActivity(intent);
					finish();
				}
			} else {
				String errorMsg = "";
				Iterator<Map.Entry<String, String>> it = resultMap.entrySet()
						.iterator();
				while (it.hasNext()) {
					Map.Entry<String, String> entry = it.next();
					errorMsg = entry.getKey();
					break;
				}
				Toast.makeText(RegisterActivity.this, errorMsg + "！",
						Toast.LENGTH_SHORT).show();
				// The failing key is also logged, so the message can be seen in logcat.
				Log.e("错误1++++++++++++++++++++", errorMsg);
			}
		}
	}

	/**
	 * There are three message kinds: -9 updates the countdown label, -8 ends the countdown, and
	 * any other what (0 from eventHandler) is an SDK event unpacked from arg1, arg2 and obj.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == -9) {
				btn_msgCode.setText("重新发送(" + i + ")");
			} else if (msg.what == -8) {
				btn_msgCode.setClickable(true);
				i = 30;
			} else {
				int event = msg.arg1;
				int result = msg.arg2;
				Object data = msg.obj;
				Log.e("event", "event=" + event);
				// A completed submit opens LoginActivity and starts registration, using the mobile
				// number as the nickname; a completed code request only shows a toast.
				if (result == SMSSDK.RESULT_COMPLETE) {
					// 验证码验证成功
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
						String m_mobile = edt_regis_mobile.getText().toString();
						String m_nickname = m_mobile;
						String m_password = edt_regis_inPassword1.getText()
								.toString();

						Toast.makeText(getApplicationContext(), "提交验证码成功",
								Toast.LENGTH_SHORT).show();

						Intent intent = new Intent(RegisterActivity.this,
								LoginActivity.class);
						startActivity(intent);

						LoadMemberRegisterAsyncTask(m_nickname, m_mobile,
								m_password);
					} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
						Toast.makeText(getApplicationContext(), "验证码已经发送",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// 验证码错误
					((Throwable) data).printStackTrace();
					Toast.makeText(getApplicationContext(), "验证码错误！",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	};
}
