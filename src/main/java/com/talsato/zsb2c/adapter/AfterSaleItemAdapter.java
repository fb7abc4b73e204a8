/*
 * Binds after-sale goods into list rows, each showing a thumbnail, name, price, quantity and a
 * check-mark icon. The constructor marks every non-null item selected. Clicks then flip those
 * flags, and `resetData` clears them all. `getData` hands back the same list, so the activity can
 * read which items were chosen. Tapping a thumbnail opens the item detail screen for the goods id
 * stored on the view. Images load through the shared `ImageLoader` and fade in only the first time
 * each URI finishes loading in this adapter.
 */
package com.talsato.zsb2c.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.model.GoodsInfo;
import com.talsato.zsb2c.ui.ApplyForAfterSaleActivity;
import com.talsato.zsb2c.ui.ItemInfoSlidingActivity;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.PictureManage;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AfterSaleItemAdapter extends BaseAdapter{
	
	private ApplyForAfterSaleActivity mContext;
	private List<GoodsInfo>listGoodsInfo;
	private DisplayImageOptions options;//显示图片设置
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();//回调显示图片
	private String requestType;
	
	/**
	 * Every non-null item starts selected, so a new adapter treats the whole order as requested
	 * until the user unticks rows.
	 */
	public AfterSaleItemAdapter(ApplyForAfterSaleActivity context,List<GoodsInfo>list,String requestType){
		this.mContext = context;
		this.listGoodsInfo = list;
		this.requestType = requestType;
		options = ZsUtils.getDisplayImageOptions();
		if (ZsUtils.isNotEmpty(listGoodsInfo)) {
			for (GoodsInfo info : listGoodsInfo) {
				if (ZsUtils.isNotEmpty(info)) {
					info.setSelected(true);
				}
			}
		}
	}
	
	@Override
	public int getCount() {
		return listGoodsInfo!=null?listGoodsInfo.size():0;
	}

	@Override
	public Object getItem(int position) {
		// An index at or beyond the list size yields null instead of throwing.
		return listGoodsInfo!=null&&listGoodsInfo.size()>position?listGoodsInfo.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Returns the live list the rows are drawn from, so selection flags changed by clicks are
	 * visible to the caller; returns null whenever `ZsUtils.isNotEmpty` rejects the list.
	 */
	public List<GoodsInfo> getData() {
		if (ZsUtils.isNotEmpty(listGoodsInfo)) {
			return listGoodsInfo;
		}
		return null;
	}
	
	/**
	 * Clears every item's mark and redraws. In "refund" mode the redraw sets each bound item back
	 * to selected, because `getView` forces the flag there.
	 */
	public void resetData() {
		if (ZsUtils.isNotEmpty(listGoodsInfo)) {
			for (GoodsInfo info : listGoodsInfo) {
				if (ZsUtils.isNotEmpty(info)) {
					info.setSelected(false);
				}
			}
			this.notifyDataSetChanged();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View mView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row caches its child views in a `ViewHolder` kept as the view's tag. Recycled rows
		// reuse that holder, so every field below must be rewritten on each bind.
		if (mView == null) {
			holder = new ViewHolder();
			LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mView = (LinearLayout) factory.inflate(R.layout.item_list_after_sale_adapter, null);
			holder.afterSaleAdapterItem = (RelativeLayout)mView.findViewById(R.id.rl_after_sale_adapter_item_itemInfo);
			holder.afterSaleAdapterItemImageBtn = (ImageView)mView.findViewById(R.id.img_after_sale_adapter_item_itemInfo);
			holder.afterSaleLeftImage = (ImageView)mView.findViewById(R.id.img_after_sale_left);
			holder.afterSaleItemTextName = (TextView)mView.findViewById(R.id.txt_after_sale_itemTextName);
			holder.afterSaleItemTextPrice = (TextView)mView.findViewById(R.id.txt_after_sale_itemTextPrice);
			holder.afterSaleNum = (TextView) mView.findViewById(R.id.txt_after_sale_num);
			mView.setTag(holder);
		}else{
			holder = (ViewHolder) mView.getTag();
		}
		if (listGoodsInfo!=null&&listGoodsInfo.size()>0) {
			GoodsInfo info = listGoodsInfo.get(position);
			if (info!=null) {
				// The placeholder goes in first so a recycled row does not keep showing the
				// previous item's picture while the new one loads.
				holder.afterSaleLeftImage.setImageResource(R.drawable.default_picture);
				String imageUrl = info.getG_picture();
				if (ZsUtils.isNotEmpty(imageUrl)) {
					// A bare picture name gets the server prefix and the 100x100 size suffix; any
					// value already containing "http" is used unchanged.
					if(!imageUrl.contains("http")) {
						imageUrl = "http://www.shop.example/Erpapi/Tool/show?o="+imageUrl+Constants.API_PICTURE_URL_END_100x100;
					}
					ImageLoader.getInstance().displayImage(imageUrl, holder.afterSaleLeftImage, options, animateFirstListener);
				}
				holder.afterSaleItemTextPrice.setText("￥"+ZsUtils.isNumberTow(info.getOi_price()));
				holder.afterSaleItemTextName.setText(info.getOi_g_name());
				holder.afterSaleNum.setText("数量："+info.getOi_nums());
				// The goods id rides on the image's tag, and the click listener reads it back from
				// the clicked view to build the detail intent.
				holder.afterSaleLeftImage.setTag(info.getG_id());
				holder.afterSaleLeftImage.setOnTouchListener(PictureManage.VIEW_TOUCH_DARK);
				holder.afterSaleLeftImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, ItemInfoSlidingActivity.class);
						intent.putExtra("g_id", v.getTag().toString());
						mContext.startActivity(intent);
						mContext.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				});
				// Refund rows are always selected; other rows show the item's stored selection,
				// so a user's deselection survives rebinding. Only non-refund requests get a
				// click handler to toggle the mark.
				if ("refund".equals(requestType)) {
					info.setSelected(true);
					holder.afterSaleAdapterItemImageBtn.setImageResource(R.drawable.gou);
				}else{
					holder.afterSaleAdapterItemImageBtn.setImageResource(info.isSelected() ? R.drawable.gou : R.drawable.gouhei);
					// A fresh listener per bind holds this row's current item and icon, so a
					// recycled row toggles the item it now shows rather than an earlier one.
					holder.afterSaleAdapterItemImageBtn.setOnClickListener(new ItemRightImageOnclick(info,holder.afterSaleAdapterItemImageBtn));
				}
			}
		}
		return mView;
	}
	
	/**
	 * 
	 * 监听多选点击事件
	 * 
	 */
	class ItemRightImageOnclick implements View.OnClickListener{
		private GoodsInfo item;
		private ImageView imageView;
		
		public ItemRightImageOnclick(GoodsInfo item,ImageView imageView) {
			this.item = item;
			this.imageView = imageView;
		}

		@Override
		public void onClick(View v) {
			// Flips the item's flag and swaps the icon to match: a selected item gets the
			// unchecked image, anything else gets the checked one.
			if (ZsUtils.isNotEmpty(item)&&item.isSelected()) {
				imageView.setImageResource(R.drawable.gouhei);
				item.setSelected(false);
			}else{
				imageView.setImageResource(R.drawable.gou);
				item.setSelected(true);
			}
		}
		
	}
	

	class ViewHolder {
		public RelativeLayout afterSaleAdapterItem;//listView的view容纳器
		public ImageView afterSaleLeftImage;//图片
		public TextView afterSaleItemTextName;//商品名称
		public TextView afterSaleItemTextPrice;//商品价格
		private TextView afterSaleNum;//数量
		public ImageView afterSaleAdapterItemImageBtn;//右边的图片按钮
	}

	/**
	 * Fades an image in over 500 ms only the first time its URI completes in this adapter. A URI
	 * already recorded, such as one shown again after scrolling back, is displayed without
	 * animation.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
