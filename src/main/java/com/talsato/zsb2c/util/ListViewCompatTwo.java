package com.talsato.zsb2c.util;

import android.content.Context;
import android.util.AttributeSet;

import com.talsato.zsb2c.model.Message;

/**
 * 行为SlideViewTwo的列表：按下时找到所按行的Message，把触摸事件先交给它的slideView。
 */
public class ListViewCompatTwo extends ListViewCompat {

	public ListViewCompatTwo(Context context) {
		super(context);
	}

	public ListViewCompatTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewCompatTwo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Every adapter item must be a Message, or this cast throws ClassCastException on the first
	 * press.
	 */
	@Override
	protected SlideView slideViewOf(Object item) {
		return ((Message) item).slideView;
	}
}
