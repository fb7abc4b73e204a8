/*
 * Hosts the app's main tab screen. On creation it writes the version name without dots to a file.
 * It then wires the tab radio group, picks the starting tab from the "isShowIndex" intent extra,
 * and builds four fragments that it hands to FragmentTabAdapter together with that radio group and
 * index. initUI must run before initData, because the adapter reads the radio group and index that
 * initUI sets. Back presses use a two-press exit with a one-second window, and finishing closes
 * the database helper.
 */
package com.talsato.zsb2c.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.adapter.FragmentTabAdapter;
import com.talsato.zsb2c.base.DatabaseHelper;
import com.talsato.zsb2c.fragment.BaseFragmentActivity;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseFragmentActivity {
	public static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Static, so the flag is shared by every instance of this activity; the timer's own thread
	 * clears it.
	 */
	private static Boolean isExit = false;
	/**
	 * Tab index passed to the adapter; initUI overwrites it, and only "0", "1", "3" or "4" are
	 * ever stored.
	 */
	private String isShowIndex="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initUI();
		initData();
	}

	private void initUI(){
		try{
			String strVersion = getVersion();
			if (ZsUtils.isNotEmpty(strVersion)) {
				// For example, "1.2.3" becomes "123"; an empty result from getVersion skips the
				// replace.
				strVersion = strVersion.replace(".", "");
			}
			// APP_VERSION
			MainApplication.thisApplication.writeOptToSDCard(strVersion,
					"help.txt", true);
			
			Constants.mRadioGroup = (RadioGroup) findViewById(R.id.rdg_main);
			String isShowIndexParams = getIntent().getStringExtra(
					"isShowIndex");
			// Each child is cast to RadioButton; a failed cast is caught below and skips the rest
			// of the setup.
			for (int i = 0; i < Constants.mRadioGroup.getChildCount(); i++) {
				final RadioButton rBtn = (RadioButton) Constants.mRadioGroup
						.getChildAt(i);

				// 为每个RadioButton设置Tag
				rBtn.setTag(i + "");
				rBtn.setOnClickListener(new View.OnClickListener() {
					// 点击后的变化
					@Override
					public void onClick(View v) {
						// Only child 0's look changes here: clicking it shows home_2 with orange
						// text, and clicking any other tab restores home_1 with white text.
						if( "0".equals(v.getTag().toString()) ){
							// 重置图标
							Drawable d_s = getBaseContext().getResources()
									.getDrawable(R.drawable.home_2);
							// setCompoundDrawables draws using the drawable's bounds, so bounds
							// must be set first or the icon has no size.
							d_s.setBounds(0, 0, d_s.getMinimumWidth(),
									d_s.getMinimumHeight());
							((RadioButton) Constants.mRadioGroup.getChildAt(0))
									.setCompoundDrawables(null, d_s, null, null);
							((RadioButton) Constants.mRadioGroup.getChildAt(0))
									.setTextColor(Color.parseColor("#E06F0F"));
						} else {
							// 重置图标
							Drawable d_s = getBaseContext().getResources()
									.getDrawable(R.drawable.home_1);
							d_s.setBounds(0, 0, d_s.getMinimumWidth(),
									d_s.getMinimumHeight());
							((RadioButton) Constants.mRadioGroup.getChildAt(0))
									.setCompoundDrawables(null, d_s, null, null);
							((RadioButton) Constants.mRadioGroup.getChildAt(0))
									.setTextColor(Color.WHITE);
						}
					}
				});
			}
			// A missing, unknown or "2" extra falls to the home tab with index "0"; for example,
			// "3" checks the shopping car button and stores "3".
			if ("0".equals(isShowIndexParams)) {
				Constants.mRadioGroup.check(R.id.rdb_main_home);
				isShowIndex = "0";
			} else if ("1".equals(isShowIndexParams)) {
				Constants.mRadioGroup.check(R.id.rdb_main_search);
				isShowIndex = "1";
			} else if ("3".equals(isShowIndexParams)) {
				Constants.mRadioGroup.check(R.id.rdb_main_shopcar);
				isShowIndex = "3";
			} else if ("4".equals(isShowIndexParams)) {
				Constants.mRadioGroup.check(R.id.rdb_main_center);
				isShowIndex = "4";
			} else {
				Constants.mRadioGroup.check(R.id.rdb_main_home);
				isShowIndex = "0";
			}
		}catch(Exception e){
			Log.e(TAG, "initUI()：" + e.getMessage());
			// 异常收集自定义
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	// 初始化页面，重用
	private void initData() {
		try{
			// List order is home, search, shopping car, center, so these fragments sit at
			// positions 0 to 3.
			ArrayList<Fragment> fragments = new ArrayList<Fragment>();
			HomeActivity homeActivity = new HomeActivity();
			SeachActivity searchActivity = new SeachActivity();
			ShoppingCarActivity shopcarActivity = new ShoppingCarActivity();
			CenterActivity centerActivity = new CenterActivity();
			fragments.add(homeActivity);
			fragments.add(searchActivity);
			fragments.add(shopcarActivity);
			fragments.add(centerActivity);
			Constants.fragmentTabAdapter = new FragmentTabAdapter(this, fragments,
					R.id.fl_main_tabcontent, Constants.mRadioGroup,isShowIndex);
		}catch(Exception e){
			Log.e(TAG, "initUI()：" + e.getMessage());
			// 异常收集自定义
			PgyCrashManager.reportCaughtException(this, e);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			exitBy2Click();
		}
		
		// Every key returns false without calling super.onKeyDown, so Back is handled only through
		// exitBy2Click.
		return false;
	}

	/**
	 * 双击退出函数 布尔变量false
	 */
	private void exitBy2Click() {
		try {
			// A first press sets the flag and shows a toast, and a second press within 1000 ms
			// finishes the activity; after that window the timer resets the flag.
			if (!isExit) {
				isExit = true; // 更改isExit状态 flase>true
				Toast.makeText(this, "连续按两次返回键退出应用", Toast.LENGTH_SHORT).show();

				// 在指定延迟后完成任务
				Timer tExit = new Timer();
				tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false; // 更改isExit状态 true>flase
					}
				}, 1000);
			} else {
				finish();
			}
		} catch (Exception e) {
			Log.e(TAG, "exitBy2Click()：" + e.getMessage());
			// 异常收集自定义
			PgyCrashManager.reportCaughtException(this, e);
		}
	}
	@Override
	public void finish() {
		try{
			DatabaseHelper.getHelper(this).close();
			super.finish();
			// Called after super.finish so the zoom animations apply to this exit.
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}catch(Exception e){
			Log.e(TAG, "finish()：" + e.getMessage());
			// 异常收集自定义
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	public String getVersion() {
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			// getPackageName()是当前应用的包名
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			String version = packInfo.versionName;
			return version;
		} catch (Exception e) {
			// 异常收集自定义
			PgyCrashManager.reportCaughtException(this, e);
			// An empty string lets initUI's isNotEmpty check skip the dot removal.
			return "";
		}
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// After state restoration the app restarts at WelComeActivity, and super.finish bypasses
		// this class's finish, so the database helper is not closed and no zoom transition runs.
		Intent intent = new Intent(this, WelComeActivity.class);
		this.startActivity(intent);
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
}
