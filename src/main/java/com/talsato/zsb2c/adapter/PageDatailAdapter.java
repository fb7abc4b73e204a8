package com.talsato.zsb2c.adapter;

// SKELETON: to be written
public class PageDatailAdapter extends android.support.v4.app.FragmentPagerAdapter {
	public PageDatailAdapter(android.support.v4.app.FragmentManager fm, java.util.List<android.support.v4.app.Fragment> l) { super(fm); }
	public android.support.v4.app.Fragment getItem(int i) { return null; }
	public int getCount() { return 0; }
}
