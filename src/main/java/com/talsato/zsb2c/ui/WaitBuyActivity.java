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

/**
 * 我的订单-待支付
 */
public class WaitBuyActivity extends Fragment implements XListView.IXListViewListener{

	private final String TAG = this.getClass().getSimpleName();
	
	private View mView;
	private XListView lst_myOrderAll;
	private LinearLayout ll_myOrderAll_noData;	//空数据布局
	private List<Order> listData = new ArrayList<Order>();
	private MyOrderAdapter orderAdapter;
	private String page = "0";
	private String pageSize = "10";
	private Handler mHandler = new Handler();
	@SuppressLint("SimpleDateFormat") 
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private CustomProgress progressDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.center_myorder_orderlist, container, false);
		progressDialog = new CustomProgress(getActivity());
		ll_myOrderAll_noData = (LinearLayout)mView.findViewById(R.id.ll_myOrderAll_noData);
		lst_myOrderAll = (XListView)mView.findViewById(R.id.lst_myOrderAll);
		lst_myOrderAll.setPullLoadEnable(true);
		//订单列表的选中事件
		lst_myOrderAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int index, long arg3) {
				Order order = (Order)adapterView.getItemAtPosition(index);
				if(ZsUtils.isNotEmpty(order)){
					Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
					intent.putExtra("o_id", order.getO_id());
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
			}
		});
		page = "0";
		listData.clear();
		if(ZsUtils.isNotEmpty(Constants.member_info) && ZsUtils.isNotEmpty(Constants.member_info.getM_id())){
			loadQueryOrderListAsyncTask(true, null);
		}
		return mView;
	}

	/**
	 * 待支付订单列表AsyncTask
	 */
	class QueryOrderListAsyncTask extends AsyncTask<Void, Void, Map<String, List<Order>>> {
		
		public boolean isShowDialog = false;	//是否首次加载（显示对话框）
		public String type;	//刷新类型（'onRefresh':刷新）
		
		public QueryOrderListAsyncTask(boolean isShowDialog, String type){
			this.isShowDialog = isShowDialog;
			this.type = type;
		}
	
		@Override
		protected void onPreExecute() {	
			super.onPreExecute();
			if(isShowDialog){
				progressDialog = progressDialog.show(getActivity(), "加载中...", true, null);
			}
		}

		@Override
		protected Map<String, List<Order>> doInBackground(Void... paramsVoid) {
			Log.i(TAG, "查询待支付订单列表：");
			DataService dataService  = new DataServiceImpl();
			Map<String, List<Order>> resultMap = new HashMap<String, List<Order>>();
			try {
				if(ZsUtils.isNotEmpty(Constants.member_info)){
					//"2"：待支付
					resultMap = dataService.getOrderList(Constants.member_info.getM_id(), page, pageSize, "2");
				}
			} catch (Exception e) {
				Log.e(TAG, "dataService.getOrderList(Constants.member_info.getM_id(), page, pageSize, 2)：" + e.getMessage());
			}
			return resultMap;
		}
		
		@Override
		protected void onPostExecute(Map<String, List<Order>> resultMap) {
			super.onPostExecute(resultMap);
			if (resultMap.containsKey("SUCCESS")) {
				List<Order> list = resultMap.get("SUCCESS");
				if (ZsUtils.isNotEmpty(list) && list.size() > 0) {
					if("onRefresh".equals(type)){
						listData.clear();
					}
					listData.addAll(list);
					fillListView(isShowDialog);
				}
			}else{
				String errorMsg = ZsUtils.getErrorMsgByMap(resultMap);
				//空数据提示
				if("查询数据为空".equals(errorMsg) || "未查询到订单".equals(errorMsg)){
					if(isShowDialog){
						errorMsg = null;
						lst_myOrderAll.setVisibility(View.GONE);
						ll_myOrderAll_noData.setVisibility(View.VISIBLE);
					}else{
						errorMsg = "未查询到更多订单";
					}
				}
				if(ZsUtils.isNotEmpty(errorMsg)){
					Toast.makeText(getActivity(), errorMsg + "！", Toast.LENGTH_SHORT).show();
				}
			}
			onLoad();
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 填充数据至订单列表控件中
	 */
	private void fillListView(boolean isShowDialog) {
		try{
			if (isShowDialog) {
				orderAdapter = new MyOrderAdapter(listData, getActivity(), true, progressDialog, "WaitBuyActivity");
				lst_myOrderAll.setAdapter(orderAdapter);
				lst_myOrderAll.setXListViewListener(this);
			} else {
				orderAdapter.notifyDataSetChanged();
			}
		}catch(Exception e){
			Log.e(TAG, "fillListView()：" + e.getMessage());
		}
	}

	//下拉刷新
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listData.clear();
				page = "0";
				loadQueryOrderListAsyncTask(false, "onRefresh");
			}
		}, 200);
	}

	//上拉加载
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = String.valueOf(Integer.valueOf(page) + 1);
				loadQueryOrderListAsyncTask(false, null);
			}
		}, 200);
	}

	private void onLoad() {
		lst_myOrderAll.stopRefresh();
		lst_myOrderAll.stopLoadMore();
		lst_myOrderAll.setRefreshTime(sdf.format(new Date(System.currentTimeMillis())));
	}
	
	private void loadQueryOrderListAsyncTask(boolean isShowDialog, String type) {
		if(MainApplication.thisApplication.isConnected()){
			new QueryOrderListAsyncTask(isShowDialog, type).execute();
		}else{
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！" , Toast.LENGTH_SHORT).show();
		}
	}
	
}
