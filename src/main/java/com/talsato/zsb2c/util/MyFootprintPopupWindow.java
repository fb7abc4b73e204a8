/*
 * Shows the current member's browsed goods in a side panel as a paged list, with pull-to-refresh
 * and load-more. The constructor inflates the layout. initView sets up the window and finds the
 * list, and initData then wires item clicks and starts the first load. Every load goes through
 * loadQueryGoodsInfoTask, which runs QueryGoodsInfoTask only when connected. The task reads rows
 * through GoodsInfoDao in the background, appends them to listData on the UI thread, then calls
 * onLoad. nowSize is shared paging state: the first load uses "0", a refresh resets it to "0", a
 * load-more raises it, and a failed or empty load passes it to ZsUtils.previousPage.
 */
package com.talsato.zsb2c.util;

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
import com.talsato.zsb2c.ui.ItemInfoSlidingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实现一个自定义的弹窗效果
 *
 */
public class MyFootprintPopupWindow extends PopupWindow implements XListView.IXListViewListener{

	/**
	 * The runtime class's simple name, used as the tag for every log call here.
	 */
	private final String TAG = getClass().getSimpleName();

	private View mMenuView; // 自定义显示的视图

	private XListView myfootprint_pop_xListView;
	/**
	 * All rows shown so far; the adapter is built over this list, so changes show after
	 * notifyDataSetChanged.
	 */
	private List<GoodsInfoEntity> listData;
	/**
	 * Holds only the page returned by the latest query.
	 */
	private List<GoodsInfoEntity> listDataMore;
	private MyFootpringAdapter mAdapter;
	private Handler mHandler;

	/**
	 * Page index kept as text and parsed with Long.valueOf before each query; pageSize is passed
	 * alongside it.
	 */
	private String nowSize="0";//当前
	private String pageSize="10";//大小

	/**
	 * 构造函数
	 * @param context
	 */
	@SuppressLint("InflateParams")
	public MyFootprintPopupWindow(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so layout params are set by hand on the next line.
		mMenuView = inflater.inflate(R.layout.my_footpring_alert_dialog, null);
		mMenuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		// initView must run first because initData uses the list view that initView looks up.
		initView();

		initData();

	}

	/**
	 * 初始化UI界面
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void initView(){
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.myFootprint);
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On finger-up, a touch left of the panel's left edge closes the popup. For
				// example, with the panel starting at x=120, a tap at x=50 dismisses. Returning
				// true consumes every touch on the root view.
				int width=mMenuView.findViewById(R.id.ll_myfootprint_pop).getLeft();
				int x=(int)event.getX();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(x<width){
						dismiss();
					}
				}
				return true;
			}
		});

		myfootprint_pop_xListView=(XListView)mMenuView.findViewById(R.id.lst_myfootprint_pop);
		// Turns on the list's pull-up load-more footer.
		myfootprint_pop_xListView.setPullLoadEnable(true);
	}

	/**
	 * 初始化数据
	 */
	public void initData(){
		try {
			listData=new ArrayList<GoodsInfoEntity>();
			mHandler=new Handler();

			myfootprint_pop_xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapter, View view,
						int position, long id) {

					GoodsInfoEntity goodsInfoEntity=(GoodsInfoEntity)adapter.getItemAtPosition(position);
					if(goodsInfoEntity!=null){
						// Opens the goods detail screen for the clicked row's g_id. The next line
						// casts the context to Activity, so the popup must be created with an
						// Activity context or the click throws ClassCastException.
						Intent itemInfoActivity=new Intent(mMenuView.getContext(), ItemInfoSlidingActivity.class);
						itemInfoActivity.putExtra("g_id", goodsInfoEntity.getG_id());
						mMenuView.getContext().startActivity(itemInfoActivity);
						((Activity) mMenuView.getContext()).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}

				}
			});

			// The first load passes true, so its result goes through fillListView, which creates
			// the adapter.
			loadQueryGoodsInfoTask(true,null);

		} catch (Exception e) {
			Log.e(TAG, "initData()："+e.getMessage());
			// Errors are logged and reported through PgyCrashManager rather than thrown, here and
			// in the other handlers.
			PgyCrashManager.reportCaughtException(mMenuView.getContext(), e);
		}
	}

	/**
	 * 加载数据
	 */
	private void loadQueryGoodsInfoTask(boolean isShowDialogMsg,String type){
		// When offline, the page index is handed to previousPage, a toast is shown and onLoad
		// stops the list's indicators, so no query runs.
		if(MainApplication.thisApplication.isConnected()){
			new QueryGoodsInfoTask(isShowDialogMsg,type).execute();
		}else{
			nowSize = ZsUtils.previousPage(nowSize, 0);
			Toast.makeText(mMenuView.getContext(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
			onLoad();
		}

	}

	/**
	 * 填充数据
	 */
	private void fillListView(){
		try {
			// Builds a new adapter over listData. It also registers this popup as the list's
			// listener, so onRefresh and onLoadMore are only reached after this has run once.
			mAdapter = new MyFootpringAdapter(mMenuView.getContext(), listData);

			myfootprint_pop_xListView.setAdapter(mAdapter);
			myfootprint_pop_xListView.setXListViewListener(MyFootprintPopupWindow.this);
		} catch (Exception e) {
			Log.e(TAG, "fillListView()："+e.getMessage());
			PgyCrashManager.reportCaughtException(mMenuView.getContext(), e);
		}

	}

	/**
	 * 异步加载足迹数据
	 */
	class QueryGoodsInfoTask extends AsyncTask<Void, Void, Map<String, List<GoodsInfoEntity>>>{
		/**
		 * isShowDialogMsg picks fillListView or notifyDataSetChanged in onPostExecute; type
		 * "onRefresh" clears the lists before appending.
		 */
		public boolean isShowDialogMsg=false;
		public String type;
		public QueryGoodsInfoTask(boolean isShowDialogMsg,String type){
			this.isShowDialogMsg=isShowDialogMsg;
			this.type=type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Map<String, List<GoodsInfoEntity>> doInBackground(Void... params) {
			Log.i(TAG, "查询我的足迹：");

			// Holds the key "SUCCESS" only when the query returned rows; an empty map means no
			// rows or an error.
			Map<String,List<GoodsInfoEntity>> resultMap=new HashMap<String, List<GoodsInfoEntity>>();

			try {
				Map<String,Object> fieldValues=new HashMap<String,Object>();
				Map<String,Boolean> orderBy=new HashMap<String,Boolean>();
				// Filters by the logged-in member's m_id, or by "0" when there is no member info
				// or id.
				if(ZsUtils.isNotEmpty(Constants.member_info)&&
						ZsUtils.isNotEmpty(Constants.member_info.getM_id())){
					fieldValues.put("m_id", Constants.member_info.getM_id());
				}else{
					fieldValues.put("m_id", "0");
				}
				
				// false here selects descending order by id.
				orderBy.put("id", false);  //以ID倒叙排列
				GoodsInfoDao goodsInfoDao=new GoodsInfoDao(mMenuView.getContext());

				// A non-numeric nowSize or pageSize throws NumberFormatException, which is caught
				// below and leaves the map empty.
				List<GoodsInfoEntity> listEntity=goodsInfoDao.query(fieldValues,orderBy,Long.valueOf(nowSize),Long.valueOf(pageSize));

				if(ZsUtils.isNotEmpty(listEntity)){
					resultMap.put("SUCCESS", listEntity);
				}

			} catch (Exception e) {
				Log.e(TAG,String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(mMenuView.getContext(), e);
			}

			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<GoodsInfoEntity>> resultMap) {
			super.onPostExecute(resultMap);

			// The list is made visible before the result is examined.
			myfootprint_pop_xListView.setVisibility(View.VISIBLE);

			listDataMore=new ArrayList<GoodsInfoEntity>();

			if(ZsUtils.isNotEmpty(resultMap)&&ZsUtils.isNotEmpty(resultMap.get("SUCCESS"))){

				// A refresh clears the rows here as well as in onRefresh, so rows that arrive with
				// a refresh are not appended twice.
				if(ZsUtils.isNotEmpty(type)&&"onRefresh".equals(type)){
					listData.clear();
					listDataMore.clear();
				}

				listDataMore=resultMap.get("SUCCESS");
				listData.addAll(listDataMore);

				// Only the first load builds the adapter; later loads only notify the existing
				// one.
				if(isShowDialogMsg){
					fillListView();
				}else{
					mAdapter.notifyDataSetChanged();
				}

			}else{
				nowSize = ZsUtils.previousPage(nowSize, 0);
			}

			// Runs after every result, whether rows came or not, so the refresh and load-more
			// indicators always stop.
			onLoad();

		}

	}

	/**
	 * 下拉刷新数据
	 */
	@Override
	public void onRefresh() {
		try {
			// Waits 200 ms on the handler created in initData, so the reload and its AsyncTask
			// execute start on that thread.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Clears the shown rows and resets to page "0" before reloading with type
					// "onRefresh".
					listData.clear();
					mAdapter.notifyDataSetChanged();
					nowSize="0";
					loadQueryGoodsInfoTask(false,"onRefresh");
				}
			}, 200);
		} catch (Exception e) {
			Log.e(TAG, "onRefresh()："+e.getMessage());
			PgyCrashManager.reportCaughtException(mMenuView.getContext(), e);
		}
	}

	/**
	 * 上拉加载更多数据
	 */
	@Override
	public void onLoadMore() {
		try {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// nowSize counts up by one per load-more, e.g. "0" becomes "1"; a load-more that
					// brings no rows counts it back down.
					nowSize=String.valueOf(Long.valueOf(nowSize)+1);
					// Passes false, so the new page is appended and only the existing adapter is
					// notified.
					loadQueryGoodsInfoTask(false,null);
				}
			}, 200);
		} catch (Exception e) {
			Log.e(TAG, "onLoadMore()："+e.getMessage());
			PgyCrashManager.reportCaughtException(mMenuView.getContext(), e);
		}
	}

	/**
	 * Stops both indicators, since the list does not record which gesture started the load.
	 */
	private void onLoad() {
		try {
			myfootprint_pop_xListView.stopRefresh();
			myfootprint_pop_xListView.stopLoadMore();
		} catch (Exception e) {
			Log.e(TAG, "onLoad()："+e.getMessage());
			PgyCrashManager.reportCaughtException(mMenuView.getContext(), e);
		}
	}
}
