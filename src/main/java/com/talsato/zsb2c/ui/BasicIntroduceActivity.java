/*
 * Fragment page that shows a product's basic specification text. onCreateView inflates the layout,
 * finds the container and calls setBasicMessage, which builds a bold title and a body TextView in
 * code and appends both to the container. The body comes from the shared
 * Constants.goodsInfo_productParams string, read each time the view is created.
 */
package com.talsato.zsb2c.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.ZsUtils;

//基本介绍
public class BasicIntroduceActivity extends Fragment {

	private final String TAG = this.getClass().getSimpleName();
	
	// 声明对象变量
	private LinearLayout ll_basicIntroduce;// 基本信息

	/**
	 * Inflated anew in onCreateView; initUI and setBasicMessage both read it, so they must run
	 * after inflation.
	 */
	private View mView; // viewPage视图

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "---onCreate(basicIntroduce)---");
	}

	// 返回碎片容器
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 绑定布局文件
		mView = inflater.inflate(R.layout.item_list_pagedetai_basicintroduce,
				container, false);

		initUI();
		initData();

		return mView;
	}

	private void initUI() {

		ll_basicIntroduce = (LinearLayout) mView
				.findViewById(R.id.ll_basicIntroduce);
	}

	private void initData() {
		setBasicMessage();
	}

	/**
	 * 设置基本信息
	 */
	@SuppressLint("RtlHardcoded")
	public void setBasicMessage() {
		// 标题文字描述
		TextView textView_Title = new TextView(this.mView.getContext());
		// 添加内容
		textView_Title.setText("基本信息");
		// 添加字体大小
		textView_Title.setTextSize(18);
		// 添加颜色
		textView_Title.setTextColor(Color.parseColor("#696969"));
		// 添加边距
		textView_Title.setPadding(10, 10, 0, 5);
		// 给标题控件设置布局
		LinearLayout.LayoutParams layoutParams_textView_Title = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 添加其他属性
		layoutParams_textView_Title.setMargins(15, 15, 0, 0);
		// 重新添加布局到内容
		textView_Title.setLayoutParams(layoutParams_textView_Title);
		/* 将字体设置成粗体 */
		textView_Title.getPaint().setFakeBoldText(true);

		StringBuffer sb = new StringBuffer();
		// An empty value and the literal text null both count as no data and produce a one-line
		// notice instead.
		if (ZsUtils.isNotEmpty(Constants.goodsInfo_productParams)
				&& !"null".equals(Constants.goodsInfo_productParams)) {
			//商品信息中取到的具体描述
			String[] productParams = Constants.goodsInfo_productParams.split(";");
			if (ZsUtils.isNotEmpty(productParams)) {
				sb.append("\n");
				// Entries are split on semicolons and each gets its own line plus a blank line.
				// For example, color:red;size:L becomes a leading newline, color:red, a blank
				// line, size:L and a blank line, then three trailing newlines that leave space
				// below the text.
				for (String param : productParams) {
					// 某个属性的键-值对，即：productParams[x]
					sb.append(param + "\r\n");
					sb.append("\n");
				}
				sb.append("\n");
				sb.append("\n");
				sb.append("\n");
			}
		} else {
			sb.append("\n" + "  该商品暂无产品信息！");
		}
		// 内容文字描述
		TextView textView_key = new TextView(this.mView.getContext());
		// 添加内容
		textView_key.setText(sb.toString());
		// 添加字体大小
		textView_key.setTextSize(14);
		// 添加颜色
		textView_key.setTextColor(Color.parseColor("#696969"));
		// 添加边距
		textView_key.setPadding(15, 0, 0, 0);
		// 给内容控件设置布局
		LinearLayout.LayoutParams layoutParams_textView_key = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// 重新添加布局到内容
		textView_key.setLayoutParams(layoutParams_textView_key);

		// 外层布局中添加Title和内容
		ll_basicIntroduce.addView(textView_Title);
		// The title is added first, so it stays above the body in the LinearLayout.
		ll_basicIntroduce.addView(textView_key);
	}

}
