package com.talsato.zsb2c.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.talsato.zsb2c.model.MemberAddress;

/**
 * 行为SlideView的列表：按下时找到所按行的MemberAddress，把触摸事件先交给它的slideView。
 */
public class ListViewCompat extends ListView {

	private SlideView mFocusedItemView;

	public ListViewCompat(Context context) {
		super(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The target row is chosen only on ACTION_DOWN. Later MOVE and UP go to the same SlideView
		// even after the finger leaves that row.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			// A press outside any row clears the target, so no SlideView gets that gesture.
			mFocusedItemView = position == INVALID_POSITION ? null : slideViewOf(getItemAtPosition(position));
		}
		if (mFocusedItemView != null) {
			mFocusedItemView.onRequireTouchEvent(event);
		}
		// The event still goes on to the ListView, so scrolling and item clicks keep working.
		return super.onTouchEvent(event);
	}

	/**
	 * Every adapter item must be of the type cast here. Subclasses override this for other row
	 * types.
	 */
	protected SlideView slideViewOf(Object item) {
		return ((MemberAddress) item).slideView;
	}
}
