/*
 * Lists after-sale requests, one AfterSale per row, each with its number, creation time, status
 * text, goods count and the first goods' picture. getView reuses a row through a ViewHolder and
 * decides from which status field is filled whether the row is a refund or a return. It then loads
 * the first goods' image through the shared ImageLoader, expanding a bare path into a full URL.
 * One listener fades in each image URI the first time it loads. Only NumberFormatException is
 * caught while binding.
 */
package com.talsato.zsb2c.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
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
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.model.AfterSale;
import com.talsato.zsb2c.model.AfterSaleGoodsInfo;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MySaleAdapter extends BaseAdapter {
	/**
	 * Tag used by the log call in getView.
	 */
	private final String TAG = getClass().getSimpleName();
	private Context mContext;
	private List<AfterSale> listData;
	//显示图片
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions options;

	public MySaleAdapter(List<AfterSale> listData, Context context) {
		this.listData = listData;
		mContext = context;
		options = ZsUtils.getDisplayImageOptions();
	}

	@Override
	public int getCount() {
		return null != listData ? listData.size() : 0;
	}

	@Override
	public Object getItem(int positoin) {
		
		// Returns null when the list is null or the position is at or beyond its size.
		return null != listData && listData.size() > positoin ? listData.get(positoin) : null;
	}

	@Override
	public long getItemId(int positoin) {
		// The position itself serves as the row id.
		return positoin;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		try {
			// The inflation and holder setup sit inside the try too, and the holder is stored as
			// the tag so a recycled row only reads it back.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				RelativeLayout layout = (RelativeLayout) ((LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_list_my_sale, null);
				viewHolder.my_sale_list_item_no = (TextView) layout.findViewById(R.id.txt_my_sale_list_item_no);
				viewHolder.my_sale_list_item_createDate = (TextView) layout.findViewById(R.id.txt_my_sale_list_item_createDate);
				viewHolder.my_sale_list_item_left_image = (ImageView) layout.findViewById(R.id.img_my_sale_list_item_left);
				viewHolder.my_sale_list_item_statusValue = (TextView) layout.findViewById(R.id.txt_my_sale_list_item_statusValue);
				viewHolder.my_sale_list_item_num = (TextView) layout.findViewById(R.id.txt_my_sale_list_item_num);
				layout.setTag(viewHolder);// 绑定ViewHolder对象
				convertView = layout;
			} else {
				viewHolder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
			}
			
			if (null != listData && listData.size() > 0) {
				AfterSale afterSale = listData.get(position);
				if (ZsUtils.isNotEmpty(afterSale)) {
					// Both strings start empty, so a request with neither status set shows just
					// the number label and a blank status.
					String returnStr = "";
					String statusStr = "";
					if(ZsUtils.isNotEmpty(afterSale.getRefund_status())){
						statusStr = afterSale.getRefund_status();
						returnStr = "退款";
					}
					// This check runs second, so when both statuses are present the goods-return
					// status and label win. For example, a refund status "A" with a return status
					// "B" shows "退货单号" with status "B".
					if(ZsUtils.isNotEmpty(afterSale.getRefund_goods_status())){
						statusStr = afterSale.getRefund_goods_status();
						returnStr = "退货";
					}
					viewHolder.my_sale_list_item_no.setText(returnStr + "单号：" + afterSale.getOr_return_sn());
					viewHolder.my_sale_list_item_createDate.setText(afterSale.getOr_create_time());
					// The count is the size of the goods list, or 0 when that list is empty or
					// null.
					int num = 0;
					if(ZsUtils.isNotEmpty(afterSale.getListAfterSaleGoodsInfo())){
						num = afterSale.getListAfterSaleGoodsInfo().size();
					}
					viewHolder.my_sale_list_item_num.setText(num + "");
					viewHolder.my_sale_list_item_statusValue.setText(statusStr);
					
					// 加载默认图片
					viewHolder.my_sale_list_item_left_image.setImageResource(R.drawable.default_picture);
					
					// 加载第一个商品的图片
					if (ZsUtils.isNotEmpty(afterSale.getListAfterSaleGoodsInfo())) {
						// Only the first goods entry's picture represents the whole request. The
						// cast treats the list elements as AfterSaleGoodsInfo.
						String picture = ((AfterSaleGoodsInfo) afterSale.getListAfterSaleGoodsInfo().get(0)).getOi_pic();
						if (ZsUtils.isNotEmpty(picture)) {
							String imageUrlFull = picture;
							// A value lacking "http" is a server path, so it gets the image host
							// prefix and the 100x100 size suffix.
							if (!imageUrlFull.contains("http")) {
								imageUrlFull = "http://img.shop.example/Erpapi/Tool/show?o=" + picture
										+ Constants.API_PICTURE_URL_END_100x100;
							}
							ImageLoader.getInstance().displayImage(imageUrlFull,
									viewHolder.my_sale_list_item_left_image, 
									options, animateFirstListener);
						}
					}
				}
			}
		} catch (NumberFormatException e) {
			Log.e(TAG, "getView()：" + e.getMessage());
		}
		return convertView;
	}

	/**
	 * Cached child views of one after-sale row.
	 */
	class ViewHolder {
		public TextView my_sale_list_item_no;
		public TextView my_sale_list_item_createDate;
		public ImageView my_sale_list_item_left_image;
		public TextView my_sale_list_item_statusValue;
		public TextView my_sale_list_item_num;
	}
	
	/**
	 * 图片加载第一次显示监听器
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * A synchronized record of URIs that have already faded in, shared across all rows of this
		 * adapter.
		 */
		private List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// The fade runs for 500 ms on the first successful load of a URI. Repeat loads of the
			// same URI show at once.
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
