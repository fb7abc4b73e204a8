/*
 * Red rounded label that wraps its target view. The constructor removes the target from its
 * parent, places the target and the badge in a new FrameLayout, and puts that frame back at the
 * target's old index with the old layout params. The target must already have a ViewGroup parent
 * and layout params. The badge starts hidden; toggle switches visibility based on the isShow flag.
 */
package com.talsato.zsb2c.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 目标控件角上的数字提示。构造时把目标控件包进一个FrameLayout，提示叠在其上，初始隐藏。
 */
public class BadgeView extends TextView {

	/** 1 左上, 2 右上, 3 左下, 4 右下, 5 居中 */
	private static final int[] GRAVITY = { Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
			Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT, Gravity.CENTER };

	/**
	 * State that toggle flips; setIsShow changes only this flag, not the visibility.
	 */
	private boolean isShow = false;

	public BadgeView(Context context, View target) {
		super(context);
		// Corner radius and padding are given in dp and converted with density; for example, 8 dp
		// becomes 16 px at density 2.
		float density = getResources().getDisplayMetrics().density;
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		bg.setCornerRadius(8 * density);
		setBackgroundDrawable(bg);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setPadding((int) (5 * density), 0, (int) (5 * density), 0);
		setVisibility(View.GONE);

		ViewGroup parent = (ViewGroup) target.getParent();
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		int index = parent.indexOfChild(target);
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		// The target keeps its own width and height inside the frame, and the frame takes the
		// original params so it fills the target's old slot.
		container.addView(target, new FrameLayout.LayoutParams(lp.width, lp.height));
		// The badge starts at the top-right corner, entry 2 of the one-based table.
		container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, GRAVITY[1]));
		parent.addView(container, index, lp);
	}

	public void setBadgePosition(int position) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		// position is one-based, so valid values are 1 to 5; 4 selects GRAVITY[3], bottom-right.
		lp.gravity = GRAVITY[position - 1];
		setLayoutParams(lp);
	}

	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}

	/** 显示则隐藏，隐藏则显示。 */
	public void toggle() {
		setVisibility(isShow ? View.GONE : View.VISIBLE);
		isShow = !isShow;
	}
}
