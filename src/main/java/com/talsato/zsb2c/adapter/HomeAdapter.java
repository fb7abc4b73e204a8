/*
 * Adapter over activities that renders every row as an empty View, reusing a recycled view when
 * one is given.
 */
package com.talsato.zsb2c.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talsato.zsb2c.model.Activities;

/**
 * 首页活动列表适配器。活动实体没有字段，每行是一个空白视图。
 */
public class HomeAdapter extends BaseAdapter {
	private Context mContext;
	private List<Activities> listData;

	public HomeAdapter(Context context, List<Activities> listData) {
		mContext = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Nothing is bound from the item; only the count of rows reflects the list.
		return convertView != null ? convertView : new View(mContext);
	}
}
