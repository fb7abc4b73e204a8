/*
 * Shows category entries as an icon and a name per row. Two category ids get fixed local
 * drawables. Others show a default picture first and then, if a picture path exists, load it
 * through the Universal Image Loader singleton with options from ZsUtils. A shared listener fades
 * each image in on its first successful load only. Binding errors are reported to PgyCrashManager
 * and the row is returned as is.
 */
package com.talsato.zsb2c.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.model.ItemCategoryDetail;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Pro_type_adapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<ItemCategoryDetail> listCategoryDetail;
	private DisplayImageOptions options;
	/**
	 * One listener instance per adapter, so every row of this adapter shares the same
	 * first-display record.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	private class ViewHolder {
		private ImageView icon;
		private TextView name;
	}

	public Pro_type_adapter(Context context, List<ItemCategoryDetail> listCategoryDetail) {
		mInflater = LayoutInflater.from(context);
		this.listCategoryDetail = listCategoryDetail;
		this.context = context;
		options = ZsUtils.getDisplayImageOptions();
	}

	@Override
	public int getCount() {
		// Null and empty lists both give zero rows.
		if (listCategoryDetail == null || listCategoryDetail.size() <= 0) {
			return 0;
		}
		return listCategoryDetail.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this does not guard against a null list or an out-of-range position.
		return listCategoryDetail.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_list_pro_rype, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.img_typeicon);
			holder.name = (TextView) convertView.findViewById(R.id.txt_typename);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// Every call binds the view for its position, so a recycled view handed the same
			// position twice in a row never keeps earlier content.
			if (ZsUtils.isNotEmpty(listCategoryDetail)) {
				final ItemCategoryDetail itemCategoryDetail = listCategoryDetail.get(position);
				holder.name.setText(itemCategoryDetail.getCname());
				// The fixed ids "-101" and "-102" map to bundled drawables and never start a
				// network load.
				if("-101".equals(itemCategoryDetail.getCid())){
					holder.icon.setImageResource(R.drawable.tuangou_bg);
				}else if("-102".equals(itemCategoryDetail.getCid())){
					holder.icon.setImageResource(R.drawable.miaosha_bg);
				}else {
					// The placeholder is set first so a recycled row does not show the previous
					// category's image while the new one loads.
					holder.icon.setImageResource(R.drawable.default_picture);
					String picture = itemCategoryDetail.getGc_pic_url();
					if (ZsUtils.isNotEmpty(picture)) {
						String imageUrlFull = picture;
						// A path containing "http" is used unchanged; otherwise it is appended to
						// a fixed base URL together with Constants.API_PICTURE_URL_END_100x100.
						if (!imageUrlFull.contains("http")) {
							imageUrlFull = "http://www.shop.example/Erpapi/Tool/show?o=" + picture + Constants.API_PICTURE_URL_END_100x100;
						}
						ImageLoader.getInstance().displayImage(imageUrlFull, holder.icon, options, animateFirstListener);
					}
				}
			}
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(context, e);
		}
		return convertView;
	}

	/**
	 * Runs FadeInBitmapDisplayer for 500 ms the first time a URI finishes loading. Later loads of
	 * the same URI, such as when a row scrolls back into view, show the bitmap without animation.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Wrapped in Collections.synchronizedList so each contains and add call holds the list's
		 * lock. Nothing removes entries, so it grows by one per distinct URI.
		 */
		private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap means nothing was shown, so the URI is not recorded.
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
}
