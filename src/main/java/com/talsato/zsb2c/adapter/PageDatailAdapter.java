/*
 * ViewPager adapter that serves the given fragments by position.
 */
package com.talsato.zsb2c.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 商品详情页（图文详情、基本介绍）的ViewPager适配器
 */
public class PageDatailAdapter extends FragmentPagerAdapter {
	private List<Fragment> list;

	public PageDatailAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the list's own instance; FragmentPagerAdapter asks for it only when it has no
		// attached fragment for that position.
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
