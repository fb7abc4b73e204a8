/*
 * Fills fund-record rows with a document number, order number, type label, creation time and an
 * amount prefixed with ￥. The two numbered fields are built as HTML font spans, with the label in
 * a lighter grey and the value darker, then parsed with `Html.fromHtml`. Any exception while
 * binding is sent to the crash reporter and the row is still returned.
 */
package com.talsato.zsb2c.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.model.AmountLog;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.List;

/**
 * 
 * 
 *         资金记录的adapter
 * 
 */
public class AmountLogListItemAdapter extends BaseAdapter {

	private Context mContext;
	private List<AmountLog> listData;

	public AmountLogListItemAdapter(Context context, List<AmountLog> listData) {
		this.mContext = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData != null ? listData.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// A position at or beyond the list size returns null instead of throwing.
		return listData != null && listData.size() > arg0 ? listData.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row caches its text views in a `ViewHolder` tag; recycled rows reuse it, so each
		// bind must overwrite every field.
		if (view == null) {
			holder = new ViewHolder();
			LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = (RelativeLayout) factory.inflate(R.layout.item_list_amount_log, null);
			holder.amountLogListItemNo = (TextView) view.findViewById(R.id.txt_amount_log_list_item_no);
			holder.amountLogListItemTradeno = (TextView) view.findViewById(R.id.txt_amount_log_list_item_tradeno);
			holder.amountLogListItemType = (TextView) view.findViewById(R.id.txt_amount_log_list_item_type);
			holder.amountLogListItemCreate = (TextView) view.findViewById(R.id.txt_amount_log_list_item_create);
			holder.amountLogListItemPdtPoint = (TextView) view.findViewById(R.id.txt_amount_log_list_item_pdt_point);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		try {
			if (listData != null && listData.size() > 0) {
				AmountLog amountLog = listData.get(position);
				if (amountLog != null) {
					// One buffer is reused for both HTML lines; `setLength(0)` empties it after
					// each use so the order-number line does not start with the document-number
					// markup.
					StringBuffer sbDJBH = new StringBuffer("");
					sbDJBH.append("<font color='#797979'>" + "单据编号" + "：" + "</font>");
					sbDJBH.append("<font color='#494949'>" + amountLog.getDjbh() + "</font>");
					holder.amountLogListItemNo.setText(Html.fromHtml(sbDJBH.toString()));
					sbDJBH.setLength(0);
					
					sbDJBH.append("<font color='#797979'>" + "订单号" + "：" + "</font>");
					sbDJBH.append("<font color='#494949'>" + amountLog.getTradeno() + "</font>");
					holder.amountLogListItemTradeno.setText(Html.fromHtml(sbDJBH.toString()));
					sbDJBH.setLength(0);
					
					// `ZsUtils.getAmountType` turns the record's type code into the displayed
					// label.
					holder.amountLogListItemType.setText(ZsUtils.getAmountType(amountLog.getType_code()));
					
					holder.amountLogListItemCreate.setText(amountLog.getCreate_time());
					
					holder.amountLogListItemPdtPoint.setText("￥"+amountLog.getMoney());
					
				}
			}
		} catch (Exception e) {
			// Catching here keeps one bad record from crashing the list. The row may then be left
			// partly filled, possibly with a recycled row's old text.
			PgyCrashManager.reportCaughtException(mContext, e);
		}
		return view;
	}

	class ViewHolder {
		public TextView amountLogListItemNo;
		public TextView amountLogListItemTradeno;
		public TextView amountLogListItemType;
		public TextView amountLogListItemCreate;
		public TextView amountLogListItemPdtPoint;
	}

}
