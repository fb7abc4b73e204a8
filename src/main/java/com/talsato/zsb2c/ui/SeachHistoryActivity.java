/*
 * Lists recent search keywords read from "seachHistory.txt" through DataServiceImpl. Tapping one
 * opens ItemListSlidingActivity with a goods-name search for that keyword. The list is reloaded
 * and a new adapter is set in every onResume, so keywords saved elsewhere show up when the screen
 * comes back to the front.
 */
package com.talsato.zsb2c.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索-最近搜索
 */
public class SeachHistoryActivity extends BaseActivity {

	private ListView lst_seach_history;

	/**
	 * Replaced on each onResume. The click listener reads this field at click time, so positions
	 * match the adapter currently shown.
	 */
	private List<String> lst_Data = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seach_history);
		lst_seach_history = (ListView) findViewById(R.id.lst_seach_history);
		lst_seach_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 按该关键字搜索
				Intent itemListActivity = new Intent(SeachHistoryActivity.this, ItemListSlidingActivity.class);
				itemListActivity.putExtra("seachType", "goodsName");
				itemListActivity.putExtra("typeParams", lst_Data.get(position));
				startActivity(itemListActivity);
			}
		});
	}

	/**
	 * 每次显示时重新读取SD卡中的历史搜索
	 */
	@Override
	protected void onResume() {
		super.onResume();
		DataService ds = new DataServiceImpl();
		Map<String, List<String>> map = ds.readSeachHistoryFromSDCard("seachHistory.txt");
		// A missing "SUCCESS" entry gives an empty list instead of null.
		lst_Data = map.containsKey("SUCCESS") ? map.get("SUCCESS") : new ArrayList<String>();
		lst_seach_history.setAdapter(new ArrayAdapter<String>(this, R.layout.item_list_seach_history,
				R.id.txt_seach_history_list_item, lst_Data));
	}
}
