/*
 * Supplies the rows for a district list in an address picker, each row showing a region name and
 * holding its id as the view tag. Tapping a row writes the district name and id into the shared
 * MemberAddress. It then rebuilds the "province city district" text in that address's text view
 * and dismisses all three dialogs passed to the constructor.
 */
package com.talsato.zsb2c.util;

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
import com.talsato.zsb2c.model.MemberAddress;

import java.util.List;

/**
 *
 * 地区列表
 *
 */
public class DistrictAdapter extends BaseAdapter {

	private Context mContext;
	private Dialog addressDialog;
	private Dialog addressCityDialog;
	private Dialog addressDistrictDialog;
	private List<AddressListItem> listData;
	private MemberAddress memberAddressEntity;
	
	/**
	 * Holds the row's TextView so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		public TextView province_list_item_name;
	}

	public DistrictAdapter(Context context, List<AddressListItem> listData, MemberAddress memberAddressEntity, Dialog addressDialog, Dialog addressCityDialog, Dialog addressDistrictDialog) {
		this.listData = listData;
		this.mContext = context;
		this.addressDialog = addressDialog;
		this.addressCityDialog = addressCityDialog;
		this.addressDistrictDialog = addressDistrictDialog;
		this.memberAddressEntity = memberAddressEntity;
	}

	@Override
	public int getCount() {
		return (listData != null) ? listData.size() : 0;
	}

	@Override
	public Object getItem(int positoin) {
		// Positions past the end return null rather than throwing.
		return (listData != null && listData.size() > positoin) ? listData.get(positoin) : null;
	}

	@Override
	public long getItemId(int positoin) {
		return positoin;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The inflated view is cast to RelativeLayout, so the item layout's root must be a
			// RelativeLayout.
			convertView = (RelativeLayout) mInflater.inflate(R.layout.item_list_seach_history, null);
			viewHolder.province_list_item_name = (TextView) convertView.findViewById(R.id.txt_seach_history_list_item);
			convertView.setTag(viewHolder);
		} 
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if (listData != null && listData.size() > 0) {
			viewHolder.province_list_item_name.setText(listData.get(position).getCr_name());
			// The id is stored on the view so the click handler can read it back; a null tag
			// becomes an empty district id.
			viewHolder.province_list_item_name.setTag(listData.get(position).getCr_id());
			viewHolder.province_list_item_name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					//给会员地址项的地区字段进行赋值
					memberAddressEntity.setDistrict((String) ((TextView)view).getText().toString());
					
					//给会员地址项的地区ID字段进行赋值
					memberAddressEntity.setDistrict_id( view.getTag() != null ? view.getTag().toString() : "");
					
					//取的：省份、城市、地区组成的地址，并赋值给该地址
					StringBuffer address = new StringBuffer("");
					// Example: province "P", city "C" and district "D" give "P C D ", with a
					// trailing space after each part.
					address.append(memberAddressEntity.getProvince() + " ");
					address.append(memberAddressEntity.getCity() + " ");
					address.append(memberAddressEntity.getDistrict() + " ");
					
					memberAddressEntity.getAddAddressTextView().setText(address.toString());
					
					//设置完地址后关闭所有的地址dialog
					addressDialog.dismiss();
					addressCityDialog.dismiss();
					addressDistrictDialog.dismiss();
				}
			});
		}

		return convertView;
	}
	
	
}
