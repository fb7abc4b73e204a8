/*
 * List adapter for the city step of an address picker. Each row shows a city name and keeps the
 * city id as the TextView's tag. Tapping a row writes both into the shared MemberAddress, shows
 * the district dialog and fills its list with a DistrictAdapter over items from
 * ProvinceAdapter.initSpinner2 for that city id. The three dialogs and the MemberAddress are
 * passed in and handed on to the next adapters, so every step edits the same address object.
 */
package com.talsato.zsb2c.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.adapter.ProvinceAdapter;
import com.talsato.zsb2c.model.MemberAddress;

import java.util.List;

/**
 *
 * 城市列表：点击城市记录到会员地址，并弹出三级地区列表
 *
 */
public class CityAdapter extends BaseAdapter {

	private Context mContext;
	private Dialog addressDialog;
	private Dialog addressCityDialog;
	private Dialog addressDistrictDialog;
	private List<AddressListItem> listData;
	/**
	 * Changed in place by row clicks and passed on to the district step.
	 */
	private MemberAddress memberAddressEntity;

	private static class ViewHolder {
		public TextView province_list_item_name;
	}

	public CityAdapter(Context context, List<AddressListItem> listData, MemberAddress memberAddressEntity, Dialog addressDialog, Dialog addressCityDialog, Dialog addressDistrictDialog) {
		this.listData = listData;
		this.mContext = context;
		this.addressDialog = addressDialog;
		this.addressCityDialog = addressCityDialog;
		this.addressDistrictDialog = addressDistrictDialog;
		this.memberAddressEntity = memberAddressEntity;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return (listData != null) ? listData.size() : 0;
	}

	@Override
	public Object getItem(int positoin) {
		// Positions at or past the size return null instead of throwing.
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
			// Reuses the search-history row layout; inflating with no parent means the root's
			// layout params from XML are not applied.
			convertView = (RelativeLayout) mInflater.inflate(R.layout.item_list_seach_history, null);
			viewHolder.province_list_item_name = (TextView) convertView.findViewById(R.id.txt_seach_history_list_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (listData != null && listData.size() > 0) {
			viewHolder.province_list_item_name.setText(listData.get(position).getCr_name());
			// The id travels on the tag so the click handler can read it without the row position.
			viewHolder.province_list_item_name.setTag(listData.get(position).getCr_id());
			viewHolder.province_list_item_name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					//给会员地址项的城市字段进行赋值
					memberAddressEntity.setCity(((TextView) view).getText().toString());
					// A missing tag stores an empty city id.
					memberAddressEntity.setCity_id(view.getTag() != null ? view.getTag().toString() : "");

					// The back button's listener and the list adapter are set again on every tap,
					// after the dialog is shown.
					addressDistrictDialog.show(); /* 弹出三级地区 */
					TextView pop_address_district_back = (TextView) addressDistrictDialog.getWindow().findViewById(
							R.id.txt_pop_address_district_back);
					/* 关闭三级地区 */
					pop_address_district_back.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							addressDistrictDialog.dismiss();
						}
					});
					ListView pop_address_district_list = (ListView) addressDistrictDialog.getWindow().findViewById(
							R.id.lst_pop_address_district);
					/* 添加地区 级成员项：与省份下的城市同一查询 */
					List<AddressListItem> listDistrict = new ProvinceAdapter(mContext, null, memberAddressEntity, addressDialog,
							addressCityDialog, addressDistrictDialog).initSpinner2(memberAddressEntity.getCity_id());
					// A ProvinceAdapter with no list is built only to call initSpinner2 with the
					// chosen city id. The new adapter replaces any earlier one, so the list
					// matches the last city tapped.
					pop_address_district_list.setAdapter(new DistrictAdapter(mContext, listDistrict, memberAddressEntity,
							addressDialog, addressCityDialog, addressDistrictDialog));
				}
			});
		}
		return convertView;
	}
}
