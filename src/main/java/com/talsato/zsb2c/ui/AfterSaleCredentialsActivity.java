/*
 * Shows one after-sale proof picture whose path arrives in the "picture" intent extra. A value
 * without "http" in it is prefixed with the mall host before loading through the inherited
 * imageLoader. Pull-to-refresh is wired only when a picture was given, and it reloads the same
 * URL. AnimateFirstDisplayListener fades a bitmap in only the first time its URI is loaded,
 * tracked in a static list shared by every listener instance for the life of the process.
 */
package com.talsato.zsb2c.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AfterSaleCredentialsActivity extends BaseActivity {

	private ImageView imageAftersaleCredentialsBack;// 返回上一级
	private ImageView imageAftersaleCredentials;// 图片凭证
	private SwipeRefreshLayout swipeLayout;

    /**
     * After initData this holds the full URL, since the prefix is applied to the field itself.
     */
    private String picture;
	/**
	 * Display options come from ZsUtils and are reused for both the first load and each refresh.
	 */
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_after_sale_credentials);
		initUI();
		initData();
	}

	/**
	 * 初始化所有UI控件
	 */
	public void initUI() {
		options = ZsUtils.getDisplayImageOptions();

		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.srl_after_sale_credentials_container);
        // 设置刷新时圆形进度条颜色变化
        swipeLayout.setColorSchemeResources(R.color.mblack,
                R.color.mblack, R.color.mblack, R.color.mblack);

        imageAftersaleCredentials = (ImageView) findViewById(R.id.img_after_sale_credentials);
		imageAftersaleCredentialsBack = (ImageView) findViewById(R.id.img_after_sale_credentials_back);
        // 返回上一级
        imageAftersaleCredentialsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initData() {
		// A missing or empty extra skips loading, and the refresh listener is then never set.
		picture = getIntent().getStringExtra("picture");
        // load picture into imageView
		if (ZsUtils.isNotEmpty(picture)) {
			// The test is a substring match: "/upload/a.jpg" gets the host prefix, while any value
			// containing "http" anywhere is used as given.
			if (!picture.contains("http")) {
				picture = "http://www.mall.example" + picture;
			}
			String imageUrlFull = picture;
			if (!imageUrlFull.contains("http")) {
				imageUrlFull = "http://www.mall.example" +picture;
			}

            // 监听下拉刷新
            swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // picture was already prefixed above, so this check normally leaves the URL
                    // unchanged.
                    String imageUrlFull = picture;
                    if (!imageUrlFull.contains("http")) {
                        imageUrlFull = "http://www.mall.example" + picture;
                    }
                    // Each load gets a new listener, but its static list means a URI already shown
                    // loads without the fade.
                    imageLoader.displayImage(imageUrlFull, imageAftersaleCredentials, options, new AnimateFirstDisplayListener());
                    swipeLayout.setRefreshing(false);
                }
            });

            imageLoader.displayImage(imageUrlFull, imageAftersaleCredentials, options, new AnimateFirstDisplayListener());
		}
	}

    // ACTIVITY跳转动画
	@Override
	public void finish() {
		// The slide-out transition must be set after super.finish to apply to this exit.
		super.finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
     * 图片加载第一次显示监听器
     *
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        // 使用List集合，有顺序，可重复
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap skips both the fade and the record, so a later successful load still
            // fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // 是否第一次显示
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // 图片淡入效果
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    // The URI is recorded after a 500 ms fade; the list only grows, because
                    // nothing removes entries.
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
