/*
 * Shows the member's coupons in one fragment container, switched by a radio group between the cash
 * coupon fragment and the store coupon fragment. initUI must run before initData, because initData
 * adds the default fragment and then registers the switch listener on the group found in initUI.
 * Each fragment is created once, on first use, and reused on later switches.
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

public class CenterMyCouponActivity extends BaseFragmentActivity implements View.OnClickListener
{
	public static final String TAG = CenterMyOrderActivity.class.getSimpleName();
	private ImageView center_mycoupon_back;//返回
	private RadioGroup rdg_mycoupon;//优惠券类型
	private FragmentManager mFgtManager;//fragment管理器
	private FragmentTransaction mTransaction;//开启事务
	private CashCouponActivity cashCouponActivity;//现金优惠券
	private CanGetCouponActivity canGetCouponActivity;//店铺优惠券

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_mycoupon);
		initUI();
		initData();
	}
	
	public void initUI()
	{
		try{
			center_mycoupon_back = (ImageView) findViewById(R.id.img_center_mycoupon_back);
			rdg_mycoupon = (RadioGroup) findViewById(R.id.rdg_mycoupon);
			// The default is checked before any listener is registered, so no change callback
			// fires here; initData adds the matching fragment itself.
			rdg_mycoupon.check(R.id.rdb_cash_coupon);//设置默认选中id
			center_mycoupon_back.setOnClickListener(this);
		}catch(Exception e){
			e.printStackTrace();
			Log.e(TAG, "initUI()："+e.getMessage());
		}
	}
	
	public void initData()
	{
		try{
			mFgtManager = getSupportFragmentManager();
			mTransaction = mFgtManager.beginTransaction();
			if(null == cashCouponActivity){
				//现金优惠券
				cashCouponActivity = new CashCouponActivity();
			}
			// The first fragment is added rather than replaced because the container is still
			// empty; later switches use replace.
			mTransaction.add(R.id.mycoupon_fragmentContainer, cashCouponActivity);
			mTransaction.commit();
			listener();
		}catch(Exception e){
			e.printStackTrace();
			Log.e(TAG, "initData()："+e.getMessage());
		}
	}
	
	private void listener() throws Exception
	{
		// Each selection starts its own transaction. Cached fragment fields mean reselecting a tab
		// puts back the same instance, not a fresh one. Ids other than the two handled ones do
		// nothing.
		rdg_mycoupon.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				if(checkedId == R.id.rdb_cash_coupon)
				{
					//点击现金优惠券
					mFgtManager = getSupportFragmentManager();
					mTransaction = mFgtManager.beginTransaction();
					if(null == cashCouponActivity){
						//现金优惠券
						cashCouponActivity = new CashCouponActivity();
					}
					mTransaction.replace(R.id.mycoupon_fragmentContainer, cashCouponActivity);
					mTransaction.commit();
				}else if(checkedId == R.id.rdb_shop_coupon)
				{
					//点击店铺优惠券
					mFgtManager = getSupportFragmentManager();
					mTransaction = mFgtManager.beginTransaction();
					if(null == canGetCouponActivity){
						//店铺优惠券
						canGetCouponActivity = new CanGetCouponActivity();
					}
					mTransaction.replace(R.id.mycoupon_fragmentContainer, canGetCouponActivity);
					mTransaction.commit();
				}
			}
		});
	}

	@Override
	public void onClick(View v) 
	{
		// Only the back image is registered with this listener, so this is the one click handled.
		if(v.getId() == R.id.img_center_mycoupon_back){
			finish();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Applied after super.finish so closing always slides out to the right.
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
}
