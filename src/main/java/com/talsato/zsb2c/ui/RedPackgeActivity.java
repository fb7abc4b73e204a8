/*
 * Shows the signed-in member's red packets in a paged list that supports pull-down refresh and
 * pull-up load-more. When member info with an id is present, initUI starts a
 * QueryRedBagCollectListTask for page 1. The task fetches the page with DataService.getRedbag in
 * the background, then on the main thread merges the rows into the shared listdata and builds or
 * notifies the adapter. The refresh and load-more callbacks change page and start the same task
 * after a 200 ms Handler delay. The task's onPostExecute runs only after onCreate returns, so
 * initData has already created listdata and handler by then, even though initUI starts the task
 * first.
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
import com.talsato.zsb2c.adapter.RedPackgeAdapter;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.RedPackge;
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
 * <p>
 * Title: RedPackgeActivity
 * </p>
 * <p>
 * Description: 我的红包
 * </p>
 * 
 */
public class RedPackgeActivity extends Activity implements XListView.IXListViewListener {
	private final String TAG = this.getClass().getSimpleName();
	private ImageView imgRedPackgeBack;// 返回按钮
	private List<RedPackge> listdata, listdataMore;// 数据集合
	private XListView xlstRedpackgeList;// 红包列表
	private RedPackgeAdapter adapter;// 适配器
	private LinearLayout llRedpackgeNoData;// 无数据显示
	private CustomProgress progressDialog;
	/**
	 * The page number is kept as a string and parsed on each change; load-more raises it before
	 * the request and lowers it again when nothing arrives, e.g. "2" becomes "3" and falls back to
	 * "2" on an empty reply.
	 */
	private String page = "1";// 第几页默认从第1页开始
	private String pagesize = "10";// 每页10条数据
	private Handler handler;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * (non-Javadoc).表示Activity正在被创建.这是生命周期的第一个状态
	 * 
	 * @param savedInstanceState
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_packge);
		initUI();
		initData();
	}

	/**
	 * <p>
	 * Function : initUI
	 * </p>
	 * <p>
	 * Description : 初始化UI
	 * </p>
	 */
	public void initUI() {
		progressDialog = new CustomProgress(RedPackgeActivity.this);
		imgRedPackgeBack = (ImageView) findViewById(R.id.img_redpackge_back);
		imgRedPackgeBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		llRedpackgeNoData = (LinearLayout) findViewById(R.id.ll_redpackge_list_noData);// 无数据显示
		xlstRedpackgeList = (XListView) findViewById(R.id.xlst_redpackge_list);// 红包列表
		xlstRedpackgeList.setPullLoadEnable(true);
		page = "1";
		// Without a member id nothing is requested, so no adapter is built and the pull listener
		// is never registered.
		if (ZsUtils.isNotEmpty(Constants.member_info) && ZsUtils.isNotEmpty(Constants.member_info.getM_id())) {// 用户信息不为空
			// Passing true makes the first successful result create the adapter and register this
			// activity as the XListView listener.
			loadQueryRedBagCollectListTask(true, "onCreate");
		}
	}

	/**
	 * @Description: 退出该Activity同时附带动画
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * <p>
	 * Function : initData
	 * </p>
	 * <p>
	 * Description : 初始化ListView数据
	 * </p>
	 */
	public void initData() {
		listdata = new ArrayList<RedPackge>();
		xlstRedpackgeList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});
		// The handler is created on the main thread, so the delayed refresh and load-more
		// runnables run there too.
		handler = new Handler();
	}

	/**
	 * <p>
	 * Function : loadQueryRedBagCollectListTask
	 * </p>
	 * <p>
	 * Description :弹出框处理,要进行联网操作，子线程
	 * </p>
	 * 
	 */
	private void loadQueryRedBagCollectListTask(boolean createAdapter, String type) {
		// When offline, the load-more page increment is undone and onLoad stops the list's
		// spinners, just as a completed request would.
		if (MainApplication.thisApplication.isConnected()) {
			new QueryRedBagCollectListTask(createAdapter, type).execute();
		} else {
			if ("onLoadMore".equals(type)) {
				page = String.valueOf(Integer.valueOf(page) - 1);
			}
			Toast.makeText(RedPackgeActivity.this, "很抱歉，当前您的网络请求超时！",
					Toast.LENGTH_SHORT).show();
			onLoad();
		}
	}

	class QueryRedBagCollectListTask extends
			AsyncTask<Void, Void, Map<String, List<RedPackge>>> {
		/**
		 * bool carries createAdapter through to onPostExecute.
		 */
		public boolean isshowDialogMeg = false, bool = false;// 是否创建适配器
		public String type;

		public QueryRedBagCollectListTask(boolean createAdapter, String type) {
			this.bool = createAdapter;
			this.type = type;
		}

		@Override
		protected Map<String, List<RedPackge>> doInBackground(Void... param) {
			Log.i(TAG, "查询我的红包");
			DataService dataService = new DataServiceImpl();
			// An empty map is returned when there is no member id or getRedbag throws, which sends
			// onPostExecute to the error branch with an empty message.
			Map<String, List<RedPackge>> map = new HashMap<String, List<RedPackge>>();
			try {
				if (ZsUtils.isNotEmpty(Constants.member_info)
						&& ZsUtils.isNotEmpty(Constants.member_info.getM_id())) {
					map = dataService.getRedbag(Constants.member_info.getM_id(),
							page, pagesize);
				}
			} catch (Exception e) {
				Log.e(TAG,
						"dataService.getRedbag(Constants.member_info.getM_id(), page, pagesize):"
								+ e.getMessage());
			}
			return map;
		}

		/**
		 * @Description: 异步任务执行,更新UI界面, 此方法在主线程执行，任务执行的结果作为此方法的参数返回
		 * @param result
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Map<String, List<RedPackge>> result) {
			super.onPostExecute(result);
			// A "SUCCESS" key marks a good reply; any other key is itself shown as the error text.
			if (result.containsKey("SUCCESS")) {
				if (ZsUtils.isNotEmpty(result.get("SUCCESS"))) {
					List<RedPackge> list = result.get("SUCCESS");
					// 数据不为空,创建适配器并且填充数据
					if (ZsUtils.isNotEmpty(result)
							&& result.get("SUCCESS").size() > 0) {
						if (ZsUtils.isNotEmpty(type) && list.size() >= 0) {
							if (ZsUtils.isNotEmpty(type) && "onRefresh".equals(type)) {
								// A refresh replaces the rows, while the first load and load-more
								// append to them.
								listdata.clear();
							}
							listdata.addAll(list);
							fillListView(bool);
						}
					} else {
						Toast.makeText(RedPackgeActivity.this, "没有更多红包！",
								Toast.LENGTH_SHORT).show();
					}
				} else if (bool) {// 首次加载无数据
					xlstRedpackgeList.setVisibility(View.GONE);
					llRedpackgeNoData.setVisibility(View.VISIBLE);
				}
			} else {// 错误消息
				String errorMsg = "";
				Iterator<Map.Entry<String, List<RedPackge>>> it = result.entrySet()
						.iterator();
				while (it.hasNext()) {
					Map.Entry<String, List<RedPackge>> entry = it.next();
					// Only the first key is used, and HashMap iteration order decides which key
					// that is if there are several.
					errorMsg = entry.getKey();
					break;
				}
				Toast.makeText(RedPackgeActivity.this, errorMsg + "",
						Toast.LENGTH_SHORT).show();
			}
			// A load-more that brought no rows steps page back, so the next pull asks for the same
			// page again.
			if ("onLoadMore".equals(type) && !(result.containsKey("SUCCESS")
					&& ZsUtils.isNotEmpty(result.get("SUCCESS"))
					&& result.get("SUCCESS").size() > 0)) {
				page = String.valueOf(Integer.valueOf(page) - 1);
			}
			// These run in every outcome, so the list's spinners and the dialog are always closed.
			onLoad();// 结束刷新状态
			progressDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isshowDialogMeg) {
				progressDialog = progressDialog.show(RedPackgeActivity.this,
						"加载中...", true, null);
			}
		}
	}

	/**
	 * <p>
	 * Function : fillListView
	 * </p>
	 * <p>
	 * Description : listview数据填充
	 * </p>
	 */
	private void fillListView(boolean createAdapter) {
		try {
			// true builds a new adapter over listdata and hooks up the pull callbacks; false only
			// tells the existing adapter that listdata changed.
			if (createAdapter) {
				adapter = new RedPackgeAdapter(RedPackgeActivity.this,
						listdata);
				xlstRedpackgeList.setAdapter(adapter);
				xlstRedpackgeList.setXListViewListener(this);
			} else {
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "fillListView():" + e.getMessage());
		}
	}

	/**
	 * @Description: 下拉刷新事件
	 * @see com.talsato.zsb2c.util.XListView.IXListViewListener#onRefresh()
	 */
	@Override
	public void onRefresh() {
		try {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 清空数据
					listdata.clear();
					// An adapter exists here because these callbacks are registered only when
					// fillListView creates it.
					adapter.notifyDataSetChanged();
					// Resetting to "1" means the refresh fetches the first page again;
					// onPostExecute clears listdata once more before adding the new rows.
					page = "1";// 重置页数
					if (ZsUtils.isNotEmpty(Constants.member_info)
							&& ZsUtils.isNotEmpty(Constants.member_info.getM_id())) {
						loadQueryRedBagCollectListTask(false, "onRefresh");
					}
				}
			}, 200);// 延迟200毫秒后执行
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onRefresh():" + e.getMessage());
		}
	}

	/**
	 * @Description: 上拉加载更多事件
	 * @see com.talsato.zsb2c.util.XListView.IXListViewListener#onLoadMore()
	 */
	@Override
	public void onLoadMore() {
		try {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The page is raised before the request; the offline path and onPostExecute
					// lower it again if nothing is added.
					page = String.valueOf(Integer.valueOf(page) + 1);
					loadQueryRedBagCollectListTask(false, "onLoadMore");
				}
			}, 200);// 延迟200毫秒后执行
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onLoadMore():" + e.getMessage());
		}
	}

	/**
	 * @Description: ListView更新
	 */
	private void onLoad() {
		try {
			// 停止刷新和加载,更新刷新时间
			xlstRedpackgeList.stopRefresh();
			xlstRedpackgeList.stopLoadMore();
			// The refresh time shown under the list uses the yyyy-MM-dd HH:mm:ss pattern of sdf.
			xlstRedpackgeList.setRefreshTime(sdf.format(new Date(System
					.currentTimeMillis())));
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onLoad():" + e.getMessage());
		}
	}

}
