/*
 * Fills a dialog's list with payment methods, one OrdersPayments per row, in the one-text row
 * layout used for search history. Tapping a row's text writes that method's id into the target
 * TextView's tag and its custom name into the text, then dismisses the dialog. The caller passes
 * in the dialog and the target view and owns both.
 */
package com.talsato.zsb2c.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.model.OrdersPayments;

import java.util.List;

public class PayMethodAdapter extends BaseAdapter {
	private List<OrdersPayments> listData;
	private Context mContext;
	/**
	 * The dialog holding this list, closed after a pick.
	 */
	private Dialog payMethodDialog;
	/**
	 * Receives the chosen method: the id goes in the tag and the name in the text.
	 */
	private TextView edt_paymethod;

	public PayMethodAdapter(Context context,List<OrdersPayments> listData,
			Dialog payMethodDialog,TextView edt_paymethod) {
		this.listData = listData;
		mContext = context;
		this.payMethodDialog = payMethodDialog;
		this.edt_paymethod = edt_paymethod;
	}

	@Override
	public int getCount() {
		return null != listData ? listData.size() : 0;
	}

	@Override
	public Object getItem(int positoin) {
		
		return null != listData && listData.size() > positoin ? listData.get(positoin) : null;
	}

	@Override
	public long getItemId(int positoin) {
		return positoin;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The row is inflated once and its single text view is cached in the tag for reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			RelativeLayout layout = (RelativeLayout) ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_list_seach_history, null);
			viewHolder.province_list_item_name = (TextView) layout.findViewById(R.id.txt_seach_history_list_item);
			layout.setTag(viewHolder);// 绑定ViewHolder对象
			convertView = layout;
		} else {
			viewHolder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		
		if (null != listData && listData.size() > 0) {
			viewHolder.province_list_item_name.setText(listData.get(position).getPc_custom_name());
			// A new listener is set on every bind. The position it captures is therefore the row's
			// current one, even when the view is recycled.
			viewHolder.province_list_item_name.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Callers read the selected method's id from the tag, because the text only
					// holds its display name.
					edt_paymethod.setTag(listData.get(position).getPc_id());
					edt_paymethod.setText(listData.get(position).getPc_custom_name());
					payMethodDialog.dismiss();
				}
			});
		}
		
		return convertView;
	}

	private static class ViewHolder {
		public TextView province_list_item_name;
	}
}
