/*
 * Hosts the item search list in a SlidingMenu, placing ItemListFragment in the center and
 * ItemListRightMenuFragment in the right panel through a single fragment transaction. showRight()
 * opens the right menu, and finish() closes with a slide animation.
 */
package com.talsato.zsb2c.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.adapter.SlidingMenu;
import com.talsato.zsb2c.fragment.BaseFragmentActivity;
import com.talsato.zsb2c.fragment.ItemListFragment;

/**
 * 商品搜索的滑动容器Activity
 */
public class ItemListSlidingActivity extends BaseFragmentActivity{
	private SlidingMenu mSlidingMenu;
	private ItemListFragment itemListFragment;
	private ItemListRightMenuFragment itemListRightMenuFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_list_seach_sliding);
		init();
	}
	@SuppressLint("InflateParams")
	private void init(){
		mSlidingMenu = (SlidingMenu)findViewById(R.id.slidingMenu_item_list);
		// The layouts must be set first because the transaction's replace() calls target container
		// ids inside them; unlike the detail activity, setCanSliding is not called here.
		mSlidingMenu.setRightView(getLayoutInflater().inflate(R.layout.item_list_seach_sliding_frame_two, null));
		mSlidingMenu.setCenterView(getLayoutInflater().inflate(R.layout.item_list_seach_sliding_frame_one, null));
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		itemListRightMenuFragment = new ItemListRightMenuFragment();
		t.replace(R.id.item_list_sliding_frame_two, itemListRightMenuFragment);
		itemListFragment = new ItemListFragment();
		t.replace(R.id.item_list_sliding_frame_one, itemListFragment);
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
		// Unlike the detail activity, finish() leaves the shared page timer list untouched.
		super.finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}

}
