package com.talsato.zsb2c.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的ListView。
 * 头部占第0行，所以getItemAtPosition(0)为null。滚动监听不被占用，调用方可自行设置。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Pulls move the header or footer at 1/1.8 of the finger: 90 px of drag adds 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;
	private LinearLayout mHeader;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private int mHeaderContentHeight;
	private LinearLayout mFooter;
	private TextView mFooterHint;
	private int mLoadMoreDelta;
	private boolean mPullLoadEnable = false;
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	private float mLastY = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = getResources().getDisplayMetrics().density;
		// The refresh threshold is 60dp and the load-more threshold 50dp, e.g. 120 px and 100 px
		// at density 2.0.
		mHeaderContentHeight = (int) (60 * density);
		mLoadMoreDelta = (int) (50 * density);

		mHeader = new LinearLayout(context);
		mHeader.setOrientation(LinearLayout.VERTICAL);
		mHeader.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		LinearLayout headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		mHeaderHint = newText(context, "下拉刷新");
		mHeaderTime = newText(context, "最后更新：刚刚");
		headerContent.addView(mHeaderHint);
		headerContent.addView(mHeaderTime);
		mHeader.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderContentHeight));
		// The header starts at height 0, so it is hidden. Its content keeps 60dp and sits at the
		// bottom, so it shows from below as the header grows.
		mHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Not selectable. It takes list position 0, so adapter item i appears at position i + 1.
		addHeaderView(mHeader, null, false);

		mFooter = new LinearLayout(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooterHint = newText(context, "查看更多");
		mFooterHint.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
		// Hidden until setPullLoadEnable(true).
		mFooterHint.setVisibility(View.GONE);
		mFooter.addView(mFooterHint);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooter, null, false);
	}

	private static TextView newText(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.GRAY);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
		mFooter.setClickable(enable);
		if (enable) {
			mFooterHint.setText("查看更多");
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderHint.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		if (mPullLoadEnable) {
			mFooterHint.setText("查看更多");
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最后更新：" + time);
	}

	private int getHeaderHeight() {
		return mHeader.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Negative heights are clamped to 0.
		mHeader.getLayoutParams().height = Math.max(height, 0);
		mHeader.requestLayout();
	}

	private void startRefresh() {
		mRefreshing = true;
		mHeaderHint.setText("正在加载...");
		setHeaderHeight(mHeaderContentHeight);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Ignored while disabled or while a load runs, so taps and pulls cannot start a second
		// load before stopLoadMore.
		if (!mPullLoadEnable || mLoading) {
			return;
		}
		mLoading = true;
		mFooterHint.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// mLastY is -1 between gestures. This covers a gesture whose DOWN never reached this
		// method.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header can be pulled only at the top of the list. It grows on downward moves,
			// and once open it also shrinks on upward ones.
			if (!mRefreshing && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				mHeaderHint.setText(getHeaderHeight() > mHeaderContentHeight ? "松开刷新数据" : "下拉刷新");
				// Keeps the list pinned to the top while the header changes height.
				setSelection(0);
			} else if (mPullLoadEnable && !mLoading && getLastVisiblePosition() == getCount() - 1
					&& (mFooter.getPaddingBottom() > 0 || deltaY < 0)) {
				// The footer can be pulled only when the last position, the footer, is visible.
				// Its bottom padding grows as the finger moves up.
				int bottom = Math.max(mFooter.getPaddingBottom() - (int) (deltaY / OFFSET_RADIO), 0);
				mFooter.setPadding(0, 0, 0, bottom);
				mFooterHint.setText(bottom > mLoadMoreDelta ? "松开载入更多" : "查看更多");
			}
			break;
		// Every other action ends the gesture, including CANCEL. A pull past 60dp starts a refresh
		// even on CANCEL.
		default:
			mLastY = -1;
			if (!mRefreshing && getHeaderHeight() > 0) {
				if (getHeaderHeight() > mHeaderContentHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (mFooter.getPaddingBottom() > 0) {
				// Loading needs more than 50dp of padding. The padding is reset to 0 either way.
				boolean load = mFooter.getPaddingBottom() > mLoadMoreDelta;
				mFooter.setPadding(0, 0, 0, 0);
				if (load) {
					startLoadMore();
				} else if (!mLoading) {
					mFooterHint.setText("查看更多");
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
