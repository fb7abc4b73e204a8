/*
 * Settings screen with help center, customer service, update check and logout. onClick sends each
 * row either to a screen or to a bottom-sheet activity started for a result, and onActivityResult
 * acts only on RESULT_OK. The service sheet leads to the dialer. The exit sheet trims the saved
 * login names, resets the login through MainApplication and restarts MainActivity. The version row
 * runs a background check that compares the server's first entry with the installed version and
 * offers a download.
 */
package com.talsato.zsb2c.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.sys.CheckAppVersion;
import com.talsato.zsb2c.sys.CheckAppVersionResult;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.List;

/**
 * 设置：帮助中心、联系客服、检查更新、退出登录
 */
public class CenterSetActivity extends BaseActivity implements View.OnClickListener {

	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Request codes that tell onActivityResult which bottom sheet returned.
	 */
	private static final int TO_CALL_SERVICE = 1;
	private static final int TO_EXIT_SYSTEM = 2;
	private CustomProgress progressDialog;
	private View btn_set_exit_system;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_set);
		progressDialog = new CustomProgress(this);
		btn_set_exit_system = findViewById(R.id.btn_set_exit_system);
		btn_set_exit_system.setOnClickListener(this);
		findViewById(R.id.img_set_back).setOnClickListener(this);
		findViewById(R.id.txt_set_help_center).setOnClickListener(this);
		findViewById(R.id.txt_set_call_service).setOnClickListener(this);
		findViewById(R.id.txt_set_version).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 登录后才能退出登录
		boolean isLogin = ZsUtils.isNotEmpty(Constants.member_info) && ZsUtils.isNotEmpty(Constants.member_info.getM_id());
		// Runs on every resume, so the button also updates after a login or logout made on another
		// screen.
		btn_set_exit_system.setVisibility(isLogin ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txt_set_help_center) {
			startActivity(new Intent(this, HelpCenterActivity.class));
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		} else if (v.getId() == R.id.txt_set_call_service) {
			startActivityForResult(new Intent(this, CallServiceBottomActivity.class), TO_CALL_SERVICE);
		} else if (v.getId() == R.id.btn_set_exit_system) {
			startActivityForResult(new Intent(this, ExitSystemBottomActivity.class), TO_EXIT_SYSTEM);
		} else if (v.getId() == R.id.txt_set_version) {
			if (MainApplication.thisApplication.isConnected()) {
				new CheckVersionAsyncTask().execute();
			} else {
				Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.img_set_back) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or dismissed sheet does nothing.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// Dials only when both the shared info and its phone number are present; ACTION_DIAL opens
		// the dialer and does not place the call.
		if (requestCode == TO_CALL_SERVICE && ZsUtils.isNotEmpty(Constants.commonInfo)
				&& ZsUtils.isNotEmpty(Constants.commonInfo.getGY_SHOP_SERVER_PHONE())) {
			// 拨打客服电话
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Constants.commonInfo.getGY_SHOP_SERVER_PHONE())));
		} else if (requestCode == TO_EXIT_SYSTEM) {
			// 注销：只保留最近的登录名称
			List<String> listData = ZsUtils.getSdCard("loginNameHistory.txt", "@;@");
			// Keeps the first saved name unless it is the literal text "null". With no usable
			// name, null is written, which leaves the file empty.
			String tempName = listData.size() > 0 && !"null".equals(listData.get(0)) ? listData.get(0) : null;
			// cover is true, so the file is rewritten with at most that one name.
			MainApplication.thisApplication.writeOptToSDCard(tempName, "loginNameHistory.txt", true);
			// 清空Activity栈,清除登录
			MainApplication.finishAllActivity(true, true);
			// Every activity, this one included, has been finished and the login reset, so a fresh
			// MainActivity opens as a guest.
			startActivity(new Intent(this, MainActivity.class));
		}
	}

	/**
	 * 有新版本时提示更新，确定后下载安装包
	 */
	private void showVersionDialog(String nowVersion, final CheckAppVersion appInfo) {
		final Dialog dialog_version = new Dialog(this);
		dialog_version.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_version.setContentView(R.layout.version_dialog);
		dialog_version.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// Touching outside closes the dialog, just like the back button.
		dialog_version.setCanceledOnTouchOutside(true);
		((TextView) dialog_version.findViewById(R.id.txt_versionDialogTv)).setText("当前版本号：（V" + nowVersion
				+ "），检测到新版本：（V" + appInfo.getVersionName() + "），是否更新！");
		((TextView) dialog_version.findViewById(R.id.txt_versionDialogTv_content)).setText(appInfo.getContent());
		dialog_version.findViewById(R.id.txt_version_dialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_version.dismiss();
				// Opens the download URL in whatever app handles ACTION_VIEW for it.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.getDownloadUrl())));
			}
		});
		dialog_version.findViewById(R.id.txt_version_dialog_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_version.dismiss();
			}
		});
		dialog_version.show();
	}

	/**
	 * 检查版本
	 */
	class CheckVersionAsyncTask extends AsyncTask<Void, Void, CheckAppVersionResult> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = progressDialog.show(CenterSetActivity.this, "检查中...", true, null);
		}

		@Override
		protected CheckAppVersionResult doInBackground(Void... params) {
			Log.i(TAG, "检查版本：");
			DataService dataService = new DataServiceImpl();
			// No try/catch here: a thrown exception leaves this background step uncaught, and a
			// null result reaches onPostExecute.
			return dataService.getHttpJSON(WelComeActivity.versionUrl());
		}

		@Override
		protected void onPostExecute(CheckAppVersionResult result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			try {
				// Needs both the "SUCCEED" code and a non-empty list; only the first entry is
				// used.
				if ("SUCCEED".equals(result.getCode()) && ZsUtils.isNotEmpty(result.getListAppInfo())) {
					CheckAppVersion appInfo = result.getListAppInfo().get(0);
					if (WelComeActivity.isNewer(CenterSetActivity.this, appInfo)) {
						// The installed versionName comes from PackageManager; a lookup failure
						// lands in the catch below.
						showVersionDialog(getPackageManager().getPackageInfo(getPackageName(), 0).versionName, appInfo);
					} else {
						Toast.makeText(CenterSetActivity.this, "当前已是最新版本！", Toast.LENGTH_SHORT).show();
					}
				} else {
					// Uses the reply's own message when there is one, otherwise a generic failure
					// text.
					Toast.makeText(CenterSetActivity.this, ZsUtils.isNotEmpty(result.getMessage()) ? result.getMessage()
							: "检测版本失败！", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Any failure here, including a null result, is reported to the crash manager
				// instead of crashing the screen.
				PgyCrashManager.reportCaughtException(CenterSetActivity.this, e);
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every close, including the back icon, uses the slide-out animation.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
