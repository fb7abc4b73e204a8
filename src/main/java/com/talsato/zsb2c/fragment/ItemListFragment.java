/*
 * Builds a one-page ViewPager whose page and title are chosen from extras on the host activity's
 * intent. The header buttons close the activity or open the sliding activity's right panel.
 * onCreateView inflates the layout and calls initUI, which sets the title, adds the single page
 * and attaches the adapter. onActivityCreated then puts listeners on the views that initUI found.
 * Any exception in initUI is reported to PgyCrashManager and not rethrown.
 */
package com.talsato.zsb2c.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.ui.ItemListSlidingActivity;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.ArrayList;

public class ItemListFragment extends Fragment {
	private View mView;
	private ImageView seach_item_list_return, seach_item_list_showRight_btn;
	private ViewPager seach_itemList_pager;
	private TextView seachItemList_topMenu_tv;
	/**
	 * Holds the one page that initUI adds; the adapter below reads it for its count and items.
	 */
	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();// 用来构建VIewPager
	private ItemListAdapter mAdapter;// 用与给ViewPager适配

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = inflater.inflate(R.layout.item_list_seach, null);
		initUI();

		return mView;
	}

	// 初始化
	public void initUI() {
		try {
			seachItemList_topMenu_tv = (TextView) mView
					.findViewById(R.id.txt_seachItemList_topMenu);
			seach_item_list_return = (ImageView) mView
					.findViewById(R.id.img_seach_item_list_return);
			seach_item_list_showRight_btn = (ImageView) mView
					.findViewById(R.id.img_seach_item_list_showRight_btn);
			Intent intent = getActivity().getIntent();
			String itemListTopMenuTv = intent.getStringExtra("itemListTopMenuTv");
			String typeParams = intent
					.getStringExtra("typeParams");
			// The title comes from the "itemListTopMenuTv" extra when ZsUtils.isNotEmpty accepts
			// it, otherwise a fixed default title is shown.
			if (ZsUtils.isNotEmpty(itemListTopMenuTv)) {
				seachItemList_topMenu_tv.setText(itemListTopMenuTv);
			} else {			
				seachItemList_topMenu_tv.setText("商品列表");
			}
			seach_itemList_pager = (ViewPager) mView
					.findViewById(R.id.vp_seach_itemList);
			// "-101" or "-102" picks SalesPromotionListFragmentPage; any other value, or a missing
			// extra (null), picks ItemListFragmentPage.
			if ("-101".equals(typeParams)) {
				SalesPromotionListFragmentPage aPage = new SalesPromotionListFragmentPage();
				pagerItemList.add(aPage);
			} else if ("-102"
					.equals(typeParams)) {
				SalesPromotionListFragmentPage aPage = new SalesPromotionListFragmentPage();
				pagerItemList.add(aPage);
			} else {
				ItemListFragmentPage aPage = new ItemListFragmentPage();
				pagerItemList.add(aPage);
			}
			// The child fragment manager is needed because the page lives inside this fragment.
			mAdapter = new ItemListAdapter(getChildFragmentManager());
			seach_itemList_pager.setAdapter(mAdapter);
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		seach_item_list_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		seach_item_list_showRight_btn.setOnClickListener(new OnClickListener() {

			// The cast requires the host to be an ItemListSlidingActivity; any other host throws
			// ClassCastException when the button is tapped.
			@Override
			public void onClick(View v) {
				((ItemListSlidingActivity) getActivity()).showRight();
			}
		});
	}

	// ViewPager的适配器
	public class ItemListAdapter extends FragmentPagerAdapter {
		public ItemListAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Follows the list size, which is one after initUI.
			return pagerItemList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Hands back the stored instance from pagerItemList, so the same fragment object is
			// used as the page.
			Fragment fragment = pagerItemList.get(position);
			return fragment;

		}
	}
}
