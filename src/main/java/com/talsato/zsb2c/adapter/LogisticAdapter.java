package com.talsato.zsb2c.adapter;

// SKELETON: to be written
public class LogisticAdapter extends android.widget.BaseAdapter {
	public LogisticAdapter(android.content.Context c, java.util.List<com.talsato.zsb2c.model.LogisticInfo> l, android.app.Dialog d, android.widget.TextView t, android.widget.LinearLayout lay, android.widget.ImageView line, com.talsato.zsb2c.util.CustomProgress p, String pc_id, String sgp, String ra_id, String point, String csn, String type, Double total, android.widget.TextView s1, android.widget.TextView s2) {}
	public int getCount() { return 0; }
	public Object getItem(int i) { return null; }
	public long getItemId(int i) { return i; }
	public android.view.View getView(int i, android.view.View v, android.view.ViewGroup p) { return v; }
}
