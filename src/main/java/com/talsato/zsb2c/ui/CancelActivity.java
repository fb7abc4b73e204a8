/*
 * Lists a member's orders page by page in an XListView, using the status value "1" passed to
 * getOrderList, and opens OrderDetailActivity for a tapped row. onCreateView calls initUI, which
 * starts the first load with bool true, then initData, which creates lst_Data, the click listener
 * and mHandler. The task's result is delivered after onCreateView returns, so lst_Data exists by
 * then. Pull-to-refresh and load-more post a delayed request with bool false, after resetting or
 * advancing the shared page string. QueryOrderListAsyncTask adds results to lst_Data, builds the
 * adapter on the first load and only notifies it afterwards, and steps page back on errors.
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

/**
 * 已取消订单
 */
public class CancelActivity extends Fragment implements XListView.IXListViewListener
{
	public static final String TAG = CenterMyOrderActivity.class.getSimpleName();
	
	private View mView;
	private CustomProgress progressDialog;
	private XListView lst_myOrderAll;
	private LinearLayout ll_myOrderAll_noData;
	private MyOrderAdapter orderAdapter;
	private List<Order> lst_Data;
	private Handler mHandler;
	/**
	 * Page index kept as a string because getOrderList takes strings. It starts at 0, onRefresh
	 * resets it, onLoadMore adds one, and failed or offline loads step it back through
	 * ZsUtils.previousPage.
	 */
	private String page = "0";
	private String pageSize = "10";
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		mView = inflater.inflate(R.layout.center_myorder_orderlist, container, false);
		
		initUI();
		initData();
		
		return mView;
	}
	
	private void initUI()
	{
		try 
		{ 
			progressDialog = new CustomProgress(getActivity());
			ll_myOrderAll_noData = (LinearLayout) mView.findViewById(R.id.ll_myOrderAll_noData);
			lst_myOrderAll = (XListView) mView.findViewById(R.id.lst_myOrderAll);
			lst_myOrderAll.setPullLoadEnable(true);
			
			page = "0";
			
			// Without a member id no first load runs, so neither the adapter nor the no-data panel
			// appears. The refresh and load-more listener is never attached either, because only
			// fillListView registers it.
			if(ZsUtils.isNotEmpty(Constants.member_info) && ZsUtils.isNotEmpty(Constants.member_info.getM_id()))
			{
				loadQueryOrderListAsyncTask(true, null);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();

			Log.e(TAG, "initUI()\uff1a" + e.getMessage());
		}
	}
	
	private void initData()
	{
		try 
		{
			lst_Data = new ArrayList<Order>();
			
			lst_myOrderAll.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) 
				{
					// The order is read from the list itself; a null item opens nothing.
					Order order = (Order) parent.getItemAtPosition(position);
					
					if(ZsUtils.isNotEmpty(order))
					{
						Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
						intent.putExtra("o_id", order.getO_id());
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				}
			});
			
			mHandler = new Handler();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();

			Log.e(TAG, "initData()\uff1a" + e.getMessage());
		}
	}
	
	private void loadQueryOrderListAsyncTask(boolean bool, String type)   
    {  
        if (MainApplication.thisApplication.isConnected()) 
        {
        	QueryOrderListAsyncTask task = new QueryOrderListAsyncTask(bool, type);
			task.execute();  
		} 
        else 
        {
        	// Offline, the page advanced by onLoadMore is stepped back and onLoad stops both list
        	// indicators, so a later gesture retries the same page.
        	page = ZsUtils.previousPage(page, 0);
        	Toast.makeText(getActivity(), "\u5f88\u62b1\u6b49\uff0c\u5f53\u524d\u60a8\u7684\u7f51\u7edc\u8bf7\u6c42\u8d85\u65f6\uff01", Toast.LENGTH_SHORT).show();
        	onLoad();
		}  
    }

	class QueryOrderListAsyncTask extends AsyncTask<Void, Void, Map<String, List<Order>>>
	{
		public String type;
		/**
		 * True only for the first load: it shows the blocking dialog and makes fillListView create
		 * the adapter.
		 */
		public boolean bool = false;
		
		/**
		 * 
		 * @param bool：true    初始加载数据
		 * @param bool：false   下拉刷新、上拉加载数据
		 */
		public QueryOrderListAsyncTask(boolean bool, String type)
		{
			this.bool = bool;
			this.type = type;
		}
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			if(bool)
			{
				// Refresh and load-more rely on the list's own indicators instead of the dialog.
				progressDialog = progressDialog.show(getActivity(), "\u52a0\u8f7d\u4e2d...", true, null);
			}
		}
		
		@Override
		protected Map<String, List<Order>> doInBackground(Void... params) 
		{
			Log.i(TAG, "\u67e5\u8be2\u5168\u90e8\u8ba2\u5355\u5217\u8868\uff1a");
			
			DataService dataService = new DataServiceImpl();
			
			Map<String, List<Order>> resultMap = new HashMap<String, List<Order>>();
			
			try 
			{  
				if(ZsUtils.isNotEmpty(Constants.member_info))
				{
					resultMap = dataService.getOrderList(Constants.member_info.getM_id(), page, pageSize, "1");
				}
			} 
			catch (Exception e) 
			{  
				Log.e(TAG, e.toString());  
			}  
			  
			return resultMap;  
		}
		
		@Override
		protected void onPostExecute(Map<String, List<Order>> resultMap) 
		{
			super.onPostExecute(resultMap);
			  
			// A refresh clears lst_Data first so the new page replaces it; other loads append. A
			// success with a null or empty list leaves lst_Data untouched.
			if (resultMap.containsKey("SUCCESS")) 
			{
				List<Order> list = resultMap.get("SUCCESS");

				if (ZsUtils.isNotEmpty(list) && list.size() > 0) 
				{
					if(ZsUtils.isNotEmpty(type) && "onRefresh".equals(type))
					{
						lst_Data.clear();
					}

					lst_Data.addAll(list);
					
					// With bool false this only notifies orderAdapter, which exists only if the
					// first load succeeded with data.
					fillListView(bool);
				}
			}
			else 
			{
				// Every error steps page back before the message is chosen.
				page = ZsUtils.previousPage(page, 0);
				String errorMsg = "";
				for (Map.Entry<String, List<Order>> entry : resultMap.entrySet()) 
				{
					errorMsg = entry.getKey();
					break;
				}
				
				// Two fixed empty-result messages. On the first load they switch to the no-data
				// panel with no toast; on later loads they are replaced by another fixed message.
				if("\u67e5\u8be2\u6570\u636e\u4e3a\u7a7a".equals(errorMsg) || "\u672a\u67e5\u8be2\u5230\u8ba2\u5355".equals(errorMsg))
				{
					if(bool)
					{
						errorMsg = null;
						
						lst_myOrderAll.setVisibility(View.GONE);
						ll_myOrderAll_noData.setVisibility(View.VISIBLE);
					}
					else 
					{
						errorMsg = "\u672a\u67e5\u8be2\u5230\u66f4\u591a\u8ba2\u5355";
					}
				}
				
				// getActivity returns null once the fragment is detached, so no toast is made
				// then.
				if(ZsUtils.isNotEmpty(errorMsg) && getActivity() != null)
				{
					Toast.makeText(getActivity(), errorMsg + "\uff01", Toast.LENGTH_SHORT).show();
				}
			}
			  
			// Stops both list indicators whatever the outcome, then dismisses the dialog even when
			// this load did not show it.
			onLoad();
			progressDialog.dismiss();
		}
	}
	
	private void fillListView(boolean bool)
	{
		try 
		{
			if(bool)
			{
				// Created only on the first successful load. The listener is attached here too, so
				// pulling does nothing until that load has filled the list.
				orderAdapter = new MyOrderAdapter(lst_Data, getActivity(), true, progressDialog, "CancelActivity");
				lst_myOrderAll.setAdapter(orderAdapter);
				
				lst_myOrderAll.setXListViewListener(this);
			}
			else 
			{
				orderAdapter.notifyDataSetChanged();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();

			Log.e(TAG, "fillListView()\uff1a" + e.getMessage());
		}
	}
	
	@Override
	public void onRefresh() 
	{
		try 
		{
			// After 200 ms the reset runs on the main thread: the list empties at once, page 0 is
			// requested, and the onRefresh type clears lst_Data again when the result arrives.
			mHandler.postDelayed(new Runnable() 
			{
				@Override
				public void run() 
				{
					lst_Data.clear();
					orderAdapter.notifyDataSetChanged();
					page = "0";
					
					loadQueryOrderListAsyncTask(false, "onRefresh");
				}
			}, 200);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();

			Log.e(TAG, "fillListView()\uff1a" + e.getMessage());
		}
	}
	
	@Override
	public void onLoadMore() 
	{
		try 
		{
			mHandler.postDelayed(new Runnable() 
			{
				@Override
				public void run() 
				{
					// The page is advanced before the request and rolled back if it fails, but not
					// when it comes back empty.
					page = String.valueOf(Integer.valueOf(page) + 1);
					
					loadQueryOrderListAsyncTask(false, null);
				}
			}, 200);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();

			Log.e(TAG, "fillListView()\uff1a" + e.getMessage());
		}
	}
	
	private void onLoad()
	{
		try 
		{
			lst_myOrderAll.stopRefresh();
			lst_myOrderAll.stopLoadMore();
			// Records the completion time, formatted by sdf, after every load, whether it
			// succeeded or not.
			lst_myOrderAll.setRefreshTime(sdf.format(new Date(System.currentTimeMillis())));
		} 
		catch (Exception e) 
		{
			e.printStackTrace();

			Log.e(TAG, "fillListView()\uff1a" + e.getMessage());
		}
	}
}
