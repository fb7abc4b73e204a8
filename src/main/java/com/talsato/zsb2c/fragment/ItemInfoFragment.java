/*
 * Builds a one-page ViewPager inside this fragment and wires the header buttons to close the
 * activity, open the sliding activity's right panel, or show a footprint popup over a dimmed
 * overlay. onCreateView inflates the layout and then calls initUI, which finds the views, loads
 * the alpha animation and adds the single page before attaching the adapter. onActivityCreated
 * then puts click listeners on views that initUI found, so it relies on initUI having already run.
 * The inner adapter reads the fragment's page list directly.
 */
package com.talsato.zsb2c.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;

import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.ui.ItemInfoSlidingActivity;
import com.talsato.zsb2c.util.MyFootprintPopupWindow;

import java.util.ArrayList;

public class ItemInfoFragment extends Fragment {
	private View mView;
	private ImageView seach_item_info_return, seach_item_info_showRight_btn,
			seach_item_info_history_btn;
	private ViewPager seach_itemInfo_pager;
	private LinearLayout itemInfo_myfootprint_layout;

	/**
	 * Filled once in initUI with exactly one page; the adapter reads it for both count and items,
	 * so it must be filled before setAdapter.
	 */
	private ArrayList<Fragment> pagerItemInfoList = new ArrayList<Fragment>();// 用来构建VIewPager
	private ItemInfoAdapter mAdapter;// 用与给ViewPager适配
	private MyFootprintPopupWindow menuWindow; // 弹出历史足迹
	/**
	 * Loaded once in initUI and reused on every history click; fillAfter is on while the popup is
	 * open and off after it is dismissed.
	 */
	private Animation mAnimation = null;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = inflater.inflate(R.layout.seach_item_info, null);
		// initUI looks views up through mView, so inflation must happen first.
		initUI();
		return mView;
	}

	// 初始化
	public void initUI() {
		try {
			seach_item_info_return = (ImageView) mView
					.findViewById(R.id.img_seach_item_info_return);
			seach_item_info_showRight_btn = (ImageView) mView
					.findViewById(R.id.img_seach_item_info_showRight_btn);
			seach_item_info_history_btn = (ImageView) mView
					.findViewById(R.id.seach_item_info_history_btn);
			itemInfo_myfootprint_layout = (LinearLayout) mView
					.findViewById(R.id.ll_item_Info_myfootprint);
			seach_itemInfo_pager = (ViewPager) mView
					.findViewById(R.id.vp_seach_itemInfo);
			mAnimation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.alpha);
			// A typeParams of "-101" or "-102" picks the promotion page, and any other value picks
			// ItemInfoFragmentPage; a missing extra is null, and equals on the literal returns
			// false, so it also goes to the else branch.
			String typeParams = getActivity().getIntent().getStringExtra(
					"typeParams");
			if ("-101".equals(typeParams)) {
				SalesPromotionFragmentPage aPage = new SalesPromotionFragmentPage();
				pagerItemInfoList.add(aPage);
			} else if ("-102"
					.equals(typeParams)) {
				SalesPromotionFragmentPage aPage = new SalesPromotionFragmentPage();
				pagerItemInfoList.add(aPage);
			} else {
				ItemInfoFragmentPage aPage = new ItemInfoFragmentPage();
				pagerItemInfoList.add(aPage);
			}
			// Uses the child fragment manager because the pages are nested inside this fragment.
			mAdapter = new ItemInfoAdapter(getChildFragmentManager());
			seach_itemInfo_pager.setAdapter(mAdapter);
		} catch (Exception e) {
			// The exception is reported and not rethrown, so onCreateView still returns the
			// inflated view.
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These listeners are set here, after onCreateView has run initUI and filled the view
		// fields.
		seach_item_info_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		seach_item_info_showRight_btn.setOnClickListener(new OnClickListener() {

			// The cast assumes the host is an ItemInfoSlidingActivity; any other host throws
			// ClassCastException on click.
			@Override
			public void onClick(View v) {
				((ItemInfoSlidingActivity) getActivity()).showRight();
			}
		});

		seach_item_info_history_btn.setOnClickListener(new OnClickListener() {

			@SuppressLint("RtlHardcoded")
			@Override
			public void onClick(View v) {
				// 显示深色布局，并显示动画
				mAnimation.setFillAfter(true);
				// The dark overlay fades in and stays visible before the popup is shown on top of
				// it.
				itemInfo_myfootprint_layout.startAnimation(mAnimation);
				itemInfo_myfootprint_layout.setVisibility(View.VISIBLE);
				// 显示历史足迹
				menuWindow = new MyFootprintPopupWindow(getActivity());
				// 显示窗口
				menuWindow.showAtLocation(
						(View) mView.findViewById(R.id.itemInfo_parent_view),
						Gravity.RIGHT, 0, 0); // 设置layout在PopupWindow中显示的位置
				// Each click builds a new popup and replaces menuWindow; on dismiss the overlay is
				// hidden and fillAfter is cleared, ready for the next click.
				menuWindow.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss() {
						itemInfo_myfootprint_layout.setVisibility(View.GONE);
						mAnimation.setFillAfter(false);
					}
				});

			}
		});
	}

	// ViewPager的适配器
	public class ItemInfoAdapter extends FragmentPagerAdapter {
		public ItemInfoAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return pagerItemInfoList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instance already stored in the list rather than creating a new one.
			Fragment fragment = pagerItemInfoList.get(position);
			return fragment;

		}
	}

}
