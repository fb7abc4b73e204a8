/*
 * Application singleton. onCreate publishes the instance, sets up the global ImageLoader and
 * registers lifecycle callbacks that keep activityList current. finishAllActivity works through
 * that list to close screens and can also reset the login held in Constants. The helpers read and
 * write whole UTF-8 files in the external storage root and report connectivity.
 */
package com.talsato.zsb2c.sys;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talsato.zsb2c.model.Member;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.ZsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open activities, checks the network and reads and writes the small
 * text files on external storage (search history, login names).
 */
public class MainApplication extends Application {

	private static final String TAG = "MainApplication";

	/**
	 * Set in onCreate before any activity exists, so activities can read it without a null check.
	 */
	public static MainApplication thisApplication;

	// every activity between its onCreate and onDestroy
	private static final List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		thisApplication = this;
		// Configures the process-wide ImageLoader once, so ImageLoader.getInstance() in
		// BaseActivity is ready to use.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(ZsUtils.getDisplayImageOptions()).build());
		// Lifecycle callbacks run on the main thread, so the list is only changed from there; only
		// the create and destroy events matter.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activityList.add(activity);
			}

			public void onActivityDestroyed(Activity activity) {
				activityList.remove(activity);
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/**
	 * 网络是否连接
	 */
	public boolean isConnected() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// If either the service or the active network is missing, the method returns false.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 读取SD卡文件，文件不存在时返回""
	 */
	public String readOptFromSDCard(String fileName) {
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		// A missing file and a read error both give "", so callers can't tell an empty file from a
		// failure.
		if (!file.exists()) {
			return "";
		}
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			Log.e(TAG, "readOptFromSDCard()：" + e.getMessage());
			return "";
		}
	}

	/**
	 * 写SD卡文件，cover为true时覆盖原内容，否则追加
	 */
	public void writeOptToSDCard(String content, String fileName, boolean cover) {
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		// A null content writes nothing; with cover true the file is still truncated to empty.
		byte[] bytes = (content == null ? "" : content).getBytes(StandardCharsets.UTF_8);
		// The append flag is the inverse of cover. try-with-resources closes the stream even when
		// the write fails.
		try (FileOutputStream out = new FileOutputStream(file, !cover)) {
			out.write(bytes);
		} catch (IOException e) {
			Log.e(TAG, "writeOptToSDCard()：" + e.getMessage());
		}
	}

	/**
	 * 关闭所有Activity
	 * 
	 * @param finishMain 是否同时关闭MainActivity
	 * @param clearLogin 是否清除登录（换成游客，保留首页和协议的缓存）
	 */
	public static void finishAllActivity(boolean finishMain, boolean clearLogin) {
		// Loops over a copy, so removals made by onActivityDestroyed can't change the list while
		// it is being walked.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			// Matches on the simple class name, so any activity class named MainActivity is spared
			// unless finishMain is true.
			if (finishMain || !"MainActivity".equals(activity.getClass().getSimpleName())) {
				activity.finish();
			}
		}
		if (clearLogin) {
			// Builds a fresh Member that keeps only the two cached HTML pages of the current one.
			// Constants.member_info must be non-null here.
			Member guest = new Member();
			guest.setHomePageHtml(Constants.member_info.getHomePageHtml());
			guest.setAgreementHtml(Constants.member_info.getAgreementHtml());
			Constants.member_info = guest;
			// Empties the order items together with the login, so no entries from the previous
			// member are left behind.
			Constants.listOrderItem.clear();
		}
	}
}
