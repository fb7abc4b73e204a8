/*
 * Splash screen. When online, it runs InitAsyncTask to load the home page HTML, goods categories,
 * common info and the latest app version into static fields of Constants, then opens MainActivity.
 * When offline, it goes to MainActivity at once. Each value is stored only when its map has a
 * usable "SUCCESS" entry, so earlier values stay otherwise. An exception skips the remaining loads
 * but still reaches MainActivity, because onPostExecute always calls toMain.
 */
package com.talsato.zsb2c.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.CommonInfo;
import com.talsato.zsb2c.model.ItemCategory;
import com.talsato.zsb2c.sys.CheckAppVersion;
import com.talsato.zsb2c.sys.CheckAppVersionResult;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.List;
import java.util.Map;

/**
 * 启动页：加载首页html、商品分类、公共信息并检测版本，然后进入首页
 */
public class WelComeActivity extends Activity {
	private final String TAG = this.getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		if (MainApplication.thisApplication.isConnected()) {
			new InitAsyncTask().execute();
		} else {
			toMain();
		}
	}

	/** 版本检测地址 */
	static String versionUrl() {
		// A system property with this name overrides the built-in address.
		return System.getProperty("zsb2c.version.url", "http://www.shop.example/version");
	}

	/** 服务器上的版本是否比当前版本新 */
	static boolean isNewer(Context context, CheckAppVersion appInfo) throws NameNotFoundException {
		// The current version is the installed package's versionName.
		String nowVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		// Dots are removed and both names go through ZsUtils.parseInt, then compared as integers;
		// for example, "1.2.3" against "1.2.2" compares 123 with 122 and reports newer, and equal
		// names are never newer.
		return ZsUtils.parseInt(appInfo.getVersionName().replace(".", "")) > ZsUtils.parseInt(nowVersion.replace(".", ""));
	}

	private void toMain() {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing removes the splash from the back stack, so Back from MainActivity does not
		// return here.
		finish();
	}

	// 异步加载启动数据
	class InitAsyncTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			DataService dataService = new DataServiceImpl();
			try {
				Map<String, String> homePage = dataService.getHomePageHtml("0");
				if (ZsUtils.isNotEmpty(homePage) && homePage.containsKey("SUCCESS")) {
					// Stored on the guest member so that LoginActivity can copy it into a member
					// after login.
					Constants.member_info.setHomePageHtml(homePage.get("SUCCESS"));
				}
				Map<String, List<ItemCategory>> category = dataService.getGoodsCategory();
				if (ZsUtils.isNotEmpty(category) && ZsUtils.isNotEmpty(category.get("SUCCESS"))) {
					Constants.listItemCategory = category.get("SUCCESS");
				}
				Map<String, CommonInfo> commonInfo = dataService.getCommonInfo();
				if (ZsUtils.isNotEmpty(commonInfo) && commonInfo.containsKey("SUCCESS")) {
					Constants.commonInfo = commonInfo.get("SUCCESS");
				}
				// 检测版本
				CheckAppVersionResult version = dataService.getHttpJSON(versionUrl());
				// The code must equal "SUCCEED" exactly, and only the first entry of the app list
				// is compared.
				if ("SUCCEED".equals(version.getCode()) && ZsUtils.isNotEmpty(version.getListAppInfo())) {
					CheckAppVersion appInfo = version.getListAppInfo().get(0);
					if (isNewer(WelComeActivity.this, appInfo)) {
						// These fields are only set here, never cleared, when the server version
						// is newer.
						Constants.isVersionDowload = true;
						Constants.versionDowloadUrl = appInfo.getDownloadUrl();
						Constants.versionNewCode = appInfo.getVersionName();
						Constants.versionNewContent = appInfo.getContent();
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "初始化线程：" + e.getMessage());
				PgyCrashManager.reportCaughtException(WelComeActivity.this, e);
			}
			// The value is ignored; onPostExecute only navigates.
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			toMain();
		}
	}
}
