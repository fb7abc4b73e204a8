/*
 * Shows the member's orders in one fragment container, switched by a radio group between all
 * orders, voided orders and orders awaiting payment. initUI must run before initData: it checks
 * the default button, then initData adds the all-orders fragment and registers the switch
 * listener. Each fragment is created the first time its tab is chosen and reused afterwards.
 */
package com.talsato.zsb2c.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.fragment.BaseFragmentActivity;

/**
 * @description 我的订单
 * **/
public class CenterMyOrderActivity extends BaseFragmentActivity implements View.OnClickListener
{
	public static final String TAG = CenterMyOrderActivity.class.getSimpleName();
	private ImageView center_myorder_back;//返回
	private RadioGroup rdg_myorder;//订单状态
	private FragmentManager mFgtManager;//fragment管理器
	private FragmentTransaction mTransaction;//开启事务
	private OrderAllActivity progressActivity;//全部订单
	private CancelActivity cancelActivity;//已作废订单
	private WaitBuyActivity workUpActivity;//待支付订单
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_myorder);
		initUI();
		initData();
	}

	private void initUI()
	{
		try{
			center_myorder_back = (ImageView) findViewById(R.id.img_center_myorder_back);
			rdg_myorder = (RadioGroup) findViewById(R.id.rdg_myorder);
			// Checked before the listener exists, so no callback fires here. The default button
			// maps to the all-orders fragment that initData adds.
			rdg_myorder.check(R.id.rdb_progressing);//设置进行中选项为默认
			center_myorder_back.setOnClickListener(this);
		}catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "initUI()："+e.getMessage());
		}
	}
	
	private void initData()
	{
		try{
			mFgtManager = getSupportFragmentManager();
	        mTransaction = mFgtManager.beginTransaction();
			if (null == progressActivity) {
	        	//全部订单
				progressActivity = new OrderAllActivity();
	        }
			// Uses add because the container starts empty; every later switch replaces its
			// content.
			mTransaction.add(R.id.fragmentContainer, progressActivity);
			mTransaction.commit();
			listener();
		}catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "initData()："+e.getMessage());
		}
	}
	
	/**
	 * 切换fragment
	 * **/
	private void listener()
	{
		// Each branch begins a new transaction on the support fragment manager and swaps in a
		// cached or newly made fragment. Choosing an already shown tab again puts back the same
		// instance.
		rdg_myorder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				if(checkedId == R.id.rdb_progressing)
				{
					//点击全部订单
					mFgtManager = getSupportFragmentManager();
			        mTransaction = mFgtManager.beginTransaction();
			        if (null == progressActivity) {
			        	progressActivity = new OrderAllActivity();
			        }
			        // The all-orders fragment created in initData is reused here, so returning to
			        // this tab keeps that instance.
			        mTransaction.replace(R.id.fragmentContainer, progressActivity);
			        mTransaction.commit();
				}else if(checkedId == R.id.rdb_cancel)
				{
					//点击已作废订单
					mFgtManager = getSupportFragmentManager();
			        mTransaction = mFgtManager.beginTransaction();
			        if (null == cancelActivity) {
			        	cancelActivity = new CancelActivity();
			        }
			        mTransaction.replace(R.id.fragmentContainer, cancelActivity);
			        mTransaction.commit();
				}else if(checkedId == R.id.rdb_workup)
				{
					//点击待支付订单
					mFgtManager = getSupportFragmentManager();
			        mTransaction = mFgtManager.beginTransaction();
			        if (null == workUpActivity) {
			        	workUpActivity = new WaitBuyActivity();
			        }
			        // The awaiting-payment fragment is built only when its tab is first chosen,
			        // not at start-up.
			        mTransaction.replace(R.id.fragmentContainer, workUpActivity);
			        mTransaction.commit();
				}
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		
		// Only the back image is registered with this handler, so any other view's click reaches
		// here and is ignored.
		if(v.getId() == R.id.img_center_myorder_back){
			finish();
		}
	}
	
	@Override
	public void finish() 
	{
		super.finish();
		// Runs after super.finish so every exit, including back, slides the screen out to the
		// right.
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
}
