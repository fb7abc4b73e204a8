/*
 * Shows the member's browsed-goods history in a popup window, read page by page from the local
 * database. The constructor inflates the layout, initView sets up the window and the list, and
 * initData wires item clicks and starts the first query. Pull-down and pull-up reach onRefresh and
 * onLoadMore, which change nowSize and start a QueryGoodsInfoTask after a short delay. The task
 * runs GoodsInfoDao.query off the main thread, then appends the rows to the shared listData. The
 * first result builds the adapter; later results only notify it.
 */
package com.talsato.zsb2c.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.adapter.MyFootpringAdapter;
import com.talsato.zsb2c.ormlite.GoodsInfoDao;
import com.talsato.zsb2c.ormlite.GoodsInfoEntity;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.XListView;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: FootPrintActivity
 * @Description: 我的足迹
 */
public class FootPrintActivity extends PopupWindow implements XListView.IXListViewListener {

	private final String TAG = this.getClass().getSimpleName();
	
	private MyFootpringAdapter mAdapter;

	private Handler mHandler;
	private XListView footprintXListView;

	private List<GoodsInfoEntity> listData;

	private List<GoodsInfoEntity> listDataMore;

	// 查询起始位置
	private String nowSize = "0";
	// 每页显示数据条数
	private String pageSize = "10";

	private View mView;

	@SuppressLint("InflateParams")
	public FootPrintActivity(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 引入窗口配置文件
		mView = inflater.inflate(R.layout.footprint, null);
		mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// initView must run before initData, because initData uses footprintXListView, which
		// initView looks up.
		initView();
		
		initData();
	}

	/**
	 * @Title: initView
	 * @Description: 初始化控件
	 * @return void
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void initView() {

		setContentView(mView);
		// The popup itself wraps its width, even though the inflated root view asks for
		// match_parent.
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// 为PopupWindow指定动画资源
		setAnimationStyle(R.style.myFootprint);
		// 本例中将一个ColorDrawable作为参数传入(背景)
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
		setBackgroundDrawable(dw);
		
		// 点击标题栏左侧的空白区域时关闭窗口
		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches left of the title bar's left edge close the popup. For example, with
				// rl_title at left 120, releasing at x=80 dismisses and releasing at x=200 does
				// not.
				int width = mView.findViewById(R.id.rl_title).getLeft();
				int x = (int) event.getX();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (x < width) {
						dismiss();
					}
				}

				// Returning true consumes every event, including ACTION_DOWN, so the later
				// ACTION_UP still reaches this listener.
				return true;
			}
		});

		footprintXListView = (XListView) mView.findViewById(R.id.lst_footprint_xListView);
		footprintXListView.setPullLoadEnable(true);
	}

	/**
	 * @Title: initData
	 * @Description: 初始化数据
	 * @return void
	 */
	public void initData() {

		try {
			// listData is created once and handed to the adapter, so later addAll and clear calls
			// change what the list shows.
			listData = new ArrayList<GoodsInfoEntity>();
			// The Handler binds to the constructing thread's Looper, so the delayed refresh and
			// load-more runnables run on that thread.
			mHandler = new Handler();
	
			footprintXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					// 获取当前点击的项内容
					GoodsInfoEntity goodsInfoEntity = (GoodsInfoEntity) adapter.getItemAtPosition(position);
	
					if (goodsInfoEntity != null) {
						// The cast to Activity below requires the popup to be built with an
						// Activity context.
						Intent intent = new Intent(mView.getContext(), ItemInfoSlidingActivity.class);
						intent.putExtra("g_id", goodsInfoEntity.getG_id());
	
						// 启动商品详细信息界面
						mView.getContext().startActivity(intent);
	
						((Activity) mView.getContext()).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				}
			});
	
			// 加载异步后台数据库查询
			loadQueryGoodsInfoTask(true, null);
		} catch (Exception e) {
			Log.e(TAG, "initData()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(mView.getContext(), e);
		}
	}
	
	/**
	 * 加载查询异步后台数据库查询
	 */
	private void loadQueryGoodsInfoTask(boolean isShowDialogMsg, String type) {
		// With no connection no task starts, so the list keeps its current rows; onLoad stops the
		// pull animation.
		if (MainApplication.thisApplication.isConnected()) {
			QueryGoodsInfoTask queryGoodsInfoTask = new QueryGoodsInfoTask(isShowDialogMsg, type);
			queryGoodsInfoTask.execute();
		} else {
			// nowSize goes through ZsUtils.previousPage with 0, the same step onPostExecute takes
			// when a query returns no rows.
			nowSize = ZsUtils.previousPage(nowSize, 0);
			Toast.makeText(mView.getContext(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
			onLoad();
		}
	}

	/**
	 * fillListView:(把查询数据显示控件上). void
	 */
	private void fillListView() {
		try {
			mAdapter = new MyFootpringAdapter(mView.getContext(), listData);
			footprintXListView.setAdapter(mAdapter);
			
			// The pull listener is registered only here. So onRefresh and onLoadMore can fire only
			// after fillListView has run, which guarantees mAdapter exists when onPostExecute
			// calls notifyDataSetChanged.
			footprintXListView.setXListViewListener(this);
		} catch (Exception e) {
			Log.e(TAG, "fillListView()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(mView.getContext(), e);
		}
	}

	/**
	 * 当下拉时调用该方法
	 * 
	 * @see com.talsato.zsb2c.util.XListView.IXListViewListener#onRefresh()
	 */
	@Override
	public void onRefresh() {
		try {
			mHandler.postDelayed(new Runnable() {
	
				@Override
				public void run() {
					// 清空页面起始条数
					nowSize = "0";
					// 加载查询数据库方法
					loadQueryGoodsInfoTask(false, "onRefresh");
				}
			}, 200);
		} catch (Exception e) {
			Log.e(TAG, "onRefresh()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(mView.getContext(), e);
		}
	}

	/**
	 * 当上拉时调用该方法
	 * 
	 * @see com.talsato.zsb2c.util.XListView.IXListViewListener#onLoadMore()
	 */
	@Override
	public void onLoadMore() {
		try {
			mHandler.postDelayed(new Runnable() {
	
				@Override
				public void run() {
					// 新的起始条数位置
					nowSize = String.valueOf(Long.valueOf(nowSize) + 1);
					// 加载查询数据库方法
					loadQueryGoodsInfoTask(false, null);
				}
			}, 200);
		} catch (Exception e) {
			Log.e(TAG, "onLoadMore()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(mView.getContext(), e);
		}
	}

	/**
	 * 动画停止刷新
	 */
	private void onLoad() {
		try {
			footprintXListView.stopRefresh();
			footprintXListView.stopLoadMore();
		} catch (Exception e) {
			Log.e(TAG, "onLoad()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(mView.getContext(), e);
		}
	}

	/**
	 * @ClassName: QueryGoodsInfoTask
	 * @Description: 后台任务数据库查询我的足迹
	 */
	class QueryGoodsInfoTask extends AsyncTask<Void, Void, Map<String, List<GoodsInfoEntity>>> {

		/**
		 * isShowDialogMsg is true only for the first load from initData. It chooses between
		 * building the adapter and notifying the existing one.
		 */
		public boolean isShowDialogMsg = false;
		/**
		 * type is "onRefresh" for a pull-down and null otherwise. A refresh replaces the rows; any
		 * other load appends to them.
		 */
		public String type;

		public QueryGoodsInfoTask(boolean isShowDialogMsg, String type) {
			this.isShowDialogMsg = isShowDialogMsg;
			this.type = type;
		}
		
		/**
		 * @Title: onPreExecute
		 * @Description: 异步一些初始化操作
		 * @return void
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Map<String, List<GoodsInfoEntity>> doInBackground(Void... params) {

			Log.i(TAG, "查询我的足迹：");

			Map<String, List<GoodsInfoEntity>> resultMap = new HashMap<String, List<GoodsInfoEntity>>();

			try {
				Map<String, Object> fieldValues = new HashMap<String, Object>();
				Map<String, Boolean> orderBy = new HashMap<String, Boolean>();

				// 所属系统用户ID
				if (ZsUtils.isNotEmpty(Constants.member_info) && ZsUtils.isNotEmpty(Constants.member_info.getM_id())) {
					// Without a logged-in member id, the query filters on m_id "0".
					fieldValues.put("m_id", Constants.member_info.getM_id());
				} else {
					fieldValues.put("m_id", "0");
				}

				// Key为要排序的字段，Value为true时正序排列，为false时逆序排列
				orderBy.put("id", false);

				GoodsInfoDao goodsInfoDao = new GoodsInfoDao(mView.getContext());

				// nowSize and pageSize are parsed to Long here; the first load passes 0 and 10.
				List<GoodsInfoEntity> listEntity = goodsInfoDao.query(fieldValues, orderBy, Long.valueOf(nowSize), Long.valueOf(pageSize));

				if (ZsUtils.isNotEmpty(listEntity)) {
					// The "SUCCESS" key is set only when rows come back. An empty result or an
					// exception leaves the map empty, never null.
					resultMap.put("SUCCESS", listEntity);
				}
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(mView.getContext(), e);
			}

			return resultMap;
		}

		/**
		 * @Title: onPostExecute
		 * @Description: 异步任务结束后调用方法
		 * @return void
		 */
		@Override
		protected void onPostExecute(Map<String, List<GoodsInfoEntity>> resultMap) {
			super.onPostExecute(resultMap);
			
			footprintXListView.setVisibility(View.VISIBLE);
			
			// listDataMore is replaced on every run, so it holds only this page's rows.
			listDataMore = new ArrayList<GoodsInfoEntity>();

			// 数据库查询成功
			if (ZsUtils.isNotEmpty(resultMap) && ZsUtils.isNotEmpty(resultMap.get("SUCCESS"))) {
				
				// listData is cleared only when a refresh actually returned rows; a refresh that
				// finds nothing keeps the old rows.
				if (ZsUtils.isNotEmpty(type) && "onRefresh".equals(type)) {
					listData.clear();
					listDataMore.clear();
				}
				
				listDataMore = resultMap.get("SUCCESS");
				
				// Appending rather than replacing is what makes load-more pages accumulate below
				// the earlier ones.
				listData.addAll(listDataMore);
				
				if (isShowDialogMsg) {
					
					fillListView();
				} else {
					mAdapter.notifyDataSetChanged();
				}
			} else {
				// With no rows, nowSize goes through ZsUtils.previousPage, the same step taken
				// when there is no connection.
				nowSize = ZsUtils.previousPage(nowSize, 0);
			}

			// onLoad runs on every outcome, so the pull header and footer animations always stop.
			onLoad();
		}
	}
}
