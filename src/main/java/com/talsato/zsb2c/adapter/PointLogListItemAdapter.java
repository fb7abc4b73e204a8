/*
 * Binds a list of PointLog records to rows, each showing a point-type label from
 * ZsUtils.getPointType, the creation text and a signed point amount. getView reuses rows through a
 * ViewHolder kept in the view tag. Any exception while binding is reported to PgyCrashManager
 * instead of stopping the list.
 */
package com.talsato.zsb2c.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.model.PointLog;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.List;

public class PointLogListItemAdapter extends BaseAdapter {

	private Context mContext;
	private List<PointLog> listData;

	/**
	 * Caches the three TextViews of one row so a recycled row skips findViewById; it is stored as
	 * the row's tag and read back on reuse.
	 */
	class ViewHolder {
		public TextView point_log_list_item_TextName;
		public TextView point_log_list_item_create;
		public TextView point_log_list_item_pdt_point;
	}

	public PointLogListItemAdapter(Context context, List<PointLog> listData) {
		this.mContext = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return (listData != null) ? listData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a position past the end, or when no list was given, rather than
		// throwing.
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
			convertView = (RelativeLayout) inflater.inflate(R.layout.item_list_point_log, null);
			viewHolder.point_log_list_item_TextName = (TextView) convertView.findViewById(R.id.txt_point_log_list_item_TextName);
			viewHolder.point_log_list_item_create = (TextView) convertView.findViewById(R.id.txt_point_log_list_item_create);
			viewHolder.point_log_list_item_pdt_point = (TextView) convertView.findViewById(R.id.txt_point_log_list_item_pdt_point);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// On failure the row is still returned, keeping whatever texts were set before the
		// exception.
		try {
			if (listData != null && listData.size() > 0) {
				PointLog item = listData.get(position);
				if (item != null) {
					viewHolder.point_log_list_item_TextName.setText(ZsUtils.getPointType(item.getType()));
					viewHolder.point_log_list_item_create.setText(item.getU_create());
					// Consumption wins over reward. Consume "20" gives "-20"; consume "0" with
					// reward "5" gives "+5"; both "0" leaves the text empty, which also clears a
					// recycled row.
					StringBuffer point = new StringBuffer("");
					if (!"0".equals(item.getConsume_point())) {
						point.append("-");
						point.append(item.getConsume_point());
					} else if (!"0".equals(item.getReward_point())) {
						point.append("+");
						point.append(item.getReward_point());
					}
					viewHolder.point_log_list_item_pdt_point.setText(point.toString());
				}
				
			}
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(mContext, e);
		}
		return convertView;
	}

}
