/*
 * Shows the member's saved favourites in a paged list with pull-to-refresh and pull-up loading.
 * onCreate finds the views, then starts the first load with a progress dialog.
 * QueryItemCollectListTask fetches page nowSize for the member in Constants.member_info on a
 * background thread, then appends the rows to lst_Data on the UI thread. Its isShowDialogMsg flag
 * marks the first load, which builds the adapter or shows the empty panel, apart from later loads,
 * which notify the adapter or show a toast. onRefresh resets to page 1 and onLoadMore moves to the
 * next page, both after 200 ms through mHandler. onLoad then stops the list's indicators on every
 * outcome.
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
import com.talsato.zsb2c.adapter.CollectListItemAdapter;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.ItemCollect;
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

/**
 * 我的收藏（会员收藏列表）
 */
public class CollectActivity extends BaseActivity implements XListView.IXListViewListener{
	/**
	 * The runtime simple class name, used as the tag for every log call in this activity.
	 */
	private final String TAG = this.getClass().getSimpleName();		
	private ImageView img_collect_back;
	
	private XListView lst_collect_xListView;			//会员收藏项列表	
	private LinearLayout ll_collect_list_noData;		//无数据提示信息
	private CollectListItemAdapter mAdapter;		//收藏列表适配
	private List<ItemCollect> lst_Data;				//收藏列表数据
	/**
	 * Holds only the page returned by the latest request, while lst_Data collects every page shown
	 * so far.
	 */
	private List<ItemCollect> lst_DataMore;
	/**
	 * Page number kept as a string: "1" at start and on refresh, raised by onLoadMore, and
	 * replaced through ZsUtils.previousPage when a request fails or the device is offline.
	 */
	private String nowSize = "1";					//显示页数（第几页）
	/**
	 * Sent unchanged with every request as the number of rows per page.
	 */
	private String pageSize = "10";					//每页条数
	/**
	 * Formats the "last refreshed" time that onLoad shows in the list header; it is used on the UI
	 * thread only.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Created in initData on the UI thread, so the delayed refresh and load-more runnables run
	 * there too.
	 */
	private Handler mHandler;
	private CustomProgress progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect);
		
		// initUI must run first, because initData attaches listeners to the list view that initUI
		// looks up.
		initUI();
		initData();
	}

	/**
	 * 初始化加载控件
	 */
	public void initUI() {
		// One progress dialog is shared by the task and the adapter.
		this.progressDialog = new CustomProgress(this);
		img_collect_back = (ImageView) findViewById(R.id.img_collect_back);
		img_collect_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();				
			}
		});

		ll_collect_list_noData = (LinearLayout) findViewById(R.id.ll_collect_list_noData);
		lst_collect_xListView = (XListView) findViewById(R.id.lst_collect_xListView);
		lst_collect_xListView.setPullLoadEnable(true);
	}
	
	/**
	 * 初始化加载数据
	 */
	public void initData() {
		// The adapter is later built on this same list object, so each later clear or addAll shows
		// up after notifyDataSetChanged.
		lst_Data = new ArrayList<ItemCollect>();
		mHandler = new Handler();

		lst_collect_xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,int position, long id) {
				// Rows read through the AdapterView that give no item, as checked by
				// ZsUtils.isNotEmpty, do nothing when tapped.
				ItemCollect itemCollect = (ItemCollect) adapter.getItemAtPosition(position);
				if(ZsUtils.isNotEmpty(itemCollect)){
					Intent intent = new Intent(CollectActivity.this,ItemInfoSlidingActivity.class);
					intent.putExtra("g_id", itemCollect.getG_id());
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);				
				}
			}
		});
		
		// 请求网络获得数据
		loadQueryItemCollectListTask(true);
	}

	/**
	 * 异步加载会员收藏列表信息
	 */
	private void loadQueryItemCollectListTask(boolean isShowDialogMsg){
		// When offline no task starts. The page is stepped back and onLoad is still called, so a
		// pull indicator does not keep spinning.
		if (MainApplication.thisApplication.isConnected()) {
			new QueryItemCollectListTask(isShowDialogMsg).execute();
		} else {
			nowSize = ZsUtils.previousPage(nowSize, 1);
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
			onLoad();
		}
	}
	
	/**
	 * 异步加载会员收藏列表
	 * 
	 */
	class QueryItemCollectListTask extends AsyncTask<Void, Void, Map<String, List<ItemCollect>>> {
		/**
		 * True only for the first load from initData and false for refresh and load-more. It
		 * decides the dialog, adapter creation and which empty message is shown.
		 */
		public boolean isShowDialogMsg = false;
		
		public QueryItemCollectListTask(boolean isShowDialogMsg) {
			this.isShowDialogMsg = isShowDialogMsg;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (this.isShowDialogMsg) {
				// CustomProgress.show returns the dialog to keep, and onPostExecute dismisses that
				// same field.
				progressDialog = progressDialog.show(CollectActivity.this,"加载中...", true, null);
			}
		}

		@Override
		protected Map<String, List<ItemCollect>> doInBackground(Void... params) {
			Log.i(TAG, "查询收藏列表：");
			DataService dataService = new DataServiceImpl();
			// If the call throws, this empty map is returned. onPostExecute then takes the error
			// branch with an empty key, rolls the page back and shows just "！".
			Map<String, List<ItemCollect>> resultMap = new HashMap<String, List<ItemCollect>>();
			try {
				// Reads nowSize at the moment the background work runs, and needs
				// Constants.member_info to be set.
				resultMap = dataService.itemCollectListGet(Constants.member_info.getM_id(), nowSize, pageSize);
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<ItemCollect>> resultMap) {
			super.onPostExecute(resultMap);
			// Dismissed on every result, including loads that never showed the dialog.
			progressDialog.dismiss();

			// Shown again in case an earlier empty first load hid it.
			lst_collect_xListView.setVisibility(View.VISIBLE);
			lst_DataMore = new ArrayList<ItemCollect>();
			// A "SUCCESS" key marks success. Any other key carries the error text as the key
			// itself.
			if (resultMap.containsKey("SUCCESS")) {
				if (ZsUtils.isNotEmpty(resultMap) && resultMap.get("SUCCESS").size() > 0 ){
					lst_DataMore = resultMap.get("SUCCESS");

					lst_Data.addAll(lst_DataMore);

					if (isShowDialogMsg) {
						// Only the first load builds the adapter. Later loads rely on mAdapter
						// already wrapping lst_Data.
						fillListView();
					} else {
						mAdapter.notifyDataSetChanged();
					}
				} else {
					// An empty first page swaps the list for the no-data panel, while an empty
					// later page only shows a toast.
					if (isShowDialogMsg) {
						lst_collect_xListView.setVisibility(View.GONE);
						ll_collect_list_noData.setVisibility(View.VISIBLE);
					}else {
						Toast.makeText(CollectActivity.this, "没有更多信息！", Toast.LENGTH_SHORT).show();
					}					
				}
				// itemCollectListGet emptied the shared favourites list; it gets every row loaded so far.
				Constants.listItemCollect.addAll(lst_Data);
			} else {
				String errorMsg = "";
				// Only the first key is read. With a HashMap, which key comes first is not fixed
				// when there are several.
				Iterator<Map.Entry<String, List<ItemCollect>>> it = resultMap.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, List<ItemCollect>> entry = it.next();
					errorMsg = entry.getKey();
					break;
				}

				// A server "empty result" message becomes "no related info" on the first load and
				// "no more goods" on later loads.
				if ("查询数据为空".equals(errorMsg)) {
					if (isShowDialogMsg) {
						errorMsg = "没有相关信息";
					} else {
						errorMsg = "没有更多商品";
					}
				} 
				nowSize = ZsUtils.previousPage(nowSize, 1);
				Toast.makeText(CollectActivity.this, errorMsg + "！",Toast.LENGTH_SHORT).show();
			}

			// Runs after both success and failure, so the refresh and load-more indicators always
			// stop.
			onLoad();
		}		
	}
	
	/**
	 * 收藏列表填充
	 */	
	private void fillListView() {
		try {
			// Besides the data, the adapter gets the progress dialog, list view and no-data panel.
			mAdapter = new CollectListItemAdapter(CollectActivity.this, lst_Data, progressDialog, lst_collect_xListView, ll_collect_list_noData);
			lst_collect_xListView.setAdapter(mAdapter);
			// The refresh and load-more listener is registered only here, so these callbacks begin
			// only after a first load that returned rows.
			lst_collect_xListView.setXListViewListener(this);
		} catch (Exception e) {
			Log.e(TAG, "fillListView()："+e.getMessage());
		}
	}

	/* 下拉刷新事件 */
	@Override
	public void onRefresh() {
		try {
			// The try covers only posting the runnable. The code inside run() executes later,
			// outside it.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The list empties at once and is notified before the request starts, so old
					// rows are not shown while page 1 loads.
					lst_Data.clear();
					mAdapter.notifyDataSetChanged();
					nowSize = "1";
					// 请求网络获得数据
					loadQueryItemCollectListTask(false);
				}
			}, 200);
		} catch (Exception e) {
			Log.e(TAG, "onRefresh()："+e.getMessage());
		}
	}

	/* 加载更多事件 */
	@Override
	public void onLoadMore() {
		try {
			mHandler.postDelayed(new Runnable() {	
				@Override
				public void run() {
					// The page advances before the request and is rolled back on failure, but not
					// on empty data. The next load-more then asks for the page after it.
					int setPage = Integer.valueOf(nowSize);
					nowSize = String.valueOf((setPage + 1));
					// 请求网络获得数据
					loadQueryItemCollectListTask(false);
				}
			}, 200);
		} catch (Exception e) {
			Log.e(TAG, "onLoadMore()："+e.getMessage());
		}
	}
	
	/**
	 * 停止刷新和加载，更新刷新时间
	 */
	private void onLoad() {
		try {
			// Both indicators are stopped, whichever gesture started the load.
			lst_collect_xListView.stopRefresh();
			lst_collect_xListView.stopLoadMore();
			lst_collect_xListView.setRefreshTime(sdf.format(new Date(System.currentTimeMillis())));
		} catch (Exception e) {
			Log.e(TAG, "onLoad()："+e.getMessage());
		}		
	}

	@Override
	public void finish() {
		super.finish();
		// Every close path, including the back image, gets the same slide-out transition.
		overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restoring saved state closes the screen through super.finish(), which skips this class's
		// finish() override and its transition.
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
	
}
