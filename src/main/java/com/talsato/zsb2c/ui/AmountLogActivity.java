/*
 * Lists the logged-in member's income and expense records in a paged, pull-to-refresh XListView.
 * initData starts a first load with a progress dialog. Pull-down resets to page 1 and pull-up
 * advances the page; both run after a 200 ms delay and without the dialog.
 * QueryItemCollectListTask fetches one page of pageSize rows through DataService and appends it to
 * listData, which the adapter shows. nowSize is the shared page counter: load-more raises it, and
 * a failed or offline load passes it to ZsUtils.previousPage. onLoad runs at the end of every load
 * to stop both list indicators and stamp the refresh time.
 */
package com.talsato.zsb2c.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.talsato.zsb2c.adapter.AmountLogListItemAdapter;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.AmountLog;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.XListView;
import com.talsato.zsb2c.util.ZsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收支明细
 */
public class AmountLogActivity extends Activity implements XListView.IXListViewListener {

	private final String TAG = this.getClass().getSimpleName();
	
	private Handler mHandler;

	/**
	 * Created only by fillListView on the first non-empty load and given listData; later loads
	 * only notify it after appending to that same list.
	 */
	private AmountLogListItemAdapter mAdapter;
	
	private CustomProgress progressDialog = null;

	private ImageView imageAmountLogBack;
	private LinearLayout layoutAmountLogListNoData;
	private XListView xlstAmountLogList;

	private List<AmountLog> listData;
	private List<AmountLog> listDataMore;

	// 页码
	private String nowSize = "1";
	private String pageSize = "10";

	@SuppressLint("SimpleDateFormat")
	private  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.amount_log);
		initUI();
		initData();
	}

	/**
	 * 初始化UI
	 */
	public void initUI() {

		this.progressDialog = new CustomProgress(AmountLogActivity.this);

		// 返回按钮
		imageAmountLogBack = (ImageView) findViewById(R.id.img_amount_log_back);
		imageAmountLogBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		layoutAmountLogListNoData = (LinearLayout) findViewById(R.id.ll_amount_log_list_noData);

		// 列表
		xlstAmountLogList = (XListView) findViewById(R.id.xlst_amount_log_list);
		// Turns on the pull-up footer. The refresh and load-more callbacks are only wired when
		// fillListView sets the listener after the first rows arrive, so onRefresh and onLoadMore
		// cannot fire before that.
		xlstAmountLogList.setPullLoadEnable(true);
		
	}

	/**
	 * 初始化数据
	 */
	public void initData() {

		listData = new ArrayList<AmountLog>();

		// 初始化Handler
		mHandler = new Handler();

		xlstAmountLogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});

		// 加载列表
		 loadQueryItemCollectListTask(true);
	}

	/*
	 * 加载Item列表
	 */
	private void loadQueryItemCollectListTask(boolean isShowDialogMsg) {

		// 判断网路状态
		if (MainApplication.thisApplication.isConnected()) {
			// 调用AsyncTask异步线程查询Item信息
			new QueryItemCollectListTask(isShowDialogMsg).execute();
		} else {
			// When offline, the counter goes through ZsUtils.previousPage and a toast is shown.
			// onLoad still runs so that a pending refresh or load-more indicator stops.
			nowSize = ZsUtils.previousPage(nowSize, 1);
			Toast.makeText(AmountLogActivity.this, "很抱歉，当前您的网络请求超时！",
					Toast.LENGTH_SHORT).show();
			onLoad();
		}
	}

	/**
	 * 填充ListView
	 */
	private void fillListView() {

		try {
			// 用于将数据绑定到ListView中，使用了ListView的自定义适配器
			mAdapter = new AmountLogListItemAdapter(AmountLogActivity.this,
					listData);
			xlstAmountLogList.setAdapter(mAdapter);
			xlstAmountLogList.setXListViewListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "fillListView()：" + e.getMessage());
		}
	}

	/*
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {

		try {
			// Deferred 200 ms on the main thread. The list is emptied and redrawn before page 1 is
			// requested, so a refresh replaces rows rather than appending to them.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {

					// 清空数据,并重新加载数据
					listData.clear();
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					nowSize = "1";
					loadQueryItemCollectListTask(false);
				}
			}, 200);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onRefresh()：" + e.getMessage());
		}
	}

	/*
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {

		try {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {

					// 页码加1
					nowSize = String.valueOf(Integer.valueOf(nowSize).intValue() + 1);
					loadQueryItemCollectListTask(false);
				}
			}, 200);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onLoadMore()：" + e.getMessage());
		}
	}

	/**
	 * 加载完成
	 */
	private void onLoad() {

		try {

			xlstAmountLogList.stopRefresh();
			xlstAmountLogList.stopLoadMore();

			// 设置最新刷新时间
			xlstAmountLogList.setRefreshTime(sdf
					.format(new Date(System.currentTimeMillis())));
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onLoad()：" + e.getMessage());
		}
	}

	/**
	 * AsyncTask异步线程查询Item信息
	 */
	class QueryItemCollectListTask extends
			AsyncTask<Void, Void, Map<String, List<AmountLog>>> {

		/**
		 * True only for the initial load from initData. It decides three things: whether a dialog
		 * shows, whether the adapter is built or only notified, and whether an empty page shows
		 * the no-data layout or a toast.
		 */
		public boolean isShowDialogMsg = false;

		public QueryItemCollectListTask(boolean isShowDialogMsg) {
			this.isShowDialogMsg = isShowDialogMsg;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			if (isShowDialogMsg) {
				// 显示正在加载
				progressDialog = progressDialog.show(AmountLogActivity.this,
						"加载中...", true, null);
			}
		}

		@Override
		protected Map<String, List<AmountLog>> doInBackground(Void... arg0) {

			Log.i(TAG, "查询收支明细：");

			// 执行业务逻辑
			DataService dataService = new DataServiceImpl();

			Map<String, List<AmountLog>> resultMap = new HashMap<String, List<AmountLog>>();

			try {
				// Reads the member name from Constants.member_info. Any exception is logged and
				// the empty map is returned, which onPostExecute treats as a failure with an empty
				// message.
				resultMap = dataService.getAmountLog(Constants.member_info.getM_name(),
						nowSize, pageSize);
			} catch (Exception e) {
				Log.e(TAG,
						"dataService.getGoodsInfoByPage(seachType, typeParams , field, orderBy, nowSize, pageSize)"
								+ e.getMessage());
			}

			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<AmountLog>> resultMap) {

			super.onPostExecute(resultMap);
			progressDialog.dismiss();

			xlstAmountLogList.setVisibility(View.VISIBLE);

			listDataMore = new ArrayList<AmountLog>();
			// Without a SUCCESS key, the first key is shown as the error text and the page counter
			// is passed to ZsUtils.previousPage.
			if (!(resultMap.containsKey("SUCCESS"))) {

				String errorMsg = "";
				nowSize = ZsUtils.previousPage(nowSize, 1);

				for (Map.Entry<String, List<AmountLog>> entry : resultMap
						.entrySet()) {
					errorMsg = entry.getKey();
					break;
				}

				Toast.makeText(AmountLogActivity.this, errorMsg, Toast.LENGTH_SHORT)
						.show();
			} else {

				// A non-empty page is appended to listData. An empty page on the first load swaps
				// the list for the no-data layout; on refresh or load-more it only shows a no-more
				// toast. For example, after 3 pages of 10, an empty fourth page leaves the 30 rows
				// in place.
				if (ZsUtils.isNotEmpty(resultMap)
						&& resultMap.get("SUCCESS").size() > 0) {

					listDataMore = resultMap.get("SUCCESS");
					listData.addAll(listDataMore);
					if (isShowDialogMsg) {
						fillListView();
					} else {
						mAdapter.notifyDataSetChanged();
					}

				} else {
					if (isShowDialogMsg) {
						xlstAmountLogList.setVisibility(View.GONE);
						layoutAmountLogListNoData.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(AmountLogActivity.this, "没有更多信息！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			onLoad();
		}
	};
		
	@Override
	public void finish() {  
        // Every exit from this screen slides in from the left and out to the right.
        super.finish();    
        //从左向右滑动  
        overridePendingTransition(android.R.anim.slide_in_left,  
                android.R.anim.slide_out_right);  
    }

	/**
	 * 重写父类恢复事件
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Saved state leads straight to finish, so a recreated screen closes instead of staying
		// open.
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}

}
