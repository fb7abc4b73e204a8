/*
 * Renders red-packet coupons as rows with a fixed title, amount, spend condition, validity period
 * and a state look. Every bind first applies the unused backgrounds, then overrides them from the
 * use flag and the end time. Unused-but-expired and used coupons both get grey backgrounds and a
 * stamp image. The ViewHolder in the view tag avoids repeated lookups, and any exception is logged
 * under the class name and the row is returned as is.
 */
package com.talsato.zsb2c.adapter;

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
import com.talsato.zsb2c.model.RedPackge;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.List;

public class RedPackgeAdapter extends BaseAdapter {
	/**
	 * The simple class name, used as the log tag.
	 */
	private final String TAG = getClass().getSimpleName();
	private Context context;
	private List<RedPackge> listData;

	public RedPackgeAdapter(Context context, List<RedPackge> listData) {
		this.context = context;
		this.listData = listData;
	}	

	/**
	 * Holds the two halves' layouts, four texts and the stamp image of one row; each field's
	 * comment names its layout id.
	 */
	class ViewHolder {
		// ll_redpackge_list_item_left
		public LinearLayout redBagItemListLeftLayout;
		// rl_redpackge_list_item_right
		public RelativeLayout redBagItemListRightLayout;
		// txt_redpackge_list_item_name
		public TextView redBagItemListName;
		// txt_redpackge_list_item_useTime
		public TextView redBagItemListUseTime;
		// txt_redpackge_list_item_price
		public TextView redBagItemListPrice;
		// txt_redpackge_list_item_condition
		public TextView redBagItemListCondition;
		// img_redpackge_list_item
		public ImageView redBagItemListImage;
	}

	@Override
	public int getCount() {
		return (listData != null) ? listData.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return (listData != null && listData.size() > i) ? listData.get(i) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		// The whole method, inflation included, sits inside the try. A failure logs and returns
		// whatever view exists, which is null if a new row failed to inflate.
		try {
			ViewHolder holder = null;
			if (view == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.item_list_redpackge, null);

				// ll_redpackge_list_item_left
				holder.redBagItemListLeftLayout = (LinearLayout) view.findViewById(R.id.ll_redpackge_list_item_left);
				// rl_redpackge_list_item_right
				holder.redBagItemListRightLayout = (RelativeLayout) view.findViewById(R.id.rl_redpackge_list_item_right);
				// txt_redpackge_list_item_name
				holder.redBagItemListName = (TextView) view.findViewById(R.id.txt_redpackge_list_item_name);
				// txt_redpackge_list_item_useTime
				holder.redBagItemListUseTime = (TextView) view.findViewById(R.id.txt_redpackge_list_item_useTime);
				// txt_redpackge_list_item_price
				holder.redBagItemListPrice = (TextView) view.findViewById(R.id.txt_redpackge_list_item_price);
				// txt_redpackge_list_item_condition
				holder.redBagItemListCondition = (TextView) view.findViewById(R.id.txt_redpackge_list_item_condition);
				// img_redpackge_list_item
				holder.redBagItemListImage = (ImageView) view.findViewById(R.id.img_redpackge_list_item);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			if (listData != null && listData.size() > 0) {
				RedPackge redpackge = listData.get(i);
				// ZsUtils.isNotEmpty is given the coupon object itself here, and rows it reports
				// as empty are not bound.
				if (ZsUtils.isNotEmpty(redpackge)) {
					holder.redBagItemListName.setText("云帆商店红包");
					holder.redBagItemListPrice.setText("￥" + redpackge.getC_money());
					// Reset to the unused look first so a recycled row that showed a used or
					// expired coupon does not keep its grey backgrounds.
					holder.redBagItemListLeftLayout.setBackgroundResource(R.drawable.coupon_platform_unused_bg2);
					holder.redBagItemListRightLayout.setBackgroundResource(R.drawable.coupon_platform_unused_bg);

					// A condition amount that parses above 0 shows the minimum-order text with
					// that amount, for example 100. An empty value or "0" shows the no-threshold
					// text.
					if (ZsUtils.isNotEmpty(redpackge.getC_condition_money())
							&& Double.valueOf(redpackge.getC_condition_money()) > 0.00) {
						holder.redBagItemListCondition.setText("订单满" + redpackge.getC_condition_money() + "使用");
					} else {
						holder.redBagItemListCondition.setText("无门槛使用");
					}
					holder.redBagItemListUseTime.setText("使用期限" + redpackge.getC_start_time() + "——" + redpackge.getC_end_time());
					if (ZsUtils.isNotEmpty(redpackge.getC_is_use())) {
						if ("0".equals(redpackge.getC_is_use())) {
							// An unused coupon whose end time ZsUtils.isBeforeNowDate reports as
							// true gets the grey look and the passed_sign stamp; otherwise the
							// stamp is cleared.
							boolean b = ZsUtils.isBeforeNowDate(redpackge.getC_end_time());
							if (b) {
								holder.redBagItemListLeftLayout.setBackgroundResource(R.drawable.coupon_unused_bg);
								holder.redBagItemListRightLayout.setBackgroundResource(R.drawable.coupon_use_bg);
								holder.redBagItemListImage.setImageResource(R.drawable.passed_sign);
							} else {
								holder.redBagItemListImage.setImageDrawable(null);
							}
						} else if ("1".equals(redpackge.getC_is_use())) {
							holder.redBagItemListLeftLayout.setBackgroundResource(R.drawable.coupon_unused_bg);
							holder.redBagItemListRightLayout.setBackgroundResource(R.drawable.coupon_use_bg);
							holder.redBagItemListImage.setImageResource(R.drawable.used_sign);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "getView():" + e.getMessage());
		}
		return view;
	}

}
