/*
 * Shows the shopping cart as a fragment over the shared static list Constants.listOrderItem, which
 * a ShoppingCarItemAdapter draws and which the handlers here select, filter and reset in place.
 * The header icon toggles select-all, the bottom bar shows the total and count of selected goods,
 * and the buttons start checkout, batch deletion or a switch to the first tab. Network work runs
 * in AsyncTask subclasses that call DataServiceImpl off the UI thread and read a result map keyed
 * "SUCCESS" on success. Most of these paths end in adapter.dataIsChange, with server price data or
 * null, to redraw the list and bottom bar.
 */
package com.talsato.zsb2c.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.adapter.ShoppingCarItemAdapter;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.AryPriceData;
import com.talsato.zsb2c.model.CarGoodsInfo;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCarActivity extends Fragment {

	/**
	 * Log tag taken from the runtime class, so log lines carry the simple class name.
	 */
	private final String TAG = getClass().getSimpleName();

	/**
	 * Root view inflated in onCreateView; initUI looks up every child widget from it.
	 */
	private View mView;
	private ProgressBar shopping_car_progressBar;
	private ImageView shopping_car_title_right_image;
	private LinearLayout shopping_car_bottom_lay;
	private LinearLayout shoppingCar_content_lay_empty;
	private LinearLayout shoppingCar_content_lay_haveGoods;
	private TextView shoppingCar_goodsSum;
	private TextView shoppingCar_count;
	private Button shoppingCar_goods_delete;
	private Button shoppingCar_confirm;
	private Button shoppingCar_content_lay_empty_goHome;

	private ShoppingCarItemAdapter shoppingCarItemAdapter;
	private ListView mListView;
	/**
	 * Fragment-wide select-all flag read and flipped by the header icon; isShowOrHideBottomLay
	 * uses a local of the same name and never updates this field.
	 */
	private boolean isAllSelected = false;
	private SwipeRefreshLayout swipeLayout;

	/**
	 * One dialog built once in initUI and reused for every delete prompt; its button listeners are
	 * set again each time it is shown.
	 */
	private Dialog public_help_dialog;

	// 存储已勾选要批量删除
	private List<CarGoodsInfo> listDeleteCarGoodsInfo = new ArrayList<CarGoodsInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "---onCreate(shopping_car)---");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root must be inflated before initUI, and initUI must run before initData, because
		// initData attaches listeners and the adapter to views that initUI finds.
		mView = inflater.inflate(R.layout.shopping_car, container, false);
		initUI();
		initData();
		return mView;
	}

	/**
	 * 初始化UI界面事件
	 */
	public void initUI() {
		// Any exception while wiring the views is logged and reported rather than thrown, so later
		// code may meet fields that are still null.
		try {
			swipeLayout = (SwipeRefreshLayout) mView
					.findViewById(R.id.srl_shopping_car_container);
			swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Pulling down stops the refresh indicator at once.
					swipeLayout.setRefreshing(false);
				}
			});
			swipeLayout.setColorSchemeResources(R.color.gray, R.color.gray,
					R.color.gray, R.color.gray);

			shopping_car_progressBar = (ProgressBar) (mView
					.findViewById(R.id.progressBar_shopping_car));
			shopping_car_title_right_image = (ImageView) mView
					.findViewById(R.id.img_shopping_car_title_right);
			shopping_car_bottom_lay = (LinearLayout) mView
					.findViewById(R.id.ll_shopping_car_bottom);

			shoppingCar_content_lay_empty = (LinearLayout) mView
					.findViewById(R.id.ll_shoppingCar_content_empty);
			shoppingCar_content_lay_haveGoods = (LinearLayout) mView
					.findViewById(R.id.ll_shoppingCar_content_haveGoods);
			shoppingCar_content_lay_empty_goHome = (Button) mView
					.findViewById(R.id.btn_shoppingCar_content_lay_empty_goHome);

			shoppingCar_goodsSum = (TextView) mView
					.findViewById(R.id.txt_shoppingCar_goodsSum);
			shoppingCar_count = (TextView) mView
					.findViewById(R.id.txt_shoppingCar_count);

			// Built with no title and full screen width; touching outside dismisses it.
			public_help_dialog = new Dialog(getActivity());
			public_help_dialog
					.requestWindowFeature(Window.FEATURE_NO_TITLE);
			public_help_dialog.setContentView(R.layout.public_help_dialog);
			public_help_dialog.getWindow()
					.setLayout(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
			public_help_dialog.setCanceledOnTouchOutside(true);

			shoppingCar_goods_delete = (Button) mView
					.findViewById(R.id.btn_shoppingCar_goods_delete);
			shoppingCar_goods_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					loadDeleteGoodsInfoToCarAsyncTask();
				}
			});

			shoppingCar_confirm = (Button) mView
					.findViewById(R.id.btn_shoppingCar_confirm);
			shoppingCar_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Each selected item yields one order key: pdt_id, with fc_id appended when
					// fc_id is non-empty, e.g. pdt_id "12" and fc_id "3" give "123", while an
					// empty fc_id leaves "12".
					List<String> confirmListOrderItem = new ArrayList<String>();
					int seletedNum = 0;
					boolean disable = false;
					String goodsName = "";
					for (CarGoodsInfo item : Constants.listOrderItem) {
						if (item.isContentSelected()) {
							seletedNum++;
							String pdt_id = ZsUtils.isNotEmpty(item.getFc_id()) ? item
									.getPdt_id() + item.getFc_id() : item
									.getPdt_id();
							confirmListOrderItem.add(pdt_id);
							// An item marked disable "1" with a message blocks checkout; when
							// several are blocked, the message built last is the one shown.
							if (ZsUtils.isNotEmpty(item.getDisable())
									&& "1".equals(item.getDisable())
									&& ZsUtils.isNotEmpty(item.getErrMsg())) {
								goodsName = item.getG_name() + "，该"
										+ item.getErrMsg() + "！";
								disable = true;
							}
						}
					}
					// With nothing selected the user is told to choose goods and no order screen
					// opens.
					if (seletedNum == 0) {
						Toast.makeText(getActivity(), "请选择商品！",
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (disable && ZsUtils.isNotEmpty(goodsName)) {
						Toast.makeText(getActivity(), goodsName,
								Toast.LENGTH_SHORT).show();
						return;
					}
					// The shared confirm list is cleared and refilled in place rather than
					// replaced, so it holds only this checkout's keys.
					Constants.confirmListOrderItem.clear();
					Constants.confirmListOrderItem.addAll(confirmListOrderItem);
					Intent intent = new Intent(getActivity(),
							OrderActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_left_in, R.anim.slide_left_out);
				}
			});

			// 跳转到首页
			shoppingCar_content_lay_empty_goHome
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Runs only when the tab group and its adapter have both been stored
							// in Constants.
							if (ZsUtils.isNotEmpty(Constants.mRadioGroup)
									&& ZsUtils
											.isNotEmpty(Constants.fragmentTabAdapter)) {
								// Clearing the check and then calling onCheckedChanged directly
								// with the first child's id switches to the first tab.
								Constants.mRadioGroup.clearCheck();
								Constants.fragmentTabAdapter
										.onCheckedChanged(
												Constants.mRadioGroup,
												Constants.mRadioGroup
														.getChildAt(0).getId());

								// Bounds must be set before setCompoundDrawables, which draws the
								// drawable at its bounds; here they use the drawable's minimum
								// size.
								Drawable drawable1 = getActivity()
										.getBaseContext().getResources()
										.getDrawable(R.drawable.home_2);
								drawable1.setBounds(0, 0,
										drawable1.getMinimumWidth(),
										drawable1.getMinimumHeight());
								((RadioButton) (Constants.mRadioGroup
										.getChildAt(0))).setCompoundDrawables(
										null, drawable1, null, null);
								((RadioButton) (Constants.mRadioGroup
										.getChildAt(0)))
										.setTextColor(Color
												.parseColor("#E06F0F"));
							}
						}
					});

			mListView = (ListView) mView.findViewById(R.id.lst_shopping_car);
		} catch (Exception e) {
			Log.e(TAG, "initUI()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	/**
	 * 初始化加载业务
	 */
	public void initData() {
		try {
			// The header icon toggles select-all for the whole cart.
			shopping_car_title_right_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 全选/取消全选
					if (isAllSelected) {
						// Deselecting everything also removes gift rows through cleanCarZp and
						// resets the bottom bar with null price data.
						if (ZsUtils.isNotEmpty(Constants.listOrderItem)) {
							for (CarGoodsInfo item : Constants.listOrderItem) {
								item.setTitleSelected(false);
								item.setContentSelected(false);
							}
						}
						// 清空赠品
						cleanCarZp();
						shoppingCarItemAdapter.dataIsChange(null);
						isAllSelected = false;
						isShowOrHideBottomLay(null);
					} else {
						// Select-all does nothing on an empty cart; otherwise every item is marked
						// and a server query fetches prices and gifts for the new selection.
						if (Constants.listOrderItem == null
								|| Constants.listOrderItem.size() <= 0)
							return;
						for (CarGoodsInfo item : Constants.listOrderItem) {
							item.setTitleSelected(true);
							item.setContentSelected(true);
						}
						loadQueryCarAsyncTask();
						// The flag becomes true after the query is started, even when the query is
						// not sent because the device is offline.
						isAllSelected = true;
					}
				}
			});

			// The adapter gets this fragment and the empty, has-goods and count views, so it can
			// call back into this class and switch those views.
			shoppingCarItemAdapter = new ShoppingCarItemAdapter(
					mView.getContext(), this, shoppingCar_content_lay_empty,
					shoppingCar_content_lay_haveGoods, shoppingCar_goodsSum);

			mListView.setAdapter(shoppingCarItemAdapter);
			// The count label shows the size of the shared list in brackets, e.g. three items give
			// "(3)".
			shoppingCar_goodsSum.setText("(" + Constants.listOrderItem.size()
					+ ")");
			// Exactly one of the empty and has-goods layouts is visible, chosen from the shared
			// list.
			if (ZsUtils.isEmpty(Constants.listOrderItem)) {
				shoppingCar_content_lay_empty.setVisibility(View.VISIBLE);
				shoppingCar_content_lay_haveGoods.setVisibility(View.GONE);
			} else {
				shoppingCar_content_lay_empty.setVisibility(View.GONE);
				shoppingCar_content_lay_haveGoods.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			Log.e(TAG, "initData()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	/**
	 * 是否显示底部购物车计算信息样式和是否全选
	 */
	public void isShowOrHideBottomLay(AryPriceData aryPriceData) {
		try {
			if (ZsUtils.isNotEmpty(Constants.listOrderItem)) {
				boolean isSelected = false;
				// Local flag, separate from the field of the same name; it only picks the header
				// icon below.
				boolean isAllSelected = true;
				double shoppCarSelectedGoodsAmount = 0;
				int selectedNum = 0;
				for (CarGoodsInfo item : Constants.listOrderItem) {
					// Items with goodsType "2" are skipped, so they neither show the bar nor stop
					// the icon from showing all-selected.
					if ("2".equals(item.getGoodsType())) {
						continue;
					} else {
						if (item.isContentSelected()) {
							if (shopping_car_bottom_lay.getVisibility() == View.GONE) {
								shopping_car_bottom_lay
										.setVisibility(View.VISIBLE);
							}
							isSelected = true;
						} else {
							isAllSelected = false;
						}
					}
				}
				// With no counted item selected, the bar hides and the amount, icon and button
				// text are reset.
				if (!isSelected) {
					shopping_car_bottom_lay.setVisibility(View.GONE);
					// 重置数据
					shoppingCar_count.setText("0.0");
					shopping_car_title_right_image
							.setImageResource(R.drawable.gouhei2);
					shoppingCar_confirm.setText("去结算");
				} else {
					// Server strings are parsed: all_price "25.5" and all_nums "3" give an amount
					// of 25.5, passed through ZsUtils.isNumberTow, and a button reading "去结算(3)".
					if (ZsUtils.isNotEmpty(aryPriceData)) {
						if (ZsUtils.isNotEmpty(aryPriceData.getAll_price()))
							shoppCarSelectedGoodsAmount = Double
									.valueOf(aryPriceData.getAll_price());
						if (ZsUtils.isNotEmpty(aryPriceData.getAll_nums()))
							selectedNum = Integer.valueOf(aryPriceData
									.getAll_nums());
					}
					shoppingCar_count.setText(ZsUtils
							.isNumberTow(String
									.valueOf(shoppCarSelectedGoodsAmount)));
					shoppingCar_confirm.setText("去结算(" + selectedNum + ")");
					// The checked icon appears only when every item not of type "2" is selected.
					if (isAllSelected) {
						shopping_car_title_right_image
								.setImageResource(R.drawable.gou2);
					} else {
						shopping_car_title_right_image
								.setImageResource(R.drawable.gouhei2);
					}
				}
			} else {
				shopping_car_bottom_lay.setVisibility(View.GONE);
				// 重置数据
				shoppingCar_count.setText("0.0");
				shopping_car_title_right_image
						.setImageResource(R.drawable.gouhei2);
				shoppingCar_confirm.setText("去结算");
			}
		} catch (NumberFormatException e) {
			Log.e(TAG, "isShowOrHideBottomLay()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	/**
	 * 修改购物车商品数量
	 */
	public void loadEditGoodsInfoToCarAsyncTask(String pdt_id, String num) {
		if (MainApplication.thisApplication.isConnected()) {
			new EditGoodsInfoToCarAsyncTask(pdt_id, num).execute();
		} else {
			Toast.makeText(getActivity(),
					"很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 批量删除购物车商品
	 */
	public void loadDeleteGoodsInfoToCarAsyncTask() {
		// The selected items are copied into listDeleteCarGoodsInfo before the dialog opens, and
		// the delete task reads that copy.
		if (MainApplication.thisApplication.isConnected()) {
			int seletedNum = 0;
			listDeleteCarGoodsInfo.clear();
			for (CarGoodsInfo item : Constants.listOrderItem) {
				if (item.isContentSelected()) {
					seletedNum++;
					listDeleteCarGoodsInfo.add(item);
				}
			}
			if (seletedNum == 0) {
				Toast.makeText(getActivity(), "请选择商品！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// The dialog is shown before its views are looked up through its window, and its texts
			// are set each time.
			public_help_dialog.show();
			TextView public_help_dialog_title = (TextView) (public_help_dialog
					.getWindow().findViewById(R.id.txt_public_help_dialog_title));
			TextView public_help_dialog_content = (TextView) (public_help_dialog
					.getWindow().findViewById(
							R.id.txt_public_help_dialog_content));
			TextView public_help_dialog_ok = (TextView) (public_help_dialog
					.getWindow().findViewById(R.id.txt_public_help_dialog_ok));
			TextView public_help_dialog_cancel = (TextView) (public_help_dialog
					.getWindow().findViewById(
							R.id.txt_public_help_dialog_cancel));
			public_help_dialog_title.setText("删除提示！");
			public_help_dialog_content.setText("确定删除选中的商品？");
			public_help_dialog_ok.setText("确定删除");
			public_help_dialog_cancel.setText("取消");
			// Confirming dismisses the dialog and starts the delete; cancelling only dismisses it.
			public_help_dialog_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					public_help_dialog.dismiss();
					new DeleteGoodsInfoToCarAsyncTask().execute();
				}
			});
			public_help_dialog_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					public_help_dialog.dismiss();
				}
			});
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 跳转到结算页面时重置选中状态
	 */
	public void loadJumpToOrderConfirmAsyncTask() {
		if (MainApplication.thisApplication.isConnected()) {
			new JumpToOrderConfirmAsyncTask().execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 根据已选择的商品查询是否有赠品
	 */
	public void loadQueryCarAsyncTask() {
		if (MainApplication.thisApplication.isConnected()) {
			new QueryCarAsyncTask().execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 清除已添加的赠品
	 */
	public void cleanCarZp() {
		List<CarGoodsInfo> list = new ArrayList<CarGoodsInfo>();
		if (ZsUtils.isNotEmpty(Constants.listOrderItem)) {
			for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem) {
				if ("1".equals(carGoodsInfo.getGoodsType())) {
					list.add(carGoodsInfo);
				}
			}
			Constants.listOrderItem.clear();
			Constants.listOrderItem.addAll(list);
		}
	}

	/**
	 * 批量删除购物车商品
	 * 
	 */
	class DeleteGoodsInfoToCarAsyncTask extends
			AsyncTask<Void, Void, Map<String, List<CarGoodsInfo>>> {

		/**
		 * Shows the progress bar on the UI thread before the requests start.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			shopping_car_progressBar.setVisibility(View.VISIBLE);
		}

		/**
		 * Sends one delete request per snapshot item still selected, each overwriting resultMap,
		 * so the map from the last request decides the outcome. With no logged-in member the empty
		 * map is returned.
		 */
		@Override
		protected Map<String, List<CarGoodsInfo>> doInBackground(
				Void... params) {

			Log.i(TAG, "删除商品：");
			DataService dataService = new DataServiceImpl();
			Map<String, List<CarGoodsInfo>> resultMap = new HashMap<String, List<CarGoodsInfo>>();

			try {
				if (ZsUtils.isNotEmpty(Constants.member_info)) {
					for (CarGoodsInfo item : listDeleteCarGoodsInfo) {
						if (item.isContentSelected()) {
							resultMap = dataService.deleteCarGoodsInfo(
									Constants.member_info.getM_id(),
									item.getPdt_id(), item.getFc_id());
						}
					}
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<CarGoodsInfo>> resultMap) {
			super.onPostExecute(resultMap);
			// On success the list is redrawn with null price data, so the bottom bar is reset.
			if (resultMap.containsKey("SUCCESS")) {
				if (ZsUtils.isNotEmpty(shoppingCarItemAdapter)) {
					shoppingCarItemAdapter.dataIsChange(null);
				}
			} else {
				String errorMsg = ZsUtils.getErrorMsgByMap(resultMap);
				// A failed re-read of the cart after the delete ("获取购物车商品…") only redraws the list,
				// so no toast appears for it.
				if (ZsUtils.isNotEmpty(errorMsg)
						&& errorMsg.contains("获取购物车商品")) {
					if (ZsUtils.isNotEmpty(shoppingCarItemAdapter)) {
						shoppingCarItemAdapter.dataIsChange(null);
					}
				} else
					Toast.makeText(ShoppingCarActivity.this.getActivity(),
							errorMsg, Toast.LENGTH_SHORT).show();
			}
			// The progress bar hides whichever branch ran.
			shopping_car_progressBar.setVisibility(View.GONE);
		}

	}

	/**
	 * 修改购物车商品数量
	 * 
	 */
	class EditGoodsInfoToCarAsyncTask extends
			AsyncTask<Void, Void, Map<String, List<AryPriceData>>> {

		/**
		 * Product key passed to the server for the quantity change.
		 */
		private String pdt_id;
		private String num;
		/**
		 * Selection parameter from ZsUtils.getSeletedByCar, read again in onPostExecute to choose
		 * how to redraw.
		 */
		private String sgp;

		public EditGoodsInfoToCarAsyncTask(String pdt_id, String num) {
			this.pdt_id = pdt_id;
			this.num = num;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			shopping_car_progressBar.setVisibility(View.VISIBLE);
		}

		/**
		 * Sends the new quantity together with the current selection, so the server can return
		 * updated totals; with no member the empty map leads to the error branch.
		 */
		@Override
		protected Map<String, List<AryPriceData>> doInBackground(
				Void... params) {

			Log.i(TAG, "修改购物车商品数量：");
			DataService dataService = new DataServiceImpl();
			Map<String, List<AryPriceData>> resultMap = new HashMap<String, List<AryPriceData>>();
			try {
				sgp = ZsUtils.getSeletedByCar();
				if (ZsUtils.isNotEmpty(Constants.member_info)) {
					resultMap = dataService.editCarGoodsInfo(
							Constants.member_info.getM_id(), pdt_id, num, sgp);
				}

			} catch (Exception e) {
				Log.e(TAG, e.toString());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<AryPriceData>> resultMap) {
			super.onPostExecute(resultMap);
			if (resultMap.containsKey("SUCCESS")) {
				// With a selection present, the first price record, or null if the list is empty,
				// drives the redraw; with no selection the adapter is only told its data changed.
				if (ZsUtils.isNotEmpty(sgp)) {
					List<AryPriceData> list = resultMap.get("SUCCESS");
					AryPriceData aryPriceData = null;
					if (ZsUtils.isNotEmpty(list))
						aryPriceData = list.get(0);
					if (ZsUtils.isNotEmpty(shoppingCarItemAdapter)) {
						shoppingCarItemAdapter.dataIsChange(aryPriceData);
					}
				} else {
					// This path does not check the adapter for emptiness as the branch above does.
					shoppingCarItemAdapter.notifyDataSetChanged();
				}
			} else {
				String errorMsg = ZsUtils.getErrorMsgByMap(resultMap);
				Toast.makeText(ShoppingCarActivity.this.getActivity(), errorMsg,
						Toast.LENGTH_SHORT).show();
			}
			shopping_car_progressBar.setVisibility(View.GONE);
		}

	}

	/**
	 * 跳转到结算页面时重置选中状态
	 * 
	 */
	class JumpToOrderConfirmAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Waits half a second on the worker thread, keeping the UI thread free, before the
			// selection is reset.
			SystemClock.sleep(500);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Selected items lose their first-item, title and content flags; the bar, amount, icon
			// and select-all field are reset, gift rows are removed, and the list is redrawn. Any
			// exception is only reported.
			try {
				if (ZsUtils.isNotEmpty(Constants.listOrderItem)
						&& Constants.listOrderItem.size() > 0) {
					for (CarGoodsInfo item : Constants.listOrderItem) {
						if (item.isContentSelected()) {
							item.setFirstItem(false);
							item.setTitleSelected(false);
							item.setContentSelected(false);
						}
					}
				}
				shopping_car_bottom_lay.setVisibility(View.GONE);
				// 重置数据
				shoppingCar_count.setText("0.0");
				shopping_car_title_right_image
						.setImageResource(R.drawable.gouhei2);
				isAllSelected = false;
				// 清除添加的赠品
				cleanCarZp();
				shoppingCarItemAdapter.dataIsChange(null);
			} catch (Exception e) {
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}

	}

	/**
	 * 按选中商品查询是否有赠品
	 */
	class QueryCarAsyncTask extends
			AsyncTask<Void, Void, Map<String, List<AryPriceData>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			shopping_car_progressBar.setVisibility(View.VISIBLE);
		}

		/**
		 * Builds the selection parameter and fetches price data for it; with no member the empty
		 * map leads to the error toast.
		 */
		@Override
		protected Map<String, List<AryPriceData>> doInBackground(
				Void... params) {

			Log.i(TAG, "根据选中的商品查询是否有赠品：");
			DataService dataService = new DataServiceImpl();
			Map<String, List<AryPriceData>> resultMap = new HashMap<String, List<AryPriceData>>();

			try {
				// 根据选中的商品查询是否有赠品
				String sgpParams = ZsUtils.getSeletedByCar();
				if (ZsUtils.isNotEmpty(Constants.member_info)) {
					resultMap = dataService.getCarGoodsInfo(
							Constants.member_info.getM_id(), sgpParams);
				}

			} catch (Exception e) {
				Log.e(TAG, e.toString());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<AryPriceData>> resultMap) {
			super.onPostExecute(resultMap);
			// The first price record, or null when none comes back, drives the redraw of the list
			// and bottom bar.
			if (resultMap.containsKey("SUCCESS")) {
				List<AryPriceData> list = resultMap.get("SUCCESS");
				AryPriceData aryPriceData = null;
				if (ZsUtils.isNotEmpty(list))
					aryPriceData = list.get(0);
				shoppingCarItemAdapter.dataIsChange(aryPriceData);
			} else {
				String errorMsg = ZsUtils.getErrorMsgByMap(resultMap);
				Toast.makeText(ShoppingCarActivity.this.getActivity(), errorMsg,
						Toast.LENGTH_SHORT).show();
			}
			shopping_car_progressBar.setVisibility(View.GONE);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each time the fragment resumes, the list is redrawn from the shared list with null price
		// data; before onCreateView has built the adapter there is nothing to redraw.
		if (ZsUtils.isNotEmpty(shoppingCarItemAdapter)) {
			shoppingCarItemAdapter.dataIsChange(null);
		}
	}
}
