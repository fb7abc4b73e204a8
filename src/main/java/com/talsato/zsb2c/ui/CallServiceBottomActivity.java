/*
 * Bottom popup that offers the shop's customer-service phone number. initUI fills the text and the
 * confirm button from Constants.commonInfo. Confirm finishes with RESULT_OK for the caller, while
 * cancel or a touch outside the buttons finishes without setting a result. Any exception while
 * building the view is reported to PgyCrashManager instead of propagating.
 */
package com.talsato.zsb2c.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.ZsUtils;

public class CallServiceBottomActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_call_service_cancel;
	private Button btn_call_service_ok;
	private TextView txt_call_service_bottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_service_bottom);

		initUI();
	}

	private void initUI() {

		try {
			btn_call_service_cancel = (Button) findViewById(R.id.btn_call_service_cancel);
			btn_call_service_ok = (Button) findViewById(R.id.btn_call_service_ok);
			txt_call_service_bottom = (TextView) findViewById(R.id.txt_call_service_bottom);
			btn_call_service_cancel.setOnClickListener(this);
			btn_call_service_ok.setOnClickListener(this);

			if (ZsUtils.isNotEmpty(Constants.commonInfo)
					&& ZsUtils.isNotEmpty(Constants.commonInfo.getGY_SHOP_SERVER_PHONE())) {
				txt_call_service_bottom.setText(getText(R.string.call_service_tv)
						+ Constants.commonInfo.getGY_SHOP_SERVER_PHONE());
				btn_call_service_ok.setText(Constants.commonInfo.getGY_SHOP_SERVER_PHONE());
			} else {
				// Without a number both buttons show the no-number text, yet the confirm button
				// still returns RESULT_OK.
				btn_call_service_cancel.setText("暂无客服电话！");
				btn_call_service_ok.setText("暂无客服电话!");
			}
		} catch (Exception e) {
			// 上报异常
			PgyCrashManager.reportCaughtException(CallServiceBottomActivity.this, e);
		}
	}

	// 点击空白处关闭当前页面
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent receives only touches that no view consumed, so taps on blank
		// space close the popup while the buttons keep their own clicks.
		finish();
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_call_service_ok) {
			setResult(RESULT_OK);
			finish();
		} else if (v.getId() == R.id.btn_call_service_cancel) {
			finish();
		}
	}

}
