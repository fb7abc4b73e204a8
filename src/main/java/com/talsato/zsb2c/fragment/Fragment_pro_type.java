/*
 * Shows the subcategories of one top-level category in a grid and opens the goods list for the
 * tapped entry. The "index" argument is used as a position in Constants.listItemCategory, and a
 * category with no subcategories is shown as one entry copied from itself. Tapping starts
 * ItemListSlidingActivity with search type "cate" and the entry's id and name.
 */
package com.talsato.zsb2c.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.adapter.Pro_type_adapter;
import com.talsato.zsb2c.model.ItemCategory;
import com.talsato.zsb2c.model.ItemCategoryDetail;
import com.talsato.zsb2c.ui.ItemListSlidingActivity;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.ArrayList;
import java.util.List;

public class Fragment_pro_type extends Fragment {

	private Pro_type_adapter adapter;

	private ProgressBar progressBar;
	private View mView;
	private GridView listView;
	private String index;
	private TextView txtTopType;

	/** 商品类别  */
	private List<ItemCategoryDetail> listCategoryDetail;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragment_pro_type, null);
		// initUI must come first, because initData uses the grid and progress bar it looks up.
		initUI();
		initData();
		return mView;
	}

	public void initUI() {
		progressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
		listView = (GridView) mView.findViewById(R.id.listView);
	}

	public void initData() {
		try {
			// The index is parsed with Integer.valueOf on each use; a non-numeric value throws
			// NumberFormatException, which is caught and reported, leaving the grid unbound and
			// the progress bar visible.
			index = getArguments().getString("index");
			if (ZsUtils.isNotEmpty(index)) {
				txtTopType = (TextView) mView.findViewById(R.id.txt_toptype);
				// 设置分类标题
				txtTopType.setText(Constants.listItemCategory.get(Integer.valueOf(index)).getCname());
				listCategoryDetail = Constants.listItemCategory.get(Integer.valueOf(index)).getListCategoryDetail();
				// 无详细类别----》添加本身至详细列表
				if (ZsUtils.isEmpty(listCategoryDetail)) {
					listCategoryDetail = new ArrayList<ItemCategoryDetail>();
					ItemCategory itemCategory = Constants.listItemCategory.get(Integer.valueOf(index));
					ItemCategoryDetail itemCategoryDetail = new ItemCategoryDetail();
					itemCategoryDetail.setCid(itemCategory.getCid());
					itemCategoryDetail.setClevel(itemCategory.getClevel());
					itemCategoryDetail.setCname(itemCategory.getCname());
					itemCategoryDetail.setCurl(itemCategory.getCurl());
					itemCategoryDetail.setFid(itemCategory.getFid());
					itemCategoryDetail.setGc_is_display(itemCategory.getGc_is_display());
					itemCategoryDetail.setGc_parent_id(itemCategory.getGc_parent_id());
					itemCategoryDetail.setGc_pic_url(itemCategory.getGc_pic_url());
					listCategoryDetail.add(0, itemCategoryDetail);
				}
			}

			adapter = new Pro_type_adapter(getActivity(), listCategoryDetail);
			listView.setAdapter(adapter);
			// 去除背景色
			listView.setSelector(new ColorDrawable(0));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position indexes the same list handed to the adapter, so tiles and
					// entries line up.
					jumpToItemList(listCategoryDetail.get(position).getCid(), listCategoryDetail.get(position).getCname());
				}
			});
			// Hidden only after the whole setup succeeds.
			progressBar.setVisibility(View.GONE);

		} catch (NumberFormatException e) {
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	/**
	 * 跳转至商品列表页面
	 * 
	 * type=cate
	 */
	private void jumpToItemList(String cid, String title_topMenu_str) {
		Intent intentParams = new Intent(getActivity(), ItemListSlidingActivity.class);
		// 商品分类
		intentParams.putExtra("seachType", "cate");
		// Empty values are left out, so the receiving activity finds those extras missing instead
		// of empty.
		if (ZsUtils.isNotEmpty(cid)) {
			intentParams.putExtra("typeParams", cid);
		}
		
		if (ZsUtils.isNotEmpty(title_topMenu_str)) {
			intentParams.putExtra("itemListTopMenuTv", title_topMenu_str);
		}
		
		startActivity(intentParams);
		getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
