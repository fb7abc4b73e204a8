/*
 * Binds help-center articles to single-TextView rows showing each article's title.
 */
package com.talsato.zsb2c.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.model.Article;

import java.util.List;

/**
 * 帮助中心文章列表：每行显示文章标题
 */
public class HelpCenterListItemAdapter extends BaseAdapter {

	private Context context;
	private List<Article> lst_Data;

	public HelpCenterListItemAdapter(Context context, List<Article> lst_Data) {
		this.context = context;
		this.lst_Data = lst_Data;
	}

	@Override
	public int getCount() {
		// The list must be non-null, because it is not checked here.
		return lst_Data.size();
	}

	@Override
	public Object getItem(int position) {
		return lst_Data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout's root must itself be a TextView, because getView casts the row directly.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_help_center, parent, false);
		}
		((TextView) convertView).setText(lst_Data.get(position).getA_title());
		return convertView;
	}
}
