/*
 * Lists combo goods as rows with a checkbox, picture, name, price and an optional spec button, and
 * keeps a shared total-price view in step with the rows. Checking a row flips that item's selected
 * flag and re-sums the whole list. The spec button opens a popup; its confirm click passes the
 * chosen name/value pairs to selectSkus. selectSkus writes those values into the item's standards,
 * looks up the matching SKU's id and price, then redraws the rows and the total, so both switch
 * from the combo price to the SKU price. The mask layout is visible while the popup is open and is
 * hidden again by the popup's dismiss listener.
 */
package com.talsato.zsb2c.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.model.CollGoods;
import com.talsato.zsb2c.model.GoodsStandard;
import com.talsato.zsb2c.model.GoodsStandardDetail;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.ItemInfoGuiGePopupWindow;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.List;

/**
 * 优惠搭配商品列表适配器：勾选搭配商品、选择规格，并更新合计价格
 */
public class FcItemAdapter extends BaseAdapter {
	private Context mContext;
	private List<CollGoods> listData;
	private RelativeLayout parentView;			// 规格弹出框的父布局
	private TextView amountView;				// 合计价格
	private LinearLayout skusChoiceLayout;		// 规格选择时的遮罩层
	/**
	 * Popup for the current spec choice. It is held in a field so that the popup's own click
	 * listener can dismiss it.
	 */
	private ItemInfoGuiGePopupWindow menuWindow;
	/**
	 * Image display options, fetched once per adapter and shared by every row.
	 */
	private DisplayImageOptions options;

	public FcItemAdapter(Context context, List<CollGoods> listData, RelativeLayout parentView, TextView amountView,
			CustomProgress progressDialog, LinearLayout skusChoiceLayout) {
		this.mContext = context;
		this.listData = listData;
		this.parentView = parentView;
		this.amountView = amountView;
		this.skusChoiceLayout = skusChoiceLayout;
		options = ZsUtils.getDisplayImageOptions();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return null != listData ? listData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position yields null instead of throwing.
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
		// Only a new row is inflated and has its children looked up; a recycled row carries its
		// holder in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fc_item_list, null);
			viewHolder.fc_item_select = (CheckBox) convertView.findViewById(R.id.chk_fc_item_select);
			viewHolder.fc_item_picture = (ImageView) convertView.findViewById(R.id.img_fc_item_picture);
			viewHolder.fc_item_name = (TextView) convertView.findViewById(R.id.txt_fc_item_name);
			viewHolder.fc_item_price = (TextView) convertView.findViewById(R.id.txt_fc_item_price);
			viewHolder.fc_item_guige = (Button) convertView.findViewById(R.id.btn_fc_item_guige);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			final CollGoods collGoods = listData.get(position);
			// The default picture is set first so that a recycled row never keeps the previous
			// item's image while loading, or when this item has no picture.
			viewHolder.fc_item_picture.setImageResource(R.drawable.default_picture);
			String imageUrl = collGoods.getGpic();
			if (ZsUtils.isNotEmpty(imageUrl)) {
				// A path without "http" is treated as relative and gets the shop host prefixed.
				if (!imageUrl.contains("http")) {
					imageUrl = "http://www.shop.example" + imageUrl;
				}
				ImageLoader.getInstance().displayImage(imageUrl, viewHolder.fc_item_picture, options);
			}
			viewHolder.fc_item_name.setText(collGoods.getGname());
			// The price goes through shownPrice, so once a SKU has been chosen the row shows that
			// SKU's price.
			viewHolder.fc_item_price.setText("￥" + ZsUtils.isNumberTow(shownPrice(collGoods)));
			// 勾选搭配商品
			viewHolder.fc_item_select.setChecked(collGoods.isSelected());
			// This is a click listener, not a change listener: the setChecked call above on a
			// recycled row does not fire it, so binding never alters an item's selection.
			viewHolder.fc_item_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The checkbox has already toggled when onClick runs, so isChecked is the new
					// state.
					collGoods.setSelected(((CheckBox) v).isChecked());
					updateAmount();
				}
			});
			// 规格
			if (ZsUtils.isNotEmpty(collGoods.getListGoodsStandard()) && collGoods.getListGoodsStandard().size() > 0) {
				viewHolder.fc_item_guige.setVisibility(View.VISIBLE);
				// The button text is the item's spec summary, which selectSkus rewrites after each
				// confirm.
				viewHolder.fc_item_guige.setText(collGoods.getInitShowSkus());
				viewHolder.fc_item_guige.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showGuige(collGoods);
					}
				});
			} else {
				viewHolder.fc_item_guige.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// A failure while binding is reported, and the possibly half-bound row is still
			// returned.
			PgyCrashManager.reportCaughtException(mContext, e);
		}
		return convertView;
	}

	/**
	 * 显示的搭配价格：选中规格的价格，未选到规格时为套餐价
	 */
	private static String shownPrice(CollGoods collGoods) {
		// Example: a selected SKU price of "59.00" is shown; if it is empty, the item's combo
		// price is shown instead.
		return ZsUtils.isNotEmpty(collGoods.getSelectedSkusPrice()) ? collGoods.getSelectedSkusPrice() : collGoods.getGcoll_price();
	}

	/**
	 * 合计选中商品的搭配价格
	 */
	private void updateAmount() {
		// Sums only selected items with a non-empty price. Example: selected items at "10.5" and
		// "20" give 30.5, passed on as "30.5"; an unselected item at "8" is skipped.
		Double sumAmount = 0.00d;
		for (CollGoods collGoods : listData) {
			String price = shownPrice(collGoods);
			if (collGoods.isSelected() && ZsUtils.isNotEmpty(price)) {
				sumAmount = sumAmount + Double.valueOf(price);
			}
		}
		amountView.setText("￥" + ZsUtils.isNumberTow(String.valueOf(sumAmount)));
	}

	/**
	 * 弹出规格选择框
	 */
	private void showGuige(final CollGoods collGoods) {
		// The mask goes up before the popup opens; the dismiss listener below takes it down.
		skusChoiceLayout.setVisibility(View.VISIBLE);
		// On confirm, the clicked view's tag holds a list of {standard name, value} pairs. The
		// popup is dismissed before those pairs are applied.
		menuWindow = new ItemInfoGuiGePopupWindow(mContext, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view.getId() == R.id.btn_itemInfo_guige_dialog_confirm) {
					@SuppressWarnings("unchecked")
					List<String[]> listParamsReturn = (List<String[]>) view.getTag();
					menuWindow.dismiss();
					selectSkus(collGoods, listParamsReturn);
				} else if (view.getId() == R.id.img_itemInfo_guige_dialog_cancel) {
					menuWindow.dismiss();
				}
			}
		}, collGoods.getListGoodsStandard(), collGoods.getGpic(), collGoods.getGname(), collGoods.getListSkus(), true, null, null);
		menuWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		// Confirm and cancel both dismiss the popup, so the mask is hidden on either path.
		menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				skusChoiceLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 按选中的规格取规格ID及搭配价格
	 */
	private void selectSkus(CollGoods collGoods, List<String[]> listParamsReturn) {
		// Builds the button text from each standard's selected value plus two spaces. Example:
		// "Red  XL  ".
		StringBuffer titlesb = new StringBuffer("");
		for (GoodsStandard goodsStandard : collGoods.getListGoodsStandard()) {
			// With no returned pairs, the earlier selections stay and only the summary is rebuilt.
			if (listParamsReturn != null) {
				for (String[] strArr : listParamsReturn) {
					// Names are compared after trimming. A standard with an empty name is never
					// updated.
					if (ZsUtils.isNotEmpty(goodsStandard.getSku_name()) && goodsStandard.getSku_name().trim().equals(strArr[0].trim())) {
						goodsStandard.setSelectedValue(strArr[1].trim());
					}
				}
			}
			titlesb.append(goodsStandard.getSelectedValue() + "  ");
		}
		collGoods.setInitShowSkus(titlesb.toString());
		// A SKU matches only if its properties contain every "name:value" pair. The loop does not
		// stop at a match, so the last matching SKU wins; with no match, the previous id and price
		// remain.
		if (ZsUtils.isNotEmpty(collGoods.getListSkus())) {
			for (GoodsStandardDetail sku : collGoods.getListSkus()) {
				boolean isRightSkuFlag = true;
				for (GoodsStandard goodsStandard : collGoods.getListGoodsStandard()) {
					if (!ZsUtils.hasProperty(sku.getProperties_name(), goodsStandard.getSku_name() + ":" + goodsStandard.getSelectedValue())) {
						isRightSkuFlag = false;
						break;
					}
				}
				if (isRightSkuFlag) {
					collGoods.setSelectedSkusId(sku.getSku_id());
					collGoods.setSelectedSkusPrice(sku.getPdt_collocation_price());
				}
			}
		}
		// Redraws the rows so the button text and row price refresh, then re-sums the total.
		notifyDataSetChanged();
		updateAmount();
	}

	/**
	 * Caches the row's child views so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		public CheckBox fc_item_select;
		public ImageView fc_item_picture;
		public TextView fc_item_name;
		public TextView fc_item_price;
		public Button fc_item_guige;
	}
}
