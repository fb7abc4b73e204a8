package com.talsato.zsb2c.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.talsato.zsb2c.model.Message;

/**
 * 行为SlideViewTwo的列表：按下时找到所按行的Message，把触摸事件先交给它的slideView。
 */
public class ListViewCompatTwo extends ListView {

	private SlideViewTwo mFocusedItemView;

	public ListViewCompatTwo(Context context) {
		super(context);
	}

	public ListViewCompatTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewCompatTwo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			mFocusedItemView = position == INVALID_POSITION ? null : ((Message) getItemAtPosition(position)).slideView;
		}
		if (mFocusedItemView != null) {
			mFocusedItemView.onRequireTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
