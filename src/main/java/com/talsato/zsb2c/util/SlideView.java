package com.talsato.zsb2c.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.talsato.zsb2c.R;

/**
 * 可左滑露出删除区（R.id.rl_holder）的列表行。触摸由ListViewCompat转交onRequireTouchEvent。
 */
public class SlideView extends LinearLayout {

	public interface OnSlideListener {
		int SLIDE_STATUS_OFF = 0;
		int SLIDE_STATUS_START_SCROLL = 1;
		int SLIDE_STATUS_ON = 2;

		void onSlide(View view, int status);
	}

	private LinearLayout mViewContent;
	private View mHolder;
	private OnSlideListener mOnSlideListener;
	private int mLastX;
	private int mLastY;

	public SlideView(Context context) {
		this(context, R.layout.slide_view_merge, R.id.rl_holder);
	}

	protected SlideView(Context context, int layout, int holderId) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		View.inflate(context, layout, this);
		// The layout's first inflated child must be a LinearLayout. setContentView adds the row's
		// view into it.
		mViewContent = (LinearLayout) getChildAt(0);
		mHolder = findViewById(holderId);
	}

	public void setContentView(View view) {
		mViewContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/** 收起删除区。 */
	public void shrink() {
		if (getScrollX() != 0) {
			scrollTo(0, 0);
		}
	}

	public void onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mOnSlideListener != null) {
				// Fires on every press, before any movement.
				mOnSlideListener.onSlide(this, OnSlideListener.SLIDE_STATUS_START_SCROLL);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = x - mLastX;
			// 横向为主时才滑动
			if (Math.abs(deltaX) >= Math.abs(y - mLastY) * 2) {
				// Moving left (negative deltaX) raises scrollX and reveals the holder. The scroll
				// is clamped to 0..holder width. A move needs horizontal distance at least twice
				// the vertical: 10 across and 5 down scrolls, 10 and 6 does not.
				scrollTo(Math.max(0, Math.min(getScrollX() - deltaX, mHolder.getWidth())), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps on release: past half the holder width it opens fully, otherwise it closes.
			// With a 160 px holder, 81 opens and 80 closes.
			boolean open = getScrollX() * 2 > mHolder.getWidth();
			scrollTo(open ? mHolder.getWidth() : 0, 0);
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, open ? OnSlideListener.SLIDE_STATUS_ON : OnSlideListener.SLIDE_STATUS_OFF);
			}
			break;
		}
		// Stored after every action, so the first MOVE measures from the DOWN point.
		mLastX = x;
		mLastY = y;
	}
}
