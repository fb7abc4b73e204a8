package com.talsato.zsb2c.util;

// SKELETON: to be written
public class CityAdapter extends android.widget.BaseAdapter {
	public CityAdapter(android.content.Context c, java.util.List<AddressListItem> l, com.talsato.zsb2c.model.MemberAddress m, android.app.Dialog d1, android.app.Dialog d2, android.app.Dialog d3) {}
	public int getCount() { return 0; }
	public Object getItem(int i) { return null; }
	public long getItemId(int i) { return i; }
	public android.view.View getView(int i, android.view.View v, android.view.ViewGroup p) { return v; }
}
