/*
 * Lists the browsing-history goods, one GoodsInfoEntity per row, each with a picture, a name and a
 * sale price. getView reuses a row through its ViewHolder and first shows a default picture. It
 * then asks the shared ImageLoader for the goods image, building a full URL when the stored
 * picture is only a path. A single AnimateFirstDisplayListener, kept for the adapter's lifetime,
 * fades in each image URI the first time it loads. Binding errors are sent to the crash reporter
 * instead of being thrown.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.ormlite.GoodsInfoEntity;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * @Description 我的足迹适配器
 */

public class MyFootpringAdapter extends BaseAdapter {
	private Context mContext;
	private List<GoodsInfoEntity> listData;
	//显示图片
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions options;

	public MyFootpringAdapter(Context mContext, List<GoodsInfoEntity> listData) {
		this.mContext = mContext;
		this.listData = listData;
		// Display options come from ZsUtils once per adapter and are reused for every image
		// request.
		options = ZsUtils.getDisplayImageOptions();
	}

	@Override
	public int getCount() {
		return null != listData ? listData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null != listData && listData.size() > position ? listData
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			RelativeLayout layout = (RelativeLayout) ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_list_my_footpring, null);
			viewHolder.myFootpringImage = (ImageView) layout
					.findViewById(R.id.img_my_footpring);
			viewHolder.myFootpringTextName = (TextView) layout
					.findViewById(R.id.txt_my_footpring_textName);
			viewHolder.myFootpringSalesPrice = (TextView) layout
					.findViewById(R.id.txt_my_footpring_salesPrice);
			layout.setTag(viewHolder);// 绑定ViewHolder对象
			convertView = layout;
		} else {
			viewHolder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}

		try {
			if (null != listData && listData.size() > 0) {
				GoodsInfoEntity goodInfo = listData.get(position);
				if (ZsUtils.isNotEmpty(goodInfo)) {
					
					// 加载默认图片
					viewHolder.myFootpringImage.setImageResource(R.drawable.default_picture);
					// 加载商品图片
					if (ZsUtils.isNotEmpty(goodInfo.getG_picture())) {
						String imageUrlFull = goodInfo.getG_picture();
						// A value with no "http" in it is treated as a path on the image server.
						// It is wrapped with the server prefix and the 100x100 size suffix from
						// Constants, so "a.jpg" becomes prefix + "a.jpg" + suffix.
						if (!imageUrlFull.contains("http")) {
							imageUrlFull = "http://img.shop.example/Erpapi/Tool/show?o=" + goodInfo.getG_picture()
									+ Constants.API_PICTURE_URL_END_100x100;
						}
						ImageLoader.getInstance().displayImage(imageUrlFull,
								viewHolder.myFootpringImage, options, animateFirstListener);
					}
					
					viewHolder.myFootpringTextName.setText(goodInfo
							.getG_name());
					viewHolder.myFootpringSalesPrice.setText("￥"
							+ ZsUtils.isNumberTow(goodInfo.getPdt_sale_price()));
				}
			}
		} catch (Exception e) {
			// Caught exceptions are reported to the Pgyer crash manager with this context, and the
			// row is still returned.
			PgyCrashManager.reportCaughtException(mContext, e);
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView myFootpringImage; // 图片
		public TextView myFootpringTextName; // 名称
		public TextView myFootpringSalesPrice; // 价格
	}
	
	/**
	 * 清空数据执行的方法
	 */
	public void clearData() {
		// Clears the same list object that was passed to the constructor, not a copy, then tells
		// the list view to redraw with zero rows.
		listData.clear();
		notifyDataSetChanged();
	}

	/**
	 * 图片加载第一次显示监听器
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Holds each URI that has already faded in. It is wrapped in a synchronized list so that
		 * contains and add calls from image callbacks stay consistent.
		 */
		private List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only a non-null bitmap whose URI is not yet recorded gets the 500 ms fade. Later
				// loads of the same URI appear without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
