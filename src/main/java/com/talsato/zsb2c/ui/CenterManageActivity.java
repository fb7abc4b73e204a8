/*
 * Builds the member-centre settings screen and uploads a new avatar picture. initUI wires every
 * row's click to onClick and fills the name and avatar from the shared Constants.member_info. The
 * picture row opens a picker for a result. When it returns OK, onActivityResult reads the drawable
 * from the static Constants.manage_my_picture_image view and hands it to UploadPicAsyncTask. That
 * task Base64-encodes it as a data URI, sends it with the member id, and toasts the server's
 * reply. The progress bar stays visible between the task's pre- and post-execute steps.
 */
package com.talsato.zsb2c.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.base.Base64;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.OtherParams;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomImageView;
import com.talsato.zsb2c.util.PictureManage;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CenterManageActivity extends BaseActivity implements
		View.OnClickListener {

	private final String TAG = getClass().getSimpleName();

	private ImageView img_set_back;// 返回按钮

	private LinearLayout ll_manage_my_address;// 收货地址

	private LinearLayout ll_manage_update_password;// 修改密码

	private RelativeLayout rl_manage_my_picture;// 修改头像（上传图片）

	private RelativeLayout rl_manage_my_name;// 修改用户名称

	private TextView txt_manage_my_name;// 会员名称

	private TextView txt_manage_my_mobile;// 手机号码

	/**
	 * Request code passed to startActivityForResult for the picture row; onActivityResult matches
	 * on the same value to start the upload.
	 */
	public static final int TO_SELECT_PHOTO = 3;
	private DisplayImageOptions options;
	/**
	 * Kept for the activity's lifetime, so its record of already shown URIs lasts across repeated
	 * loads.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	private ProgressBar progressBar_center_manage;

	private SwipeRefreshLayout swipeLayout;

	private LinearLayout llManageMyEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_manage);
		initUI();
		initData();
	}

	private void initData() {

	}

	private void initUI() {
		options = ZsUtils.getDisplayImageOptions();
		// 设置下拉刷新swipeLayout控件的属性
		swipeLayout = (SwipeRefreshLayout) this
				.findViewById(R.id.srl_center_set_container);
		// The refresh callback only clears the spinner at once, so pulling down reloads nothing.
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				swipeLayout.setRefreshing(false);
			}
		});
		swipeLayout.setColorSchemeResources(R.color.gray, R.color.gray,
				R.color.gray, R.color.gray);

		txt_manage_my_name = (TextView) findViewById(R.id.txt_manage_my_name);
		txt_manage_my_mobile = (TextView) findViewById(R.id.txt_manage_my_mobile);
		img_set_back = (ImageView) findViewById(R.id.img_center_set_back);
		ll_manage_my_address = (LinearLayout) findViewById(R.id.ll_manage_my_address);
		ll_manage_update_password = (LinearLayout) findViewById(R.id.ll_manage_update_password);
		rl_manage_my_picture = (RelativeLayout) findViewById(R.id.rl_manage_my_picture);
		rl_manage_my_name = (RelativeLayout) findViewById(R.id.rl_manage_my_name);

		// 图像控件
		Constants.manage_my_picture_image = (CustomImageView) findViewById(R.id.img_manage_my_picture);

		progressBar_center_manage = (ProgressBar) findViewById(R.id.pBar_center_manage);

		llManageMyEmail = (LinearLayout) this.findViewById(R.id.ll_manage_update_email);

		img_set_back.setOnClickListener(this);
		ll_manage_my_address.setOnClickListener(this);
		ll_manage_update_password.setOnClickListener(this);
		rl_manage_my_picture.setOnClickListener(this);
		rl_manage_my_name.setOnClickListener(this);
		llManageMyEmail.setOnClickListener(this);

		// The name is shown only when both member info and its id are non-empty; the mobile number
		// is always replaced by a fixed masked label.
		if (ZsUtils.isNotEmpty(Constants.member_info)
				&& ZsUtils.isNotEmpty(Constants.member_info.getM_id())) {
			txt_manage_my_name.setText(Constants.member_info.getM_name());
			txt_manage_my_mobile.setText("（保密）");
		}

		String picture = Constants.member_info != null ? Constants.member_info
				.getM_pic() : null;
		// A path containing "http" anywhere is used as is. Any other value is wrapped into the
		// shop's image endpoint with the 100x100 size suffix appended. For example, a bare stored
		// path becomes endpoint + path + suffix.
		if (picture != null && ZsUtils.isNotEmpty(picture)) {
			// 加载网络图片
			String imageUrlFull = picture;
			if (!imageUrlFull.contains("http")) {
				imageUrlFull = "http://www.shop.example/Erpapi/Tool/show?o="
						+ picture + Constants.API_PICTURE_URL_END_100x100;
			}
			ImageLoader.getInstance().displayImage(imageUrlFull,
					Constants.manage_my_picture_image, options,
					animateFirstListener);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_center_set_back) {
			finish();
		} else if (v.getId() == R.id.rl_manage_my_picture) {
			Intent selectPicBottomIntent = new Intent(CenterManageActivity.this,
					SelectCropPicBottomActivity.class);
			startActivityForResult(selectPicBottomIntent, TO_SELECT_PHOTO);
		} else if (v.getId() == R.id.ll_manage_my_address) {
			this.startActivity(new Intent(this, AddressActivity.class));
			this.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		} else if (v.getId() == R.id.rl_manage_my_name) {
			startActivity(new Intent(this, UpdateUserNameActivity.class));
			this.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		} else if (v.getId() == R.id.ll_manage_update_password) {
			// Only the password row checks login; with no member or an empty id it opens
			// LoginActivity instead of the password screen.
			if (ZsUtils.isEmpty(Constants.member_info)
					|| ZsUtils.isEmpty(Constants.member_info.getM_id())) {
				// 转到登录页
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			} else {
				Intent intent = new Intent(this, UpdatePasswordActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
		} else if (v.getId() == R.id.ll_manage_update_email) {
			Intent intent = new Intent(this, UpdateEmailActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			// Nothing is read from data; the upload uses whatever drawable the static image view
			// in Constants holds at this moment. Any exception, including from super, is logged
			// and reported to the crash manager rather than thrown.
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
				case TO_SELECT_PHOTO:
					if (ZsUtils
							.isNotEmpty(Constants.manage_my_picture_image.getDrawable())) {
						loadUploadPicAsyncTask(Constants.manage_my_picture_image
								.getDrawable());
					}
					break;
				}
			}
			super.onActivityResult(requestCode, resultCode, data);

		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	/**
	 * 加载上传图片异步操作工具类
	 * 
	 * @param drawable
	 *            图片
	 */
	private void loadUploadPicAsyncTask(Drawable drawable) {
		// 网络连接判断
		if (MainApplication.thisApplication.isConnected()) {
			// With no connection the task is never started and only a toast is shown, so the
			// progress bar is never made visible.
			new UploadPicAsyncTask(drawable).execute();
		} else {
			Toast.makeText(CenterManageActivity.this, "很抱歉，当前您的网络请求超时！",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so every exit path, including the back button's call, uses the
		// slide-out animation.
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Fades an image in over 500 ms only the first time its URI loads successfully; later loads of
	 * the same URI show it without animation. Failed loads with a null bitmap are not recorded.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		private List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	// 上传修改头像信息
	class UploadPicAsyncTask extends
			AsyncTask<Void, Void, Map<String, OtherParams>> {

		private Drawable drawable;

		public UploadPicAsyncTask(Drawable drawable) {
			this.drawable = drawable;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before the upload; onPostExecute hides it again whatever the
			// result.
			progressBar_center_manage.setVisibility(View.VISIBLE);
		}

		@Override
		protected Map<String, OtherParams> doInBackground(Void... params) {
			Log.i(TAG, "上传、修改会员头像");
			DataService dataService = new DataServiceImpl();
			Map<String, OtherParams> resultMap = new HashMap<String, OtherParams>();
			try {

				String or_picture = "";
				// If the drawable or its bytes are empty, or_picture stays "" and that empty value
				// is still sent.
				if (ZsUtils.isNotEmpty(drawable)) {
					byte[] or_picture_bytes = PictureManage
							.drawableToByte(drawable);
					if (ZsUtils.isNotEmpty(or_picture_bytes)) {
						// 对字节数组Base64编码
						or_picture = Base64.encode(or_picture_bytes);
						// Produces a data URI, for example "data:image/jpg;base64,<encoded bytes>"
						// with the default imageSuffix.
						or_picture = "data:image/" + imageSuffix + ";base64,"
								+ or_picture;
					}
				}

				// Without member info no request is made and the empty map is returned, which
				// onPostExecute treats as a failure.
				if (ZsUtils.isNotEmpty(Constants.member_info)) {
					resultMap = dataService.uploadMemberPic(
							Constants.member_info.getM_id(), or_picture);
				}
			} catch (Exception e) {
				Log.e(TAG, "上传、修改会员头像" + e.getMessage());
			}
			// On an exception the map is whatever it held when the exception occurred, often the
			// empty initial map.
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, OtherParams> resultMap) {
			super.onPostExecute(resultMap);
			progressBar_center_manage.setVisibility(View.GONE);
			// A SUCCESS entry whose status is not "true" ends silently with no toast; any map
			// without that key shows the error text built from the map.
			if (resultMap.containsKey("SUCCESS")) {
				OtherParams otherParams = resultMap.get("SUCCESS");
				if (ZsUtils.isNotEmpty(otherParams)
						&& "true".equals(otherParams.getStatus())) {
					// 上传、修改成功信息提示
					Toast.makeText(CenterManageActivity.this,
							otherParams.getSub_msg(), Toast.LENGTH_LONG).show();
				}
			} else {
				// 请求失败
				String errorMsg = ZsUtils.getErrorMsgByMap(resultMap);
				Toast.makeText(CenterManageActivity.this, errorMsg,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Declared after the inner task but read by it when building the data URI prefix; it holds the
	 * image type written there.
	 */
	private String imageSuffix = "jpg";
}
