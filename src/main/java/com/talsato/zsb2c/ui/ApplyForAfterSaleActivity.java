/*
 * Screen for asking for a refund or a return on one order passed in the intent. onCreate binds the
 * goods list, amount, note and picture inputs and fetches the allowed reasons in the background
 * into listReason. submit validates the selection, the reason and the amount, then starts the
 * apply task. That task uploads the chosen picture first, if there is one, and then sends the
 * application with the picture address and a per-goods quantity string.
 */
package com.talsato.zsb2c.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.adapter.AfterSaleItemAdapter;
import com.talsato.zsb2c.adapter.RefundReasonListItemAdapter;
import com.talsato.zsb2c.base.Base64;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.GoodsInfo;
import com.talsato.zsb2c.model.Order;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomImageView;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.PictureManage;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请退款（requestType "refund"）或申请售后退货（"return"）
 */
public class ApplyForAfterSaleActivity extends BaseActivity {

	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Request code used when starting the picture picker.
	 */
	private static final int TO_SELECT_PHOTO = 1;

	/**
	 * Any value other than "refund", including null, is handled as a return.
	 */
	private String requestType;	//refund：退款，return：退货
	private Order order;	//申请的订单
	private CustomProgress progressDialog;
	private AfterSaleItemAdapter afterSaleItemAdapter;
	private Button applyFor_afterSale_reason;	//退款原因
	private EditText edt_applyFor_afterSale_money;	//退款金额
	private EditText edt_applyFor_afterSale_memo;	//退款说明
	private CustomImageView img_applyFor_afterSale_picture;	//凭证图片
	private Dialog refund_dialog;	//原因选择框
	/**
	 * Starts empty and is replaced by the server list. While it is empty, tapping the reason
	 * button refetches instead of opening the picker, and submit rejects every reason.
	 */
	private List<String> listReason = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_for_after_sale);
		progressDialog = new CustomProgress(this);
		requestType = getIntent().getStringExtra("requestType");
		// The order extra is required: it is used right away for the goods list and the amount
		// hint.
		order = (Order) getIntent().getSerializableExtra("order");

		((TextView) findViewById(R.id.txt_applyFor_afterSale_title)).setText("refund".equals(requestType) ? "申请退款" : "申请售后（退货）");
		((ImageView) findViewById(R.id.img_applyFor_afterSale_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter shares the order's goods objects, so the selection state it sets is what
		// submit reads.
		afterSaleItemAdapter = new AfterSaleItemAdapter(this, order.getListGoodsInfo(), requestType);
		((ListView) findViewById(R.id.lst_applyFor_afterSale_goods)).setAdapter(afterSaleItemAdapter);
		edt_applyFor_afterSale_money = (EditText) findViewById(R.id.edt_applyFor_afterSale_money);
		edt_applyFor_afterSale_money.setHint("最多￥" + ZsUtils.isNumberTow(order.getO_all_price()));
		edt_applyFor_afterSale_memo = (EditText) findViewById(R.id.edt_applyFor_afterSale_memo);
		img_applyFor_afterSale_picture = (CustomImageView) findViewById(R.id.img_applyFor_afterSale_picture);
		findViewById(R.id.btn_applyFor_afterSale_picture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// the picker puts the chosen picture into the shared view, as for the member's avatar
				Constants.manage_my_picture_image = img_applyFor_afterSale_picture;
				startActivityForResult(new Intent(ApplyForAfterSaleActivity.this, SelectCropPicBottomActivity.class), TO_SELECT_PHOTO);
			}
		});

		refund_dialog = new Dialog(this);
		refund_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		refund_dialog.setCanceledOnTouchOutside(true);
		applyFor_afterSale_reason = (Button) findViewById(R.id.btn_applyFor_afterSale_reason);
		applyFor_afterSale_reason.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A ListView and adapter are built afresh on each tap and get the button's current
				// text, the dialog and the button.
				if (listReason.size() > 0) {
					ListView listView = new ListView(ApplyForAfterSaleActivity.this);
					listView.setAdapter(new RefundReasonListItemAdapter(ApplyForAfterSaleActivity.this, listReason,
							applyFor_afterSale_reason.getText().toString(), refund_dialog, applyFor_afterSale_reason));
					refund_dialog.setContentView(listView);
					refund_dialog.show();
				} else {
					// After this fetch ends the dialog does not open on its own; the user has to
					// tap again.
					new RefunseReasonAsyncTask().execute();
				}
			}
		});
		findViewById(R.id.btn_applyFor_afterSale_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		if (MainApplication.thisApplication.isConnected()) {
			new RefunseReasonAsyncTask().execute();
		} else {
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 检查所填内容后提交申请
	 */
	private void submit() {
		// One entry per goods item in order: its quantity if selected, otherwise "0". With three
		// items where only the second is selected with quantity 2, the string is "0,2,0".
		StringBuilder inputNum = new StringBuilder();
		boolean hasGoods = false;
		for (GoodsInfo info : order.getListGoodsInfo()) {
			hasGoods |= info.isSelected();
			inputNum.append(inputNum.length() > 0 ? "," : "").append(info.isSelected() ? info.getOi_nums() : "0");
		}
		String reason = applyFor_afterSale_reason.getText().toString();
		String money = edt_applyFor_afterSale_money.getText().toString().trim();
		if (!hasGoods) {
			Toast.makeText(this, "请选择商品！", Toast.LENGTH_SHORT).show();
		} else if (!listReason.contains(reason)) {
			Toast.makeText(this, "请选择退款原因！", Toast.LENGTH_SHORT).show();
		} else if (!money.matches("\\d+(\\.\\d{1,2})?") || Double.valueOf(money) <= 0) {
			Toast.makeText(this, "请输入正确的退款金额！", Toast.LENGTH_SHORT).show();
		} else if (Double.valueOf(money) > Double.valueOf(order.getO_all_price())) {
			Toast.makeText(this, "退款金额不能大于订单金额！", Toast.LENGTH_SHORT).show();
		} else if (MainApplication.thisApplication.isConnected()) {
			new RefunseApplyAsyncTask(money, reason, edt_applyFor_afterSale_memo.getText().toString(), inputNum.toString()).execute();
		} else {
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取退款原因
	 */
	class RefunseReasonAsyncTask extends AsyncTask<Void, Void, Map<String, List<String>>> {
		@Override
		protected Map<String, List<String>> doInBackground(Void... params) {
			Map<String, List<String>> resultMap = new HashMap<String, List<String>>();
			try {
				// A failed call leaves the empty map, which onPostExecute turns into an error
				// toast.
				resultMap = new DataServiceImpl().getRefunseReason("1");
			} catch (Exception e) {
				Log.e(TAG, "getRefunseReason：" + e.getMessage());
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<String>> resultMap) {
			if (resultMap.containsKey("SUCCESS")) {
				// Replaces the list reference instead of filling it.
				listReason = resultMap.get("SUCCESS");
			} else {
				Toast.makeText(ApplyForAfterSaleActivity.this, ZsUtils.getErrorMsgByMap(resultMap) + "！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 提交退款/退货申请
	 */
	class RefunseApplyAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {
		private String money, reason, memo, inputNum;

		public RefunseApplyAsyncTask(String money, String reason, String memo, String inputNum) {
			this.money = money;
			this.reason = reason;
			this.memo = memo;
			this.inputNum = inputNum;
		}

		@Override
		protected void onPreExecute() {
			// The dialog returned by show is stored, so onPostExecute dismisses the one that is on
			// screen.
			progressDialog = progressDialog.show(ApplyForAfterSaleActivity.this, "提交中...", true, null);
		}

		@Override
		protected Map<String, String> doInBackground(Void... params) {
			DataService dataService = new DataServiceImpl();
			Map<String, String> resultMap = new HashMap<String, String>();
			try {
				String or_picture = "";
				Drawable picture = img_applyFor_afterSale_picture.getDrawable();
				// The picture is sent as a base64 JPEG data URI together with its intrinsic width
				// and height.
				if (picture != null) {	//先上传凭证图片，取返回的第一个地址
					Map<String, List<String>> picMap = dataService.getPicToQn("data:image/jpg;base64," + Base64.encode(PictureManage.drawableToByte(picture)),
							picture.getIntrinsicWidth(), picture.getIntrinsicHeight());
					if (ZsUtils.isEmpty(picMap.get("SUCCESS"))) {
						// On upload failure the error text is stored as a key with a null value
						// and the application is never sent.
						resultMap.put(ZsUtils.getErrorMsgByMap(picMap), null);
						return resultMap;
					}
					or_picture = picMap.get("SUCCESS").get(0);
				}
				// A return sends "1" for both flags plus the order's logistics number if it has
				// one; a refund sends "2" for both and an empty logistics number.
				boolean isReturn = !"refund".equals(requestType);	//退货：已收货且退回商品
				resultMap = dataService.refunseApply(order.getO_id(), Constants.member_info.getM_id(), money,
						isReturn ? "1" : "2", isReturn ? "1" : "2", isReturn && ZsUtils.isNotEmpty(order.getOd_logi_no()) ? order.getOd_logi_no() : "",
						or_picture, memo, "1", reason, inputNum);
			} catch (Exception e) {
				// After an exception resultMap is either the empty map or the picture error, and
				// either way it gives an error toast.
				Log.e(TAG, "refunseApply：" + e.getMessage());
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, String> resultMap) {
			progressDialog.dismiss();
			if (resultMap.containsKey("SUCCESS")) {
				Toast.makeText(ApplyForAfterSaleActivity.this, "申请成功！", Toast.LENGTH_SHORT).show();
				// Closes the screen only on success, so a failed attempt keeps the user's input
				// for a retry.
				finish();
			} else {
				Toast.makeText(ApplyForAfterSaleActivity.this, ZsUtils.getErrorMsgByMap(resultMap) + "！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every close of this screen, including the one after success, uses the slide-out
		// animation.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
