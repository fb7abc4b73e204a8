/*
 * Read-only screen that shows the member name and closes with a slide transition when back is
 * pressed.
 */
package com.talsato.zsb2c.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.util.Constants;

/**
 * 用户名（只显示，不能修改）
 */
public class UpdateUserNameActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The name is read from Constants.member_info once, after the layout is set, so that field
		// must be non-null when the screen opens, and later changes do not show.
		setContentView(R.layout.update_user_name);
		((TextView) findViewById(R.id.txt_update_user_name)).setText(Constants.member_info.getM_name());
		findViewById(R.id.img_update_user_name_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
