/*
 * Shows a set of goods sold together at a discount, works out each item's default spec and price,
 * and adds the chosen set to the cart. initUI reads the page's goods id and the CollGoods list
 * from the host activity's Intent, wires the buy button and starts InitDateTask. That task fetches
 * SKU data for non-root goods off the main thread, picks default spec values, finds matching
 * prices and sums those of selected goods; its onPostExecute binds the list and shows the total.
 * The buy button joins the selected goods into comma lists for AddGoodsInfoToCarAsyncTask, and
 * both tasks share progressDialog.
 */
package com.talsato.zsb2c.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.adapter.FcItemAdapter;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.CarGoodsInfo;
import com.talsato.zsb2c.model.CollGoods;
import com.talsato.zsb2c.model.GoodsInfo;
import com.talsato.zsb2c.model.GoodsStandard;
import com.talsato.zsb2c.model.GoodsStandardDetail;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 优惠搭配
*/
@SuppressLint("ValidFragment")
public class FavorableCollocationFragmentPage extends Fragment {
	private final String TAG = this.getClass().getSimpleName();
	private ListView fc_fragment_listView;
	private TextView fc_fragment_amunot;
	private RelativeLayout c_fragment_parent_view;
	private Button fc_fragment_buy;

	private View mView;

	private FcItemAdapter mAdapter;
	/**
	 * The CollGoods objects from the Intent. The background task, the buy button and the adapter
	 * all work on this same list, so the selection, standards and prices set in the background are
	 * what the adapter and buy button later read.
	 */
	private List<CollGoods> listCollGoods;

	// 进度
	private CustomProgress progressDialog;

	/**
	 * Supplied by the constructor and only forwarded to FcItemAdapter; the fragment itself never
	 * reads it.
	 */
	private LinearLayout fc_skus_choice_layout;
	
	/**
	 * Goods id of the page's own goods, from the "g_id" extra; a root goods with this id is marked
	 * selected, and this id is ignored when checking that a companion item was chosen.
	 */
	private String g_id;

	/**
	 * Takes the spec-choice layout up front, because the adapter built later in initData needs it.
	 */
	public FavorableCollocationFragmentPage(LinearLayout fc_skus_choice_layout) {
		super();
		this.fc_skus_choice_layout = fc_skus_choice_layout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.favorable_collocation_fragment, null);
		// mView must be assigned before initUI, which looks up every view inside it.
		initUI();
		return mView;
	}

	/**
	 * 初始化数据、并加载数据到UI
	*/
	public void initUI() {
		try {
			progressDialog = new CustomProgress(getActivity());
			
			// Inputs come from the host activity's Intent extras "g_id" and "listCollGoods", not
			// from fragment arguments.
			Intent intent = getActivity().getIntent();
			g_id = intent.getStringExtra("g_id");
			this.listCollGoods = (List<CollGoods>) intent.getSerializableExtra("listCollGoods");

			fc_fragment_amunot = (TextView) mView.findViewById(R.id.txt_fc_fragment_amunot);

			c_fragment_parent_view = (RelativeLayout) mView.findViewById(R.id.c_fragment_parent_view);

			fc_fragment_listView = (ListView) mView.findViewById(R.id.lst_fc_fragment);

			fc_fragment_buy = (Button) mView.findViewById(R.id.btn_fc_fragment_buy);
			fc_fragment_buy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty or missing list makes the click do nothing.
					if (ZsUtils.isNotEmpty(listCollGoods)) {
						// Set only by a selected goods whose id differs from g_id, so the page's
						// own goods alone is not enough; e.g. own goods selected and one companion
						// unselected leads to the toast and no cart call.
						boolean isFlag = false;
						for (CollGoods collGoods : listCollGoods) {
							if(!g_id.equals(collGoods.getGid())){
								if (collGoods.isSelected()) {
									isFlag = true;
								}
							}
						}
						
						if(!isFlag){
							Toast.makeText(getActivity(), "请选择组合商品！", Toast.LENGTH_SHORT).show();
							return;
						}
						
						// Three parallel lists with one entry per selected goods, in list order; a
						// separator is written only once a buffer is non-empty. Two selected goods
						// with SKU ids 11 and 12 and goods ids 5 and 7 give "11,12", "5,7" and
						// "1,1", since each quantity is fixed at 1.
						StringBuffer pdt_idsb = new StringBuffer("");
						StringBuffer gidsb = new StringBuffer("");
						StringBuffer numsb = new StringBuffer("");
						// Overwritten by every selected goods, so the last selected item's
						// combination id is the one sent.
						String fc_id = null;
						for (CollGoods collGoods : listCollGoods) {
							if (collGoods.isSelected()) {

								if (ZsUtils.isNotEmpty(collGoods)) {
									// 获取优惠搭配ID
									fc_id = collGoods.getFc_id();
								}

								// 获取product ID
								if (ZsUtils.isNotEmpty(pdt_idsb.toString())) {
									pdt_idsb.append(",");
									pdt_idsb.append(collGoods.getSelectedSkusId());
								} else {
									pdt_idsb.append(collGoods.getSelectedSkusId());
								}

								// 获取商品ID
								if (ZsUtils.isNotEmpty(gidsb.toString())) {
									gidsb.append(",");
									gidsb.append(collGoods.getGid());
								} else {
									gidsb.append(collGoods.getGid());
								}

								// 获取数量
								if (ZsUtils.isNotEmpty(numsb.toString())) {
									numsb.append(",");
									numsb.append("1");
								} else {
									numsb.append("1");
								}
							}
						}
						// 加入购物车
						loadAddGoodsInfoToCarAsyncTask(fc_id, pdt_idsb.toString(), gidsb.toString(), numsb.toString());
					}
				}
			});

			// Runs after the listener is set; the list only appears once the task's onPostExecute
			// calls initData.
			loadInitDateTask();

		} catch (Exception e) {
			// A failure here is logged and reported, and the page is left only partly wired.
			Log.e(TAG, "initUI()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	/**
	 * Called from InitDateTask.onPostExecute, after the background pass has filled in standards
	 * and prices, so the adapter sees finished data. With an empty list the ListView gets no
	 * adapter.
	 */
	public void initData() {
		if (ZsUtils.isNotEmpty(listCollGoods)) {
			mAdapter = new FcItemAdapter(getActivity(), listCollGoods, c_fragment_parent_view, fc_fragment_amunot,
					progressDialog, fc_skus_choice_layout);
			// 将adapter中的数据应用到ListVeiw中
			fc_fragment_listView.setAdapter(mAdapter);
		}
	}

	// 加载数据
	private void loadInitDateTask() {
		// Offline, only a toast is shown: no task runs, so the list stays unbound and the total
		// blank.
		if (MainApplication.thisApplication.isConnected()) {
			InitDateTask initDateTask = new InitDateTask();
			initDateTask.execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 初始化Task
	*/
	class InitDateTask extends AsyncTask<Void, Void, Map<String, Double>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// show() returns the dialog that replaces the field; onPostExecute dismisses that same
			// field.
			progressDialog = progressDialog.show(getActivity(), "加载中...", true, null);
		}

		/**
		 * Mutates the shared CollGoods objects on a worker thread before the UI binds them.
		 * Returns "SUCCESS" mapped to the total of selected goods, or a single entry with a null
		 * value when the list is empty. An exception midway leaves the map empty, so no total is
		 * shown.
		 */
		@Override
		protected Map<String, Double> doInBackground(Void... arg0) {
			Log.i(TAG, "处理商品规格详情：");
			DataService dataService = new DataServiceImpl();
			Map<String, Double> resultMap_Doubule = new HashMap<String, Double>();
			try {
				if (ZsUtils.isNotEmpty(listCollGoods)) {

					// Running total of selected goods only; e.g. selected prices "59.00" and
					// "30.50" give 89.5.
					Double sumAmount = 0.00d;
					for (CollGoods collGoods : listCollGoods) {
						// Stays null for root goods, and for others unless the fetch returns a
						// non-empty "SUCCESS" list; the package branch reads it for the SKU id.
						GoodsInfo goodsInfo = null;
						// 根据goods_id获取 规格及规格详细信息
						if (!collGoods.isRootGoods()) {
							// 获取商品规格详情
							Map<String, List<GoodsInfo>> resultMap_GoodsInfo = dataService.getGoodsInfo(collGoods
									.getGid());
							// Only the first returned GoodsInfo is used, and its SKU list replaces
							// the goods' own list.
							if (resultMap_GoodsInfo.containsKey("SUCCESS")
									&& ZsUtils.isNotEmpty(resultMap_GoodsInfo.get("SUCCESS"))) {
								List<GoodsInfo> listGoodsInfo = resultMap_GoodsInfo.get("SUCCESS");
								if (ZsUtils.isNotEmpty(listGoodsInfo) && listGoodsInfo.size() > 0) {
									goodsInfo = listGoodsInfo.get(0);
									if (ZsUtils.isNotEmpty(goodsInfo)) {
										// 将规格详细描述添加到商品描述集合中
										collGoods.setListSkus(goodsInfo.getListSkus());
									}
								}
							}
						}else{
							// Root goods are not fetched; the one matching the page id is marked
							// selected, so its price enters the total and it is sent with the
							// purchase.
							if(g_id.equals(collGoods.getGid())){
								collGoods.setSelected(true);
							}
						}
						
					 // 将规格描述Map转换成规格列表对象
					    Map <String , String[]> mapSkus = collGoods.getMapSkus();
						// Goods with a spec map go through default selection and SKU matching;
						// goods without one fall to the package branch, which uses gcoll_price.
						if (ZsUtils.isNotEmpty(mapSkus)) {
							List<GoodsStandard> listGoodsStandard = new ArrayList<GoodsStandard>();
							GoodsStandard goodsStandard = null;
							Set<Map.Entry<String, String[]>> skuSet = mapSkus.entrySet();
							for (Iterator<Map.Entry<String, String[]>> it = skuSet.iterator(); it.hasNext();) {
	
								Map.Entry<String, String[]> entry = it.next();
								String key = entry.getKey();
								String[] valueArr = entry.getValue();
								// Entries with an empty key are dropped; an entry with no values
								// is kept but gets no default value or title part.
								if (ZsUtils.isNotEmpty(key)) {
									goodsStandard = new GoodsStandard();
									goodsStandard.setSku_name(key);
									if (ZsUtils.isNotEmpty(valueArr)) {
										// Same length as valueArr. A value containing "|" keeps
										// only its text before the first "|", and that slot is
										// filled only if the text passes isNotEmpty; other values
										// are copied as they are.
										String[] __temp = new String[valueArr.length];
										for (int i = 0; i < valueArr.length; i++) {
											if (ZsUtils.isNotEmpty(valueArr[i]) && valueArr[i].contains("|")) {
												String[] tempArr = valueArr[i].trim().split("\\|");
												String sku = tempArr[0];
												if (ZsUtils.isNotEmpty(sku)) {
													__temp[i] = sku;
												}
											} else {
												__temp[i] = valueArr[i];
											}
										}
										goodsStandard.setValueArr(__temp);
									}
									listGoodsStandard.add(goodsStandard);
								}
							}
							// Built from the first value of every spec, each followed by two
							// spaces, and that value also becomes the spec's selected value; Color
							// [Red, Blue] and Size [M, L] give "Red  M  " with Red and M selected.
							StringBuffer titlesb = new StringBuffer("");
							// 初始化默认显示规格详情
							if (ZsUtils.isNotEmpty(listGoodsStandard) && listGoodsStandard.size() > 0) {
								for (GoodsStandard _goodsStandard : listGoodsStandard) {
									if(ZsUtils.isNotEmpty(_goodsStandard.getValueArr()) && _goodsStandard.getValueArr().length>0){
										// 显示标题
										titlesb.append(_goodsStandard.getValueArr()[0] + "  ");
										// 设置规格默认被选中
										_goodsStandard.setSelectedValue(_goodsStandard.getValueArr()[0]);
									}
								}
							}
	
							// 遍历规格描述,比对用户选中的描述
							String[] selectedData = null;
							if (ZsUtils.isNotEmpty(listGoodsStandard)) {
	
								selectedData = new String[listGoodsStandard.size()];
								for (int j = 0; j < listGoodsStandard.size(); j++) {
									// Builds "name:value" tokens; a SKU matches only when its
									// properties_name has every token as one of its ";"-separated
									// pairs, so a total is added for each matching SKU, not just
									// the first.
									selectedData[j] = listGoodsStandard.get(j).getSku_name() + ":"
											+ listGoodsStandard.get(j).getSelectedValue();
								}
								
								// 找出规格对应的价格
								if (ZsUtils.isNotEmpty(collGoods.getListSkus())) {
									for (GoodsStandardDetail sku : collGoods.getListSkus()) {
										if (ZsUtils.isNotEmpty(sku)) {
											boolean isRightSkuFlag = true;
											for (String selectStandardStr : selectedData) {
												if (!ZsUtils.hasProperty(sku.getProperties_name(), selectStandardStr)) {
													isRightSkuFlag = false;
													break;
												}
											}
											// 获取规格ID 及 规格价格
											if (isRightSkuFlag) {
												// 规格价格
												String seletedSkusPrice = sku.getPdt_collocation_price();
												// An empty price or the literal text "null" skips
												// the SKU. A matching SKU overwrites the price and
												// id each time, so the last match's values are kept.
												if (ZsUtils.isNotEmpty(seletedSkusPrice)
														&& !"null".equals(seletedSkusPrice)) {
													// 规格价格
													collGoods.setSelectedSkusPrice(seletedSkusPrice);
													// 规格ID
													collGoods.setSelectedSkusId(sku.getSku_id());
													
													if(collGoods.isSelected()){
														// A non-numeric price makes Double.valueOf throw;
														// the outer catch then returns a map without any
														// total.
														sumAmount = sumAmount+Double.valueOf(seletedSkusPrice);
													}
												}
											}
										}
									}
								}
							}
							// Standards and the default title are stored on the goods for the
							// adapter to display.
							collGoods.setListGoodsStandard(listGoodsStandard);
							// 初始化显示规格描述信息
							collGoods.setInitShowSkus(titlesb.toString());
						}else{
							// 套餐
							if(ZsUtils.isNotEmpty(collGoods.getGcoll_price())){
								// 规格价格
								collGoods.setSelectedSkusPrice(collGoods.getGcoll_price());
								// 规格ID
								if (goodsInfo != null) {
									// Only goods that were fetched have a GoodsInfo, so root goods
									// get no SKU id in this branch.
									collGoods.setSelectedSkusId(goodsInfo.getSkuid());
								}
								if(collGoods.isSelected()){
									sumAmount = sumAmount+Double.valueOf(collGoods.getGcoll_price());
								}
							}
						}
					}
					// A total is recorded only when the list was non-empty.
					resultMap_Doubule.put("SUCCESS", sumAmount);
				}
				// This marker entry has a null value; onPostExecute looks only for "SUCCESS", so
				// the total text stays unset.
				if (!resultMap_Doubule.containsKey("SUCCESS")) {
					resultMap_Doubule.put("无法统计总价", null);
				}
			} catch (Exception e) {
				Log.e(TAG, "处理规格详情：" + e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			return resultMap_Doubule;
		}

		@Override
		protected void onPostExecute(Map<String, Double> resultMap_Doubule) {
			super.onPostExecute(resultMap_Doubule);
			try {
				
				// 加载数据
				initData();
				
				// The Double is turned into a string and passed to ZsUtils.isNumberTow, and the
				// result is shown after a "￥" sign.
				if (resultMap_Doubule.containsKey("SUCCESS")) {
					// 初始化总价格
					fc_fragment_amunot.setText("￥" + ZsUtils.isNumberTow(String.valueOf(resultMap_Doubule.get("SUCCESS"))));
				}
				progressDialog.dismiss();
			} catch (Exception e) {
				Log.e(TAG, "查询商品规格详情、第四步 onPostExecute()：" + e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}

	/**
	 * 加入购物车Task
	 */
	class AddGoodsInfoToCarAsyncTask extends AsyncTask<Void, Void, Map<String, List<CarGoodsInfo>>> {
		/**
		 * Comma lists built by the buy button. This g_id shadows the fragment's field and holds
		 * the joined goods ids, not the page's id.
		 */
		private String fc_id;
		private String pdt_id;
		private String g_id;
		private String num;

		public AddGoodsInfoToCarAsyncTask(String fc_id, String pdt_id, String g_id, String num) {
			super();
			this.fc_id = fc_id;
			this.pdt_id = pdt_id;
			this.g_id = g_id;
			this.num = num;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = progressDialog.show(getActivity(), "正在加入购物车...", true, null);
		}

		@Override
		protected Map<String, List<CarGoodsInfo>> doInBackground(Void... arg0) {
			Log.i(TAG, "加入购物车：");
			DataService dataService = new DataServiceImpl();
			Map<String, List<CarGoodsInfo>> resultMap_CarGoodsInfo = new HashMap<String, List<CarGoodsInfo>>();
			try {
				// 已登录时加入购物车
				if (ZsUtils.isNotEmpty(Constants.member_info)) {
					resultMap_CarGoodsInfo = dataService.addCarGoodsInfo(Constants.member_info.getM_id(), pdt_id, num,
							fc_id, g_id);
				}

			} catch (Exception e) {
				Log.e(TAG, "加入购物车：" + e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			return resultMap_CarGoodsInfo;
		}

		@Override
		protected void onPostExecute(Map<String, List<CarGoodsInfo>> resultMap_CarGoodsInfo) {
			super.onPostExecute(resultMap_CarGoodsInfo);
			progressDialog.dismiss();
			// On success the host activity is closed with a slide animation, returning the user to
			// the previous screen.
			if (resultMap_CarGoodsInfo.containsKey("SUCCESS")) {
				Toast.makeText(getActivity(), "加入购物车成功！", Toast.LENGTH_SHORT).show();
				getActivity().finish();
				getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			} else {
				String error_msg = ZsUtils.getErrorMsgByMap(resultMap_CarGoodsInfo);
				// A full-width "！" is appended unless either form of exclamation mark is present;
				// e.g. "Out of stock" becomes "Out of stock！".
				if(!error_msg.contains("!") && !error_msg.contains("！")){
					error_msg = error_msg+"！";
				}
				Toast.makeText(getActivity(), error_msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 加入购物车
	 */
	private void loadAddGoodsInfoToCarAsyncTask(String fc_id, String pdt_id, String g_id, String num) {
		// Uses the same connectivity gate as loading; offline, the purchase is dropped after a
		// toast.
		if (MainApplication.thisApplication.isConnected()) {
			AddGoodsInfoToCarAsyncTask addGoodsInfoToCarAsyncTask = new AddGoodsInfoToCarAsyncTask(fc_id, pdt_id, g_id,
					num);
			addGoodsInfoToCarAsyncTask.execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
}
