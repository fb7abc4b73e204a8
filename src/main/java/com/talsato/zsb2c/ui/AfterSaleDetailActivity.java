/*
 * Shows one after-sale (refund or return) record that the list screen passes in as a serializable
 * "afterSale" extra. onCreate inflates the layout, then initUI binds the views, reads the extra
 * and wires the back and credential buttons, and initData copies the record's fields into the text
 * views. The order matters: afterSale is assigned inside initUI, so initData would see null if it
 * ran first. The credential button carries the picture value in its view tag and opens
 * AfterSaleCredentialsActivity with it.
 */
package com.talsato.zsb2c.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.model.AfterSale;
import com.talsato.zsb2c.util.ZsUtils;

// 售后详情
public class AfterSaleDetailActivity extends BaseActivity {

	private SwipeRefreshLayout swipeLayout;
	private ImageView imageAftersaleDetailBack; // 返回按钮
	private TextView textApplyForDetailTitle; // 标题
	private TextView textAfterSaleDetailRefundStatus; // 退款/退货单号标签
	private TextView textAftersaleDetailOId; // 订单号
	private TextView textAftersaleDetailOrId; // 申请退款编号
	private TextView textAftersaleDetailOrReason; // 退货原因
	private TextView textAftersaleDetailName; // 退货人
	private TextView textAftersaleDetailOrMoney; // 金额
	private TextView textAftersaleDetailOrBuyerMemo; // 退款说明
	private TextView textAftersaleDetailOrSellerMemo; // 附加说明
	private TextView textAftersaleDetailOrCreateTime; // 申请时间
	private TextView textAftersaleDetailOrUpdateTime; // 审核时间
	private Button buttonApplyForDetailQuery; // 查看凭证
	
	
	/**
	 * Set once from the intent in initUI; the button tag and initData both read it afterwards.
	 */
	private AfterSale afterSale;

	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_for_detail);
		initUI();
		initData();
	}
	
	public void initUI(){
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.srl_apply_for_detail_container);
		// Pulling down only clears the spinner at once; the record comes from the intent, so
		// nothing is fetched again.
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

	        @Override
	        public void onRefresh() {
	          // 刷新进度条消失
	          swipeLayout.setRefreshing(false);
	        }
		});
		// 设置进度条颜色
		swipeLayout.setColorSchemeResources(R.color.gray,
                R.color.gray, R.color.gray, R.color.gray);
		// Must run before the button tag below and before initData, which both depend on this
		// value.
		afterSale = (AfterSale)getIntent().getSerializableExtra("afterSale");
		imageAftersaleDetailBack = (ImageView) findViewById(R.id.img_after_sale_detail_back);
		imageAftersaleDetailBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				AfterSaleDetailActivity.this.finish();
			}
		});
		textApplyForDetailTitle = (TextView) findViewById(R.id.txt_apply_for_detail_title);
		textAfterSaleDetailRefundStatus = (TextView) findViewById(R.id.txt_after_sale_detail_refund_status);
		textAftersaleDetailOId = (TextView) findViewById(R.id.txt_after_sale_detail_oid);
		textAftersaleDetailOrId = (TextView) findViewById(R.id.txt_after_sale_detail_or_id);
		textAftersaleDetailOrReason = (TextView) findViewById(R.id.txt_after_sale_detail_or_reason);
		textAftersaleDetailName = (TextView) findViewById(R.id.txt_after_sale_detail_m_name);
		textAftersaleDetailOrMoney = (TextView) findViewById(R.id.txt_after_sale_detail_or_money);
		textAftersaleDetailOrBuyerMemo = (TextView) findViewById(R.id.txt_after_sale_detail_or_buyer_memo);
		textAftersaleDetailOrSellerMemo = (TextView) findViewById(R.id.txt_after_sale_detail_or_seller_memo);
		textAftersaleDetailOrCreateTime = (TextView) findViewById(R.id.txt_after_sale_detail_or_create_time);
		textAftersaleDetailOrUpdateTime = (TextView) findViewById(R.id.txt_after_sale_detail_or_update_time);
		buttonApplyForDetailQuery = (Button) findViewById(R.id.btn_applyFor_detail_query);
		// The picture value is kept on the button, so the click handler reads it from the clicked
		// view rather than from the field.
		buttonApplyForDetailQuery.setTag(afterSale.getOr_picture());
		buttonApplyForDetailQuery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// An empty tag means no credential was uploaded, so a toast is shown instead of
				// opening the viewer.
				if(ZsUtils.isNotEmpty(view.getTag())){
					Intent intent = new Intent(AfterSaleDetailActivity.this, AfterSaleCredentialsActivity.class);
					intent.putExtra("picture", view.getTag().toString());
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}else{
					Toast.makeText(AfterSaleDetailActivity.this, "该单据没有上传凭证！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	public void initData(){
		// When the extra is missing, every view keeps the text it has in the layout.
		if(ZsUtils.isNotEmpty(afterSale)){
			textAftersaleDetailOId.setText(afterSale.getO_id());
			textAftersaleDetailOrId.setText(afterSale.getOr_return_sn());
			textAftersaleDetailOrReason.setText(afterSale.getOr_reason());
			textAftersaleDetailName.setText(afterSale.getM_name());
			// The amount is passed through ZsUtils.isNumberTow instead of being shown as it
			// arrives.
			textAftersaleDetailOrMoney.setText(ZsUtils.isNumberTow(afterSale.getOr_money()));
			textAftersaleDetailOrBuyerMemo.setText(afterSale.getOr_buyer_memo());
			textAftersaleDetailOrSellerMemo.setText(afterSale.getOr_seller_memo());
			textAftersaleDetailOrCreateTime.setText(afterSale.getOr_create_time());
			textAftersaleDetailOrUpdateTime.setText(afterSale.getOr_update_time());
			String returnStr = "";
			String statusStr = "";
			// The two checks are not exclusive. The goods-return check runs second and overrides
			// this one, so a record with both statuses set is labelled 退货. With neither set, the
			// title is just 详情 and the label is just 单号：.
			if(ZsUtils.isNotEmpty(afterSale.getRefund_status())){
				statusStr = "退款";
				returnStr = "退款单";
			}
			if(ZsUtils.isNotEmpty(afterSale.getRefund_goods_status())){
				statusStr = "退货";
				returnStr = "退货单";
			}
			textApplyForDetailTitle.setText(returnStr+"详情");
			textAfterSaleDetailRefundStatus.setText(statusStr+"单号：");
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Adds the slide-back animation to each finish() call, including the one made by the back
		// image.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
	
}
