/*
 * Side-menu container with the right menu below the center content. Opening shifts the center left
 * by the menu width through translation, without animation. While open, any touch starting on the
 * visible part of the center is intercepted, and releasing it closes the menu. While closed, and
 * when allowed, a mostly horizontal leftward drag on the center pulls the content along and snaps
 * open past half the menu width.
 */
package com.talsato.zsb2c.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 右侧滑出菜单容器：右菜单在下层，中间内容在上层。showRightView()把中间内容左移露出右菜单，
 * 打开时点按中间内容即收回；setCanSliding的right为true时也可在中间内容上左滑打开。
 */
public class SlidingMenu extends ViewGroup {

	/**
	 * The menu takes this share of the width, and opening shifts the center by the same amount.
	 */
	private static final float RIGHT_WIDTH_RATIO = 0.8f;

	private View mRightView;
	private View mCenterView;
	private boolean mCanSlidingRight = true;
	private boolean mOpen = false;
	/**
	 * True only after a closed-state leftward swipe has been intercepted; cleared on each down and
	 * each release.
	 */
	private boolean mDragging = false;
	private float mDownX;
	private float mDownY;
	/**
	 * Distance a finger must move before the motion counts as a drag.
	 */
	private final int mTouchSlop;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 本容器没有左菜单，left不起作用；right控制能否左滑打开右菜单。 */
	public void setCanSliding(boolean left, boolean right) {
		mCanSlidingRight = right;
	}

	public void setRightView(View view) {
		if (mRightView != null) {
			removeView(mRightView);
		}
		mRightView = view;
		// A newly set menu starts visible only if the container is already open.
		mRightView.setVisibility(mOpen ? View.VISIBLE : View.INVISIBLE);
		// Inserted at index 0 so it is drawn beneath the center view.
		addView(mRightView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setCenterView(View view) {
		if (mCenterView != null) {
			removeView(mCenterView);
		}
		mCenterView = view;
		addView(mCenterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void showRightView() {
		setOpen(true);
	}

	private void setOpen(boolean open) {
		mOpen = open;
		if (mRightView != null) {
			mRightView.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
		}
		if (mCenterView != null) {
			mCenterView.setTranslationX(open ? -getRightWidth() : 0);
		}
	}

	private int getRightWidth() {
		// Example: a width of 1080 gives 864.
		return (int) (getWidth() * RIGHT_WIDTH_RATIO);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		// Both children get exactly the container's measured height.
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		if (mRightView != null) {
			mRightView.measure(MeasureSpec.makeMeasureSpec((int) (width * RIGHT_WIDTH_RATIO), MeasureSpec.EXACTLY), height);
		}
		if (mCenterView != null) {
			mCenterView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		if (mRightView != null) {
			// The menu is anchored to the right edge, where the shifted center uncovers it.
			mRightView.layout(width - mRightView.getMeasuredWidth(), 0, width, b - t);
		}
		if (mCenterView != null) {
			mCenterView.layout(0, 0, width, b - t);
			// The translation is reapplied after layout so the open offset follows a change in
			// width.
			mCenterView.setTranslationX(mOpen ? -getRightWidth() : 0);
		}
	}

	/** 触点是否落在（已移动的）中间内容上。 */
	private boolean onCenter(float x) {
		// Example: with width 1080 and translation -864, the center's visible right edge is 216,
		// so only touches at x < 216 count.
		return mCenterView != null && x < mCenterView.getRight() + mCenterView.getTranslationX();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			// 打开时，中间内容上的触摸全部拦下用于收回
			return mOpen && onCenter(mDownX);
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			// Example: dx -30 and dy 10 start a drag if the slop is under 30, since 30 > 20.
			// Rightward or mostly vertical moves are left to the children.
			if (!mOpen && mCanSlidingRight && -dx > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY) * 2) {
				mDragging = true;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child consumed the down. The gesture is claimed only when open and
			// on the center.
			return mOpen && onCenter(ev.getX());
		case MotionEvent.ACTION_MOVE:
			if (mDragging) {
				mRightView.setVisibility(View.VISIBLE);
				// The offset follows the finger from the down point, clamped between minus the
				// menu width and 0.
				mCenterView.setTranslationX(Math.max(Math.min(ev.getX() - mDownX, 0), -getRightWidth()));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				// Snaps open if dragged past half the menu width. Example: with an 864 menu, more
				// than 432 opens; otherwise it closes.
				setOpen(-mCenterView.getTranslationX() * 2 > getRightWidth());
			} else if (mOpen) {
				setOpen(false);
			}
			mDragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
