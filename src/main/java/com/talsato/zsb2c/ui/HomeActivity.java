/*
 * Shows the home tab as a Fragment: it renders home-page HTML cached in Constants.member_info
 * inside a WebView, lets the page's scripts open native item screens, and puts a member message
 * badge on the title bar. onCreateView inflates the layout, then initUI wires the title buttons,
 * the pull-to-refresh, the WebView and the version-update dialog. QueryAsyncTask fetches fresh
 * HTML off the main thread and reloads the WebView. QueryMessageAsyncTask runs from onResume,
 * throttled by a stored timestamp, and then refreshes the badge through showMessageCount. When
 * Constants flags a new version, openWeb shows a dialog whose confirm button runs downFile on a
 * worker thread, which hands back to the main thread through handler to install the saved package;
 * most shared state sits in static fields of Constants.
 */
package com.talsato.zsb2c.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pgyersdk.crash.PgyCrashManager;
import com.zbar.lib.CaptureActivity;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.adapter.HomeAdapter;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.Activities;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.BadgeView;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.SwipeRefreshLayout;
import com.talsato.zsb2c.util.ZsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Hosted as a support-library Fragment; every view field below is set only once onCreateView has
 * run initUI.
 */
public class HomeActivity extends Fragment {
	private final String TAG = this.getClass().getSimpleName();
	// 界面控件声明：
	private ImageView img_home_title_left;// 首页扫描图标
	private LinearLayout ll_home_title_left;// 首页扫描父布局
	private ImageView img_home_title_right;// 会员消息图标
	private LinearLayout ll_home_title_right;// 首页会员消息父布局
	private EditText edt_seach;// 搜索文本框
	private WebView webview;
	private CustomProgress progressDialog;// 自定义加载进度对话框
	/**
	 * Download address given to openWeb; kept in a field because the dialog's confirm listener
	 * reads it at click time, not when the listener is created.
	 */
	private String url = "";
	private Dialog dialog_version;
	/**
	 * Created with the fragment on the main thread, so down() can post install() back to that
	 * thread from the download thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Chunk size for the download loop: a 3000-byte file is copied in reads of at most 1024 bytes
	 * each, for example 1024, 1024 and 952.
	 */
	private final int byteNum = 1024;// 读取流的字节数

	private List<Activities> lst_data;
	private ListView lst_huodong;
	private HomeAdapter homeAdapter;
	private View mView;
	private LinearLayout ll_home;
	private LinearLayout ll_home_noData;

	private SwipeRefreshLayout swipeRefreshLayout;
	private TextView page;
	private FrameLayout frameLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "---onCreate(home)---");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the container adds the returned view itself; initUI must
		// run after mView is set, since it finds every child view through it.
		mView = (View) inflater.inflate(R.layout.home, container, false);
		initUI();
		return mView;
	}

	@SuppressLint("SetJavaScriptEnabled") 
	public void initUI() {
		try {
			progressDialog = new CustomProgress(getActivity());
			// 扫描
			img_home_title_left = (ImageView) mView
					.findViewById(R.id.img_home_title_left);
			ll_home_title_left = (LinearLayout) mView
					.findViewById(R.id.ll_home_title_left);
			ll_home_title_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The scanner screen opens only with a connection; otherwise a toast is shown
					// and nothing starts.
					if (MainApplication.thisApplication.isConnected()) {
						Intent intent = new Intent(getActivity(),
								CaptureActivity.class);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.slide_left_in, R.anim.slide_left_out);
					} else {
						Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			// 会员图标
			ll_home_title_right = (LinearLayout) mView
					.findViewById(R.id.ll_home_title_right);
			ll_home_title_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// A member counts as logged in only when both member_info and its m_id are
					// non-empty; otherwise the login screen opens instead of the messages screen.
					if (ZsUtils.isNotEmpty(Constants.member_info)
							&& ZsUtils.isNotEmpty(Constants.member_info
									.getM_id())) {
						// 登录状态：
						Intent memberMessageActivity = new Intent(
								getActivity(), MemberMessageActivity.class);
						startActivity(memberMessageActivity);
						getActivity().overridePendingTransition(
								R.anim.slide_left_in, R.anim.slide_left_out);
					} else {// 未登录状态：
						Intent intent = new Intent(getActivity(),
								LoginActivity.class);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.slide_left_in, R.anim.slide_left_out);
					}
				}
			});
			// 会员
			img_home_title_right = (ImageView) mView
					.findViewById(R.id.img_home_title_right);
			// 会员信息提示
			Constants.home_mStayEvaluateBadge = new BadgeView(getActivity(),
					img_home_title_right);
			// 搜索
			edt_seach = (EditText) mView.findViewById(R.id.edt_home_seach);
			// The search box acts as a button: tapping it opens the search screen rather than
			// taking text here.
			edt_seach.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent seachEditActivity = new Intent(getActivity(),
							SeachEditActivity.class);
					startActivity(seachEditActivity);
					getActivity().overridePendingTransition(
							R.anim.slide_left_in, R.anim.slide_left_out);
				}
			});
			swipeRefreshLayout = (SwipeRefreshLayout) mView
					.findViewById(R.id.swipe_container);
			page = (TextView) mView.findViewById(R.id.txt_hint);
			// 网页
			webview = (WebView) mView.findViewById(R.id.webview_home);
			swipeRefreshLayout
					.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
						public void onRefresh() {
							page.setText("正在刷新中...");
							// The refresh waits 3000 ms, then resets the layout and reloads the
							// HTML already cached in Constants.member_info; this path makes no
							// network request.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									swipeRefreshLayout.setRefreshing(false);
									swipeRefreshLayout.stopRefresh();
									page.setText("刷新成功");
									webview.loadDataWithBaseURL("",
											Constants.member_info
													.getHomePageHtml(),
											"text/html", "utf-8", "");
								}
							}, 3000);
						}

						public void onNormal() {
							page.setText("下拉刷新");
						}

						public void onLoose() {
							page.setText("松手刷新");
						}
					});

			// JavaScript must be enabled for the page's buttons to reach the "android" bridge
			// registered below.
			webview.getSettings().setJavaScriptEnabled(true);
			webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

			WebSettings settings = webview.getSettings();
			// 网页加载
			webview.loadDataWithBaseURL("", Constants.member_info.getHomePageHtml(), "text/html", "utf-8", "");
			// 不显示内置缩放控件
			settings.setBuiltInZoomControls(false);
			// 设置是否支持缩放
			settings.setSupportZoom(false);
			// A plain WebViewClient keeps link navigation inside this WebView instead of handing
			// it to a browser app.
			webview.setWebViewClient(new WebViewClient());
			// Exposes JavaScripdtObject to page scripts as window.android, so HTML buttons can
			// call android.runAndroidMethod(type, id).
			webview.addJavascriptInterface(new JavaScripdtObject(), "android");
			// Back-key presses over the WebView step back through its history before the host sees
			// them.
			webview.setOnKeyListener(new WebOnclickListener());

			// The update dialog is built once here; openWeb only fills in its texts and listeners,
			// so openWeb must not run before initUI.
			dialog_version = new Dialog(getActivity());
			dialog_version.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_version.setContentView(R.layout.version_dialog);
			dialog_version.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
							WindowManager.LayoutParams.WRAP_CONTENT);
			dialog_version.setCanceledOnTouchOutside(true);
			// Shows the update prompt as soon as the home view is built, but only when a pending
			// version is flagged and a download URL is set.
			if (Constants.isVersionDowload && ZsUtils.isNotEmpty(Constants.versionDowloadUrl)) {
				openWeb(Constants.versionDowloadUrl);
			}
			// 显示消息数量
			showMessageCount();
		} catch (Exception e) {
			// Any failure stops the rest of initUI, so later views and listeners may stay unset;
			// the exception is logged and reported to the crash service.
			Log.e(TAG, "initUI()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	/**
	 * Loads each requested URL in the same WebView and returns true to mark the navigation as
	 * handled.
	 */
	class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				view.loadUrl(url);
			} catch (Exception e) {
				Log.e(TAG, "HelloWebViewClient shouldOverrideUrlLoading()：" + e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			return true;
		}
	}

	public class JavaScripdtObject {
		@JavascriptInterface
		public void runAndroidMethod(String type, String id) {// 此处对应html页面js按钮的onClick事件
			try {
				if ("cate".equals(type)) {// 选择了二级分类
					Intent itemListActivity = new Intent(getActivity(),
							ItemListSlidingActivity.class);
					itemListActivity.putExtra("seachType", "cate");
					itemListActivity.putExtra("typeParams", id);
					startActivity(itemListActivity);
				} else if ("detail".equals(type)) {// 选择了商品
					Intent itemInfoActivity = new Intent(getActivity(),
							ItemInfoSlidingActivity.class);
					itemInfoActivity.putExtra("g_id", id);
					startActivity(itemInfoActivity);
				} else if ("bulk".equals(type)) {// 选择了团购-101
					Intent itemListActivity = new Intent(getActivity(),
							ItemListSlidingActivity.class);
					itemListActivity.putExtra("itemListTopMenuTv", "限时团购");
					itemListActivity.putExtra("typeParams", "-101");
					startActivity(itemListActivity);
				} else if ("spike".equals(type)) {// 选择了秒杀-102
					Intent itemListActivity = new Intent(getActivity(),
							ItemListSlidingActivity.class);
					itemListActivity.putExtra("itemListTopMenuTv", "限时秒杀");
					itemListActivity.putExtra("typeParams", "-102");
					startActivity(itemListActivity);
				} else if ("tv".equals(type)) {
					Intent itemListActivity = new Intent(getActivity(),
							ItemListSlidingActivity.class);
					itemListActivity.putExtra("itemListTopMenuTv", "电视电器");
					itemListActivity.putExtra("seachType", "cate");
					itemListActivity.putExtra("typeParams", "-103");
					startActivity(itemListActivity);
				}
			} catch (Exception e) {
				Log.e(TAG, "JavaScripdtObject runAndroidMethod()：" + e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}

	/**
	 * Fills the update dialog with the installed versionName beside Constants.versionNewCode and
	 * puts Constants.versionNewContent in the body. Each call replaces the listeners set on the
	 * dialog's buttons before.
	 */
	public void openWeb(String url) {
		this.url = url;
		String nowVersionCode = getVersion();
		dialog_version.show();
		TextView versionDialogTv = (TextView) dialog_version.getWindow()
				.findViewById(R.id.txt_versionDialogTv);
		TextView versionDialogTv_content = (TextView) dialog_version.getWindow()
				.findViewById(R.id.txt_versionDialogTv_content);
		versionDialogTv.setText("当前版本号：（V" + nowVersionCode + "），检测到新版本：（V"
				+ Constants.versionNewCode + "），是否更新！");
		versionDialogTv_content.setText(Constants.versionNewContent);
		TextView version_dialog_ok = (TextView) dialog_version.getWindow()
				.findViewById(R.id.txt_version_dialog_ok);
		TextView version_dialog_back = (TextView) dialog_version.getWindow()
				.findViewById(R.id.txt_version_dialog_back);
		// downFile only starts a worker thread, so this catch sees errors from showing the
		// progress dialog or starting the thread. Errors from the download itself are caught
		// inside that thread.
		version_dialog_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean b = false;
				try {
					downFile(HomeActivity.this.url);
					dialog_version.dismiss();
				} catch (Exception e) {
					PgyCrashManager.reportCaughtException(getActivity(), e);
					b = true;
				} finally {
					if (b) {
						Toast.makeText(getActivity(), "找不到下载地址！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		version_dialog_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog_version.dismiss();
			}
		});
	}

	/**
	 * The progress dialog returned by show is stored in the field so install() can dismiss it once
	 * the file is ready.
	 */
	private void downFile(final String url) {
		progressDialog = progressDialog.show(getActivity(), "下载中...", true, null);
		// Network and file I/O block, so they run on a new thread; the result goes back to the
		// main thread only through down().
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						// Saves to a folder named after the package on external storage, under the
						// name in the UPDATE_SAVENAME string resource. install() rebuilds the same
						// path, so both must stay in step.
						String sdCardDir = Environment
								.getExternalStorageDirectory()
								+ File.separator + "com.talsato.zsb2c";
						File file = new File(sdCardDir, getText(R.string.UPDATE_SAVENAME).toString());
						file.getParentFile().mkdirs();
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[byteNum];
						int ch = -1;
						// read returns -1 at end of stream; each pass writes only the ch bytes
						// actually read into buf.
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Reached only after the file is fully written and closed; any exception skips
					// it and is reported instead.
					down();
				} catch (Exception e) {
					PgyCrashManager.reportCaughtException(getActivity(), e);
				}
			}
		}.start();
	}

	/**
	 * Posts to handler so that install(), which touches the dialog and starts an activity, runs on
	 * the main thread.
	 */
	void down() {
		handler.post(new Runnable() {
			public void run() {
				install();
			}
		});
	}

	/**
	 * Hands the saved file to the system package installer through an ACTION_VIEW intent with the
	 * APK MIME type.
	 */
	void install() {
		progressDialog.dismiss();
		Intent i = new Intent(Intent.ACTION_VIEW);
		String sdCardDir = Environment.getExternalStorageDirectory()
				+ File.separator + "com.talsato.zsb2c";
		i.setDataAndType(Uri.fromFile(new File(sdCardDir, getText(R.string.UPDATE_SAVENAME).toString())),
				"application/vnd.android.package-archive");
		startActivity(i);
	}

	// 获取客户端应用程序的版本号
	public String getVersion() {
		// Returns the installed versionName, or an empty string if the package lookup throws.
		String version = "";
		try {
			PackageManager manager = getActivity().getPackageManager();
			PackageInfo info = manager
					.getPackageInfo(getActivity().getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
		return version;
	}

	/**
	 * Fetches the home HTML again only when connected; offline it shows a toast instead.
	 */
	public void LoadQueryAsyncTask() {
		if (MainApplication.thisApplication.isConnected()) {
			new QueryAsyncTask().execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	// 异步加载首页网页数据
	class QueryAsyncTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Always returns 0; the real outcome is stored in Constants.member_info, which
			// onPostExecute reads.
			Integer result = 0;
			Log.i(TAG, "初始化：");
			DataService dataService = new DataServiceImpl();
			Map<String, String> resultMap = new HashMap<String, String>();
			try {
				// Only a map that contains the SUCCESS key replaces the cached HTML; any other
				// reply keeps the previous page.
				Map<String, String> resultMapHomePage = dataService.getHomePageHtml("0");
				if (ZsUtils.isNotEmpty(resultMapHomePage) && resultMapHomePage.containsKey("SUCCESS")) {
					Constants.member_info.setHomePageHtml(resultMapHomePage.get("SUCCESS"));
				}
			} catch (Exception e) {
				Log.e(TAG, "初始化首页线程()：" + e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Empty HTML swaps the WebView for the no-data layout; the HTML is loaded into the
			// WebView either way.
			if (ZsUtils.isEmpty(Constants.member_info.getHomePageHtml())) {
				webview.setVisibility(View.GONE);
				ll_home_noData.setVisibility(View.VISIBLE);
			} else {
				webview.setVisibility(View.VISIBLE);
				ll_home_noData.setVisibility(View.GONE);
			}
			// 网页加载
			webview.loadDataWithBaseURL("", Constants.member_info.getHomePageHtml(), "text/html", "utf-8", "");
		}
	}

	/**
	 * Skips the message query without notice when offline.
	 */
	public void backGroundRunLoad() {
		if (MainApplication.thisApplication.isConnected()) {
			new QueryMessageAsyncTask().execute();
		}
	}

	// 后台查询会员消息数量
	class QueryMessageAsyncTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			Integer result = 0;
			Log.i(TAG, "后台运行：");
			DataService dataService = new DataServiceImpl();
			try {
				if (ZsUtils.isNotEmpty(Constants.member_info)) {
					// The return value is not read here; showMessageCount, called in
					// onPostExecute, takes the count from Constants.member_info.
					dataService.getMessageCount(Constants.member_info.getM_id());
				}
			} catch (Exception e) {
				Log.e(TAG, "后台运行：" + e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// 显示消息数量
			showMessageCount();
		}
	}

	public void Activities() {
	}

	/**
	 * Shows the badge only for a positive count. "3" leads to showBage(3), while "0" or a negative
	 * number leaves the badge as it is. A non-numeric string throws in Integer.valueOf and is
	 * reported.
	 */
	public void showMessageCount() {
		try {
			if (ZsUtils.isNotEmpty(Constants.member_info)
					&& ZsUtils.isNotEmpty(img_home_title_right)) {
				String num = Constants.member_info.getMessageCount();
				if (ZsUtils.isNotEmpty(num)) {
					try {
						Integer numInt = Integer.valueOf(num);
						if (numInt > 0) {
							showBage(numInt);
						}
					} catch (Exception e) {
						Log.e(TAG, " Constants.member_info.getMessageCount()："
								+ e.getMessage());
						PgyCrashManager.reportCaughtException(getActivity(), e);
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "后台运行：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	/*
	 * 把cookies同步到webview中
	 */
	@SuppressWarnings("deprecation")
	public static void synCookies(Context context, String url, String cookies) {
		// createInstance must run before getInstance is called below. removeSessionCookie clears
		// session cookies before the new cookie string is set for url, and sync flushes the cookie
		// store.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();// 移除
		cookieManager.setCookie(url, cookies);
		CookieSyncManager.getInstance().sync();
	}

	class WebOnclickListener implements View.OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean result = false;
			try {
				// Only the key-down of BACK is handled. Returning true consumes it when the
				// WebView has history; otherwise false lets the host handle back.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (HomeActivity.this.webview.canGoBack()) {
							HomeActivity.this.webview.goBack();
							result = true;
						}
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "WebOnclickListener onKey()：" + e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			return result;
		}
	}

	/**
	 * Writes num into the shared badge, places it with setBadgePosition(2) at text size 12, and
	 * resets its shown flag before calling toggle.
	 */
	public void showBage(int num) {
		Constants.home_mStayEvaluateBadge.setText(num + "");
		Constants.home_mStayEvaluateBadge.setBadgePosition(2);
		Constants.home_mStayEvaluateBadge.setTextSize(12);
		Constants.home_mStayEvaluateBadge.setIsShow(false);
		Constants.home_mStayEvaluateBadge.toggle();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Message counts are queried only for a logged-in member. On the first resume the time is
		// stored and a query starts. Later resumes query again when getDistanceTimes reports any
		// of its first three fields at 1 or more, or its fourth at Constants.queryMsgCountBetween
		// or more; the time is then stored again.
		if (ZsUtils.isNotEmpty(Constants.member_info.getM_id())) {
			if (ZsUtils.isEmpty(Constants.lastQueryMsgCountStrTime)) {
				Constants.lastQueryMsgCountStrTime = ZsUtils.getNowDate();
				backGroundRunLoad();
			}
			long[] times = ZsUtils.getDistanceTimes(Constants.lastQueryMsgCountStrTime, ZsUtils.getNowDate());
			if (ZsUtils.isNotEmpty(times) && (times[0] >= 1 || times[1] >= 1
					|| times[2] >= 1 || times[3] >= Constants.queryMsgCountBetween)) {
				backGroundRunLoad();
				Constants.lastQueryMsgCountStrTime = ZsUtils.getNowDate();
			}
		}
	}

}
