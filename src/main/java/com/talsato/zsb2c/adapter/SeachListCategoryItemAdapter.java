/*
 * Lists categories, and each row shows a fixed icon, the category name and a line joining its
 * non-empty detail names. Rows are inflated once, their views cached in a ViewHolder tag and
 * reused. Binding errors are reported through PgyCrashManager instead of being thrown.
 */
package com.talsato.zsb2c.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.model.ItemCategory;
import com.talsato.zsb2c.model.ItemCategoryDetail;

import java.util.List;

public class SeachListCategoryItemAdapter extends BaseAdapter {
	private Context mContext;
	private List<ItemCategory> listData;

	public SeachListCategoryItemAdapter(Context context, List<ItemCategory> listData) {
		mContext = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return (listData != null) ? listData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than throwing when position is at or past the list size.
		return (listData != null && listData.size() > position) ? listData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row inflates the layout and stores its three views in a ViewHolder tag; a recycled
		// row reads the holder back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (RelativeLayout) inflater.inflate(R.layout.item_list_seach_category, null);
			viewHolder.seach_left_image = (ImageView) convertView.findViewById(R.id.img_seach_left);
			viewHolder.seach_itemTextTitle = (TextView) convertView.findViewById(R.id.txt_seach_itemTextTitle);
			viewHolder.seach_itemTextContext = (TextView) convertView.findViewById(R.id.txt_seach_itemTextContext);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		try {
			if (listData != null && listData.size() > 0) {
				ItemCategory item = listData.get(position);
				if (item != null) {
					// Every row gets the same drawable; only the texts depend on the item.
					viewHolder.seach_left_image.setImageResource(R.drawable.item_list_right_menu_head);
					viewHolder.seach_itemTextTitle.setText(item.getCname());
					// Each detail name is followed by two spaces, and null details and null or
					// empty names are skipped, so "A", "", "B" give "A  B  ". A null or empty
					// detail list still sets an empty line, which clears text left from a recycled
					// row.
					StringBuffer stringBuffer = new StringBuffer("");
					if(item.getListCategoryDetail() != null && item.getListCategoryDetail().size() > 0){
						for(ItemCategoryDetail itemCategoryDetail : item.getListCategoryDetail()){
							if(itemCategoryDetail !=  null && itemCategoryDetail.getCname() != null && !"".equals(itemCategoryDetail.getCname())){
								stringBuffer.append(itemCategoryDetail.getCname()+"  ");
							}
						}
					}
					viewHolder.seach_itemTextContext.setText(stringBuffer.toString());
				}
			}
		} catch (Exception e) {
			// The row is still returned, bound as far as it got before the exception.
			PgyCrashManager.reportCaughtException(mContext, e);
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView seach_left_image;
		public TextView seach_itemTextTitle;
		public TextView seach_itemTextContext;
	}
}
