/*
 * Shows a paged list of goods fetched from a DataService, with three sort buttons,
 * pull-to-refresh, load-more and a back-to-top button. onCreateView builds the views in initUI and
 * then starts the first load in initData, which reads the search type and parameters from the host
 * activity's intent. Every load goes through loadQueryGoodsInfoTask, which runs QueryGoodsInfoTask
 * off the main thread using the shared field, orderBy, nowSize and pageSize values. onPostExecute
 * merges the returned page into listData. Loads that show the dialog rebuild the adapter through
 * fillListView, other loads notify the current adapter, and onLoad then stops the XListView
 * indicators.
 */
package com.talsato.zsb2c.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.adapter.SeachListDetailItemAdapter;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.GoodsInfo;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.ui.ItemInfoSlidingActivity;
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
 * 商品列表1页Fragment
 *
 */

public class ItemListFragmentPage extends Fragment implements XListView.IXListViewListener {

	/**
	 * Tag for the Log calls, taken from the runtime class's simple name.
	 */
	private final String TAG = getClass().getSimpleName();
	
	/**
	 * Shared loading dialog: created in initUI, shown by each task that asks for it, dismissed in
	 * every onPostExecute, and also handed to the adapter in fillListView.
	 */
	private CustomProgress progressDialog;
	private Resources resources;
	private LinearLayout item_list_fragment_noGoods_lay;
	private Button item_list_jiage;
	private Button item_list_xiaoliang;
	private Button item_list_shangjiashijian;
	private View mView;
	private XListView item_list_fragment_xListView;
	private ImageView item_list_fragment_btn_toTop;
	/**
	 * listData is the list the adapter shows, so it is cleared and appended in place; listDataMore
	 * holds only the latest page returned.
	 */
	private List<GoodsInfo> listData, listDataMore;
	
	private Handler mHandler;
	private SeachListDetailItemAdapter mAdapter;

	/**
	 * Query state shared by the sort buttons, refresh, load-more and the background task. field
	 * and orderBy start as sales descending, and pageSize stays "10". seachType and typeParams are
	 * overwritten from the activity intent in initData.
	 */
	private String seachType = "",typeParams = "",field = "g_salenum", orderBy = "DESC", 
			nowSize = "0", pageSize = "10";

	/**
	 * True only while the finger drags the list, so onScroll ignores flings and programmatic
	 * scrolls.
	 */
	private boolean scrollFlag = false; // 标记是否滑动
	private int lastVisibleItemPosition = 0;// 标记上次滑动位置
	

	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout params on the layout's root element are not
		// applied.
		mView = inflater.inflate(R.layout.item_list_fragment_page, null);
		// initUI must run first, because initData sets the item click listener on the XListView
		// that initUI looks up.
		initUI();
		initData();
		return mView;
	}
	
	
	@SuppressWarnings("deprecation")
	public void initUI(){
		try {
			progressDialog = new CustomProgress(getActivity());
			resources = getActivity().getBaseContext().getResources();
			
			item_list_jiage = (Button)mView.findViewById(R.id.btn_item_list_jiage);
			item_list_jiage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Highlights this button with orange text and its second drawable and resets
					// the other two to grey. setBounds is needed because setCompoundDrawables
					// draws with the bounds already set on each drawable.
					Drawable img_on_jiage = resources.getDrawable(R.drawable.pro_list_amount_bg2);
					img_on_jiage.setBounds(0, 0, img_on_jiage.getMinimumWidth(), img_on_jiage.getMinimumHeight());
					item_list_jiage.setCompoundDrawables(img_on_jiage, null, null, null);
					item_list_jiage.setTextColor(Color.parseColor("#E06F0F"));
					
					Drawable img_off_xiaoliang = resources.getDrawable(R.drawable.pro_list_sales_bg);
					img_off_xiaoliang.setBounds(0, 0, img_off_xiaoliang.getMinimumWidth(), img_off_xiaoliang.getMinimumHeight());
					item_list_xiaoliang.setCompoundDrawables(img_off_xiaoliang, null, null, null);
					item_list_xiaoliang.setTextColor(Color.parseColor("#757575"));
					
					Drawable img_off_shangjiashijian = resources.getDrawable(R.drawable.pro_list_clock_bg);
					img_off_shangjiashijian.setBounds(0, 0, img_off_shangjiashijian.getMinimumWidth(), img_off_shangjiashijian.getMinimumHeight());
					item_list_shangjiashijian.setCompoundDrawables(img_off_shangjiashijian, null, null, null);
					item_list_shangjiashijian.setTextColor(Color.parseColor("#757575"));
					
					// Each sort button sets its own field but flips the one orderBy shared by all
					// three, so switching buttons also flips the direction. From the default DESC,
					// tapping price gives g_price ASC, then tapping sales gives g_salenum DESC.
					field = "g_price";
					if("ASC".equals(orderBy)){
						orderBy = "DESC";
					}else{
						orderBy = "ASC";
					}
					// A sort restarts from page 0 with the dialog shown. Its result rebuilds the
					// adapter through fillListView instead of notifying the old one.
					listData.clear();
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					nowSize = "0";
					loadQueryGoodsInfoTask(true, "onRefresh");
				}
			});
			
			item_list_xiaoliang = (Button)mView.findViewById(R.id.btn_item_list_xiaoliang);
			item_list_xiaoliang.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same pattern as the price button, with sales highlighted.
					Drawable img_off_jiage = resources.getDrawable(R.drawable.pro_list_amount_bg);
					img_off_jiage.setBounds(0, 0, img_off_jiage.getMinimumWidth(), img_off_jiage.getMinimumHeight());
					item_list_jiage.setCompoundDrawables(img_off_jiage, null, null, null);
					item_list_jiage.setTextColor(Color.parseColor("#757575"));
					
					Drawable img_on_xiaoliang = resources.getDrawable(R.drawable.pro_list_sales_bg2);
					img_on_xiaoliang.setBounds(0, 0, img_on_xiaoliang.getMinimumWidth(), img_on_xiaoliang.getMinimumHeight());
					item_list_xiaoliang.setCompoundDrawables(img_on_xiaoliang, null, null, null);
					item_list_xiaoliang.setTextColor(Color.parseColor("#E06F0F"));
					
					Drawable img_off_shangjiashijian = resources.getDrawable(R.drawable.pro_list_clock_bg);
					img_off_shangjiashijian.setBounds(0, 0, img_off_shangjiashijian.getMinimumWidth(), img_off_shangjiashijian.getMinimumHeight());
					item_list_shangjiashijian.setCompoundDrawables(img_off_shangjiashijian, null, null, null);
					item_list_shangjiashijian.setTextColor(Color.parseColor("#757575"));
					
					field = "g_salenum";
					if("ASC".equals(orderBy)){
						orderBy = "DESC";
					}else{
						orderBy = "ASC";
					}
					listData.clear();
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					nowSize = "0";
					loadQueryGoodsInfoTask(true, "onRefresh");
				}
			});

			item_list_shangjiashijian = (Button)mView.findViewById(R.id.btn_item_list_shangjiashijian);
			item_list_shangjiashijian.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same pattern again, with the listing time highlighted.
					Drawable img_off_jiage = resources.getDrawable(R.drawable.pro_list_amount_bg);
					img_off_jiage.setBounds(0, 0, img_off_jiage.getMinimumWidth(), img_off_jiage.getMinimumHeight());
					item_list_jiage.setCompoundDrawables(img_off_jiage, null, null, null);
					item_list_jiage.setTextColor(Color.parseColor("#757575"));
					
					Drawable img_off_xiaoliang = resources.getDrawable(R.drawable.pro_list_sales_bg);
					img_off_xiaoliang.setBounds(0, 0, img_off_xiaoliang.getMinimumWidth(), img_off_xiaoliang.getMinimumHeight());
					item_list_xiaoliang.setCompoundDrawables(img_off_xiaoliang, null, null, null);
					item_list_xiaoliang.setTextColor(Color.parseColor("#757575"));
					
					Drawable img_on_shangjiashijian = resources.getDrawable(R.drawable.pro_list_clock_bg2);
					img_on_shangjiashijian.setBounds(0, 0, img_on_shangjiashijian.getMinimumWidth(), img_on_shangjiashijian.getMinimumHeight());
					item_list_shangjiashijian.setCompoundDrawables(img_on_shangjiashijian, null, null, null);
					item_list_shangjiashijian.setTextColor(Color.parseColor("#E06F0F"));
					
					field = "g_on_sale_time";
					if("ASC".equals(orderBy)){
						orderBy = "DESC";
					}else{
						orderBy = "ASC";
					}
					listData.clear();
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					nowSize = "0";
					loadQueryGoodsInfoTask(true, "onRefresh");
				}
			});
			
			item_list_fragment_noGoods_lay = (LinearLayout)mView.findViewById(R.id.ll_item_list_fragment_noGoods);
			
			item_list_fragment_btn_toTop = (ImageView)mView.findViewById(R.id.img_item_list_fragment_btn_toTop);
			item_list_fragment_btn_toTop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Jumps straight to the first row; the button itself is hidden by the scroll
					// listener once the first row is visible at rest.
					setListViewPos(0);
				}
			});
			
			/** xListView控件 */
			item_list_fragment_xListView = (XListView)mView.findViewById(R.id.lst_item_fragment_xListView);
			
			// 设置支持上拉加载更多
			item_list_fragment_xListView.setPullLoadEnable(true);
			item_list_fragment_xListView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch (scrollState) {
					// 当不滚动时
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						scrollFlag = false;
						// At rest, the button is shown when the last row is visible and hidden
						// when the first row is. A list short enough to show both ends leaves it
						// hidden, because the second check runs last.
						if(item_list_fragment_xListView.getLastVisiblePosition() == item_list_fragment_xListView.getCount() - 1){
							item_list_fragment_btn_toTop.setVisibility(View.VISIBLE);
						}
						if(item_list_fragment_xListView.getFirstVisiblePosition() == 0){
							item_list_fragment_btn_toTop.setVisibility(View.GONE);
						}
						break;
					// 滚动时
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						scrollFlag = true;
						break;
					// 惯性滚动
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						scrollFlag = false;
						break;
					}
				}

				@Override
				public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// 当滚动时，且滚动位置和上次位置不同时
					if (scrollFlag) {
						// 向上滚动，显示返回顶部按钮
						if (firstVisibleItem > lastVisibleItemPosition) {
							item_list_fragment_btn_toTop.setVisibility(View.VISIBLE);
						}
						// 向下滚动，隐藏返回顶部按钮
						else if (firstVisibleItem < lastVisibleItemPosition) {
							item_list_fragment_btn_toTop.setVisibility(View.GONE);
						} else {
							return;
						}
						// The reference position is updated only while dragging and only when it
						// moved, so a fling does not reset the comparison point.
						lastVisibleItemPosition = firstVisibleItem;
					}
				}
			});
		} catch (Exception e) {
			// Any exception while wiring the views is logged and reported instead of propagating
			// out of onCreateView.
			Log.e(TAG, "initUI()："+e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	
	public void initData() {
		try {
			// 设置list数据
			listData = new ArrayList<GoodsInfo>();
			// Created in onCreateView, so it posts to the main thread; refresh and load-more use
			// it to delay their work by 200 ms.
			mHandler = new Handler();
			/** 设置xListView单击事件 */
			item_list_fragment_xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// A null item is ignored, so a click that yields no GoodsInfo opens nothing.
					GoodsInfo info = (GoodsInfo) adapterView.getItemAtPosition(position);
					if (info != null) {
						// 商品详情跳转
						Intent itemInfoIntent = new Intent(getActivity(), ItemInfoSlidingActivity.class);
						// The detail screen receives only the goods id, under the "g_id" key.
						itemInfoIntent.putExtra("g_id", info.getG_id());
						startActivity(itemInfoIntent);
						getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				}
			});
			
			Intent intent = getActivity().getIntent();
			// An absent extra gives null, which is passed to the query as it is.
			seachType = intent.getStringExtra("seachType");
			typeParams = intent.getStringExtra("typeParams");
			
			// First load: the dialog is shown and type is null, so onPostExecute appends to the
			// empty list and builds the adapter. The rollback helper leaves nowSize alone because
			// the dialog flag is set.
			loadQueryGoodsInfoTask(true, null);
		} catch (Exception e) {
			Log.e(TAG, "initData()："+e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	
	/**
	 * 查询商品信息
	 */
	private void loadQueryGoodsInfoTask(boolean isShowDialog,String type) {
		// When offline, a toast is shown. No task runs, so onLoad is called here to stop a pull
		// or load-more spinner started by XListView.
		if(MainApplication.thisApplication.isConnected()){
	    	// A new task is made per call, since an AsyncTask instance can be executed only once.
	    	QueryGoodsInfoTask queryGoodsInfoTask = new QueryGoodsInfoTask(isShowDialog,type);
			queryGoodsInfoTask.execute();
		}else{
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
			rollbackLoadMorePage(isShowDialog, type);
			onLoad();
		}
	}
	
	/**
	 * Runs one page query. isShowDialogMsg marks initial and sort loads, type "onRefresh" marks
	 * loads that replace the list, and no dialog with a null type marks load-more.
	 */
	class QueryGoodsInfoTask extends AsyncTask<Void, Void, Map<String, List<GoodsInfo>>> {
		
		public boolean isShowDialogMsg = false;
		public String type;

		public QueryGoodsInfoTask(boolean isShowDialogMsg,String type) {
			this.isShowDialogMsg = isShowDialogMsg;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			// 执行线程前首先调用显示加载
			super.onPreExecute();
			if (isShowDialogMsg) {
				// The dialog is skipped when the host activity is already finishing.
				if (!getActivity().isFinishing()) {
					progressDialog = progressDialog.show(getActivity(), "加载中...", true, null);
				}
			}
		}

		@Override
		protected Map<String, List<GoodsInfo>> doInBackground(Void... params) {
			// 执行线程
			Log.i(TAG, "查询商品信息：");
			DataService dataService = new DataServiceImpl();
			Map<String, List<GoodsInfo>> resultMap = new HashMap<String, List<GoodsInfo>>();
			try {
				// If this call throws, the empty map made above is returned; it has no "SUCCESS"
				// key, so onPostExecute takes the error branch.
				resultMap = dataService.getGoodsInfoByPage(seachType,typeParams,field, orderBy, nowSize, pageSize);
			} catch (Exception e) {
				// e.getMessage() can be null, and Log.e with a null message throws, so it is
				// passed through String.valueOf.
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			return resultMap;

		}

		@Override
		protected void onPostExecute(Map<String, List<GoodsInfo>> resultMap) {
			// 执行完成后提示
			super.onPostExecute(resultMap);
			// Dismissed on every result, including loads that never showed it.
			progressDialog.dismiss();
			item_list_fragment_xListView.setVisibility(View.VISIBLE);
			listDataMore = new ArrayList<GoodsInfo>();
			// 没有异常信息
			if (resultMap.containsKey("SUCCESS")) {
				// A "SUCCESS" entry with at least one item means rows arrived; an empty page goes
				// to the else branch.
				if(ZsUtils.isNotEmpty(resultMap) && resultMap.get("SUCCESS").size()>0){
					// 当刷新的时候,清空目前的列表
					if(ZsUtils.isNotEmpty(type)&&"onRefresh".equals(type)){
						listData.clear();
						listDataMore.clear();
					}
					listDataMore = resultMap.get("SUCCESS");
					listData.addAll(listDataMore);
					// Dialog loads build a new adapter over listData; other loads notify the
					// current one.
					if(isShowDialogMsg){
						fillListView();
					}else{
						mAdapter.notifyDataSetChanged();
					}
				}else{
					// With the dialog, an empty result swaps the list for the no-goods layout; on
					// refresh or load-more only a toast appears and the rows stay.
					if(isShowDialogMsg){
						item_list_fragment_xListView.setVisibility(View.GONE);
						item_list_fragment_noGoods_lay.setVisibility(View.VISIBLE);
					}else{
						Toast.makeText(getActivity(), "没有更多商品！", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				// Steps back a failed load-more, so the same page index is requested again next
				// time.
				rollbackLoadMorePage(isShowDialogMsg, type);
				String errorMsg = ZsUtils.getErrorMsgByMap(resultMap);
				// The service's empty-result message is reworded by context: dialog loads say no
				// goods matched, load-more says there are no more goods.
				if ("查询数据为空".equals(errorMsg)) {
					if(isShowDialogMsg){
						errorMsg = "没有相关的商品信息";
					}else{
						errorMsg = "没有更多商品";
					}
				}
				try {
					// Any exception from showing the toast is only logged.
					Toast.makeText(getActivity(), errorMsg + "！", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Log.e(TAG, String.valueOf(e.getMessage()));
				}
			}
			// Reached on every path of the result, so the XListView refresh and load-more
			// indicators always stop.
			onLoad();
		}
	}
	/**
	 * 填充ListView
	 */
	private void fillListView(){
		try {
			// A fresh adapter over the same listData object, so the in-place clears and appends
			// elsewhere show up after notifyDataSetChanged.
			mAdapter = new SeachListDetailItemAdapter(getView().getContext(), listData ,progressDialog);
			item_list_fragment_xListView.setAdapter(mAdapter);
			// Pull-refresh and load-more callbacks are registered here, so they become active only
			// after a dialog load has produced rows.
			item_list_fragment_xListView.setXListViewListener(this);
		} catch (Exception e) {
			Log.e(TAG, "fillListView()："+e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	//下拉刷新
	public void onRefresh() {
		try {
			// After 200 ms the list is cleared and the adapter notified before the request; the
			// reply, typed "onRefresh", clears again before adding its rows.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					listData.clear();
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					nowSize = "0";
					loadQueryGoodsInfoTask(false,"onRefresh");
				}
			}, 200);
			
		} catch (Exception e) {
			Log.e(TAG, "onRefresh()："+e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	//加载更多
	public void onLoadMore() {
		try {
			mHandler.postDelayed(new Runnable() {
				public void run() {
					// nowSize is a page index, not a row offset. It goes up by one per load-more,
					// so with pageSize "10" the second page is nowSize "1". It is rolled back
					// when a load-more fails or cannot be sent offline, but not when a page
					// comes back empty. It must stay a decimal string or Integer.valueOf throws.
					nowSize = String.valueOf(Integer.valueOf(nowSize) + 1);
					loadQueryGoodsInfoTask(false,null);
				}
			}, 200);
		} catch (Exception e) {
			Log.e(TAG, "onLoadMore()："+e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	private void rollbackLoadMorePage(boolean isShowDialog, String type) {
		// Only load-more calls, marked by no dialog and a null type, moved nowSize, so only they
		// step it back: "2" becomes "1".
		if (!isShowDialog && type == null) {
			nowSize = String.valueOf(Integer.valueOf(nowSize) - 1);
		}
	}

	private void onLoad() {
		try {
			// Both indicators are stopped, since this helper does not know which gesture started
			// the load.
			item_list_fragment_xListView.stopRefresh();
			item_list_fragment_xListView.stopLoadMore();
			// Shows the current time as the last refresh time, formatted with the yyyy-MM-dd
			// HH:mm:ss pattern of sdf.
			item_list_fragment_xListView.setRefreshTime(sdf.format(new Date(System.currentTimeMillis())));	
		} catch (Exception e) {
			Log.e(TAG, "onLoad()："+e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	
	private void setListViewPos(int pos) {
		// Jumps to the position without animation.
		item_list_fragment_xListView.setSelection(pos);
	}
}
