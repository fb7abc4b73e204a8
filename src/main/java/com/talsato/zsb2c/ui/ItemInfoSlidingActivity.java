/*
 * Hosts the item detail screen in a SlidingMenu. init() inflates a center layout and a right
 * layout, then one transaction places ItemInfoFragment in the center and ItemListRightMenuFragment
 * in the right panel. showRight() lets other code open the right menu, and finish() stops and
 * clears the shared page timer list before closing with a slide animation.
 */
package com.talsato.zsb2c.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.adapter.SlidingMenu;
import com.talsato.zsb2c.fragment.BaseFragmentActivity;
import com.talsato.zsb2c.fragment.ItemInfoFragment;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.TimerTextView;
import com.talsato.zsb2c.util.ZsUtils;

/**
 * 商品搜索的滑动容器Activity
 */
public class ItemInfoSlidingActivity extends BaseFragmentActivity{
	private SlidingMenu mSlidingMenu;
	private ItemInfoFragment itemInfoFragment;
	private ItemListRightMenuFragment itemListRightMenuFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seach_item_info_sliding);
		init();
	}
	@SuppressLint("InflateParams")
	private void init(){
		mSlidingMenu = (SlidingMenu)findViewById(R.id.slidingMenu_itemInfo);
		mSlidingMenu.setCanSliding(false, false);
		mSlidingMenu.setRightView(getLayoutInflater().inflate(R.layout.seach_item_info_sliding_frame_two, null));
		// Both layouts are attached before the transaction because the replace() calls target
		// container ids that exist only inside these inflated views.
		mSlidingMenu.setCenterView(getLayoutInflater().inflate(R.layout.seach_item_info_sliding_frame_one, null));
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		itemListRightMenuFragment = new ItemListRightMenuFragment();
		t.replace(R.id.item_info_sliding_frame_two, itemListRightMenuFragment);
		itemInfoFragment = new ItemInfoFragment();
		t.replace(R.id.item_list_sliding_frame_one_f, itemInfoFragment);
		t.commit();
	}
	public void showRight(){
		mSlidingMenu.showRightView();
	}
	/**
	 * 重写finish,优化动画
	 */
	@Override
	public void finish() {
		//停止当前页面的所有定时器
		if(ZsUtils.isNotEmpty(Constants.listTimerTextViewByPage)){
			// Constants.listTimerTextViewByPage is static, so without this loop and the clear()
			// the timers of this page would keep running and stay listed for the next page.
			for(TimerTextView tv : Constants.listTimerTextViewByPage){
				if(ZsUtils.isNotEmpty(tv)){
					tv.stopRun();
					tv.removeCallbacks(tv);
				}
			}
			Constants.listTimerTextViewByPage.clear();
		}
		super.finish();
		// The transition override comes after super.finish() so that it applies to this closing.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}

}
