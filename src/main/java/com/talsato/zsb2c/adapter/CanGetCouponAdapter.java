/*
 * Binds a list of Coupon objects to rows showing the coupon kind, value, use condition, validity
 * period and a state image, and lets the user claim a coupon. Rows that are neither received nor
 * expired get a click handler. The click opens a confirmation dialog, and the dialog's OK button
 * starts an AsyncTask that asks DataServiceImpl to claim the coupon for the current member. On
 * success the task marks the item as received in the shared list and refreshes the adapter, so the
 * row redraws as already claimed.
 */
package com.talsato.zsb2c.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.Coupon;
import com.talsato.zsb2c.model.OtherParams;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CanGetCouponAdapter extends BaseAdapter {
	private final String TAG = getClass().getSimpleName();
	/**
	 * Shared with the caller, not copied; onPostExecute changes an item's is_receive in place.
	 */
	private List<Coupon> listData;
	/**
	 * c_name and position are written by LoadCollectCouponDoitAsyncTask and read later by the
	 * dialog's OK handler, which passes them to the claim task.
	 */
	private String c_name;
	private Context mContext;
	/**
	 * Replaced in onPreExecute by the dialog that show returns, and that instance is the one
	 * onPostExecute dismisses.
	 */
	private CustomProgress progressDialog;
	private Dialog public_help_dialog;
	private int position;

	public CanGetCouponAdapter(List<Coupon> listData, Context context,
			CustomProgress progressDialog) {
		this.listData = listData;
		this.mContext = context;
		this.progressDialog = progressDialog;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return listData != null ? listData.size() : 0;
	}

	@Override
	public Object getItem(int positoin) {
		// A position at or past the end returns null instead of throwing.
		return listData != null && listData.size() > positoin ? listData
				.get(positoin) : null;
	}

	@Override
	public long getItemId(int positoin) {
		return positoin;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		try {
			// Each row view is inflated once; its child views are cached in a ViewHolder kept in
			// the tag and reused when the view is recycled.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = (RelativeLayout) inflater.inflate(
						R.layout.item_list_my_coupon, null);
				viewHolder.coupon_list_item_left_lay_out = (LinearLayout) convertView
						.findViewById(R.id.ll_coupon_list_item_left_out);
				viewHolder.coupon_list_item_left_lay = (LinearLayout) convertView
						.findViewById(R.id.ll_coupon_list_item_left);
				viewHolder.coupon_list_item_name = (TextView) convertView
						.findViewById(R.id.txt_coupon_list_item_name);
				viewHolder.coupon_list_item_useTime = (TextView) convertView
						.findViewById(R.id.txt_coupon_list_item_useTime);
				viewHolder.coupon_list_item_right_rel = (RelativeLayout) convertView
						.findViewById(R.id.rl_coupon_list_item_right);
				viewHolder.coupon_list_item_price = (TextView) convertView
						.findViewById(R.id.txt_coupon_list_item_price);
				viewHolder.coupon_list_item_condition = (TextView) convertView
						.findViewById(R.id.txt_coupon_list_item_condition);
				viewHolder.coupon_list_item_image = (ImageView) convertView
						.findViewById(R.id.img_coupon_list_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (listData != null && listData.size() > 0) {
				Coupon coupon = listData.get(position);
				if (ZsUtils.isNotEmpty(coupon)) {
					// For type "0", c_money is shown as a currency amount. For type "1" it is
					// multiplied by 10 for display: for example "0.85" becomes 8.5, followed by 折.
					if (ZsUtils.isNotEmpty(coupon.getC_type())
							&& "0".equals(coupon.getC_type())) {
						viewHolder.coupon_list_item_name.setText("现金券");
						viewHolder.coupon_list_item_price.setText("￥"
								+ coupon.getC_money());
					} else if (ZsUtils.isNotEmpty(coupon.getC_type())
							&& "1".equals(coupon.getC_type())) {
						viewHolder.coupon_list_item_name.setText("折扣券");
						double zhekou = 0;
						// A non-numeric c_money makes Double.valueOf throw. The outer catch then
						// leaves this row only partly bound.
						if (ZsUtils.isNotEmpty(coupon.getC_money()))
							zhekou = 10 * Double.valueOf(coupon.getC_money());

						viewHolder.coupon_list_item_price.setText(zhekou + "折");
					}
					// The default backgrounds are set before the state checks so that a recycled
					// row does not keep the greyed look of a received or expired coupon.
					viewHolder.coupon_list_item_left_lay
							.setBackgroundResource(R.drawable.coupon_platform_unused_bg2);
					viewHolder.coupon_list_item_right_rel
							.setBackgroundResource(R.drawable.coupon_platform_unused_bg);
					// A threshold above zero is shown as the required order amount; an empty
					// value, or one of zero or less, shows the no-threshold text.
					if (ZsUtils.isNotEmpty(coupon.getC_condition_money())
							&& Double.valueOf(coupon.getC_condition_money()) > 0) {
						viewHolder.coupon_list_item_condition.setText("订单满"
								+ coupon.getC_condition_money() + "使用");
					} else {
						viewHolder.coupon_list_item_condition.setText("无门槛使用");
					}
					viewHolder.coupon_list_item_useTime
							.setText("有效期："
									+ ZsUtils.getFormatDate(coupon
											.getC_start_time(), "yyyy-MM-dd HH:mm")
									+ " 至 "
									+ ZsUtils.getFormatDate(coupon
											.getC_end_time(),
											"yyyy-MM-dd HH:mm"));
					// The listener is cleared first so a recycled row that was once claimable
					// stays unclickable when it now shows a received or expired coupon.
					viewHolder.coupon_list_item_left_lay_out.setOnClickListener(null);
					// An is_receive of "1" greys the row and shows the already_get image.
					if (ZsUtils.isNotEmpty(coupon.getIs_receive())
							&& "1".equals(coupon.getIs_receive())) {
						viewHolder.coupon_list_item_left_lay
								.setBackgroundResource(R.drawable.coupon_unused_bg);
						viewHolder.coupon_list_item_right_rel
								.setBackgroundResource(R.drawable.coupon_use_bg);
						viewHolder.coupon_list_item_image
								.setImageResource(R.drawable.already_get);
					} else {
						// When ZsUtils.isBeforeNowDate returns true for the end time, the row gets
						// the same grey backgrounds but the passed_sign image.
						boolean b = ZsUtils.isBeforeNowDate(coupon
								.getC_end_time());
						if (b) {
							viewHolder.coupon_list_item_left_lay
									.setBackgroundResource(R.drawable.coupon_unused_bg);
							viewHolder.coupon_list_item_right_rel
									.setBackgroundResource(R.drawable.coupon_use_bg);
							viewHolder.coupon_list_item_image
									.setImageResource(R.drawable.passed_sign);
						} else {
							// A claimable row clears any image left from a recycled view.
							viewHolder.coupon_list_item_image
									.setImageDrawable(null);
							// The position is stored in the view's tag, so the click handler reads
							// the index bound at this view's latest getView.
							viewHolder.coupon_list_item_left_lay_out.setTag(String.valueOf(position));
							viewHolder.coupon_list_item_left_lay_out.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									LoadCollectCouponDoitAsyncTask(listData.get(Integer.valueOf(v.getTag().toString())).getC_name(), Integer.valueOf(v.getTag().toString()));
								}
							});
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "getView()："+e.getMessage());
		}
		return convertView;
	}


	/**
	 * Holds the child views found once at inflation, so scrolling does not repeat the findViewById
	 * lookups.
	 */
	class ViewHolder {

	    public LinearLayout coupon_list_item_left_lay_out;

	    public LinearLayout coupon_list_item_left_lay;

	    public TextView coupon_list_item_name;

	    public TextView coupon_list_item_useTime;

	    public RelativeLayout coupon_list_item_right_rel;

	    public TextView coupon_list_item_price;

	    public TextView coupon_list_item_condition;

	    public ImageView coupon_list_item_image;
	}

	/**
	 * Stores the coupon name and index in adapter fields for the OK handler, then shows the dialog
	 * only when MainApplication reports a connection; otherwise it shows a toast and makes no
	 * request.
	 */
	private void LoadCollectCouponDoitAsyncTask(String c_name, int position) {
		this.c_name = c_name;
		this.position = position;
		if (MainApplication.thisApplication.isConnected()) {
			public_help_dialog = new Dialog(mContext);
			public_help_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			public_help_dialog.setContentView(R.layout.public_help_dialog);
			public_help_dialog.getWindow().setLayout(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Touching outside the dialog dismisses it without claiming the coupon.
			public_help_dialog.setCanceledOnTouchOutside(true);
			public_help_dialog.show();
			TextView public_help_dialog_title = (TextView) public_help_dialog
					.getWindow().findViewById(R.id.txt_public_help_dialog_title);
			TextView public_help_dialog_content = (TextView) public_help_dialog
					.getWindow().findViewById(
							R.id.txt_public_help_dialog_content);
			TextView public_help_dialog_ok = (TextView) public_help_dialog
					.getWindow().findViewById(R.id.txt_public_help_dialog_ok);
			TextView public_help_dialog_cancel = (TextView) public_help_dialog
					.getWindow().findViewById(
							R.id.txt_public_help_dialog_cancel);
			public_help_dialog_title.setText("提示！");
			public_help_dialog_content.setText("是否领取改券吗？");
			public_help_dialog_ok.setText("确定");
			public_help_dialog_cancel.setText("取消");
			public_help_dialog_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog closes before the task starts, so the progress dialog shown in
					// onPreExecute is not stacked on top of it.
					public_help_dialog.dismiss();
					new CollectCouponDoitAsyncTask(CanGetCouponAdapter.this.c_name, CanGetCouponAdapter.this.position)
							.execute();
				}
			});
			public_help_dialog_cancel
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							public_help_dialog.dismiss();
						}
					});
		} else {
			Toast.makeText(mContext, "很抱歉，当前您的网络请求超时！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Claims one coupon off the main thread and updates the list from onPostExecute, which runs on
	 * the UI thread.
	 */
	class CollectCouponDoitAsyncTask extends
			AsyncTask<Void, Void, Map<String, OtherParams>> {
		private String c_name;
		private int position;

		public CollectCouponDoitAsyncTask(String c_name, int position) {
			this.c_name = c_name;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = progressDialog.show(mContext, "加载中...",
					true, null);
		}

		@Override
		protected Map<String, OtherParams> doInBackground(Void... params) {
			Log.i(TAG,"领取优惠券：");
			DataService dataService = new DataServiceImpl();
			Map<String, OtherParams> resultMap = new HashMap<String, OtherParams>();
			// The request is sent only when member info and its m_id are present. Otherwise the
			// empty map from the line above is returned, which onPostExecute turns into an error
			// toast.
			try {
				if (ZsUtils.isNotEmpty(Constants.member_info)
						&& ZsUtils.isNotEmpty(Constants.member_info.getM_id())) {
					resultMap = dataService.collectCouponDoit(
							Constants.member_info.getM_id(), c_name);
				}
			} catch (Exception e) {
				Log.e(TAG,"dataService.collectCouponDoit(Constants.member_info.getM_id(), c_name)："+e.getMessage());
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, OtherParams> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			// A "SUCCESS" entry with status "1" counts as claimed. Setting is_receive to "1" and
			// calling notifyDataSetChanged makes getView redraw the row with the already_get image
			// and no click handler.
			if (resultMap.containsKey("SUCCESS")) {
				OtherParams otherParams = resultMap.get("SUCCESS");
				if (ZsUtils.isNotEmpty(otherParams)
						&& "1".equals(otherParams.getStatus())) {
					Toast.makeText(mContext, otherParams.getMessage(), Toast.LENGTH_SHORT).show();
					listData.get(position).setIs_receive("1");
					notifyDataSetChanged();
				} else {
					Toast.makeText(mContext, "领取优惠券失败！", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				// Without a "SUCCESS" key, the first key the iterator yields is used as the
				// message. For an empty map, errorMsg stays empty and the toast shows only the
				// exclamation mark.
				String errorMsg = "";
				Iterator<Map.Entry<String, OtherParams>> iterator = resultMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, OtherParams> entry = iterator.next();
					errorMsg = entry.getKey();
					break;
				}
				Toast.makeText(mContext, errorMsg + "！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

}
