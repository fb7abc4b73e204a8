/*
 * Password change screen. onClick requires the old password, the new password and a matching
 * confirmation before it starts EditPasswordAsyncTask. That task calls editMemberPassword with the
 * member id from Constants.member_info. A "SUCCESS" key in the returned map closes the screen;
 * otherwise the error from ZsUtils.getErrorMsgByMap is shown. No member data is updated locally on
 * success.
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
 * 修改密码
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {

	private final String TAG = this.getClass().getSimpleName();
	private CustomProgress progressDialog;
	/**
	 * The third field is read only for the confirmation check and is never sent.
	 */
	private EditText edt_update_password_old, edt_update_password_new, edt_update_password_new2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_password);
		progressDialog = new CustomProgress(this);
		edt_update_password_old = (EditText) findViewById(R.id.edt_update_password_old);
		edt_update_password_new = (EditText) findViewById(R.id.edt_update_password_new);
		edt_update_password_new2 = (EditText) findViewById(R.id.edt_update_password_new2);
		findViewById(R.id.btn_update_password_ok).setOnClickListener(this);
		findViewById(R.id.img_update_password_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_update_password_ok) {
			String original_password = edt_update_password_old.getText().toString();
			String new_password = edt_update_password_new.getText().toString();
			// The checks run in the order old, new, match and stop at the first failure; for
			// example, an empty old password is reported even when the two new ones differ.
			if (ZsUtils.isEmpty(original_password)) {
				Toast.makeText(this, "请输入原密码！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (ZsUtils.isEmpty(new_password)) {
				Toast.makeText(this, "请输入新密码！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Exact string comparison, so spaces count: "abc " and "abc" do not match.
			if (!new_password.equals(edt_update_password_new2.getText().toString())) {
				Toast.makeText(this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Offline, no task starts and only the toast is shown.
			if (MainApplication.thisApplication.isConnected()) {
				new EditPasswordAsyncTask(original_password, new_password).execute();
			} else {
				Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.img_update_password_back) {
			finish();
		}
	}

	class EditPasswordAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {
		private String original_password;
		private String new_password;

		public EditPasswordAsyncTask(String original_password, String new_password) {
			this.original_password = original_password;
			this.new_password = new_password;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Replaces the field with the dialog returned by show, which onPostExecute later
			// dismisses.
			progressDialog = progressDialog.show(UpdatePasswordActivity.this, "提交中...", true, null);
		}

		@Override
		protected Map<String, String> doInBackground(Void... params) {
			Log.i(TAG, "修改密码：");
			DataService dataService = new DataServiceImpl();
			return dataService.editMemberPassword(Constants.member_info.getM_id(), original_password, new_password);
		}

		@Override
		protected void onPostExecute(Map<String, String> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			// Success depends only on the key being present, not on its value.
			if (resultMap.containsKey("SUCCESS")) {
				Toast.makeText(UpdatePasswordActivity.this, "修改密码成功！", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(UpdatePasswordActivity.this, ZsUtils.getErrorMsgByMap(resultMap), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
