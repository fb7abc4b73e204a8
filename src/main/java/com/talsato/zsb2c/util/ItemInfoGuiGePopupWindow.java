/*
 * Shows a bottom popup where the user picks one value for each of a goods item's specifications,
 * and keeps the price and stock text in step with that choice. The constructor runs initView
 * (window setup and tap-outside dismissal), then initUI (goods name and image, cancel and confirm
 * wired to the caller's listener), then buildView (up to six rows of value buttons laid out three
 * per line). Each row's selected button is marked by its "yes"/"no" tag, and the chosen name/value
 * pairs sit in listParamsReturn, which is also stored as the confirm button's tag for the caller
 * to read. When isQuerySkus is set, each selection change starts QueryGoodsStandardDetailTask,
 * which finds the detail in listSkus that carries every selected pair and shows its price and
 * stock.
 */
package com.talsato.zsb2c.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.model.GoodsStandard;
import com.talsato.zsb2c.model.GoodsStandardDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ItemInfoGuiGePopupWindow extends PopupWindow {

	private final String TAG = this.getClass().getSimpleName();

	private View mMenuView;
	private View.OnClickListener itemsOnClick;
	/**
	 * One entry per specification row; its sku_name, value array and selected value drive the
	 * buttons, and its selected value is rewritten on every click.
	 */
	private List<GoodsStandard> listGoodsStandard;
	/**
	 * Candidate details searched by QueryGoodsStandardDetailTask; only read when isQuerySkus is
	 * true.
	 */
	private List<GoodsStandardDetail> listSkus;
	// 是否查询商品规格详情
	private boolean isQuerySkus;
	private String imageUrl;
	private String goodsName;
	private String goodsPrice;
	private String goodsKuCun;

	private DisplayImageOptions options;
	/**
	 * One instance per popup, so the fade-in only plays the first time this popup shows a given
	 * image URI.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	private ImageView itemInfo_guige_dialog_cancel;
	private Button itemInfo_guige_dialog_confirm;
	private ImageView itemInfo_guige_dialog_goodsImage;
	private TextView itemInfo_guige_dialog_goodsName;
	private TextView itemInfo_guige_dialog_goodsPrice;
	private TextView itemInfo_guige_dialog_goodsKucun;

	private TextView itemInfo_one_left_tv;
	private TextView itemInfo_two_left_tv;
	private TextView itemInfo_three_left_tv;
	private TextView itemInfo_four_left_tv;
	private TextView itemInfo_five_left_tv;
	private TextView itemInfo_six_left_tv;

	private LinearLayout itemInfo_one_right_lay;
	private LinearLayout itemInfo_two_right_lay;
	private LinearLayout itemInfo_three_right_lay;
	private LinearLayout itemInfo_four_right_lay;
	private LinearLayout itemInfo_five_right_lay;
	private LinearLayout itemInfo_six_right_lay;

	/**
	 * Pairs of {specification name, selected value}, at most one per name once a click has run;
	 * the same list object is set as the confirm button's tag, so in-place edits reach the caller.
	 */
	private List<String[]> listParamsReturn = new ArrayList<String[]>();
	/**
	 * Six rows match the six left TextViews and right layouts in the inflated layout; standards
	 * past the sixth get no buttons but still take part in the detail query.
	 */
	private int rows = 6;
	/**
	 * Buttons per horizontal line; value arrays are padded up to a multiple of this.
	 */
	private int column = 3;
	/**
	 * Buttons per row, indexed like listGoodsStandard, so a click can clear the other buttons of
	 * its own row only.
	 */
	private List<List<Button>> parentListBtn = new ArrayList<List<Button>>();
	private List<LinearLayout> listLinearLayout = new ArrayList<LinearLayout>();
	private List<TextView> listTextView = new ArrayList<TextView>();

	/**
	 * The three init calls must run in this order: initUI needs the inflated view, and buildView
	 * uses the views and the image options that initUI looks up.
	 */
	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	public ItemInfoGuiGePopupWindow(Context context, View.OnClickListener itemsOnClick, List<GoodsStandard> listGoodsStandard, String imageUrl, String goodsName, List<GoodsStandardDetail> listSkus, boolean isQuerySkus, String goodsPrice, String goodsKuCun) {
		super(context);
		mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_list_info_guide_alert_dialog, null);
		mMenuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.itemsOnClick = itemsOnClick;
		this.listGoodsStandard = listGoodsStandard;
		this.imageUrl = imageUrl;
		this.goodsName = goodsName;
		this.listSkus = listSkus;
		this.isQuerySkus = isQuerySkus;
		this.goodsPrice = goodsPrice;
		this.goodsKuCun = goodsKuCun;
		initView();
		initUI();
		buildView();
	}

	/**
	 * The window width matches the parent and its height wraps the content; focusable lets it take
	 * touch and back-key input while shown.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void initView() {
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.itemInfoGuige);
		// A background drawable is set so touches outside the content reach the window and it can
		// be dismissed.
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
		this.setBackgroundDrawable(dw);
		// Always returns true, so every touch on the root view is consumed here. A finger lifted
		// above the top edge of the ll_guige_pop panel, that is on the transparent area, dismisses
		// the popup; taps inside the panel do nothing here.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.ll_guige_pop).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * Looks up every child view once and keeps it in fields; buildView and the async task later
	 * write into these references.
	 */
	public void initUI() {
		options = ZsUtils.getDisplayImageOptions();
		itemInfo_guige_dialog_cancel = (ImageView) mMenuView.findViewById(R.id.img_itemInfo_guige_dialog_cancel);
		itemInfo_guige_dialog_confirm = (Button) mMenuView.findViewById(R.id.btn_itemInfo_guige_dialog_confirm);
		// left
		itemInfo_one_left_tv = (TextView) mMenuView.findViewById(R.id.txt_itemInfo_one_left);
		itemInfo_two_left_tv = (TextView) mMenuView.findViewById(R.id.txt_itemInfo_two_left);
		itemInfo_three_left_tv = (TextView) mMenuView.findViewById(R.id.txt_itemInfo_three_left);
		itemInfo_four_left_tv = (TextView) mMenuView.findViewById(R.id.txt_itemInfo_four_left);
		itemInfo_five_left_tv = (TextView) mMenuView.findViewById(R.id.txt_itemInfo_five_left);
		itemInfo_six_left_tv = (TextView) mMenuView.findViewById(R.id.txt_itemInfo_six_left);
		// right
		itemInfo_one_right_lay = (LinearLayout) mMenuView.findViewById(R.id.ll_itemInfo_one_right);
		itemInfo_two_right_lay = (LinearLayout) mMenuView.findViewById(R.id.ll_itemInfo_two_right);
		itemInfo_three_right_lay = (LinearLayout) mMenuView.findViewById(R.id.ll_itemInfo_three_right);
		itemInfo_four_right_lay = (LinearLayout) mMenuView.findViewById(R.id.ll_itemInfo_four_right);
		itemInfo_five_right_lay = (LinearLayout) mMenuView.findViewById(R.id.ll_itemInfo_five_right);
		itemInfo_six_right_lay = (LinearLayout) mMenuView.findViewById(R.id.ll_itemInfo_six_right);
		// goods
		itemInfo_guige_dialog_goodsImage = (ImageView) mMenuView.findViewById(R.id.img_itemInfo_guige_dialog_goodsImage);
		itemInfo_guige_dialog_goodsName = (TextView) mMenuView.findViewById(R.id.txt_itemInfo_guige_dialog_goodsName);
		itemInfo_guige_dialog_goodsPrice = (TextView) mMenuView.findViewById(R.id.txt_itemInfo_guige_dialog_goodsPrice);
		itemInfo_guige_dialog_goodsKucun = (TextView) mMenuView.findViewById(R.id.txt_itemInfo_guige_dialog_goodsKucun);
		// 商品信息
		itemInfo_guige_dialog_goodsName.setText((goodsName));
		// The placeholder shows first and stays if the URL is empty; otherwise the image loader
		// replaces it when loading finishes.
		itemInfo_guige_dialog_goodsImage.setImageResource(R.drawable.default_picture);
		if (ZsUtils.isNotEmpty(imageUrl)) {
			String imageUrlFull = imageUrl;
			// A relative path, one with no "http" in it, is prefixed with the shop's base address;
			// a full URL is used unchanged.
			if (!imageUrlFull.contains("http")) {
				imageUrlFull = "http://www.shop.example" + imageUrl;
			}
			ImageLoader.getInstance().displayImage(imageUrlFull, itemInfo_guige_dialog_goodsImage, options, animateFirstListener);
		}
		// Both buttons go to the caller's listener, which must tell them apart by view and read
		// the selection from the confirm button's tag.
		itemInfo_guige_dialog_cancel.setOnClickListener(itemsOnClick);
		itemInfo_guige_dialog_confirm.setOnClickListener(itemsOnClick);
	}

	/**
	 * Fills price and stock, then builds the button grid row by row, and finally publishes the
	 * initial selections on the confirm button.
	 */
	public void buildView() {
		// With the query enabled, the starting price and stock come from the detail matching the
		// selected values the caller put in listGoodsStandard, not from the constructor's strings.
		if (isQuerySkus) {
			// 根据选中的规格匹配商品规格详情
			loadQueryGoodsStandardDetailTask();
		} else {
			itemInfo_guige_dialog_goodsPrice.setText("价格：￥" + ZsUtils.isNumberTow(goodsPrice));
			itemInfo_guige_dialog_goodsKucun.setText("库存：" + goodsKuCun);
		}
		// One empty button list is created per row, even for rows that will stay empty, so
		// parentListBtn.get(i) is always valid in the click listener.
		for (int i = 0; i < rows; i++) {
			parentListBtn.add(new ArrayList<Button>());
		}
		// Added in row order, so index i in these lists, in parentListBtn and in listGoodsStandard
		// all refer to the same row.
		listLinearLayout.add(itemInfo_one_right_lay);
		listLinearLayout.add(itemInfo_two_right_lay);
		listLinearLayout.add(itemInfo_three_right_lay);
		listLinearLayout.add(itemInfo_four_right_lay);
		listLinearLayout.add(itemInfo_five_right_lay);
		listLinearLayout.add(itemInfo_six_right_lay);
		listTextView.add(itemInfo_one_left_tv);
		listTextView.add(itemInfo_two_left_tv);
		listTextView.add(itemInfo_three_left_tv);
		listTextView.add(itemInfo_four_left_tv);
		listTextView.add(itemInfo_five_left_tv);
		listTextView.add(itemInfo_six_left_tv);

		for (int i = 0; i < rows; i++) {
			String params = "  ";// 参数名称
			String[] strArr = null;// 参数值
			// A row gets buttons only if its standard exists and has at least one value; otherwise
			// strArr stays null and that row's views are left as inflated.
			if (listGoodsStandard != null && i < listGoodsStandard.size()) {
				if (listGoodsStandard.get(i) != null) {
					if (listGoodsStandard.get(i).getValueArr() != null && listGoodsStandard.get(i).getValueArr().length > 0) {
						params = listGoodsStandard.get(i).getSku_name();// 参数名称
						listTextView.get(i).setText(params);// 设置显示到TextView上
						// 动态参数值数组长度
						int length = listGoodsStandard.get(i).getValueArr().length;
						// 数组长度补齐为每行按钮数的整数倍
						if (length % column == 0) {
							strArr = new String[length];// 动态参数值数组
						} else if (length % column == 1) {
							strArr = new String[length + 2];// 动态参数值数组
						} else if (length % column == 2) {
							strArr = new String[length + 1];// 动态参数值数组
						}
						// Only the real values are copied, so padding slots stay null. Example: 4
						// values give 4 % 3 == 1, an array of 6, and slots 4 and 5 stay null.
						for (int j = 0; j < listGoodsStandard.get(i).getValueArr().length; j++) {
							strArr[j] = listGoodsStandard.get(i).getValueArr()[j];
						}
					}
				}
			}
			if (strArr != null && strArr.length > 0) {
				LinearLayout layout = null;
				for (int j = 0; j < strArr.length; j++) {
					// A fresh horizontal line starts at every index divisible by three: 0, 3, 6
					// and so on.
					if (j == 0 || j % column == 0) {
						layout = new LinearLayout(mMenuView.getContext());
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						layout.setLayoutParams(layoutParams);
						layout.setOrientation(LinearLayout.HORIZONTAL);
					}
					Button button = new Button(mMenuView.getContext());
					// Zero width with weight 1 gives every button in a line an equal third of the
					// width, padding buttons included.
					LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
					btnParams.setMargins(5, 5, 5, 5);
					button.setLayoutParams(btnParams);
					button.setTextColor(Color.parseColor("#494949"));
					button.setTextSize(12);
					button.setText(strArr[j]);
					// Padding slots become transparent buttons with no click listener and are
					// never selected; they only keep the last line three wide.
					if (ZsUtils.isNotEmpty(strArr[j])) {
						// 选中与当前规格值相同的按钮
						if (ZsUtils.isNotEmpty(strArr[j]) && strArr[j].equals(listGoodsStandard.get(i).getSelectedValue())) {
							button.setBackgroundResource(R.drawable.buttonstyle);// 选中背景
							button.setTextColor(Color.parseColor("#E95961"));// 选中字体颜色
							button.setTag("yes");// 设置默认是选中状态
							// Each preselected value is recorded with its row's name, so the
							// confirm tag already holds the caller's defaults before any click.
							listParamsReturn.add(new String[] { params, strArr[j] });
						} else {
							button.setBackgroundResource(R.drawable.guige_btn_shape);// 未选中背景
							button.setTextColor(Color.parseColor("#494949"));// 未选中字体颜色
							button.setTag("no");// 设置默认是未选中状态
						}
						// The listener keeps the row index, which ties the click to its row's
						// buttons and standard.
						button.setOnClickListener(new ItemInfoBtnsListener(i));
					} else {
						button.setBackgroundColor(Color.parseColor("#00000000"));
					}
					parentListBtn.get(i).add(button);
					layout.addView(button);
					// Reads as (j != 0 && (j + 1) % 3 == 0) || last index. For 6 slots the line is
					// attached after j = 2 and j = 5, so each line is added once it has three
					// buttons.
					if (j != 0 && (j + 1) % column == 0 || j + 1 == strArr.length) {
						listLinearLayout.get(i).addView(layout);
					}
				}
			}
		}
		// Sets the confirm tag even if nothing was preselected, so the caller always finds a list,
		// possibly empty.
		itemInfo_guige_dialog_confirm.setTag(listParamsReturn);// 设置Confirm中保存的参数
	}

	/**
	 * Makes a row's buttons act as single choice: the clicked button becomes the only "yes" in its
	 * row, and the new choice is pushed into listParamsReturn and listGoodsStandard.
	 */
	class ItemInfoBtnsListener implements View.OnClickListener {
		private int i;

		public ItemInfoBtnsListener(int i) {
			this.i = i;
		}

		public void onClick(View v) {
			try {
				// All of this row's buttons, including the clicked one, are reset first; the
				// clicked one is then marked selected again below.
				List<Button> listBtn = parentListBtn.get(i);
				Button button = (Button) v;
				if (listBtn != null && listBtn.size() > 0) {
					for (Button btn : listBtn) {
						if ("yes".equals(btn.getTag())) {
							btn.setBackgroundResource(R.drawable.guige_btn_shape);// 未选中背景
							btn.setTextColor(Color.parseColor("#494949"));// 未选中字体颜色
							btn.setTag("no");// 设置为未选中状态
						}
					}
				}
				button.setBackgroundResource(R.drawable.buttonstyle);// 选中背景
				button.setTextColor(Color.parseColor("#E95961"));// 选中字体颜色
				button.setTag("yes");// 设置为选中状态
				// The value of this row's stored pair is replaced in place; a row with no pair yet
				// gets a new one.
				String name = listGoodsStandard.get(i).getSku_name();
				String[] selectedPair = null;
				for (String[] pair : listParamsReturn) {
					if (name == null ? pair[0] == null : name.equals(pair[0])) {
						selectedPair = pair;
						break;
					}
				}
				if (selectedPair != null) {
					selectedPair[1] = button.getText().toString();
				} else {
					listParamsReturn.add(new String[] { name, button.getText().toString() });
				}
				itemInfo_guige_dialog_confirm.setTag(listParamsReturn);// 设置Confirm中保存的参数
				// Copies every stored pair back onto the standards with a trimmed name match, so
				// the next query builds its keys from the current choices.
				if (ZsUtils.isNotEmpty(listGoodsStandard)) {
					// 将选中的规格选项设置到GoodsStandard中
					for (GoodsStandard goodsStandard : listGoodsStandard) {
						if (listParamsReturn != null && listParamsReturn.size() > 0) {
							for (String[] strArr : listParamsReturn) {
								// Any exception in this handler is logged and reported to the
								// crash service; the click then has no further effect.
								if (ZsUtils.isNotEmpty(goodsStandard.getSku_name()) && goodsStandard.getSku_name().trim().equals(strArr[0].trim())) {
									goodsStandard.setSelectedValue(strArr[1].trim());
								}
							}
						}
					}
					// 根据选中的规格匹配商品规格详情
					loadQueryGoodsStandardDetailTask();
				}
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(mMenuView.getContext(), e);
			}
		}
	}

	/**
	 * Does nothing unless the popup was created with isQuerySkus, so clicks in plain mode only
	 * change the stored selection.
	 */
	private void loadQueryGoodsStandardDetailTask() {
		if (isQuerySkus) {
			new QueryGoodsStandardDetailTask().execute();
		}
	}

	/**
	 * 根据商品规格查询商品详情
	 */
	class QueryGoodsStandardDetailTask extends AsyncTask<Void, Void, Map<String, List<GoodsStandardDetail>>> {

		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Runs on a background thread and only reads listGoodsStandard and listSkus. It puts
		 * "SUCCESS" with one matching detail, or an error-message key with a null value.
		 */
		@Override
		protected Map<String, List<GoodsStandardDetail>> doInBackground(Void... params) {
			Log.i(TAG, "处理商品规格详情：");
			Map<String, List<GoodsStandardDetail>> resultMap = new HashMap<>();
			try {
				if (ZsUtils.isNotEmpty(listGoodsStandard)) {
					// One key per standard, written as "name:value"; for example "颜色" with "红"
					// becomes "颜色:红". A standard with nothing selected yields a key ending in
					// ":null".
					String[] strArray1 = new String[listGoodsStandard.size()];
					for (int i1 = 0; i1 < listGoodsStandard.size(); i1++) {
						strArray1[i1] = listGoodsStandard.get(i1).getSku_name() + ":" + listGoodsStandard.get(i1).getSelectedValue();
					}
					if (ZsUtils.isNotEmpty(listSkus)) {
						for (GoodsStandardDetail goodsStandardDetail : listSkus) {
							if (ZsUtils.isNotEmpty(goodsStandardDetail)) {
								boolean bool = true;
								for (String string : strArray1) {
									// A detail matches only if its properties_name has every key
									// as one of its ";"-separated pairs. Any missing key rejects it.
									if (!ZsUtils.hasProperty(goodsStandardDetail.getProperties_name(), string)) {
										bool = false;
										break;
									}
								}
								// Each match overwrites the previous one under the same key, so
								// when several details match, the last one in listSkus is shown.
								if (bool) {
									List<GoodsStandardDetail> list = new ArrayList<>();
									list.add(goodsStandardDetail);
									resultMap.put("SUCCESS", list);
								}
							}
						}
					}
				}
				// The Chinese message used as the key is what ZsUtils.getErrorMsgByMap is handed
				// on the failure path in onPostExecute.
				if (!resultMap.containsKey("SUCCESS")) {
					resultMap.put("该商品没有规格信息", null);
				}
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(mMenuView.getContext(), e);
			}
			return resultMap;
		}

		protected void onPostExecute(Map<String, List<GoodsStandardDetail>> resultMap) {
			// Runs on the UI thread, so it may update the price and stock views and show toasts.
			super.onPostExecute(resultMap);
			try {
				if (resultMap.containsKey("SUCCESS")) {
					if (resultMap.get("SUCCESS").size() > 0) {
						List<GoodsStandardDetail> listGoodsStandardDetail = resultMap.get("SUCCESS");
						if (ZsUtils.isNotEmpty(listGoodsStandardDetail)) {
							// 取查询的商品规格数组第一个
							GoodsStandardDetail goodsStandardDetail = listGoodsStandardDetail.get(0);
							String cuxiaojia = goodsStandardDetail.getPrice();// 商品价格
							// A missing price shows as 0.00 and a missing quantity as 0, so the
							// text is never left without a number.
							if (ZsUtils.isEmpty(cuxiaojia)) {
								cuxiaojia = "0.00";
							}
							itemInfo_guige_dialog_goodsPrice.setText("价格：￥" + ZsUtils.isNumberTow(cuxiaojia));
							String kucun = "0";// 商品数量
							if (ZsUtils.isNotEmpty(goodsStandardDetail.getQuantity())) {
								kucun = goodsStandardDetail.getQuantity();
							}
							itemInfo_guige_dialog_goodsKucun.setText("库存：" + kucun);
						}
					} else {
						Toast.makeText(mMenuView.getContext(), "该商品没有规格详情，不能购买！", Toast.LENGTH_SHORT).show();
					}
				} else {
					// The message from the map is shown as a toast, with "查询数据为空" swapped for the
					// cannot-buy message.
					String errorMsg = ZsUtils.getErrorMsgByMap(resultMap);
					if ("查询数据为空".equals(errorMsg)) {
						errorMsg = "该商品没有规格详情，不能购买！";
					}
					Toast.makeText(mMenuView.getContext(), errorMsg + "！", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(mMenuView.getContext(), e);
			}
		}

	}

	/**
	 * Fades an image in over 500 ms the first time its URI loads through this listener; later
	 * loads of the same URI show at once.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The list is synchronized because the image loader may call back from more than
				// one thread.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
