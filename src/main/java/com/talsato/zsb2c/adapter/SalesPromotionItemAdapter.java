/*
 * Shows promotion items in a list, and c_id picks which of two lists backs it: "-101" uses the
 * GroupPurchase list, "-102" uses the SeckillPurchase list, and any other value gives an empty
 * adapter. getCount, getItem and getView all branch on c_id the same way, so the chosen list sets
 * both the row count and the rows drawn. Each row is inflated once into a ViewHolder and reused.
 * It is filled with a picture from the shared ImageLoader, a title, a buyer count, a price, a
 * struck-through customer price and a status label chosen by start time. A picture fades in only
 * the first time its URL finishes loading.
 */
package com.talsato.zsb2c.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Html;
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
import com.talsato.zsb2c.model.GroupPurchase;
import com.talsato.zsb2c.model.SeckillPurchase;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SalesPromotionItemAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Read only when c_id is "-101"; the constructor keeps the caller's list reference, so the
	 * caller's changes show after notifyDataSetChanged.
	 */
	private List<GroupPurchase> listDataTg;
	private List<SeckillPurchase> listDataMs;
	/**
	 * Set once in the constructor; every data method branches on it.
	 */
	private String c_id;
	private DisplayImageOptions options;
	/**
	 * One listener per adapter, so all rows of this adapter share the record of URLs that have
	 * already faded in.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private CustomProgress progressDialog;
	
	public SalesPromotionItemAdapter(Context context,List<GroupPurchase> listData,List<SeckillPurchase> mslistData,CustomProgress progressDialog,String c_id) {
		this.mContext = context;
		this.listDataTg = listData;
		this.listDataMs = mslistData;
		this.progressDialog = progressDialog;
		this.c_id = c_id;
		// Display options shared by every image request this adapter makes.
		options = ZsUtils.getDisplayImageOptions();
	}

	@Override
	public int getCount() {
		// Returns the size of the list chosen by c_id, or 0 when that list is null or c_id matches
		// neither value.
		if("-101".equals(c_id)){
			return  (listDataTg != null) ? listDataTg.size() : 0;
		}else if("-102".equals(c_id)){
			return (listDataMs != null) ? listDataMs.size() : 0;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if("-101".equals(c_id)){
			// Checks the index only against size, returning null rather than throwing when
			// position is at or past the end.
			return (listDataTg != null && listDataTg.size() > position) ? listDataTg.get(position) : null;
		}else if("-102".equals(c_id)){
			return (listDataMs != null && listDataMs.size() > position) ? listDataMs.get(position) : null;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row inflates the layout and caches its six child views in a ViewHolder stored as
		// the view's tag; a recycled row takes the holder back from its tag, so findViewById is
		// not repeated while scrolling.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The cast requires the layout's root to be a RelativeLayout.
			convertView = (RelativeLayout) inflater.inflate(R.layout.item_list_sales_promotion, null);
			viewHolder.sales_promotion_left_image = (ImageView) convertView.findViewById(R.id.img_sales_promotion_left);
			viewHolder.sales_promotion_itemTextName = (TextView) convertView.findViewById(R.id.txt_sales_promotion_itemTextName);
			viewHolder.sales_promotion_itemTextSales = (TextView) convertView.findViewById(R.id.txt_sales_promotion_itemTextSales);
			viewHolder.sales_promotion_itemTextPrice = (TextView) convertView.findViewById(R.id.txt_sales_promotion_itemTextPrice);
			viewHolder.sales_promotion_market_price = (TextView) convertView.findViewById(R.id.txt_sales_promotion_market_price);
			viewHolder.sales_promotion_timer_tv = (TextView) convertView.findViewById(R.id.txt_sales_promotion_timer);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// Any exception while binding is reported through PgyCrashManager, and the row is returned
		// as far as it was filled.
		try {
			if("-101".equals(c_id)){
				if(listDataTg != null && listDataTg.size() > 0){
					GroupPurchase itemTg = listDataTg.get(position);
					if(itemTg != null){
						// Reset to the placeholder first because a recycled row may still show the
						// previous item's picture; when the URL is empty the placeholder stays.
						viewHolder.sales_promotion_left_image.setImageResource(R.drawable.default_picture);
						viewHolder.sales_promotion_left_image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						String imageUrl = itemTg.getGp_picture();
						if(ZsUtils.isNotEmpty(imageUrl)){
							String imageUrlFull = imageUrl;
							// A value without "http" is treated as a picture name and wrapped into
							// the image service URL, e.g. "a.jpg" becomes the service prefix, then
							// "a.jpg", then Constants.API_PICTURE_URL_END_100x100.
							if(!imageUrlFull.contains("http")){
								imageUrlFull = "http://img.example/Erpapi/Tool/show?o=" + imageUrl + Constants.API_PICTURE_URL_END_100x100;
							}
							ImageLoader.getInstance().displayImage(imageUrlFull, viewHolder.sales_promotion_left_image, options, animateFirstListener);
						}
						viewHolder.sales_promotion_itemTextName.setText(itemTg.getGp_title());
						// Buyer count followed by a fixed text suffix.
						viewHolder.sales_promotion_itemTextSales.setText(new StringBuilder(String.valueOf(itemTg.getGp_now_number())).append("人购买").toString());
						// Both prices pass through ZsUtils.isNumberTow before the currency sign is
						// prepended.
						viewHolder.sales_promotion_itemTextPrice.setText("￥" + ZsUtils.isNumberTow(itemTg.getGp_price()));
						viewHolder.sales_promotion_market_price.setText("￥" + ZsUtils.isNumberTow(itemTg.getCust_price()));
						// setFlags replaces the paint's flags with strike-through alone rather
						// than adding to them.
						viewHolder.sales_promotion_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						StringBuffer stringBuffer = new StringBuffer("");
						// ZsUtils.isBeforeNowDate on the start time picks the label: true gives
						// the green one, false the orange one, and Html.fromHtml turns the font
						// tag into the colour.
						if(ZsUtils.isBeforeNowDate(itemTg.getGp_start_time())){
							stringBuffer.append("<font color='#67C20D'> 进行中</font>");
						}else{
							stringBuffer.append("<font color='#F89A01'> 未开始</font>");
						}
						viewHolder.sales_promotion_timer_tv.setText(Html.fromHtml(stringBuffer.toString()));
					}
				}
			}else if("-102".equals(c_id)){
				// Same binding as the "-101" branch, reading the sp_ fields of SeckillPurchase
				// instead of the gp_ fields.
				if(listDataMs != null && listDataMs.size() > 0){
					SeckillPurchase itemMs = listDataMs.get(position);
					if(itemMs != null){
						viewHolder.sales_promotion_left_image.setImageResource(R.drawable.default_picture);
						viewHolder.sales_promotion_left_image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						String imageUrl = itemMs.getSp_picture();
						if(ZsUtils.isNotEmpty(imageUrl)){
							String imageUrlFull = imageUrl;
							if(!imageUrlFull.contains("http")){
								imageUrlFull = "http://img.example/Erpapi/Tool/show?o=" + imageUrl + Constants.API_PICTURE_URL_END_100x100;
							}
							ImageLoader.getInstance().displayImage(imageUrlFull, viewHolder.sales_promotion_left_image, options, animateFirstListener);
						}
						viewHolder.sales_promotion_itemTextName.setText(itemMs.getSp_title());
						viewHolder.sales_promotion_itemTextSales.setText(new StringBuilder(String.valueOf(itemMs.getSp_now_number())).append("人购买").toString());
						viewHolder.sales_promotion_itemTextPrice.setText("￥" + ZsUtils.isNumberTow(itemMs.getSp_price()));
						viewHolder.sales_promotion_market_price.setText("￥" + ZsUtils.isNumberTow(itemMs.getCust_price()));
						viewHolder.sales_promotion_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						StringBuffer stringBuffer = new StringBuffer("");
						if(ZsUtils.isBeforeNowDate(itemMs.getSp_start_time())){
							stringBuffer.append("<font color='#67C20D'> 进行中</font>");
						}else{
							stringBuffer.append("<font color='#F89A01'> 未开始</font>");
						}
						viewHolder.sales_promotion_timer_tv.setText(Html.fromHtml(stringBuffer.toString()));
					}
				}
			}
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(mContext, e);
		}
		return convertView;
	}
	
	/**
	 * Empties both lists in place whatever c_id is, so the caller's lists are emptied too, then
	 * redraws the list.
	 */
	public void clearData(){
		listDataTg.clear();
		this.listDataMs.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Fades an image in only on its first successful load per URL; later loads of the same URL,
	 * such as a recycled row scrolling back, show it without animation.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Gains one entry per distinct URL and is never cleared while the adapter lives.
		 */
		private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap skips both the animation and the recording of the URL.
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

	/**
	 * Child views of one row, created once and kept in the row's tag.
	 */
	class ViewHolder {
		public ImageView sales_promotion_left_image;
		public TextView sales_promotion_itemTextName;
		public TextView sales_promotion_itemTextSales;
		public TextView sales_promotion_itemTextPrice;
		public TextView sales_promotion_market_price;
		public TextView sales_promotion_timer_tv;
    }
}
