/*
 * Shows a paged list of bulk or spike goods, chosen by the host intent's typeParams, with a tab
 * group for the sub-type. Tab changes and pull-to-refresh reset to page 1 and clear the adapter;
 * load-more advances the page. QueryListTask fetches the page in the background and appends it to
 * the matching list. A failed or offline load steps the page number back with
 * ZsUtils.previousPage. Tapping a row opens the detail screen with the item passed along.
 */
package com.talsato.zsb2c.fragment;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.adapter.SalesPromotionItemAdapter;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.GroupPurchase;
import com.talsato.zsb2c.model.SeckillPurchase;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.ui.ItemInfoSlidingActivity;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.XListView;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团购（typeParams -101）/秒杀（typeParams -102）商品列表
 */
public class SalesPromotionListFragmentPage extends Fragment implements XListView.IXListViewListener {
	private final String TAG = this.getClass().getSimpleName();
	private View mView;
	private RadioGroup rdg_sales_promotion_list;
	private XListView sales_promotion_xListView;
	private SalesPromotionItemAdapter mAdapter;
	/**
	 * Filled only for bulk listings; the spike list stays empty then, and the reverse holds for
	 * spike.
	 */
	private List<GroupPurchase> listDataTg = new ArrayList<GroupPurchase>();		// 团购列表
	private List<SeckillPurchase> listDataMs = new ArrayList<SeckillPurchase>();	// 秒杀列表
	private String typeParams;
	// 团购：1今日、2明日；秒杀：1进行中、2即将开始、3已抢光
	private String type = "1";
	/**
	 * Page number kept as a string and sent to the service as is.
	 */
	private String nowSize = "1";		// 第几页
	private String pageSize = "10";		// 每页条数
	private Handler mHandler = new Handler();
	private CustomProgress progressDialog;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.sales_promotion_list_fragment_page, null);
		initUI();
		return mView;
	}

	public void initUI() {
		try {
			// typeParams decides the tab labels, the service call and which list receives results.
			typeParams = getActivity().getIntent().getStringExtra("typeParams");
			progressDialog = new CustomProgress(getActivity());

			RadioButton rdbOne = (RadioButton) mView.findViewById(R.id.rdb_sales_promotion_list_one);
			RadioButton rdbTwo = (RadioButton) mView.findViewById(R.id.rdb_sales_promotion_list_two);
			RadioButton rdbThree = (RadioButton) mView.findViewById(R.id.rdb_sales_promotion_list_three);
			if ("-101".equals(typeParams)) {
				rdbOne.setText("今日团购");
				rdbTwo.setText("明日团购");
				// Bulk has only two sub-types, so the third tab is hidden.
				rdbThree.setVisibility(View.GONE);
			} else {
				rdbOne.setText("正在秒杀");
				rdbTwo.setText("即将开始");
				rdbThree.setText("已抢光");
			}
			rdg_sales_promotion_list = (RadioGroup) mView.findViewById(R.id.rdg_sales_promotion_list);
			// The first tab is checked before the listener is attached, so this does not trigger a
			// load; the initial load happens at the end of initUI.
			rdg_sales_promotion_list.check(R.id.rdb_sales_promotion_list_one);
			rdg_sales_promotion_list.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == R.id.rdb_sales_promotion_list_two) {
						type = "2";
					} else if (checkedId == R.id.rdb_sales_promotion_list_three) {
						type = "3";
					} else {
						type = "1";
					}
					// Switching tabs restarts from page 1 with the loading dialog shown.
					nowSize = "1";
					mAdapter.clearData();
					loadQueryListTask(true);
				}
			});

			sales_promotion_xListView = (XListView) mView.findViewById(R.id.lst_sales_promotion_xListView);
			sales_promotion_xListView.setPullLoadEnable(true);
			mAdapter = new SalesPromotionItemAdapter(getActivity(), listDataTg, listDataMs, progressDialog, typeParams);
			sales_promotion_xListView.setAdapter(mAdapter);
			sales_promotion_xListView.setXListViewListener(this);
			sales_promotion_xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					// getItemAtPosition accounts for the list's header offset. Positions that are
					// not a goods item are ignored.
					Object item = adapter.getItemAtPosition(position);
					Intent intent = new Intent(getActivity(), ItemInfoSlidingActivity.class);
					intent.putExtra("typeParams", typeParams);
					if (item instanceof GroupPurchase) {
						intent.putExtra("g_id", ((GroupPurchase) item).getG_id());
						intent.putExtra("groupPurchase", (GroupPurchase) item);
					} else if (item instanceof SeckillPurchase) {
						intent.putExtra("g_id", ((SeckillPurchase) item).getG_id());
						intent.putExtra("seckillPurchase", (SeckillPurchase) item);
					} else {
						return;
					}
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
			});

			loadQueryListTask(true);
		} catch (Exception e) {
			Log.e(TAG, "initUI()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	private void loadQueryListTask(boolean isShowDialogMsg) {
		// When offline the task is not started; the page is stepped back and the refresh and
		// load-more indicators are stopped at once.
		if (MainApplication.thisApplication.isConnected()) {
			new QueryListTask(isShowDialogMsg).execute();
		} else {
			nowSize = ZsUtils.previousPage(nowSize, 1);
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
			sales_promotion_xListView.stopRefresh();
			sales_promotion_xListView.stopLoadMore();
		}
	}

	/**
	 * 查询团购/秒杀列表
	 */
	class QueryListTask extends AsyncTask<Void, Void, Map<String, List<?>>> {
		private boolean isShowDialogMsg;

		public QueryListTask(boolean isShowDialogMsg) {
			this.isShowDialogMsg = isShowDialogMsg;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isShowDialogMsg) {
				// The dialog appears only for the first load and tab switches, since
				// pull-to-refresh and load-more have their own indicators.
				progressDialog = progressDialog.show(getActivity(), "加载中...", true, null);
			}
		}

		@Override
		protected Map<String, List<?>> doInBackground(Void... params) {
			// Any exception leaves the map empty, so onPostExecute takes the error branch.
			DataService dataService = new DataServiceImpl();
			Map<String, List<?>> resultMap = new HashMap<String, List<?>>();
			try {
				if ("-101".equals(typeParams)) {
					resultMap.putAll(dataService.getBulk(type, nowSize, pageSize));
				} else {
					resultMap.putAll(dataService.getSpike(type, nowSize, pageSize));
				}
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			return resultMap;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Map<String, List<?>> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			// If the fragment is detached, it stops before touching views or showing toasts.
			if (getActivity() == null) {
				return;
			}
			// The page rows arrive under "SUCCESS"; without that key, ZsUtils.getErrorMsgByMap
			// builds the message from the map.
			if (resultMap.containsKey("SUCCESS")) {
				if (resultMap.get("SUCCESS").size() > 0) {
					if ("-101".equals(typeParams)) {
						listDataTg.addAll((List<GroupPurchase>) resultMap.get("SUCCESS"));
					} else {
						listDataMs.addAll((List<SeckillPurchase>) resultMap.get("SUCCESS"));
					}
					mAdapter.notifyDataSetChanged();
				} else {
					// An empty first-page load reports that there are no activity goods; an empty
					// later page reports that there is no more.
					Toast.makeText(getActivity(), isShowDialogMsg ? "暂无活动商品！" : "没有更多信息！", Toast.LENGTH_SHORT).show();
				}
			} else {
				nowSize = ZsUtils.previousPage(nowSize, 1);
				Toast.makeText(getActivity(), ZsUtils.getErrorMsgByMap(resultMap) + "！", Toast.LENGTH_SHORT).show();
			}
			// Runs on every outcome so the refresh and load-more indicators always stop.
			sales_promotion_xListView.stopRefresh();
			sales_promotion_xListView.stopLoadMore();
		}
	}

	/* 下拉刷新 */
	@Override
	public void onRefresh() {
		// Delays 200 ms before resetting to page 1 and reloading without the dialog.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				nowSize = "1";
				mAdapter.clearData();
				loadQueryListTask(false);
			}
		}, 200);
	}

	/* 加载更多 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Example: "2" becomes "3". A failed load steps it back through
				// ZsUtils.previousPage.
				nowSize = String.valueOf(Integer.valueOf(nowSize) + 1);
				loadQueryListTask(false);
			}
		}, 200);
	}
}
