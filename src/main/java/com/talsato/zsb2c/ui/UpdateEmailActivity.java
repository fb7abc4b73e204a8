/*
 * Email change screen. It requires a new email, then EditEmailAsyncTask sends the member id with
 * the old and new addresses through editMemberEmail. A "SUCCESS" key stores the trimmed new email
 * in Constants.member_info and closes the screen; otherwise the message built from the result map
 * is shown. Constants.member_info must hold a member, because its id is read on the background
 * thread.
 */
package com.talsato.zsb2c.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.Map;

/**
 * 修改邮箱
 */
public class UpdateEmailActivity extends BaseActivity implements View.OnClickListener {

	private final String TAG = this.getClass().getSimpleName();
	private CustomProgress progressDialog;
	private EditText edt_update_email_old, edt_update_email_new;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_email);
		progressDialog = new CustomProgress(this);
		edt_update_email_old = (EditText) findViewById(R.id.edt_update_email_old);
		edt_update_email_new = (EditText) findViewById(R.id.edt_update_email_new);
		findViewById(R.id.btn_update_email_ok).setOnClickListener(this);
		findViewById(R.id.img_update_email_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_update_email_ok) {
			// The old email is not checked for emptiness and is sent exactly as entered.
			String original_email = edt_update_email_old.getText().toString();
			String new_email = edt_update_email_new.getText().toString();
			if (ZsUtils.isEmpty(new_email)) {
				Toast.makeText(this, "请输入新邮箱！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (MainApplication.thisApplication.isConnected()) {
				// Offline, no task starts and only the toast is shown.
				new EditEmailAsyncTask(original_email, new_email).execute();
			} else {
				Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.img_update_email_back) {
			finish();
		}
	}

	class EditEmailAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {
		private String original_email;
		private String new_email;

		public EditEmailAsyncTask(String original_email, String new_email) {
			this.original_email = original_email;
			this.new_email = new_email;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = progressDialog.show(UpdateEmailActivity.this, "提交中...", true, null);
		}

		@Override
		protected Map<String, String> doInBackground(Void... params) {
			Log.i(TAG, "修改邮箱：");
			DataService dataService = new DataServiceImpl();
			// Runs off the UI thread; the returned map goes unchanged to onPostExecute.
			return dataService.editMemberEmail(Constants.member_info.getM_id(), original_email, new_email);
		}

		@Override
		protected void onPostExecute(Map<String, String> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			if (resultMap.containsKey("SUCCESS")) {
				// The local copy is trimmed, while the value sent in doInBackground was the text
				// as typed.
				Constants.member_info.setM_email(new_email.trim());
				Toast.makeText(UpdateEmailActivity.this, "修改邮箱成功！", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(UpdateEmailActivity.this, ZsUtils.getErrorMsgByMap(resultMap), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
