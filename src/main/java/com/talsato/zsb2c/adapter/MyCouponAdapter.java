/*
 * Shows the user's coupons as list rows, one row per Coupon, in a BaseAdapter. getView reuses a
 * row through its ViewHolder, then fills in the coupon type and amount, the use condition and the
 * validity period from the coupon's string fields. It also chooses backgrounds and a stamp image
 * from the used flag and, for unused coupons, from whether the end time is already past. Any
 * exception while binding is logged, and the row is returned as it stands.
 */
package com.talsato.zsb2c.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.model.Coupon;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.List;

public class MyCouponAdapter extends BaseAdapter {
	/**
	 * Log tag taken from the runtime class name, so a subclass logs under its own name.
	 */
	private final String TAG = getClass().getSimpleName();
	private Context mContext;
	private List<Coupon> listData;

	public MyCouponAdapter(List<Coupon> listData, Context context) {
		this.listData = listData;
		mContext = context;
	}

	@Override
	public int getCount() {
		return null != listData ? listData.size() : 0;
	}

	@Override
	public Object getItem(int positoin) {
		// Returns null, not an exception, when the list is null or the position is at or past its
		// end.
		return null != listData && listData.size() > positoin ? listData.get(positoin) : null;
	}

	@Override
	public long getItemId(int positoin) {
		return positoin;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int positoin, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		try {
			// A new row is inflated with a null parent. Its child views are looked up once and
			// cached in a ViewHolder stored as the view's tag, so a recycled row skips
			// findViewById.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				RelativeLayout layout = (RelativeLayout) ((LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_list_my_coupon, null);
				viewHolder.couponListItemLeftLayout = (LinearLayout) layout.findViewById(R.id.ll_coupon_list_item_left);
				viewHolder.couponListItemName = (TextView) layout.findViewById(R.id.txt_coupon_list_item_name);
				viewHolder.couponListItemUseTime = (TextView) layout.findViewById(R.id.txt_coupon_list_item_useTime);
				viewHolder.couponListItemRightLayout = (RelativeLayout) layout.findViewById(R.id.rl_coupon_list_item_right);
				viewHolder.couponListItemPrice = (TextView) layout.findViewById(R.id.txt_coupon_list_item_price);
				viewHolder.couponListItemCondition = (TextView) layout.findViewById(R.id.txt_coupon_list_item_condition);
				viewHolder.couponListItemImage = (ImageView) layout.findViewById(R.id.img_coupon_list_item);
				layout.setTag(viewHolder);// 绑定ViewHolder对象
				convertView = layout;
			} else {
				viewHolder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
			}
			if (null != listData && listData.size() > 0) {
				final Coupon coupon = listData.get(positoin);
				if (ZsUtils.isNotEmpty(coupon)) {
					// 设置红包类型
					if (ZsUtils.isNotEmpty(coupon.getC_type()) && "0".equals(coupon.getC_type())) {
						viewHolder.couponListItemName.setText("现金券");
						viewHolder.couponListItemPrice.setText("￥" + coupon.getC_money());
					} else if (ZsUtils.isNotEmpty(coupon.getC_type()) && "1".equals(coupon.getC_type())) {
						viewHolder.couponListItemName.setText("折扣券");
						// c_money holds a fraction that is scaled by ten, so "0.8" becomes 8.0 and
						// shows as "8.0折". A value that Double.valueOf cannot parse throws and
						// lands in the catch below.
						double zhekou = 0;
						if (ZsUtils.isNotEmpty(coupon.getC_money())) {
							zhekou = Double.valueOf(coupon.getC_money()) * 10;
						}
						viewHolder.couponListItemPrice.setText(zhekou + "折");
					}
					// 设置红包背景颜色
					viewHolder.couponListItemLeftLayout.setBackgroundResource(R.drawable.coupon_platform_unused_bg2);
					viewHolder.couponListItemRightLayout.setBackgroundResource(R.drawable.coupon_platform_unused_bg);
					// 设置红包使用条件
					if (ZsUtils.isNotEmpty(coupon.getC_condition_money()) && Double.valueOf(coupon.getC_condition_money()) > 0) {
						viewHolder.couponListItemCondition.setText("订单满" + coupon.getC_condition_money() + "使用");
					} else {
						viewHolder.couponListItemCondition.setText("无门槛使用");
					}
					// 设置红包使用期限
					viewHolder.couponListItemUseTime.setText("使用期限："
							+ coupon.getC_start_time() + "-" + coupon.getC_end_time());
					// Only unused coupons ("0") are checked against c_end_time. An expired one
					// gets the grey backgrounds and the expired stamp, and a still-valid one has
					// its stamp cleared.
					boolean isBeforeNow = false;
					if (ZsUtils.isNotEmpty(coupon.getC_is_use())) {
						if ("0".equals(coupon.getC_is_use())) {// 是否已使用  0 未使用 1 已使用
							isBeforeNow = ZsUtils.isBeforeNowDate(coupon.getC_end_time());// 是否已过期
							if (isBeforeNow) {
								viewHolder.couponListItemLeftLayout.setBackgroundResource(R.drawable.coupon_unused_bg);
								viewHolder.couponListItemRightLayout.setBackgroundResource(R.drawable.coupon_use_bg);
								viewHolder.couponListItemImage.setImageResource(R.drawable.passed_sign);
							} else {
								viewHolder.couponListItemImage.setImageDrawable(null);
							}
						} else if ("1".equals(coupon.getC_is_use())) {
							viewHolder.couponListItemLeftLayout.setBackgroundResource(R.drawable.coupon_unused_bg);
							viewHolder.couponListItemRightLayout.setBackgroundResource(R.drawable.coupon_use_bg);
							viewHolder.couponListItemImage.setImageResource(R.drawable.used_sign);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "getView()：" + e.getMessage());
		}
		return convertView;
	}

	/**
	 * Caches the row's child views: the left block with name and period, the right block with
	 * price and condition, and the status stamp image.
	 */
	class ViewHolder {
		public LinearLayout couponListItemLeftLayout;
		public TextView couponListItemName;// 券类型名称
		public TextView couponListItemUseTime;// 使用时间
		
		public RelativeLayout couponListItemRightLayout;
		public TextView couponListItemPrice;// 金额
		public TextView couponListItemCondition;// 使用条件
		
		public ImageView couponListItemImage;//已使用、已过期图片
	}
}
