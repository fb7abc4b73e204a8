/*
 * Offers a "no coupon" row followed by one row per coupon. Tapping a row writes its label and
 * coupon number into the coupon field, closes the dialog, and asks OrderActivity to recompute the
 * order with that coupon and the stored address, cart, logistics, bulk and points values.
 */
package com.talsato.zsb2c.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.model.Coupon;
import com.talsato.zsb2c.ui.OrderActivity;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.List;

/**
 * 确认订单可用优惠券列表，第一行为不使用优惠券。点选后把券号写入tag（""为不使用），
 * 再由服务器重新计算订单价格并更新确认订单页面。
 */
public class LogcouponsAdapter extends BaseAdapter {
	private Context mContext;
	private List<Coupon> listData;
	private Dialog logcoupons;
	private TextView edt_coupons;
	private String lt_id, sgp, ra_id, pc_id, point;

	public LogcouponsAdapter(Context context, List<Coupon> listData, Dialog logcoupons, TextView edt_coupons,
			CustomProgress progressDialog, String lt_id, String sgp, String ra_id, String pc_id, String point) {
		this.mContext = context;
		this.listData = listData;
		this.logcoupons = logcoupons;
		this.edt_coupons = edt_coupons;
		this.lt_id = lt_id;
		this.sgp = sgp;
		this.ra_id = ra_id;
		this.pc_id = pc_id;
		this.point = point;
	}

	@Override
	public int getCount() {
		// One extra row at position 0 stands for not using a coupon.
		return (null != listData ? listData.size() : 0) + 1;
	}

	@Override
	public Object getItem(int position) {
		// Shifts positions by one. Example: position 0 gives null (no coupon), position 3 gives
		// listData.get(2), and any position past the list also gives null.
		return position > 0 && null != listData && listData.size() >= position ? listData.get(position - 1) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_list_seach_history, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.txt_seach_history_list_item);
		final Coupon coupon = (Coupon) getItem(position);
		String text = "";
		if (coupon == null) {
			name.setText("不使用优惠券");
		} else {
			if ("1".equals(coupon.getC_type())) {
				// Type "1" is a discount coupon, and its money is scaled by 10. Example: "0.85"
				// becomes 8.5 before formatting; every other type is shown as a cash amount.
				text = "折扣券 " + ZsUtils.isNumberTow(String.valueOf(10 * Double.valueOf(coupon.getC_money()))) + "折";
			} else {
				text = "现金券 ￥" + ZsUtils.isNumberTow(coupon.getC_money());
			}
			// The spend threshold is shown only when it parses to more than zero; otherwise the
			// coupon is labelled as having no threshold.
			if (ZsUtils.isNotEmpty(coupon.getC_condition_money()) && Double.valueOf(coupon.getC_condition_money()) > 0) {
				name.setText(text + "（订单满" + coupon.getC_condition_money() + "使用）");
			} else {
				name.setText(text + "（无门槛使用）");
			}
		}
		// The label stays "" for the no-coupon row, so choosing it clears the field text.
		final String couponText = text;
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty tag means no coupon, and a coupon with an empty number is treated the
				// same way.
				String csn = coupon == null || ZsUtils.isEmpty(coupon.getC_sn()) ? "" : coupon.getC_sn();
				edt_coupons.setTag(csn);
				edt_coupons.setText(couponText);
				// The context must be OrderActivity, because the recompute call casts it.
				logcoupons.dismiss();
				((OrderActivity) mContext).LoadOrderConfirmValAsyncTask(ra_id, pc_id, lt_id, sgp, point, csn, "", "");
			}
		});
		return convertView;
	}
}
