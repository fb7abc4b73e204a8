/*
 * Lists the member's after-sale records in a paged pull-to-refresh list and opens the detail
 * screen for a tapped row. initUI starts the first load when a member id exists.
 * RefunseApplyAsyncTask fetches one page through DataServiceImpl.getRefunseList off the main
 * thread, then appends the rows to listData on the main thread. The first successful non-empty
 * load creates the adapter and registers this activity as the list's listener. The page string is
 * shared state: onRefresh resets it to 1, onLoadMore advances it, and a failed request rolls it
 * back through ZsUtils.previousPage.
 */
package com.talsato.zsb2c.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.adapter.MySaleAdapter;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.AfterSale;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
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

// 售后列表
public class AfterSaleListActivity extends BaseActivity implements XListView.IXListViewListener{
	
	private final String TAG = this.getClass().getSimpleName();
	
	private LinearLayout layoutAftersaleListNoData; // 无数据提示
	private ImageView imageAftersaleListBack; // 返回按钮
	private XListView xlstAftersaleList; // 下拉列表
	/**
	 * Handed to the adapter in fillListView and later changed in place, followed by
	 * notifyDataSetChanged.
	 */
	private List<AfterSale> listData ; // 数据
	private CustomProgress progressDialog;
	private MySaleAdapter saleAdapter;
	private Handler mHandler;
	/**
	 * The request page number is kept as a string, and pageSize stays at 10 rows per request.
	 */
	private String page="1";
	private String pageSize="10";


	/**
	 * Formats the last-refresh time shown in the list header as year-month-day hour:minute:second.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_list_after_sale);
		initUI();
		initData();
	}
	
	public void initUI(){
		progressDialog = new CustomProgress(AfterSaleListActivity.this);
		imageAftersaleListBack = (ImageView) findViewById(R.id.img_after_sale_list_back);
		imageAftersaleListBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				AfterSaleListActivity.this.finish();
			}
		});
		layoutAftersaleListNoData = (LinearLayout) findViewById(R.id.ll_after_sale_list_noData);
		xlstAftersaleList = (XListView) findViewById(R.id.lst_after_sale_listView);
		xlstAftersaleList.setPullLoadEnable(true);
		page = "1";
		if(ZsUtils.isNotEmpty(Constants.member_info)){
			if(ZsUtils.isNotEmpty(Constants.member_info.getM_id())){
				// This load starts before initData creates listData and mHandler. That works
				// because onPostExecute runs on the main thread only after onCreate has returned.
				loadRefunseApplyAsyncTask(true,null);
			}
		}
	}
	
	@SuppressLint("RtlHardcoded") 
	public void initData(){
		try {
			listData = new ArrayList<AfterSale>();
			xlstAftersaleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					AfterSale afterSale = (AfterSale)parent.getItemAtPosition(position);
					if(ZsUtils.isNotEmpty(afterSale)){
						Intent intent = new Intent(AfterSaleListActivity.this,AfterSaleDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("afterSale", afterSale);  
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				}
			});
			mHandler = new Handler();
		} catch (Exception e) {
			Log.e(TAG, "initData()："+e.getMessage());
		}
	}
	
	/**
	 * initialLoad decides whether the progress dialog is shown and whether a fresh adapter is
	 * built. A type of "onRefresh" makes a successful result replace the list instead of extending
	 * it.
	 */
	private void loadRefunseApplyAsyncTask(boolean initialLoad,String type){
		if(MainApplication.thisApplication.isConnected()){
			// A toast is shown instead when there is no connection, and the pull-header is stopped.
			new RefunseApplyAsyncTask(initialLoad,type).execute();
		}else{
			// No request goes out here, so page is rolled back through ZsUtils.previousPage, the
			// same as on a failed response.
			page = ZsUtils.previousPage(page, 1);
			Toast.makeText(AfterSaleListActivity.this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
			onLoad();
		}
	}
	
	/**
	 * 加载售后列表
	 */
	class RefunseApplyAsyncTask extends AsyncTask<Void, Void, Map<String,List<AfterSale>>>{
		public boolean initialLoad = false; 
		public String type;
		
		public RefunseApplyAsyncTask(boolean initialLoad,String type){
			this.initialLoad = initialLoad;
			this.type=type;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(initialLoad){
				// show returns the dialog that onPostExecute later dismisses. Only the first load
				// shows it; pull refresh and load-more rely on the list's header and footer.
				progressDialog = progressDialog.show(AfterSaleListActivity.this, "加载中...", true, null);
			}
		}
		
		@Override
		protected Map<String,List<AfterSale>> doInBackground(Void... params) {
			Log.i(TAG, "获取售后列表："); 
			DataService dataService = new DataServiceImpl();
			// Starts empty, so a missing member or a thrown exception reaches onPostExecute as a
			// map with no keys. That map has no SUCCESS key and no error text, so page is rolled
			// back and no toast appears.
			Map<String,List<AfterSale>> resultMap = new HashMap<String, List<AfterSale>>();
			try {
				if(ZsUtils.isNotEmpty(Constants.member_info)){
					resultMap = dataService.getRefunseList(Constants.member_info.getM_id(), page, pageSize);
				}
			} catch (Exception e) {
				Log.e(TAG, "获取售后列表："+e.getMessage());
			}
			return resultMap;
		}
		
		@Override
		protected void onPostExecute(Map<String, List<AfterSale>> resultMap) {
			super.onPostExecute(resultMap);
			// The service signals success with a SUCCESS key holding the page's rows; otherwise
			// the first key is read as the error message.
			if(resultMap.containsKey("SUCCESS")){
				// 请求成功
				List<AfterSale> list = resultMap.get("SUCCESS");
				// A refresh empties the list again once the new page has arrived, on top of the
				// clear already done in onRefresh.
				if(ZsUtils.isNotEmpty(type)&&"onRefresh".equals(type)){
					listData.clear();
				}
				// Only a non-empty page reaches fillListView, so the adapter is created by the
				// first load that actually returns rows.
				if(ZsUtils.isNotEmpty(list)&&list.size()>0){
					listData.addAll(list);
					fillListView(initialLoad);
				}
			}else{
				page = ZsUtils.previousPage(page, 1);
				// 请求失败，错误信息为第一个键
				String errorMsg = ""; // 错误提示
				Iterator<Map.Entry<String, List<AfterSale>>> it = resultMap.entrySet().iterator();
				if(it.hasNext()){
					Map.Entry<String, List<AfterSale>> entry = it.next();
					errorMsg = entry.getKey();
				}
				// This server message means there are no records. On the first load, the list is
				// swapped for the no-data layout and no toast is shown. On later loads, it becomes
				// a short 未查询到数据 toast.
				if(errorMsg.contains("获取售后列表失败或还没有售后信息")){
					// 未查询到售后信息
					if(initialLoad){
						errorMsg = null;
						xlstAftersaleList.setVisibility(View.GONE);
						layoutAftersaleListNoData.setVisibility(View.VISIBLE);
					}else{
						errorMsg = "未查询到数据";
					}
				}
				if(ZsUtils.isNotEmpty(errorMsg)){
					Toast.makeText(AfterSaleListActivity.this, errorMsg+"！", Toast.LENGTH_SHORT).show();
				}
			}
			// Runs on success and failure alike, stopping both list spinners before the dialog is
			// dismissed.
			onLoad();
			progressDialog.dismiss();
		}
	}
	
	/**
	 * With initialLoad, the adapter is built around listData and the pull listener is registered,
	 * so onRefresh and onLoadMore can fire only after that first successful load. Otherwise the
	 * existing adapter is just notified.
	 */
	private void fillListView(boolean initialLoad){
		try {
			if(initialLoad){
				saleAdapter = new MySaleAdapter(listData, AfterSaleListActivity.this);
				xlstAftersaleList.setAdapter(saleAdapter);
				xlstAftersaleList.setXListViewListener(this);
			}else{
				saleAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "fillListView()："+e.getMessage());
		}
	}
	
	@Override
	public void onRefresh() {
		try {
			// Runs 200 ms later on the main thread. It empties the list and reloads from page 1
			// with type onRefresh and no progress dialog.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					listData.clear();
					saleAdapter.notifyDataSetChanged();
					page = "1";
					if(ZsUtils.isNotEmpty(Constants.member_info)){
						if(ZsUtils.isNotEmpty(Constants.member_info.getM_id())){
							loadRefunseApplyAsyncTask(false,"onRefresh");
						}
					}
				}
			}, 200);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onRefresh()："+e.getMessage());
		}
	}

	@Override
	public void onLoadMore() {
		try {
			// Deferred by the same 200 ms. The next page's rows are appended rather than replacing
			// the ones already shown.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// For example, "2" becomes "3". The page advances before the request and is
					// rolled back if it fails, but not when it returns nothing.
					page = String.valueOf(Integer.valueOf(page)+1);
					if(ZsUtils.isNotEmpty(Constants.member_info)){
						if(ZsUtils.isNotEmpty(Constants.member_info.getM_id())){
							loadRefunseApplyAsyncTask(false,null);
						}
					}
				}
			}, 200);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onLoadMore()："+e.getMessage());
		}
	}

	private void onLoad(){
		try {
			xlstAftersaleList.stopRefresh();
			xlstAftersaleList.stopLoadMore();
			// Stamps the header with the current time, whichever way the load ended.
			xlstAftersaleList.setRefreshTime(sdf.format(new Date(System.currentTimeMillis())));
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onLoad()："+e.getMessage());
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Adds the slide-out animation to each finish() call, including the one made by the back
		// image.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
}
