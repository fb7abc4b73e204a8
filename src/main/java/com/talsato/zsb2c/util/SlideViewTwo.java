package com.talsato.zsb2c.util;

import android.content.Context;

import com.talsato.zsb2c.R;

/**
 * 消息列表的可左滑行，删除区为R.id.rl_holder_two；监听者还负责刷新消息角标。
 */
public class SlideViewTwo extends SlideView {

	/**
	 * SlideView never calls showBage. Touches only produce the inherited onSlide calls.
	 */
	public interface OnSlideListener extends SlideView.OnSlideListener {
		void showBage(int num);
	}

	public SlideViewTwo(Context context) {
		super(context, R.layout.slide_view_two_merge, R.id.rl_holder_two);
	}
}
