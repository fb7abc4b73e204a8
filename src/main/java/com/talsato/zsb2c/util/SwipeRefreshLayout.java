package com.talsato.zsb2c.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 首页下拉刷新容器：子控件0为头部（提示文字），子控件1为内容。
 * 内容到顶后下拉，头部随之露出；未到头部高度回调onNormal，超过回调onLoose，松手超过则回调onRefresh。
 */
public class SwipeRefreshLayout extends ViewGroup {

	public interface OnRefreshListener {
		void onRefresh();

		void onNormal();

		void onLoose();
	}

	/**
	 * The header follows the finger at half speed: a 200 px pull gives an offset of 100 px.
	 */
	private static final float OFFSET_RADIO = 2f;

	private OnRefreshListener mListener;
	private int mOffset = 0;
	private boolean mRefreshing = false;
	private static final int STATE_IDLE = 0;
	private static final int STATE_NORMAL = 1;
	private static final int STATE_LOOSE = 2;
	private int mState = STATE_IDLE;
	private float mDownY;
	private final int mTouchSlop;

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** true时停在头部高度显示刷新中，false时收起头部。 */
	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		// Uses the measured header height, which is 0 before the first measure pass.
		setOffset(refreshing ? getChildAt(0).getMeasuredHeight() : 0);
	}

	public void stopRefresh() {
		setRefreshing(false);
	}

	private void setOffset(int offset) {
		mOffset = offset;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// Exactly two children are expected. The header gets the full width and at most this
		// layout's height. The content always fills the layout exactly.
		measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View header = getChildAt(0);
		int width = r - l;
		// Both children shift down by mOffset. At 0 the header sits just above the top edge, out
		// of view.
		header.layout(0, mOffset - header.getMeasuredHeight(), width, mOffset);
		getChildAt(1).layout(0, mOffset, width, mOffset + (b - t));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Takes over the gesture only when not refreshing, the finger has moved down past the
			// touch slop, and the content cannot scroll further up.
			return !mRefreshing && ev.getY() - mDownY > mTouchSlop && !getChildAt(1).canScrollVertically(-1);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int headerHeight = getChildAt(0).getMeasuredHeight();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			// Returning true keeps MOVE and UP coming here when no child handled the press.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mRefreshing) {
				break;
			}
			setOffset(Math.max((int) ((ev.getY() - mDownY) / OFFSET_RADIO), 0));
			// onLoose and onNormal fire only when the state changes, not on every move.
			int state = mOffset >= headerHeight ? STATE_LOOSE : STATE_NORMAL;
			if (state != mState && mListener != null) {
				if (state == STATE_LOOSE) {
					mListener.onLoose();
				} else {
					mListener.onNormal();
				}
			}
			mState = state;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mRefreshing) {
				break;
			}
			mState = STATE_IDLE;
			// A refresh starts only on a real UP at or past the header height. CANCEL always
			// retracts.
			if (mOffset >= headerHeight && ev.getAction() == MotionEvent.ACTION_UP) {
				setRefreshing(true);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else {
				setOffset(0);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
