/*
 * Fragment that shows the logged-in member's coupons. initUI binds the views and, when the network
 * is up, starts one background request for page "1" with page size "10000", which in effect
 * fetches the whole list at once. The result fills the list through MyCouponAdapter, or swaps the
 * list for an empty-state view when the list is empty.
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
import com.talsato.zsb2c.adapter.MyCouponAdapter;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.Coupon;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的优惠券（现金优惠券页）：会员已领取的优惠券
 */
public class CashCouponActivity extends Fragment
{
	private final String TAG = this.getClass().getSimpleName();
	private View mView;
	private CustomProgress progressDialog;
	private SwipeRefreshLayout swipeLayout;
	private ListView lst_center_cashCoupon;
	private LinearLayout ll_cashCoupon_noData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// initUI reads from mView, so mView must be set before it is called.
		mView = inflater.inflate(R.layout.center_cash_couponlist, container, false);
		initUI();
		return mView;
	}

	public void initUI()
	{
		// Any exception while binding is only logged, leaving the fragment shown without data.
		try
		{
			progressDialog = new CustomProgress(getActivity());
			swipeLayout = (SwipeRefreshLayout) mView.findViewById(R.id.srl_center_cashCoupon_container);
			swipeLayout.setOnRefreshListener(new OnRefreshListener()
			{
				@Override
				public void onRefresh()
				{
					// A pull only stops the spinner; it does not reload the coupons.
					swipeLayout.setRefreshing(false);
				}
			});
			swipeLayout.setColorSchemeResources(R.color.gray, R.color.gray, R.color.gray, R.color.gray);
			lst_center_cashCoupon = (ListView) mView.findViewById(R.id.lst_center_cashCoupon);
			ll_cashCoupon_noData = (LinearLayout) mView.findViewById(R.id.ll_cashCoupon_noData);

			if (MainApplication.thisApplication.isConnected())
			{
				new QueryCouponListAsyncTask().execute();
			}
			else
			{
				Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, "initUI()：" + e.getMessage());
		}
	}

	class QueryCouponListAsyncTask extends AsyncTask<Void, Void, Map<String, List<Coupon>>>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// show returns the dialog that is stored back, so onPostExecute dismisses the one that
			// is visible.
			progressDialog = progressDialog.show(getActivity(), "加载中...", true, null);
		}

		@Override
		protected Map<String, List<Coupon>> doInBackground(Void... params)
		{
			Log.i(TAG, "查询我的优惠券列表：");
			DataService dataService = new DataServiceImpl();
			Map<String, List<Coupon>> resultMap = new HashMap<String, List<Coupon>>();
			try
			{
				// Without a member or an m_id no request is made; the empty map then produces an
				// error toast rather than the empty view.
				if (ZsUtils.isNotEmpty(Constants.member_info) && ZsUtils.isNotEmpty(Constants.member_info.getM_id()))
				{
					// Page "1" with size "10000" asks for everything in one request.
					resultMap = dataService.getCouponList(Constants.member_info.getM_id(), "1", "10000");
				}
			}
			catch (Exception e)
			{
				Log.e(TAG, "dataService.getCouponList(m_id, page, pagesize)：" + e.getMessage());
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<Coupon>> resultMap)
		{
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			if (resultMap.containsKey("SUCCESS"))
			{
				// A success with an empty list hides the whole swipe container and shows the
				// no-data layout instead.
				if (ZsUtils.isNotEmpty(resultMap.get("SUCCESS")))
				{
					lst_center_cashCoupon.setAdapter(new MyCouponAdapter(resultMap.get("SUCCESS"), getActivity()));
				}
				else
				{
					swipeLayout.setVisibility(View.GONE);
					ll_cashCoupon_noData.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				// Failure keeps the list empty and only shows the message taken from the map.
				Toast.makeText(getActivity(), ZsUtils.getErrorMsgByMap(resultMap) + "！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
