/*
 * Lists delivery methods with name and fee. Tapping one writes its name and lt_id into the
 * delivery field, shows the pickup-time row only for self-pickup methods, closes the dialog, and
 * updates the order total. Bulk and spike orders add the fee to the stored goods total locally;
 * other orders ask OrderActivity to recompute with the new lt_id and the stored values.
 */
package com.talsato.zsb2c.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.model.LogisticInfo;
import com.talsato.zsb2c.ui.OrderActivity;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.List;

/**
 * 配送方式列表。点选后写入配送方式（文字为名称，tag为lt_id），自提方式显示自提时间行，
 * 再重新计算订单价格：团购、秒杀为商品总额加运费，其他订单由服务器计算后更新确认订单页面。
 */
public class LogisticAdapter extends BaseAdapter {
	private Context mContext;
	private List<LogisticInfo> listData;
	private Dialog logisticDialog;
	private TextView edt_distribute;
	private LinearLayout lay_ziTiTime;
	private ImageView ziTiTime_line;
	private String pc_id, sgp, ra_id, point, csn, type;
	/**
	 * Goods total, used only for bulk and spike orders.
	 */
	private Double goodsTotalrices;
	private TextView order_priceSum_one, order_priceSum_two;

	public LogisticAdapter(Context context, List<LogisticInfo> listData, Dialog logisticDialog, TextView edt_distribute,
			LinearLayout lay_ziTiTime, ImageView ziTiTime_line, CustomProgress progressDialog, String pc_id, String sgp,
			String ra_id, String point, String csn, String type, Double goodsTotalrices, TextView order_priceSum_one,
			TextView order_priceSum_two) {
		this.mContext = context;
		this.listData = listData;
		this.logisticDialog = logisticDialog;
		this.edt_distribute = edt_distribute;
		this.lay_ziTiTime = lay_ziTiTime;
		this.ziTiTime_line = ziTiTime_line;
		this.pc_id = pc_id;
		this.sgp = sgp;
		this.ra_id = ra_id;
		this.point = point;
		this.csn = csn;
		this.type = type;
		this.goodsTotalrices = goodsTotalrices;
		this.order_priceSum_one = order_priceSum_one;
		this.order_priceSum_two = order_priceSum_two;
	}

	@Override
	public int getCount() {
		return null != listData ? listData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null != listData && listData.size() > position ? listData.get(position) : null;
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
		// Unlike getItem, this reads the list without a bounds check.
		final LogisticInfo logisticInfo = listData.get(position);
		name.setText(logisticInfo.getLc_name() + "  ￥" + ZsUtils.isNumberTow(logisticInfo.getLogistic_price()));
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String lc_name = logisticInfo.getLc_name();
				edt_distribute.setText(lc_name);
				edt_distribute.setTag(logisticInfo.getLt_id());
				// A name containing the self-pickup mark shows the pickup-time row and its
				// divider; any other name hides them.
				if (ZsUtils.isNotEmpty(lc_name) && lc_name.contains("自提")) {
					lay_ziTiTime.setVisibility(View.VISIBLE);
					ziTiTime_line.setVisibility(View.VISIBLE);
				} else {
					lay_ziTiTime.setVisibility(View.GONE);
					ziTiTime_line.setVisibility(View.GONE);
				}
				logisticDialog.dismiss();
				// Example: goods total 100.0 plus fee "12" gives 112.0, and both price views show
				// it. An empty fee counts as 0.
				if ("bulk".equals(type) || "spike".equals(type)) {
					// 团购、秒杀不可用优惠券和积分：商品总额加运费
					Double logistic_price = 0.00;
					if (ZsUtils.isNotEmpty(logisticInfo.getLogistic_price())) {
						logistic_price = Double.valueOf(logisticInfo.getLogistic_price());
					}
					Double d = goodsTotalrices + logistic_price;
					order_priceSum_one.setText("￥" + ZsUtils.isNumberTow(d.toString()));
					order_priceSum_two.setText("￥" + ZsUtils.isNumberTow(d.toString()));
				} else {
					((OrderActivity) mContext).LoadOrderConfirmValAsyncTask(ra_id, pc_id, logisticInfo.getLt_id(), sgp, point, csn, "", "");
				}
			}
		});
		return convertView;
	}
}
