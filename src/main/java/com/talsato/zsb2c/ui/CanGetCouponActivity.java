/*
 * Shows the coupons the signed-in member can still claim, as a fragment. onCreateView inflates the
 * layout and calls initUI, which finds the views and, when the device is connected, starts
 * QueryCanGetCouponListAsyncTask. The task fetches CouponType lists off the main thread for the
 * member id in Constants.member_info. On success it stores them in lst_CouponType and calls
 * initData, which merges the two coupon lists of the first entry into one adapter, or shows the
 * no-data panel instead. progressDialog is shared: the task shows and dismisses it, and the
 * adapter also receives it.
 */
package com.talsato.zsb2c.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.adapter.CanGetCouponAdapter;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.Coupon;
import com.talsato.zsb2c.model.CouponType;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CanGetCouponActivity extends Fragment
{
	/**
	 * Uses the runtime class name, so a subclass logs under its own name.
	 */
	private final String TAG = this.getClass().getSimpleName();
	private View mView;
	private CustomProgress progressDialog;
	private SwipeRefreshLayout swipeLayout;
//	可领取优惠券
	private ListView lst_center_canGetCoupon;
	private CanGetCouponAdapter canGetCouponAdapter;
	private LinearLayout ll_canGetCoupon_noData;
	/**
	 * Result of the last successful query; initData reads only its first element.
	 */
	private List<CouponType> lst_CouponType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		mView = inflater.inflate(R.layout.center_canget_couponlist, container, false);
		
		initUI();
		
		return mView;
	}
	
	public void initUI()
	{
		try 
		{ 
			progressDialog = new CustomProgress(getActivity());
			
			swipeLayout = (SwipeRefreshLayout) mView.findViewById(R.id.srl_center_canGetCoupon_container);
			// Pulling down only turns the indicator off and starts no query; the coupon query is
			// started only from initUI.
			swipeLayout.setOnRefreshListener(new OnRefreshListener() 
			{ 
				@Override
				public void onRefresh() 
				{
					swipeLayout.setRefreshing(false);
				}
			});

			swipeLayout.setColorSchemeResources(R.color.gray, R.color.gray, R.color.gray, R.color.gray);
			
//			可领取优惠券
			lst_center_canGetCoupon = (ListView) mView.findViewById(R.id.lst_center_canGetCoupon);
			ll_canGetCoupon_noData = (LinearLayout) mView.findViewById(R.id.ll_canGetCoupon_noData);
			
			// Runs after every view is found, because initData, reached from the task's result,
			// uses swipeLayout, the list and the no-data panel.
			loadQueryCanGetCouponListAsyncTask();
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();

			Log.e(TAG, "initUI()\uff1a" + e.getMessage());
		}
	}
	
	public void initData()
	{
		// Proceeds only when the first CouponType has at least one of its two coupon lists
		// non-empty; a null or empty lst_CouponType, or two empty lists, falls to the no-data
		// branch. Elements after index 0 are ignored.
		if(ZsUtils.isNotEmpty(lst_CouponType) && (ZsUtils.isNotEmpty(lst_CouponType.get(0).getListCouponXj()) || ZsUtils.isNotEmpty(lst_CouponType.get(0).getListCouponZk())))
		{
			// Xj coupons come first, then Zk ones, each in source order; for example 2 and 3
			// coupons give five rows with the Zk ones at positions 2 to 4.
			List<Coupon> listCoupon = new ArrayList<Coupon>();
			
			if(ZsUtils.isNotEmpty(lst_CouponType.get(0).getListCouponXj()))
			{
				for(Coupon co : lst_CouponType.get(0).getListCouponXj())
				{
					listCoupon.add(co);
				}
			}
			
			if(ZsUtils.isNotEmpty(lst_CouponType.get(0).getListCouponZk()))
			{
				for(Coupon co : lst_CouponType.get(0).getListCouponZk())
				{
					listCoupon.add(co);
				}
			}
			
			if(ZsUtils.isNotEmpty(listCoupon))
			{
				canGetCouponAdapter = new CanGetCouponAdapter(listCoupon, getActivity(), progressDialog);
				lst_center_canGetCoupon.setAdapter(canGetCouponAdapter);
			}
			else 
			{
				swipeLayout.setVisibility(View.GONE);
				ll_canGetCoupon_noData.setVisibility(View.VISIBLE);
			}
		}
		else 
		{
			swipeLayout.setVisibility(View.GONE);
			ll_canGetCoupon_noData.setVisibility(View.VISIBLE);
		}
	}

	private void loadQueryCanGetCouponListAsyncTask()   
    {  
        // With no connection only a toast is shown; the list keeps its state and no retry is
        // scheduled.
        if (MainApplication.thisApplication.isConnected()) 
        {
        	QueryCanGetCouponListAsyncTask task = new QueryCanGetCouponListAsyncTask();
			task.execute();  
		} 
        else 
        {
        	Toast.makeText(getActivity(), "\u5f88\u62b1\u6b49\uff0c\u5f53\u524d\u60a8\u7684\u7f51\u7edc\u8bf7\u6c42\u8d85\u65f6\uff01", Toast.LENGTH_SHORT).show();
		}  
    }

	class QueryCanGetCouponListAsyncTask extends AsyncTask<Void, Void, Map<String, List<CouponType>>>
	{
		@Override
		protected void onPreExecute() 
		{ 
			super.onPreExecute(); 
			
			// The returned dialog replaces the field, so the dismiss in onPostExecute acts on the
			// one shown here.
			progressDialog = progressDialog.show(getActivity(), "\u52a0\u8f7d\u4e2d...", true, null);
		}

		@Override
		protected Map<String, List<CouponType>> doInBackground(Void... params) 
		{
			Log.i(TAG, "\u67e5\u8be2\u53ef\u9886\u53d6\u4f18\u60e0\u5238\u5217\u8868\uff1a");

			DataService dataService = new DataServiceImpl();
			// Starts empty, so with no member id, or when the call throws, onPostExecute gets a
			// map with no keys and toasts an empty message followed by the suffix.
			Map<String, List<CouponType>> resultMap = new HashMap<String, List<CouponType>>();

			try 
			{
				if(ZsUtils.isNotEmpty(Constants.member_info) && ZsUtils.isNotEmpty(Constants.member_info.getM_id()))
				{
					resultMap = dataService.getCouponListByCanGet(Constants.member_info.getM_id());
				}
			} 
			catch (Exception e) 
			{
				Log.e(TAG, "dataService.getCouponListByCanGet(Constants.member_info.getM_id())\uff1a" + e.getMessage());
			}

			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<CouponType>> resultMap) 
		{
			super.onPostExecute(resultMap);
			
			progressDialog.dismiss();

			// The service reports its outcome through the map key: SUCCESS carries the data, and
			// any other key is error text for the user. Only the first key in iteration order is
			// shown.
			if (resultMap.containsKey("SUCCESS")) 
			{
				lst_CouponType = resultMap.get("SUCCESS");
				initData();
			} 
			else 
			{
				String errorMsg = "";
				for (Map.Entry<String, List<CouponType>> entry : resultMap.entrySet()) 
				{
					errorMsg = entry.getKey();
					break;
				}
				
				Toast.makeText(getActivity(), errorMsg + "\uff01", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
