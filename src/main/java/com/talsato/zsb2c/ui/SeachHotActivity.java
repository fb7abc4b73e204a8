/*
 * Shows up to ten product categories from Constants.listItemCategory as a grid of text buttons,
 * four per row with "|" dividers, and opens the item list for the tapped category. onCreate
 * inflates the layout, initUI finds the container, then initData calls getListData to copy names
 * and ids into lst_Data before building the rows, so initUI must run first.
 */
package com.talsato.zsb2c.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索-热门搜索
 */
public class SeachHotActivity extends BaseActivity {

	private LinearLayout ll_seach_hot;

	/**
	 * Each entry is {category name, category id}: index 0 becomes the button label and index 1 the
	 * button tag.
	 */
	private List<String[]> lst_Data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置布局文件
		setContentView(R.layout.seach_hot);

		initUI();
		initData();

	}

	public void initUI() {
		ll_seach_hot = (LinearLayout) findViewById(R.id.ll_seach_hot);
	}

	public void initData() {

		try {
			getListData();
			if (lst_Data != null && lst_Data.size() > 0) {
				LinearLayout layout_content_row = null;

				for (int i = 0; i < lst_Data.size(); i++) {

					// 每行4个按钮
					if (i == 0 || i % 4 == 0) {
						// A new horizontal row starts at every multiple of four; i == 0 is already
						// covered by i % 4 == 0.
						layout_content_row = new LinearLayout(this);
						LinearLayout.LayoutParams layoutParams_content_row = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						layout_content_row.setLayoutParams(layoutParams_content_row);
						layout_content_row.setOrientation(LinearLayout.HORIZONTAL);
					}

					Button items_btn = new Button(this);
					items_btn.setText(lst_Data.get(i)[0]);
					items_btn.setTextSize(13f);
					items_btn.setTextColor(Color.parseColor("#696969"));
					items_btn.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
					items_btn.setBackgroundColor(Color.parseColor("#00000000"));
					items_btn.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1F));
					// The category id is kept on the view tag so the listener can read it back
					// from v in onClick.
					items_btn.setTag(lst_Data.get(i)[1]);
					items_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent itemListActivity = new Intent(
									SeachHotActivity.this,
									ItemListSlidingActivity.class);
							itemListActivity.putExtra("seachType", "cate");
							itemListActivity.putExtra("typeParams", v.getTag().toString());
							SeachHotActivity.this
									.startActivity(itemListActivity);
							// Finishing here removes this screen from the back stack, using the
							// fade transition set in finish().
							SeachHotActivity.this.finish();

						}
					});

					layout_content_row.addView(items_btn);

					// Dividers follow the first three buttons of a row but not the fourth: for i =
					// 3, (i + 1) % 4 is 0, so none is added.
					if (i == 0 || (i + 1) % 4 != 0) {

						TextView textView_line_column = new TextView(this);
						textView_line_column.setText("|");
						textView_line_column.setTextSize(15f);
						textView_line_column.setTextColor(Color
								.parseColor("#A9A9A9"));
						textView_line_column
								.setGravity(Gravity.CENTER_HORIZONTAL
										| Gravity.CENTER_VERTICAL);
						textView_line_column.setBackgroundColor(Color
								.parseColor("#00000000"));
						textView_line_column
								.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));

						layout_content_row.addView(textView_line_column);

					}

					// A row is attached once it holds four buttons or the list ends; with ten
					// categories this gives rows of 4, 4 and 2.
					if ((i != 0 && (i + 1) % 4 == 0) || (i + 1) == lst_Data.size()) {

						ll_seach_hot.addView(layout_content_row);

					}
				}
			}
		} catch (Exception e) {
			// A failure while building is reported to the Pgyer crash manager instead of crashing
			// the screen; rows already attached stay visible.
			PgyCrashManager.reportCaughtException(this, e);
		}

	}

	public void getListData() {
		// The list is rebuilt on each call, so repeated calls don't pile up entries.
		lst_Data = new ArrayList<String[]>();

		if (ZsUtils.isNotEmpty(Constants.listItemCategory)) {
			int num = 0;
			// num advances together with i, so the cap stops the loop after index 9; an empty
			// category list leaves lst_Data empty and no rows are drawn.
			for (int i = 0; i < Constants.listItemCategory.size()
					&& num < 10; i++, num++) {
				lst_Data.add(new String[]{Constants.listItemCategory.get(i).getCname(),Constants.listItemCategory.get(i).getCid()});
			}
		}
	}

	/**
	 * 销毁此Activity的时候调用的方法
	 */
	@Override
	public void finish() {
		super.finish();
		// 定义界面的切换效果
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

}
