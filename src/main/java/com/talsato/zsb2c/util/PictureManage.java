package com.talsato.zsb2c.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片工具：按下变暗、网络加载、保存到SD卡、转字节数组。
 */
public class PictureManage {

	private static final String TAG = "PictureManage";
	/**
	 * Black at alpha 80 of 255, about 31% darker. SRC_ATOP tints only drawn pixels, so transparent
	 * areas stay clear.
	 */
	private static final int DARK = Color.argb(80, 0, 0, 0);

	/**
	 * 按下时变暗，抬起或取消时恢复；返回false，点击事件照常执行。
	 */
	public static final View.OnTouchListener VIEW_TOUCH_DARK = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// An ImageView is tinted through its own filter. Other views tint their
				// background, and a view with no background shows no change.
				if (v instanceof ImageView) {
					((ImageView) v).setColorFilter(DARK, PorterDuff.Mode.SRC_ATOP);
				} else if (v.getBackground() != null) {
					v.getBackground().setColorFilter(DARK, PorterDuff.Mode.SRC_ATOP);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (v instanceof ImageView) {
					((ImageView) v).clearColorFilter();
				} else if (v.getBackground() != null) {
					v.getBackground().clearColorFilter();
				}
				break;
			}
			return false;
		}
	};

	public PictureManage() {
	}

	/**
	 * 从网络加载图片，失败时返回null。
	 */
	public Bitmap loadImages(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Both timeouts are 10 s. Any failure, including a timeout or an HTTP error status,
			// ends in null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				// Undecodable data also yields null here.
				return BitmapFactory.decodeStream(in);
			} finally {
				// Closed and disconnected even when decoding throws.
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			Log.e(TAG, "loadImages：" + e.getMessage());
			return null;
		}
	}

	/**
	 * 以PNG保存到SD卡根目录下的name文件。
	 */
	public static void saveImage(Bitmap bitmap, String name) throws IOException {
		// A file with the same name is overwritten. PNG is lossless, so the quality value 100 has
		// no effect.
		File file = new File(Environment.getExternalStorageDirectory(), name);
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	/**
	 * Drawable转JPEG字节数组（头像上传用）。
	 */
	public static byte[] drawableToByte(Drawable drawable) {
		Bitmap bitmap;
		// A BitmapDrawable that holds a bitmap is used directly. Anything else is drawn into a new
		// ARGB bitmap of its intrinsic size.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// Drawables such as plain colours report -1. The floor of 1 keeps createBitmap from
			// failing and gives a 1x1 image.
			int w = Math.max(drawable.getIntrinsicWidth(), 1);
			int h = Math.max(drawable.getIntrinsicHeight(), 1);
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(canvas);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG has no alpha channel, so transparent areas lose their transparency.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}
}
