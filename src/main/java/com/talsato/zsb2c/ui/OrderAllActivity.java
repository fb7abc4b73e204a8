/*
 * Shows the signed-in member's orders of every status in a pull-to-refresh XListView, and opens an
 * order's detail screen when one is tapped. Every load goes through loadQueryOrderListAsyncTask,
 * which runs QueryOrderListAsyncTask only when online. The task fetches one page off the main
 * thread, then back on it merges the rows into listData and hands them to fillListView. The page
 * field is shared by all loads: a refresh resets it to "0", a load-more advances it first, and
 * rollBackPage steps it back when that request is skipped, fails or returns nothing. onLoad closes
 * both pull indicators after every attempt.
 */
package com.talsato.zsb2c.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.adapter.MyOrderAdapter;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.Order;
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

public class OrderAllActivity extends Fragment implements XListView.IXListViewListener{

	private final String TAG = this.getClass().getSimpleName();
	
	private View mView;
	
	/**
	 * 我的订单-全部
	 */
	private XListView lst_myOrderAll;

	private LinearLayout ll_myOrderAll_noData;	//空数据布局
	
	//列表数据
	private List<Order> listData;
	//我的订单适配器
	private MyOrderAdapter orderAdapter;

	//pageSize：每页条数，page:页码
	private String page = "0";
	/**
	 * Both values are strings because they go straight to getOrderList; onLoadMore parses page
	 * with Integer.valueOf, so it must stay a decimal number.
	 */
	private String pageSize = "10";
	//订单状态："0"全部
	protected String status = "0";
	//XListView 刷新必须用到
	private Handler mHandler;
	@SuppressLint("SimpleDateFormat") 
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//计算刷新时间
	
	//请稍后对话框
	private CustomProgress progressDialog;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.center_myorder_orderlist, container, false);
        // initUI starts the first load before initData creates listData and mHandler; this works
        // because AsyncTask delivers onPostExecute later on the main thread, after onCreateView
        // has returned.
        initUI();
        
        initData();
        

        return mView;

    }

    //--------------------------事件函数--------------------------------------
    /**
     * 初始化界面控件
     */
	private void initUI() {
		try{
			progressDialog = new CustomProgress(getActivity());
			//订单我的订单-全部
			ll_myOrderAll_noData = (LinearLayout)mView.findViewById(R.id.ll_myOrderAll_noData);
			lst_myOrderAll = (XListView)mView.findViewById(R.id.lst_myOrderAll);
			lst_myOrderAll.setPullLoadEnable(true);
			lst_myOrderAll.setXListViewListener(this);
			//重置页码，取第1页数据
			page = "0";
			// With no member or no member id, no request is made, so the list stays empty and has
			// no adapter.
			if(ZsUtils.isNotEmpty(Constants.member_info) && ZsUtils.isNotEmpty(Constants.member_info.getM_id())){
				//查询全部订单列表
				loadQueryOrderListAsyncTask(true, null);
			}
		}catch(Exception e){
			Log.e(TAG, "initUI()：" + e.getMessage());
		}
	}
	
	/**
     * 初始化界面控件的数据
     */
	private void initData() {
		try{
			//定义数据源对象
			listData = new ArrayList<Order>();
			//订单列表的选中事件
			lst_myOrderAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View itemView, int index,
						long arg3) {
					Order order = (Order)adapterView.getItemAtPosition(index);
					// A position without an order does nothing.
					if(ZsUtils.isNotEmpty(order)){
						
						Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
						intent.putExtra("o_id", order.getO_id());
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				}
				
			});
			
			// mHandler must exist before any pull, since onRefresh and onLoadMore post their work
			// to it with a 200 ms delay.
			mHandler = new Handler();
			
		}catch(Exception e){
			Log.e(TAG, "initData()：" + e.getMessage());
		}
	}
    //----------------------------------后台交互处理---------------------------------------
	/**
	 * 订单列表AsyncTask
	 */
	class QueryOrderListAsyncTask extends AsyncTask<Void, Void, Map<String, List<Order>>> {
		
		/**
		 * 是否显示对话框('true':显示，false:不显示)
		 */
		public boolean isShowDialog = false;
		
		/**
		 * 刷新类型（'onRefresh':刷新）
		 */
		public String type;
		
		/**
		 * isShowDialog also marks the first load: it decides the spinner, whether the adapter is
		 * rebuilt, whether an empty result shows the no-data layout, and whether the page is
		 * rolled back. type is "onRefresh" for a pull-down and null otherwise.
		 */
		public QueryOrderListAsyncTask(boolean isShowDialog, String type){
			this.isShowDialog = isShowDialog;
			this.type = type;
		}
	
		@Override
		//任务执行之前 
		protected void onPreExecute() {	
			super.onPreExecute();
			if(isShowDialog){
				// The dialog returned by show replaces the field, so onPostExecute dismisses the
				// one that is actually on screen.
				progressDialog = progressDialog.show(getActivity(), "加载中...", true, null);
			}
		}

		@Override
		//后台运行的方法
		protected Map<String, List<Order>> doInBackground(Void... paramsVoid) {
			Log.i(TAG, "查询全部订单列表：");
			//创建DataService 对象，支持远程的接口调用 
			DataService dataService  = new DataServiceImpl();
			
			//获取结果的MapList
			Map<String, List<Order>> resultMap = new HashMap<String, List<Order>>();
			
			try {
				// If member_info is gone when the task runs, the empty map is returned and
				// onPostExecute takes its error branch.
				if(ZsUtils.isNotEmpty(Constants.member_info)){
					// The trailing status is passed as-is to getOrderList; it is not the page number,
					// which comes from the page field.
					resultMap = dataService.getOrderList(Constants.member_info.getM_id(), page, pageSize, status);
				}
			} catch (Exception e) {
				Log.e(TAG, "dataService.getOrderList(Constants.member_info.getM_id(), page, pageSize, 0)：" + e.getMessage());
			}
			return resultMap;
		}
		
		
		
		@Override
		protected void onPostExecute(Map<String, List<Order>> resultMap) {
			super.onPostExecute(resultMap);
			//判断是否有报错信息？
			if (resultMap.containsKey("SUCCESS")) {							//没有错误信息，说明查询成功
				List<Order> list = resultMap.get("SUCCESS");
				// A successful but empty page leaves the list, adapter and empty layout as they
				// were; only a load-more page number is rolled back.
				if (ZsUtils.isNotEmpty(list) && list.size() > 0) {
					//刷新数据先清空数据源
					if(ZsUtils.isNotEmpty(type) && "onRefresh".equals(type)){
						listData.clear();
					}
					// Example: a first load and two load-more pages of 10 rows each leave listData
					// with 30 orders in page order.
					listData.addAll(list);
					//填充数据至List控件中
					fillListView(isShowDialog);
				} else {
					rollBackPage(isShowDialog, type);
				}
				
			}else{
				rollBackPage(isShowDialog, type);
				String errorMsg = ZsUtils.getErrorMsgByMap(resultMap);
				//空数据提示
				if("查询数据为空".equals(errorMsg) || "未查询到订单".equals(errorMsg)){
					if(isShowDialog){
						errorMsg = null;
						//显示空数据文本信息
						lst_myOrderAll.setVisibility(View.GONE);
						ll_myOrderAll_noData.setVisibility(View.VISIBLE);
					}else{
						errorMsg = "未查询到更多订单";
					}
					
				}
				
				// getActivity() is checked because the fragment may have been detached while the
				// request ran.
				if(ZsUtils.isNotEmpty(errorMsg) && getActivity() != null){
					Toast.makeText(getActivity(), errorMsg + "！", Toast.LENGTH_SHORT).show();
				}
				
			}
			// Runs on every outcome so the pull headers never stay spinning; dismiss is called
			// even when this task showed no dialog.
			onLoad();
			progressDialog.dismiss();
		}
			
			
	}
	
	 /**
     * 填充数据至订单列表控件中
     * @param isShowDialog
     */
    private void fillListView(boolean isShowDialog) {
    	try{
    		// A first load always rebuilds the adapter over the same listData. A refresh or
    		// load-more builds one only if none exists yet, for example when the first load came
    		// back empty.
    		if (isShowDialog || orderAdapter == null) {
                // The adapter is built on the first load that returns data; the refresh/load-more
                // listener is also set in initUI so a failed first load can be retried.
                orderAdapter = new MyOrderAdapter(listData, getActivity(), true, progressDialog, getClass().getSimpleName());
                lst_myOrderAll.setAdapter(orderAdapter);
                lst_myOrderAll.setXListViewListener(this);
             } else {
            	 // Later pages reuse the adapter built on the first load that returned data.
            	 orderAdapter.notifyDataSetChanged();
             }
    	}catch(Exception e){
    		Log.e(TAG, "fillListView()：" + e.getMessage());
    	}
    }
    
    /**
	 * XListView Start
	 **/

	//下拉刷新
	@Override
	public void onRefresh() {
		try {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The list is emptied and redrawn before the request so stale orders vanish at
					// once. The "onRefresh" type keeps rollBackPage from touching the reset page.
					listData.clear();
					if(orderAdapter != null){
						orderAdapter.notifyDataSetChanged();
					}
					page = "0";
					if(ZsUtils.isNotEmpty(Constants.member_info) && ZsUtils.isNotEmpty(Constants.member_info.getM_id())){
						loadQueryOrderListAsyncTask(false,"onRefresh");
					}
				}
		    }, 200);
		} catch (Exception e) {
			Log.e(TAG, "onRefresh()：" + e.getMessage());
		}
	}

	//上拉加载
	@Override
	public void onLoadMore() {
		try {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The page is advanced before the request and rolled back if it fails,
					// is skipped or comes back empty, so the next pull asks for it again.
					page = String.valueOf(Integer.valueOf(page) + 1);//开始第几页
					if(ZsUtils.isNotEmpty(Constants.member_info) && ZsUtils.isNotEmpty(Constants.member_info.getM_id())){
						loadQueryOrderListAsyncTask(false, null);
					}
				}
		    }, 200);
		} catch (Exception e) {
			Log.e(TAG, "onLoadMore()：" + e.getMessage());
		}
	}

	//前台更新列表
	private void onLoad() {
		try {
			// Both indicators are stopped whatever started the load, and the label gets the
			// current time in the sdf pattern.
			lst_myOrderAll.stopRefresh();
			lst_myOrderAll.stopLoadMore();
			lst_myOrderAll.setRefreshTime(sdf.format(new Date(System.currentTimeMillis())));
		} catch (Exception e) {
			Log.e(TAG, "onLoad()：" + e.getMessage());
		}
	}
	/**
	 * XListView End
	 **/
	
	private void loadQueryOrderListAsyncTask(boolean isShowDialog, String type) {
		//判断网络请求是否成功
		if(MainApplication.thisApplication.isConnected()){
			//调用Async
			new QueryOrderListAsyncTask(isShowDialog, type).execute();
		}else{
			rollBackPage(isShowDialog, type);
			//设置请求超时显示
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！" , Toast.LENGTH_SHORT).show();
			onLoad();
		}
	}
	
	private void rollBackPage(boolean isShowDialog, String type) {
		// Only a load-more changes page, meaning no dialog and not a refresh. Example: onLoadMore
		// moved "0" to "1" and that page came back empty, so page is passed with 0 to
		// ZsUtils.previousPage.
		if(!isShowDialog && !"onRefresh".equals(type)){
			page = ZsUtils.previousPage(page, 0);
		}
	}
	
}
