/*
 * Shows a paged list of help articles and, when one is tapped, opens a full-screen dialog that
 * renders that article's HTML in a WebView. onCreate builds the views, then initData wires the
 * item click and starts the first list load. Each QueryArticleListTask fetches page nowSize of
 * pageSize items and appends it to lst_Data, creating the adapter on the dialog-showing load and
 * only notifying it on later loads. XListView's refresh and load-more callbacks reset or advance
 * nowSize before loading again, and onLoad stops their indicators afterwards. Both tasks read a
 * result map whose SUCCESS key holds the articles, while any other key carries an error message.
 */
package com.talsato.zsb2c.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.adapter.HelpCenterListItemAdapter;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.Article;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.XListView;
import com.talsato.zsb2c.util.ZsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HelpCenterActivity extends BaseActivity implements XListView.IXListViewListener{
	
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Every page loaded so far, in load order; the adapter is built over this same list, so
	 * clearing or appending here changes what the list shows.
	 */
	private List<Article> lst_Data;
	/**
	 * Only the page returned by the latest list load, replaced on each onPostExecute.
	 */
	private List<Article> lst_DataMore;
	
	/**
	 * Page number kept as a string because it is passed as-is to getArticle; onRefresh sets it
	 * back to "1" and onLoadMore advances it, so "1" becomes "2" on the first load-more.
	 */
	private String nowSize = "1";//当前第几页
	private String pageSize = "10";
	
	private XListView xlst_help_center_list;
	private Handler mHandler;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private ImageView img_help_center_back;//返回按钮
	
	private HelpCenterListItemAdapter mAdapter;  
	
	/**
	 * One dialog reused for every tapped article; its swipe layout and WebView are looked up again
	 * in initWebView on each tap.
	 */
	private Dialog dialog_protocol;

	private LinearLayout ll_help_center_list_noData;

	private WebView webview;

	private CustomProgress progressDialog;

	private SwipeRefreshLayout swipeLayout;

	/*****************************************************************************************************
     * 方法名称：onCreate()
     * 实现功能：初始化数据
     *****************************************************************************************************  */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.help_center);
		initUI();    //初始化控件
		initData();  //初始化数据
    }
    
    /*****************************************************************************************************
     * 方法名称：initUI()
     * 实现功能：初始化界面控件
     *****************************************************************************************************  */
    public void initUI(){
    	// Created before any task runs, because both tasks call show and dismiss on it.
    	progressDialog = new CustomProgress(this); //初始化进度条
    	
		img_help_center_back = (ImageView) findViewById(R.id.img_help_center_back);
		img_help_center_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	
		dialog_protocol = new Dialog(this);
		dialog_protocol.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_protocol.setContentView(R.layout.help_center_dialog);
		dialog_protocol.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Sized to fill the screen so the article WebView gets the full window, and a tap outside
		// closes it.
		dialog_protocol.setCanceledOnTouchOutside(true);

		ll_help_center_list_noData = (LinearLayout)findViewById(R.id.ll_help_center_list_noData);//无数据时显示
		xlst_help_center_list = (XListView)findViewById(R.id.lst_help_center_xListView);        //文章列表
		// Load-more is switched on once here; the XListView listener itself is attached only in
		// fillListView.
		xlst_help_center_list.setPullLoadEnable(true);                                           //开启上拉加载更多功能
    }
    
    /******************************************************************************************************
     * 方法名称：initData()
     * 实现功能：初始化数据
     ******************************************************************************************************  */
    public void initData(){
		// Must exist before the first task completes, because onPostExecute appends to it.
		lst_Data = new ArrayList<Article>();
    	mHandler = new Handler();

		xlst_help_center_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked row is read back through the adapter view rather than indexing
				// lst_Data directly.
				Article article = (Article) parent.getItemAtPosition(position) ;

			    // The dialog is shown before initWebView so that the views looked up inside it
			    // belong to the visible dialog.
			    if(ZsUtils.isNotEmpty(article)){
					dialog_protocol.show();
					initWebView(article.getA_id());
					TextView help_center_title = (TextView)dialog_protocol.findViewById(R.id.txt_help_center_dialog_title);
					TextView help_center_back = (TextView)dialog_protocol.findViewById(R.id.txt_help_center_dialog_back);
					help_center_title.setText(article.getA_title());
					help_center_back.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog_protocol.dismiss();
						}
					});
				}
			}
		});

		// true makes the first load show the progress dialog and build the adapter through
		// fillListView.
		loadQueryArticleListTask(true);
    }

	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView(final String aid){
		try {
			//得到包含WebView的容器对象的引用
			this.swipeLayout = (SwipeRefreshLayout)dialog_protocol.findViewById(R.id.srl_help_center_container);
			//设置刷新动作监听对象
			swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Pull-down on the article dialog re-fetches the same article id captured when
					// the item was tapped.
					LoadQueryAsyncTask(aid);
				}
			});
			//设置刷新时动画的颜色
			swipeLayout.setColorSchemeResources(R.color.holo_blue_bright,
					R.color.holo_green_light,
					R.color.holo_orange_light,
					R.color.holo_red_light);

			webview = (WebView)dialog_protocol.findViewById(R.id.webview_help_center);
			//WebView中初始不支持JavaScript 修改设置支持JavaScript
			webview.getSettings().setJavaScriptEnabled(true);
			// Scrollbars are drawn over the content, so they take no width away from the page.
			webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

			//加载文章内容
			LoadQueryAsyncTask(aid);

			//按返回键时在WebView中后退
			webview.setOnKeyListener(new WebOnclickListener());
			//点击链接时在WebView中打开
			webview.setWebViewClient(new HelloWebViewClient());
			webview.setWebChromeClient(new RefreshWebChromeClient());
		}catch(Exception e){
			PgyCrashManager.reportCaughtException(this,e);
		}

	}

	//按返回键时，若WebView可后退则后退
	class WebOnclickListener implements View.OnKeyListener{

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the key-down event is handled; the matching key-up falls through to the false
			// return.
			if(event.getAction() == KeyEvent.ACTION_DOWN){
				// Back steps through the WebView's history first; when there is no history, false
				// lets the dialog handle the key normally.
				if(keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()){
					webview.goBack();
					return true;
				}
			}
			return false;
		}

	}

	//点击链接时在WebView中打开，而不是跳转到系统浏览器
	class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link in the same view and returning true keeps navigation inside the
			// dialog.
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * 监听网页加载进度，控制刷新动画
	 */
	class RefreshWebChromeClient extends WebChromeClient{

		public void onProgressChanged(WebView view, int newProgress) {
			// The swipe spinner tracks page loading: it turns off at 100 and is turned on for any
			// lower value if it is not already running.
			if(newProgress == 100){
				swipeLayout.setRefreshing(false);
			}else{
				if(!swipeLayout.isRefreshing()){
					swipeLayout.setRefreshing(true);
				}
			}
			super.onProgressChanged(view, newProgress);
		}

	}

	/** 
     * 异步加载文章详情
     */
    public void LoadQueryAsyncTask(String aid){
    	
    	//判断网络是否连接
       	if(MainApplication.thisApplication.isConnected()){
    		// A new task is created per call because an AsyncTask instance can be executed only
    		// once.
    		new QueryAsyncTask(aid).execute();
    	}else{
    		Toast.makeText(this, "很抱歉，当前您的网络请求超时！",Toast.LENGTH_SHORT).show();
    	}
    }

    //异步加载数据列表
    private void loadQueryArticleListTask(boolean showDialog) {

        //判断网络是否连接
       	if(MainApplication.thisApplication.isConnected()){
       		
    		new QueryArticleListTask(showDialog).execute();
    	}else{
    		// Without a connection the page counter is handed to ZsUtils.previousPage, and onLoad
    		// still runs so the list's pull indicators stop.
    		nowSize = ZsUtils.previousPage(nowSize, 1);
    		Toast.makeText(this, "很抱歉，当前您的网络请求超时！",Toast.LENGTH_SHORT).show();
    		onLoad();
    	}
    		
	}
    
    //异步线程
    class QueryArticleListTask extends AsyncTask<Void, Void, Map<String,List<Article>>>{
    		
    	/**
    	 * true marks the first load (progress dialog, adapter creation, empty-state view); false
    	 * marks a refresh or load-more.
    	 */
    	public boolean isShowDialogMsg = false; 
    			
    	public QueryArticleListTask(boolean isShowDialogMsg) {
			super();
			this.isShowDialogMsg = isShowDialogMsg;
		}

		protected void onPreExecute() {
			// 异步线程开始加载时调用的显示方法
			super.onPreExecute();
			if(isShowDialogMsg){
				progressDialog = progressDialog.show(HelpCenterActivity.this, "加载中...", true, null);
			}
		}
		
		@Override
		protected Map<String,List<Article>> doInBackground(Void... params) {
			Log.i(TAG, "查询文章列表："); 	
			DataService dataService = new DataServiceImpl();
			Map<String,List<Article>> resultMap = new HashMap<String, List<Article>>();
			try {
			   // Errors are only logged, so on failure the empty map is returned, which
			   // onPostExecute treats as the error branch with an empty message.
			   resultMap = dataService.getArticle(null, nowSize, pageSize);
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
			}
			return resultMap;
		}	
		
		@Override
		protected void onPostExecute(Map<String,List<Article>> resultMap) {
			super.onPostExecute(resultMap);
			//隐藏进度条
			progressDialog.dismiss();
			//显示列表
			xlst_help_center_list.setVisibility(View.VISIBLE);
			//初始化结果集合
			lst_DataMore = new ArrayList<Article>();
			// A SUCCESS key with a non-empty list is a loaded page; a SUCCESS key with an empty
			// list means nothing to show or nothing more to load.
			if(resultMap.containsKey("SUCCESS")){
				if(ZsUtils.isNotEmpty(resultMap) && resultMap.get("SUCCESS").size()>0){
					lst_DataMore = resultMap.get("SUCCESS");
					lst_Data.addAll(lst_DataMore);
					if(isShowDialogMsg){
						fillListView();
					}else{
						mAdapter.notifyDataSetChanged();
					}
					
				}else{
					if(isShowDialogMsg){
						xlst_help_center_list.setVisibility(View.GONE);
						// On the first load an empty result swaps the list for the no-data layout;
						// on later loads only a toast is shown.
						ll_help_center_list_noData.setVisibility(View.VISIBLE);
					}else{
						Toast.makeText(HelpCenterActivity.this,"没有更多了！", Toast.LENGTH_SHORT).show();
					}
				}
			}else{
				// Any result without SUCCESS is an error, so the page counter goes through
				// ZsUtils.previousPage just as in the no-network path.
				nowSize = ZsUtils.previousPage(nowSize, 1);
				String errorMsg="";
				//取第一条错误信息
				Iterator<Map.Entry<String, List<Article>>> it = resultMap.entrySet().iterator();
				if(it.hasNext()){
					Map.Entry<String, List<Article>> entry = it.next();
					errorMsg = entry.getKey();
				}
				// This one server message is replaced with wording that depends on whether this
				// was the first load or a later one.
				if("查询数据为空".equals(errorMsg)){
					if(isShowDialogMsg){
						errorMsg = "没有相关信息";
					}else{
						errorMsg = "没有更多商品";
					}
				}
				Toast.makeText(HelpCenterActivity.this, errorMsg+"！", Toast.LENGTH_SHORT).show();
			}
			// Called on every outcome so the refresh and load-more indicators never stay running.
			onLoad();
		}
    } 

	/**
	 * 查询文章信息
	 */
	class QueryAsyncTask extends AsyncTask<Void, Void, Map<String,List<Article>>>{

		private String aid;

		public QueryAsyncTask(String aid){
			this.aid = aid;
		}

		protected void onPreExecute() {
			// 异步线程开始加载时调用的显示方法
			super.onPreExecute();
			// The article task always shows the progress dialog, unlike the list task which asks
			// its caller.
			progressDialog = progressDialog.show(HelpCenterActivity.this, "加载中...", true, null);
		}

		@Override
		protected Map<String,List<Article>> doInBackground(Void... params) {
			Log.i(TAG,"查询文章详情：");
			DataService dataService = new DataServiceImpl();
			Map<String,List<Article>> resultMap = new HashMap<String, List<Article>>();
			try {
				// Passing an id with no paging values requests one article; only the first entry's
				// content is used below.
				resultMap = dataService.getArticle(aid,null,null);
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String,List<Article>> resultMap){
			super.onPostExecute(resultMap);
			//隐藏进度条
			progressDialog.dismiss();
			if(resultMap.containsKey("SUCCESS")) {
				// 判断返回集合是否为空
				if (ZsUtils.isNotEmpty(resultMap) && resultMap.get("SUCCESS").size() > 0) {
					//初始化文档对象
					String html = resultMap.get("SUCCESS").get(0).getA_content();
					Document doc_Dis = Jsoup.parse(html);
					// Every img gets a full-width style so pictures fit the dialog's WebView.
					Elements ele_Img = doc_Dis.getElementsByTag("img");
					if(ele_Img.size() != 0){
						for(Element element : ele_Img){
							element.attr("style", "width:100%");
						}
					}

					// Images whose src starts with a slash are relative to the site, so HTTPHOST
					// is prefixed, turning "/a.png" into HTTPHOST followed by "/a.png"; other src
					// values are left unchanged.
					Elements pngs = doc_Dis.select("img[src]");
					for (Element element : pngs) {
						String imgUrl = element.attr("src");
						//相对路径的图片补全域名
						if(imgUrl.trim().startsWith("/")){
							imgUrl = HTTPHOST + imgUrl;
							element.attr("src", imgUrl);
						}
					}
					// The rewritten document is serialised back to HTML and loaded into the shared
					// webview field set in initWebView.
					String newHtmlContent = doc_Dis.toString();
					webview.loadDataWithBaseURL("", newHtmlContent, "text/html", "utf-8", "");
				}
			}
		}
	}
    
    //初始化填充ListView
    private void fillListView(){
    	try {
    		// The adapter keeps a reference to lst_Data, which is why later loads only call
    		// notifyDataSetChanged.
    		mAdapter = new HelpCenterListItemAdapter(HelpCenterActivity.this, lst_Data);
			xlst_help_center_list.setAdapter(mAdapter); 
			// The pull callbacks are attached only after the adapter exists, so refresh and
			// load-more cannot run before the first successful load.
			xlst_help_center_list.setXListViewListener(HelpCenterActivity.this);  
		} catch (Exception e) {
			Log.e(TAG, "fillListView()："+e.getMessage());
		}
    }
	
	@Override
	public void onRefresh() {
		try {
			//刷新请求，清空旧数据
            mHandler.postDelayed(new Runnable() {
            	
                @Override
                public void run() {
                	// Clearing and notifying first empties the visible list before page "1" is
                	// fetched again and appended.
                	lst_Data.clear();
                	if(mAdapter != null){
                		mAdapter.notifyDataSetChanged();
                	}
                	nowSize = "1";
                	loadQueryArticleListTask(false);
                }
            }, 200);
		} catch (Exception e) {
			Log.e(TAG, "onRefresh()："+e.getMessage());
		}
	}

	@Override
	public void onLoadMore() {
		try {
			//加载请求，在原来数据基础上加载下一页数据
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                	// Advances the page, so a load-more from "2" requests "3"; the new rows are
                	// appended to lst_Data in onPostExecute.
                	nowSize = String.valueOf(Integer.valueOf(nowSize) + 1);
                	loadQueryArticleListTask(false);
                	
                }
            }, 200);
		} catch (Exception e) {
			Log.e(TAG, "onLoadMore()："+e.getMessage());
		}
	}
    
    /**
     * Stops both XListView indicators and stamps the refresh time text using the yyyy-MM-dd
     * HH:mm:ss pattern held in sdf.
     */
    private void onLoad() {
    	try {
    		xlst_help_center_list.stopRefresh();
    		xlst_help_center_list.stopLoadMore();
    		xlst_help_center_list.setRefreshTime(sdf.format(new Date(System.currentTimeMillis())));
		} catch (Exception e) {
			Log.e(TAG, "onLoad()："+e.getMessage());
		}
    }

	public void finish() {
		// The slide-in-left and slide-out-right animations are applied right after finishing, so
		// closing this screen slides it out to the right.
		super.finish();
		// 平滑过渡
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * Host prefix added to root-relative image paths in article HTML before it is shown.
	 */
	public static String HTTPHOST = "http://www.helpcenter.example";

}
