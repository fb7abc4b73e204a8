/*
 * Lists refund reasons for ApplyForAfterSaleActivity inside a dialog, and the activity also serves
 * as the Context for inflation. Each row shows a reason and a check image, which is selected when
 * the reason equals the one passed at construction. Tapping a row copies its text onto the given
 * button and dismisses the dialog.
 */
package com.talsato.zsb2c.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.ui.ApplyForAfterSaleActivity;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.List;

public class RefundReasonListItemAdapter extends BaseAdapter {

	private ApplyForAfterSaleActivity mContext;
	private Button applyFor_afterSale_reason;
	private Dialog refund_dialog;
	private List<String> listData;
	/**
	 * Fixed at construction and never updated by clicks, so the check mark reflects the reason
	 * that was current when the adapter was built.
	 */
	private String refundReason;

	/**
	 * Row views kept in the view tag for reuse: the clickable row layout, the check image and the
	 * reason text.
	 */
	class ViewHolder {
		public RelativeLayout after_sale_list_item_itemInfo;
		public ImageView after_sale_list_item_itemInfo_imageBtn;
		public TextView refund_reason_itemTextName;
	}

	public RefundReasonListItemAdapter(ApplyForAfterSaleActivity context, List<String> listData, String refundReason,
			Dialog refund_dialog, Button applyFor_afterSale_reason) {
		this.mContext = context;
		this.listData = listData;
		this.refundReason = refundReason;
		this.refund_dialog = refund_dialog;
		this.applyFor_afterSale_reason = applyFor_afterSale_reason;
	}

	@Override
	public int getCount() {
		return (listData != null) ? listData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (listData != null && listData.size() > position) ? listData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (LinearLayout) inflater.inflate(R.layout.item_list_refund_reason, null);
			viewHolder.after_sale_list_item_itemInfo = (RelativeLayout) convertView.findViewById(R.id.rl_refund_reason_list_item_itemInfo);
			viewHolder.after_sale_list_item_itemInfo_imageBtn = (ImageView) convertView.findViewById(R.id.img_refund_reason_list_item_itemInfo);
			viewHolder.refund_reason_itemTextName = (TextView) convertView.findViewById(R.id.txt_refund_reason_itemTextName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (listData != null && listData.size() > 0) {
			String str = listData.get(position);
			// Empty reasons are not bound.
			if (ZsUtils.isNotEmpty(str)) {
				viewHolder.refund_reason_itemTextName.setText(str);
				// The reason travels in the row's tag, so the listener, set anew on each bind,
				// reads the text of the row that was clicked.
				viewHolder.after_sale_list_item_itemInfo.setTag(str);
				viewHolder.after_sale_list_item_itemInfo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Only the button text and the dialog change here; refundReason and the
						// check images stay as they were.
						applyFor_afterSale_reason.setText(view.getTag().toString());
						refund_dialog.dismiss();
					}
				});
				// Both branches set the image, so a recycled row never keeps the previous row's
				// check state. For example, refundReason "A" marks only the row whose text is "A".
				if (ZsUtils.isNotEmpty(refundReason) && refundReason.equals(str)) {
					viewHolder.after_sale_list_item_itemInfo_imageBtn.setImageResource(R.drawable.list_selected_true);
				} else {
					viewHolder.after_sale_list_item_itemInfo_imageBtn.setImageResource(R.drawable.list_selected_false);
				}
			}
		}
		return convertView;
	}

}
