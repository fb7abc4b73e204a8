/*
 * Fragment that shows the goods description from Constants.goodsInfo_app_desc as HTML in a
 * WebView, so that static field must be set before the view is created.
 */
package com.talsato.zsb2c.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.ZsUtils;

//图文详情
public class GriphicActivity extends Fragment {

	private View mView;
	private WebView webview_griphic;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.item_list_pagedetai_griphic, container, false);
		webview_griphic = (WebView) mView.findViewById(R.id.webview_griphic);
		// 商品信息中取到的图文描述
		String html = Constants.goodsInfo_app_desc;
		// An empty value and the literal text "null" both fall back to a fixed no-details message.
		if (ZsUtils.isEmpty(html) || "null".equals(html)) {
			html = "该商品暂无图文详情！";
		}
		// Uses an empty base URL and history URL, and treats the text as UTF-8 HTML.
		webview_griphic.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
		return mView;
	}
}
