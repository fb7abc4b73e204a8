/*
 * Lists provinces as the first step of a three-level address picker. Tapping a province writes its
 * name and id onto the shared MemberAddress, opens the city dialog, and loads the child regions
 * from the local city_region table. Those regions go to a CityAdapter along with the same
 * MemberAddress and all three dialogs, so the next level keeps filling the same entity. The
 * province dialog itself is not dismissed here.
 */
package com.talsato.zsb2c.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.model.MemberAddress;
import com.talsato.zsb2c.util.AddressListItem;
import com.talsato.zsb2c.util.CityAdapter;
import com.talsato.zsb2c.util.DBManager;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAdapter extends BaseAdapter {
	private Context mContext;
	private List<AddressListItem> listData;
	private Dialog addressDialog;
	private Dialog addressCityDialog;
	private Dialog addressDistrictDialog;
	private MemberAddress memberAddressEntity;
	/**
	 * Reassigned on every initSpinner2 call; each call opens a fresh DBManager and closes it
	 * before returning.
	 */
	private DBManager dbm;
	private SQLiteDatabase db;

	private static class ViewHolder {
		public TextView province_list_item_name;
	}

	public ProvinceAdapter(Context context, List<AddressListItem> listData, MemberAddress memberAddressEntity,
			Dialog addressDialog, Dialog addressCityDialog, Dialog addressDistrictDialog) {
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
		return (listData != null && listData.size() > positoin) ? listData.get(positoin) : null;
	}

	@Override
	public long getItemId(int positoin) {
		// The position doubles as the id, unlike the other adapters here, which return 0.
		return positoin;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (RelativeLayout) inflater.inflate(R.layout.item_list_seach_history, null);
			viewHolder.province_list_item_name = (TextView) convertView.findViewById(R.id.txt_seach_history_list_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (listData != null && listData.size() > 0) {
			viewHolder.province_list_item_name.setText(listData.get(position).getCr_name());
			// The click handler reads both name and id from the clicked TextView itself, so a
			// recycled row always reports the region it currently shows.
			viewHolder.province_list_item_name.setTag(listData.get(position).getCr_id());
			viewHolder.province_list_item_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					memberAddressEntity.setProvince(((TextView) view).getText().toString());
					// A null tag is stored as an empty province id.
					memberAddressEntity.setProvince_id((view.getTag()!=null)?view.getTag().toString():"");
					addressCityDialog.show(); /* 弹出二级城市 */
					final TextView pop_address_city_back = (TextView) addressCityDialog.getWindow().findViewById(
							R.id.txt_pop_address_city_back);
					/* 关闭二级城市 */
					pop_address_city_back.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							addressCityDialog.dismiss();
						}
					});
					final ListView pop_address_city_list = (ListView) addressCityDialog.getWindow().findViewById(
							R.id.lst_pop_address_city);
					// Child regions are those whose cr_parent_id equals the tapped province's
					// cr_id.
					List<AddressListItem> listCity = initSpinner2(view.getTag().toString()); /* 添加城市 级成员项 */
					CityAdapter cityAdapter = new CityAdapter(mContext, listCity, memberAddressEntity, addressDialog,
							addressCityDialog, addressDistrictDialog);
					pop_address_city_list.setAdapter(cityAdapter);
				}
			});
		}
		return convertView;
	}

	/**
	 * Returns the regions whose parent is cr_id, each with its name and id, in cursor order.
	 */
	public List<AddressListItem> initSpinner2(String cr_id) {
		/* 打开数据库 */
		dbm = new DBManager(mContext);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<AddressListItem> list = new ArrayList<AddressListItem>();
		try {
			String sql = "select cr_id,cr_name from city_region where cr_parent_id=?";
			/* 执行查询获取游标 */
			Cursor cursor = db.rawQuery(sql, new String[] { cr_id });
			/* 游标移到第一项 */
			cursor.moveToFirst();
			// The loop stops on the last row without reading it, and the block after the loop
			// reads that row, so each row is added once. With three rows the loop adds rows one
			// and two and the tail adds row three; with one row the loop never runs.
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("cr_id"));
				// Region names are stored as blobs and decoded as UTF-8 text.
				byte[] bytes = cursor.getBlob(cursor.getColumnIndex("cr_name"));
				String name = new String(bytes, "utf-8");
				/* 封装地区信息 */
				AddressListItem myListItem = new AddressListItem();
				myListItem.setCr_name(name);
				myListItem.setCr_id(code);
				/* 加入城市数组中 */
				list.add(myListItem);
				cursor.moveToNext();
			}
			String code = cursor.getString(cursor.getColumnIndex("cr_id"));
			byte[] bytes = cursor.getBlob(cursor.getColumnIndex("cr_name"));
			String name = new String(bytes, "utf-8");
			/* 封装地区信息 */
			AddressListItem myListItem = new AddressListItem();
			myListItem.setCr_name(name);
			myListItem.setCr_id(code);
			/* 加入城市数组中 */
			list.add(myListItem);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("ProvinceAdapter", String.valueOf(e.getMessage()));
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}
}
