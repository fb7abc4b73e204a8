/*
 * Lists the signed-in member's delivery addresses and serves two flows chosen by the
 * "activityType" intent extra. In "orderActivity" mode a tapped row is written into static
 * Constants fields and the screen closes. Otherwise the tapped row opens UpdateAddressActivity for
 * editing. Rows are swipeable SlideViews whose revealed delete area starts DeleteddressAsyncTask,
 * and its result replaces Constants.member_info's address list. addressList is this screen's own
 * copy of that list. It is refilled in onResume and after a delete, and
 * SlideAdapter.notifyDataSetChanged switches between the list and the empty-state layout.
 */
package com.talsato.zsb2c.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.MemberAddress;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.ListViewCompat;
import com.talsato.zsb2c.util.SlideView;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddressActivity extends BaseActivity implements
		View.OnClickListener, SlideView.OnSlideListener {
	private final String TAG = getClass().getSimpleName();
	private SwipeRefreshLayout swipeLayout;
	private ListViewCompat mListView;
	private TextView textAdd;
	private ImageView imgAddressBack;// 返回上一级
	private CustomProgress progressDialog;
	/**
	 * Only the exact value "orderActivity" selects the pick-for-order flow; null or any other
	 * value falls through to editing.
	 */
	private String activityType;// 判断是从订单页面跳转还是个人中心跳转
	
	/**
	 * Holds the most recently tapped row; it is written only by the item click handler.
	 */
	private MemberAddress address;
	// 存放收货地址的集合
	private ArrayList<MemberAddress> addressList = new ArrayList<MemberAddress>();
	
	private LinearLayout layoutCenterAddressListnoData;// 收货地址有序列表无数据时显示
	
	/**
	 * Created in initData, so onResume and the delete task rely on onCreate having run initData
	 * first.
	 */
	private SlideAdapter adapter;
	
	// the SlideView that current slide on.
	private SlideView mLastSlideViewWithStatusOn;
	
	// if slide,need Disable click view list
	private boolean isSlide = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_address);
		initUI();
		initData();
	}

	public void initUI() {
		try {
			progressDialog = new CustomProgress(this);
			swipeLayout = (SwipeRefreshLayout)findViewById(R.id.srl_center_address_container);
			// 监听下拉刷新
			swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// The pull gesture only stops the spinner; no data is reloaded here.
					swipeLayout.setRefreshing(false);
				}
			});
						
			swipeLayout.setColorSchemeResources(R.color.gray,
					R.color.gray, R.color.gray, R.color.gray);
			activityType = getIntent().getStringExtra("activityType");
			// 初始化适配器控件
			mListView = (ListViewCompat)findViewById(R.id.lst_center_address);
			textAdd = (TextView)findViewById(R.id.txt_center_address_add);
			imgAddressBack = (ImageView)findViewById(R.id.img_address_back);
			textAdd.setOnClickListener(this);
			imgAddressBack.setOnClickListener(this);
			
			layoutCenterAddressListnoData = (LinearLayout)findViewById(R.id.ll_center_address_list_noData);
			
			// 设置ListView的item的单击响应方法
			mListView.setOnItemClickListener(new  AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
				
					// A completed swipe sets isSlide, so the next tap is swallowed to reset the
					// flag rather than open the row. For example, swipe row 2 open and then tap
					// it: nothing navigates, and a second tap acts normally.
					if (!isSlide) {
						address = addressList.get(position);
						// The null check is redundant with equals but harmless; any other value
						// takes the edit branch.
						if(activityType != null && "orderActivity".equals(activityType)) {
							// 订单页面收货人默认值
							Constants.is_addAdress_return_order = true;
							Constants.addAdress_return_order_ra_id = address.getRa_id();
							Constants.addAdress_return_order_name = address.getRa_name();
							Constants.addAdress_return_order_telephone = address.getRa_mobile_phone();
							Constants.addAdress_return_order_address = address.getCountry_province_city_district();
							Constants.addAdress_return_order_detailAddress = address.getRa_detail(); 
							
							// The chosen address has already been stored in the static fields, so
							// the previous screen can pick it up after finish.
							finish();
						} else {
							// The flag is raised before starting the editor, which receives every
							// field as an extra because only primitives and strings cross the
							// Intent.
							Constants.is_addAdress_Update = true;
							
							Intent intent = new Intent();
							intent.putExtra("ra_id", address.getRa_id());
							intent.putExtra("ra_name", address.getRa_name());
							intent.putExtra("ra_mobile_phone", address.getRa_mobile_phone());
							intent.putExtra("country_province_city_district", 
									address.getCountry_province_city_district());
							intent.putExtra("ra_detail", address.getRa_detail());
							intent.putExtra("ra_post_code", address.getRa_post_code());
							intent.putExtra("ra_is_default", address.getRa_is_default());
							
												
							// The region ids go along with the display text, so the editor can
							// preselect province, city and district.
							intent.putExtra("province_id", address.getProvince_id());
							intent.putExtra("city_id", address.getCity_id());
							intent.putExtra("district_id", address.getDistrict_id());
							
							intent.setClass(AddressActivity.this,UpdateAddressActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
						}				
					} else {
						isSlide = false;
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "initUI()：" +e.getMessage());
		}
	}

	private void initData() {	
		try {
			if (ZsUtils.isNotEmpty(Constants.member_info) 
					&& ZsUtils.isNotEmpty(Constants.member_info.getMemberAddress())) {
				// addAll copies the elements into this activity's own list, so the later clear
				// calls never empty the member's list.
				addressList.addAll(Constants.member_info.getMemberAddress());
			} else {
				// 列表数据为空时提示用户添加收货地址
				swipeLayout.setVisibility(View.GONE);
				// Without addresses, the list container is hidden and the empty-state layout asks
				// the user to add one.
				layoutCenterAddressListnoData.setVisibility(View.VISIBLE);
			}
			// The adapter is attached even when the list is empty, so a later notifyDataSetChanged
			// can show rows without reattaching.
			adapter = new SlideAdapter();
			mListView.setAdapter(adapter);
		} catch (Exception e) {
			Log.e(TAG, "initData()：" +e.getMessage());			
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// Adding opens the same editor as editing but with no extras, which is how a new
			// address is started.
			if (v.getId() == R.id.txt_center_address_add) {		
				Intent intent = new Intent(this,UpdateAddressActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			} else if(v.getId() == R.id.img_address_back) {//返回上一级
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onClick()：" +e.getMessage());	
		}
	}

	@Override
	protected void onResume() {
		try {
			super.onResume();	
			// The list is refilled only when the member has addresses; otherwise its previous
			// contents stay in place.
			if (ZsUtils.isNotEmpty(Constants.member_info) 
					&& ZsUtils.isNotEmpty(Constants.member_info.getMemberAddress())) {
				addressList.clear();
				addressList.addAll(Constants.member_info.getMemberAddress());
			}
			// This runs on every resume, including right after onCreate, so the overridden notify
			// also resets list versus empty visibility.
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onResume()：" + e.getMessage());
		}
	}

	/**
	 * 删除收货地址信息用的AsyncTask
	 */
	class DeleteddressAsyncTask extends AsyncTask<Void, Void, Map<String, List<MemberAddress>>> {

		/**
		 * The member id and address id are captured at creation and sent to the delete call on the
		 * background thread.
		 */
		private String m_id, ra_id;

		public DeleteddressAsyncTask(String m_id, String ra_id){
			this.m_id = m_id;
			this.ra_id = ra_id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress field is replaced by the dialog that show returns, and onPostExecute
			// dismisses that instance.
			progressDialog = progressDialog.show(AddressActivity.this, "删除中...", true, null);
		}

		@Override
		protected Map<String, List<MemberAddress>> doInBackground(Void... params) {
			Log.i(TAG, "删除收货地址：");
			DataService dataService = new DataServiceImpl();
			Map<String, List<MemberAddress>> resultMap = new HashMap<String, List<MemberAddress>>();
			try {			
				// If the call throws, resultMap stays an empty map, so onPostExecute takes the
				// error branch.
				resultMap = dataService.deleteMemberAddress(m_id, ra_id);
			} catch (Exception e) {
				Log.e(TAG, "dataService.deleteMemberAddress(m_id, ra_id)：" +e.getMessage());
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<MemberAddress>> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			// A "SUCCESS" key carries the remaining addresses; any other key is treated as the
			// error message.
			if(resultMap.containsKey("SUCCESS")) {
				addressList.clear();
				// The server's returned list becomes the member's list before this screen's copy
				// is rebuilt from it.
				Constants.member_info.setMemberAddress(resultMap.get("SUCCESS"));
				if (ZsUtils.isNotEmpty(Constants.member_info)
						&& ZsUtils.isNotEmpty(Constants.member_info.getMemberAddress())) {
					addressList.addAll(Constants.member_info.getMemberAddress());
				}
				adapter.notifyDataSetChanged();
			} else {
				String errorMsg = "";
				// Only the first key is read. An empty map gives an empty toast text.
				Iterator<Map.Entry<String, List<MemberAddress>>> it = resultMap.entrySet().iterator();
				if (it.hasNext()) {
					Map.Entry<String, List<MemberAddress>> entry = it.next();
					errorMsg = entry.getKey();
				}
				Toast.makeText(AddressActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 自定义的滑动列表的适配器
	private class SlideAdapter extends BaseAdapter{
		private LayoutInflater mInflater;

		public SlideAdapter() {
			super();
			this.mInflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			// Row count follows addressList directly, so every change to it must be followed by
			// notifyDataSetChanged.
			return addressList.size();
		}

		@Override
		public Object getItem(int position) {
			return addressList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id; ids are not stable across deletions.
			return position;
		}

		@SuppressLint("InflateParams") @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled views come from this method, so convertView is either null or a SlideView
			// wrapping item_list_address.
			SlideView slideView = (SlideView)convertView;

			ViewHolder viewHolder;
			if (slideView == null) {
				View itemView = mInflater.inflate(R.layout.item_list_address, null);

				slideView = new SlideView(AddressActivity.this);
				// The inflated item becomes the SlideView's content, and the holder looks its
				// children up through the wrapper.
				slideView.setContentView(itemView);

				viewHolder = new ViewHolder(slideView);
				slideView.setOnSlideListener(AddressActivity.this); 
				slideView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) slideView.getTag();
			}

			MemberAddress addItem = addressList.get(position);
			// The row's model keeps a reference to its current view, and shrink closes any swipe
			// state left over from a recycled row.
			addItem.slideView = slideView;
			addItem.slideView.shrink();

			viewHolder.textView1.setText(addItem.getRa_name());
			viewHolder.textView2.setText(addItem.getRa_mobile_phone());
			viewHolder.textView3.setText(addItem.getCountry_province_city_district());// 省市
			viewHolder.textView4.setText(addItem.getRa_detail());// 详细地址
			
			// 默认地址字体颜色修改
			if("1".equals(addItem.getRa_is_default())) {
				// The colours are set in both branches because recycled views would otherwise keep
				// the previous row's default highlight.
				viewHolder.textView1.setTextColor(Color.parseColor("#E06F0F"));
				viewHolder.textView2.setTextColor(Color.parseColor("#E06F0F"));
				viewHolder.textView3.setTextColor(Color.parseColor("#E06F0F"));
				viewHolder.textView4.setTextColor(Color.parseColor("#E06F0F"));
			} else {
				viewHolder.textView1.setTextColor(Color.parseColor("#292929"));
				viewHolder.textView2.setTextColor(Color.parseColor("#292929"));
				viewHolder.textView3.setTextColor(Color.parseColor("#696969"));
				viewHolder.textView4.setTextColor(Color.parseColor("#696969"));
			}
			// The listener is replaced on each bind, so a recycled view deletes the address at its
			// current position.
			viewHolder.deleteHolder.setOnClickListener(new  View.OnClickListener() {	
				@SuppressLint("ShowToast") 
				@Override
				public void onClick(View v) {
					// The ids are read at click time from Constants.member_info and addressList.
					loadDeleteddressAsyncTask(Constants.member_info.getM_id(),
							addressList.get(position).getRa_id());
				}
			});
			return slideView;
		}

		/**
		 * 控制listview删除后线判断是否有除数据。
		 * 
		 *
		 */
		@Override
		public void notifyDataSetChanged() {
			// Visibility follows the list on each notify, so deleting the last address switches to
			// the empty-state layout.
			if (ZsUtils.isNotEmpty(addressList)) {
				swipeLayout.setVisibility(View.VISIBLE);
				layoutCenterAddressListnoData.setVisibility(View.GONE);
			} else {
				swipeLayout.setVisibility(View.GONE);
				layoutCenterAddressListnoData.setVisibility(View.VISIBLE);
			}
			super.notifyDataSetChanged();
		}
	}

	/**
	 * The holder caches the four text views and the delete area, looked up once per SlideView and
	 * stored as its tag.
	 */
	private static class ViewHolder {
		public TextView textView1;
		public TextView textView2;
		public TextView textView3;
		public TextView textView4;
		public ViewGroup deleteHolder;

		ViewHolder(View view) {
			textView1 = (TextView)view.findViewById(R.id.txt_add_name);
			textView2 = (TextView)view.findViewById(R.id.txt_add_Tel);
			textView3 = (TextView)view.findViewById(R.id.txt_adds);
			textView4 = (TextView)view.findViewById(R.id.txt_detail_adds);
			deleteHolder = (ViewGroup)view.findViewById(R.id.rl_holder);
		}
	}

	private void loadDeleteddressAsyncTask(String m_id, String ra_id) {
		// Without a connection a toast is shown and no task starts.
		if(MainApplication.thisApplication.isConnected()) {
			new DeleteddressAsyncTask(m_id, ra_id).execute();
		} else {
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSlide(View view, int status) {
		try {
			// Any slide event from a different row collapses the previously open row, so at most
			// one row stays open.
			if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}

			// 2：滑动展开状态
			if (status == 2) {
				// Only the expanded status updates the open-row reference; other statuses leave it
				// unchanged.
				isSlide = true;
				mLastSlideViewWithStatusOn = (SlideView) view;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onSlide()：" +e.getMessage());
		}
	}
	
	
	// ACTIVITY跳转动画
	@Override
	public void finish() {
		super.finish();
		// The transition is overridden after finish so closing slides the screen out to the right.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
}
