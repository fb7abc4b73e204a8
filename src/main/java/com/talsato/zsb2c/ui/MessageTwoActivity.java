package com.talsato.zsb2c.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsato.zsb2c.R;

public class MessageTwoActivity extends BaseActivity{
	private TextView txtMessageContent;
	private TextView txtMessageSendFrom;
	private ImageView imageBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views are set up before super.onCreate, so BaseActivity's onCreate runs with them
		// already bound.
		setContentView(R.layout.messagetwo);
		initUI();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化组件
	 */
	public void initUI() {
		txtMessageContent = (TextView) findViewById(R.id.message_txt);
		txtMessageSendFrom = (TextView) findViewById(R.id.txt_message_from);
		txtMessageSendFrom.setText("来自示例商城");
		txtMessageSendFrom.setTextColor(Color.parseColor("#696969"));
		// The text is fixed here. Nothing about the tapped message is passed in.
		txtMessageContent.setText("2016年5月16日到2016年5月26日，全场特价哦,欢迎来抢购");
		txtMessageContent.setTextColor(Color.RED);
		
		imageBack = (ImageView) findViewById(R.id.img_member_message_back);
		//点击返回图片返回
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MessageTwoActivity.this.finish();
			}
		});
	}

	/**
	 * <p>Description:滑动动结束 
	 */
	@Override
	public void finish() {
		// Every exit uses the slide-out animation.
		super.finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
