package com.talsato.zsb2c.adapter;

// SKELETON: to be written
public class FcItemAdapter extends android.widget.BaseAdapter {
	public FcItemAdapter(android.content.Context c, java.util.List<com.talsato.zsb2c.model.CollGoods> l, android.widget.RelativeLayout parent, android.widget.TextView amount, com.talsato.zsb2c.util.CustomProgress p, android.widget.LinearLayout skus) {}
	public int getCount() { return 0; }
	public Object getItem(int i) { return null; }
	public long getItemId(int i) { return i; }
	public android.view.View getView(int i, android.view.View v, android.view.ViewGroup p) { return v; }
}
