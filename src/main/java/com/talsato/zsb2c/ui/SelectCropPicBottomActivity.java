/*
 * Bottom picker that takes a photo from the camera or the gallery. It crops the photo to a centred
 * square of PIC_SIZE pixels and sets it directly on the shared ImageView in
 * Constants.manage_my_picture_image. The result arrives in onActivityResult, which always finishes
 * this screen and sets RESULT_OK only when a bitmap was applied.
 */
package com.talsato.zsb2c.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.util.Constants;

import java.io.InputStream;

/**
 * 底部选择头像：拍照或从相册选择，裁成正方形后放进Constants.manage_my_picture_image
 */
public class SelectCropPicBottomActivity extends BaseActivity implements View.OnClickListener {

	private static final int TO_CAMERA = 1;
	private static final int TO_ALBUM = 2;
	/**
	 * Width and height of the square thumbnail, in pixels.
	 */
	private static final int PIC_SIZE = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_crop_pic_bottom);
		findViewById(R.id.btn_select_pic_camera).setOnClickListener(this);
		findViewById(R.id.btn_select_pic_album).setOnClickListener(this);
		findViewById(R.id.btn_select_pic_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_select_pic_camera) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TO_CAMERA);
		} else if (v.getId() == R.id.btn_select_pic_album) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), TO_ALBUM);
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			Bitmap bitmap = null;
			if (resultCode == Activity.RESULT_OK && data != null) {
				// The camera result is read from the "data" extra, which holds a small bitmap when
				// no output file was requested.
				if (requestCode == TO_CAMERA && data.getExtras() != null) {
					bitmap = (Bitmap) data.getExtras().get("data");
				} else if (requestCode == TO_ALBUM && data.getData() != null) {
					// A gallery pick arrives as a content URI and is decoded at full size.
					InputStream in = getContentResolver().openInputStream(data.getData());
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				}
			}
			if (bitmap != null) {
				// extractThumbnail scales and centre-crops; for example, a 400x300 image is scaled
				// to about 267x200 and its middle 200x200 is kept.
				Constants.manage_my_picture_image.setImageBitmap(ThumbnailUtils.extractThumbnail(bitmap, PIC_SIZE, PIC_SIZE));
				setResult(RESULT_OK);
			}
		} catch (Exception e) {
			// Errors are reported, not rethrown, so the finish call below still runs.
			PgyCrashManager.reportCaughtException(this, e);
		}
		finish();
	}

	// 点击空白处关闭当前页面
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity, meaning one outside the buttons, closes it.
		finish();
		return super.onTouchEvent(event);
	}
}
