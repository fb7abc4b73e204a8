/*
 * Shows the outcome of a payment from two intent extras, state and tradePrice, and lets the user
 * open the order list, go back to the main screen, or close. onCreate binds the views and click
 * listeners in initUI before initData, because initData writes the icon, message and amount into
 * those fields.
 */
package com.talsato.zsb2c.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.ZsUtils;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 查看订单按钮
	 */
	private Button btn_payResult_checkOrder;
	/**
	 * 返回实体店按钮
	 */
	private Button btn_payResult_backToStore;
	/**
	 * 付款金额
	 */
	private TextView txt_pay_result_tradePrice;
	/**
	 * 返回按钮
	 */
	private ImageView img_payResult_back;
	/**
	 * 消费金额布局
	 */
	private LinearLayout ll_cost;
	/**
	 * 信息图标
	 */
	private ImageView img_parResult;
	/**
	 * 信息内容
	 */
	private TextView txt_parResult;
	
	private String state;
	private String tradePrice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		initUI();
		initData();
	}

	private void initUI() {
		btn_payResult_checkOrder = (Button)findViewById(R.id.btn_payResult_checkOrder);
		btn_payResult_backToStore = (Button)findViewById(R.id.btn_payResult_backToStore);
		txt_pay_result_tradePrice = (TextView)findViewById(R.id.txt_pay_result_tradePrice);
		ll_cost = (LinearLayout)findViewById(R.id.ll_cost);
		img_payResult_back = (ImageView)findViewById(R.id.img_payResult_back);
		img_parResult = (ImageView)findViewById(R.id.img_parResult);
		txt_parResult = (TextView)findViewById(R.id.txt_parResult);
		btn_payResult_checkOrder.setOnClickListener(this);
		btn_payResult_backToStore.setOnClickListener(this);
		img_payResult_back.setOnClickListener(this);
	}

	private void initData(){
		Intent intent = getIntent();
		tradePrice = intent.getStringExtra("tradePrice");
		state = intent.getStringExtra("state");
		
		// Any state other than "1", "2", "3" or empty leaves the layout's default icon, text and
		// amount row untouched.
		if ("1".equals(state)) {//等待支付完成
			img_parResult.setImageResource(R.drawable.stub_img_processing);
			txt_parResult.setText("支付处理中...");
		}else if ("2".equals(state)) {//支付成功
			img_parResult.setImageResource(R.drawable.stub_img_success);
			txt_parResult.setText("恭喜您，付款成功！");
		}else if(ZsUtils.isEmpty(state) || "3".equals(state)){//支付失败
			img_parResult.setImageResource(R.drawable.stub_img_failed);
			txt_parResult.setText("很遗憾，支付失败！");
			// Only the failure case hides the amount row; the price below is still set if present.
			ll_cost.setVisibility(View.GONE);
		}
		
		// Without a tradePrice extra, the amount text keeps its value from the layout.
		if(ZsUtils.isNotEmpty(tradePrice)){
			txt_pay_result_tradePrice.setText(ZsUtils.isNumberTow(tradePrice));
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		if(v.getId() == R.id.btn_payResult_checkOrder){	//查看订单
			//去订单列表页面
			intent = new Intent(this, CenterMyOrderActivity.class);
			// The order list is started before this screen finishes, so the user does not return
			// here with back.
			startActivity(intent);
			//关闭当前页面
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}else if(v.getId() == R.id.btn_payResult_backToStore){	//返回实体店
			//关闭当前页面
			finish();
			MainApplication.finishAllActivity(true, false);
			intent = new Intent(this, MainActivity.class);
			// isShowIndex is sent as the string "0", not an int, so the receiver must read it with
			// getStringExtra.
			intent.putExtra("isShowIndex", "0");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}else if(v.getId() == R.id.img_payResult_back){
			finish();
		}
	}
}
