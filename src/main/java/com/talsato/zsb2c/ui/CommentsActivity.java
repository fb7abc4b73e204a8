/*
 * Shows the member's comments in a ListView inside a SwipeRefreshLayout. CommentsListItemAdapter
 * supplies the rows, given only this activity and a shared progress dialog. The swipe gesture just
 * hides the spinner again without reloading anything.
 */
package com.talsato.zsb2c.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.adapter.CommentsListItemAdapter;
import com.talsato.zsb2c.util.CustomProgress;

/**
 * 我的评论
 */
public class CommentsActivity extends BaseActivity {
	private CustomProgress progressDialog;
	private ImageView img_comments_back;
	private ListView lst_comments;
	private CommentsListItemAdapter commentsListItemAdapter;
	private SwipeRefreshLayout swipeLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments);
		
		initUI();
		initData();
		
	}

	/**
	 * 初始化加载控件
	 */
	public void initUI() {
		this.progressDialog = new CustomProgress(this);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.srl_comments_container);
		// A swipe stops the refresh spinner immediately. Nothing is fetched or reset here.
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeLayout.setRefreshing(false);				
			}
		});
		// Customize the progress indicator
		swipeLayout.setColorSchemeResources(R.color.gray, R.color.gray, R.color.gray, R.color.gray);
		
		img_comments_back = (ImageView) findViewById(R.id.img_comments_back);
		img_comments_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		lst_comments = (ListView) findViewById(R.id.lst_comments);
	}
	
	/**
	 * 初始化加载数据
	 */
	public void initData() {
		// No data list is passed from this activity, so the adapter supplies its rows on its own,
		// using the progress dialog it is handed.
		commentsListItemAdapter = new CommentsListItemAdapter(CommentsActivity.this,progressDialog);
		lst_comments.setAdapter(commentsListItemAdapter);
	}
	
	@Override
	public void finish() {
		// Adds the slide-out transition to every close, including the back image.
		super.finish();
		overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restoring saved state closes the screen through super.finish(), bypassing the finish()
		// override above and its transition.
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
	
}
