/*
 * Login screen. It validates the name and password, then runs LoginAsyncTask, which calls
 * memberLogin and, for a member with an id, adds the guest-cached data plus the member's address
 * and cart. onPostExecute stores that member in Constants.member_info, records the login name in a
 * history file on the SD card and closes the screen. If there is no such member, it shows the
 * error taken from the result map. The remaining buttons open the two registration screens or go
 * back.
 */
package com.talsato.zsb2c.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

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
import java.util.List;
import java.util.Map;

/**
 * 会员登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Built once in initUI; onPreExecute replaces it with the instance returned by show, and
	 * onPostExecute dismisses that instance.
	 */
	private CustomProgress progressDialog;
	private EditText edt_login_name, edt_login_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initUI();
	}

	private void initUI() {
		progressDialog = new CustomProgress(this);
		edt_login_name = (EditText) findViewById(R.id.edt_login_name);
		edt_login_password = (EditText) findViewById(R.id.edt_login_password);
		findViewById(R.id.img_login_back).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_login_register).setOnClickListener(this);
		findViewById(R.id.btn_login_register_identify).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_login) {
			String m_name = edt_login_name.getText().toString();
			String m_password = edt_login_password.getText().toString();
			// The name is checked before the password, so only the first missing field is
			// reported.
			if (ZsUtils.isEmpty(m_name)) {
				Toast.makeText(this, "请输入用户名！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (ZsUtils.isEmpty(m_password)) {
				Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (MainApplication.thisApplication.isConnected()) {
				// Only the name is trimmed; the password is sent exactly as typed.
				new LoginAsyncTask(m_name.trim(), m_password).execute();
			} else {
				Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.btn_login_register) {
			startActivity(new Intent(this, RegisterActivity.class));
		} else if (v.getId() == R.id.btn_login_register_identify) {
			startActivity(new Intent(this, RegisterIdentifyActivity.class));
		} else if (v.getId() == R.id.img_login_back) {
			finish();
		}
	}

	/**
	 * 登录名称写入历史（最新的在前）
	 */
	private void saveLoginName(String m_name) {
		List<String> listName = ZsUtils.getSdCard("loginNameHistory.txt", "@;@");
		// Removing the name and then inserting it at index 0 keeps each name once and moves a
		// repeat to the front; for example, [b, a] becomes [a, b] after logging in as a. Entries
		// are joined with "@;@" when written back.
		listName.remove(m_name);
		listName.add(0, m_name);
		MainApplication.thisApplication.writeOptToSDCard(TextUtils.join("@;@", listName), "loginNameHistory.txt", true);
	}

	/**
	 * 登录异步类：登录成功后查询收货地址和购物车
	 */
	class LoginAsyncTask extends AsyncTask<Void, Void, Map<String, Member>> {
		private String m_name;
		private String m_password;

		public LoginAsyncTask(String m_name, String m_password) {
			this.m_name = m_name;
			this.m_password = m_password;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = progressDialog.show(LoginActivity.this, "登录中...", true, null);
		}

		@Override
		protected Map<String, Member> doInBackground(Void... params) {
			Log.i(TAG, "登录：");
			DataService dataService = new DataServiceImpl();
			// Starts as an empty map, so if memberLogin throws, the method returns a map with no
			// "SUCCESS" entry and onPostExecute shows an error. If a later call throws, the login
			// result is kept, so the member still counts as logged in.
			Map<String, Member> resultMap = new HashMap<String, Member>();
			try {
				resultMap = dataService.memberLogin(m_name, m_password);
				Member member = resultMap.get("SUCCESS");
				// The guest values must be copied here, before onPostExecute replaces
				// Constants.member_info, or they would be lost.
				if (ZsUtils.isNotEmpty(member) && ZsUtils.isNotEmpty(member.getM_id())) {
					// 游客缓存的首页、协议和消息数
					member.setHomePageHtml(Constants.member_info.getHomePageHtml());
					member.setAgreementHtml(Constants.member_info.getAgreementHtml());
					member.setMessageCount(Constants.member_info.getMessageCount());
					// Stores only the "SUCCESS" entry of the address lookup, which is null when
					// that key is absent.
					member.setMemberAddress(dataService.getMemberAddress(member.getM_id()).get("SUCCESS"));
					// 购物车存入Constants.listOrderItem
					dataService.getCarGoodsInfo(member.getM_id(), false);
				}
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()), e);
				PgyCrashManager.reportCaughtException(LoginActivity.this, e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, Member> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			Member member = resultMap.get("SUCCESS");
			// Uses the same test as doInBackground: a non-empty member with a non-empty id means
			// success.
			if (ZsUtils.isNotEmpty(member) && ZsUtils.isNotEmpty(member.getM_id())) {
				Constants.member_info = member;
				saveLoginName(m_name);
				finish();
			} else {
				Toast.makeText(LoginActivity.this, ZsUtils.getErrorMsgByMap(resultMap), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
