/*
 * Shows one fragment at a time in the given container. Each fragment is added on its first
 * selection and afterwards only hidden or shown, so it keeps its state. The fragment is picked by
 * the checked button's child index, so the fragment list must follow the button order.
 */
package com.talsato.zsb2c.adapter;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

/**
 * 底部RadioGroup切换Fragment：第i个单选按钮对应第i个Fragment，切换时隐藏其他、显示选中的，
 * 已显示过的Fragment再次显示时调用其onResume()。
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

	private FragmentActivity fragmentActivity;
	private List<Fragment> fragments;
	private int fragmentContentId;
	private RadioGroup rgs;
	private List<Fragment> addedFragments = new ArrayList<Fragment>();
	private Fragment currentFragment;

	/**
	 * showIndex只是记录：调用方已按它选中了对应按钮，这里从当前选中的按钮开始显示。
	 */
	public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments,
			int fragmentContentId, RadioGroup rgs, String showIndex) {
		this.fragmentActivity = fragmentActivity;
		this.fragments = fragments;
		this.fragmentContentId = fragmentContentId;
		this.rgs = rgs;
		rgs.setOnCheckedChangeListener(this);
		// Shows the fragment for whichever button is already checked. If none is checked the id is
		// -1 and nothing is shown.
		onCheckedChanged(rgs, rgs.getCheckedRadioButtonId());
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// clearCheck()时为-1，不切换
		if (checkedId == -1) {
			return;
		}
		// The button's index among the group's children selects the fragment, so the group's
		// children must map one to one onto the list.
		Fragment fragment = fragments.get(rgs.indexOfChild(rgs.findViewById(checkedId)));
		// 购物车页clearCheck()后手动切到首页，再点首页按钮时回调的就是当前显示的页，忽略
		if (fragment == currentFragment) {
			return;
		}
		currentFragment = fragment;
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		for (Fragment f : addedFragments) {
			if (f != fragment) {
				ft.hide(f);
			}
		}
		if (addedFragments.contains(fragment)) {
			ft.show(fragment);
		} else {
			ft.add(fragmentContentId, fragment);
			addedFragments.add(fragment);
		}
		ft.commit();
		// Showing a hidden fragment does not run onResume on it, so it is called by hand. A
		// fragment added for the first time is not yet resumed here and gets its normal lifecycle
		// call.
		if (fragment.isResumed()) {
			fragment.onResume();
		}
	}
}
