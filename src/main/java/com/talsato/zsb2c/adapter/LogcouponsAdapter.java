package com.talsato.zsb2c.adapter;

// SKELETON: to be written
public class LogcouponsAdapter extends android.widget.BaseAdapter {
	public LogcouponsAdapter(android.content.Context c, java.util.List<com.talsato.zsb2c.model.Coupon> l, android.app.Dialog d, android.widget.TextView t, com.talsato.zsb2c.util.CustomProgress p, String lt_id, String sgp, String ra_id, String pc_id, String point) {}
	public int getCount() { return 0; }
	public Object getItem(int i) { return null; }
	public long getItemId(int i) { return i; }
	public android.view.View getView(int i, android.view.View v, android.view.ViewGroup p) { return v; }
}
