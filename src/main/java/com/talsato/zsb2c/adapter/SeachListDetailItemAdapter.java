/*
 * Binds goods to rows showing a picture, name and price, loading the picture through the shared
 * image loader.
 */
package com.talsato.zsb2c.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.model.GoodsInfo;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.List;

/**
 * 商品列表的适配器：图片、名称、价格
 */
public class SeachListDetailItemAdapter extends BaseAdapter {
	private Context mContext;
	private List<GoodsInfo> listData;
	private DisplayImageOptions options;

	public SeachListDetailItemAdapter(Context mContext, List<GoodsInfo> listData, CustomProgress progressDialog) {
		this.mContext = mContext;
		this.listData = listData;
		options = ZsUtils.getDisplayImageOptions();
	}

	@Override
	public int getCount() {
		return null != listData ? listData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null != listData && listData.size() > position ? listData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The layout root must be a RelativeLayout because of this cast.
			convertView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_list_seach_detail, null);
			viewHolder.seachDetailImage = (ImageView) convertView.findViewById(R.id.img_seach_detail);
			viewHolder.seachDetailName = (TextView) convertView.findViewById(R.id.txt_seach_detail_name);
			viewHolder.seachDetailPrice = (TextView) convertView.findViewById(R.id.txt_seach_detail_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			GoodsInfo goodsInfo = listData.get(position);
			// 加载默认图片
			viewHolder.seachDetailImage.setImageResource(R.drawable.default_picture);
			if (ZsUtils.isNotEmpty(goodsInfo.getG_picture())) {
				String imageUrlFull = goodsInfo.getG_picture();
				// A relative picture name is sent through the image tool endpoint with the
				// Constants size suffix appended.
				if (!imageUrlFull.contains("http")) {
					imageUrlFull = "http://img.shop.example/Erpapi/Tool/show?o=" + goodsInfo.getG_picture()
							+ Constants.API_PICTURE_URL_END_100x100;
				}
				ImageLoader.getInstance().displayImage(imageUrlFull, viewHolder.seachDetailImage, options);
			}
			viewHolder.seachDetailName.setText(goodsInfo.getG_name());
			viewHolder.seachDetailPrice.setText("￥" + ZsUtils.isNumberTow(goodsInfo.getG_price()));
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(mContext, e);
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView seachDetailImage; // 图片
		public TextView seachDetailName; // 名称
		public TextView seachDetailPrice; // 价格
	}
}
