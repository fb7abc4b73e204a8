/*
 * Full-screen pager for a goods item's detail pictures, taken from the GoodsInfo passed as the
 * "goodsInfo" intent extra. onCreate builds the ImageViews once into views. The inline
 * PagerAdapter only adds and removes those same instances, so the page count is fixed after
 * creation. Tapping any image finishes the activity, and finish adds a fade transition.
 */
package com.talsato.zsb2c.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.model.GoodsInfo;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片大图浏览：显示商品前4张详情图片，从点击的那张开始
 */
public class ImagePagerActivity extends BaseActivity {

	private ViewPager vp_image_pager;
	/**
	 * Filled only in onCreate; list order is the pager's page order.
	 */
	private List<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_pager);
		vp_image_pager = (ViewPager) findViewById(R.id.vp_image_pager);
		DisplayImageOptions options = ZsUtils.getDisplayImageOptions();
		GoodsInfo goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("goodsInfo");
		if (ZsUtils.isNotEmpty(goodsInfo) && ZsUtils.isNotEmpty(goodsInfo.getDetailPictures())) {
			for (String imageUrlStr : goodsInfo.getDetailPictures()) {
				// Checked before each URL, so at most four views are made, and empty URLs do not
				// count toward that limit; for example, five URLs with the second one empty still
				// give four pages.
				if (views.size() == 4) {
					break;
				}
				if (ZsUtils.isNotEmpty(imageUrlStr)) {
					ImageView imageView = new ImageView(this);
					imageView.setImageResource(R.drawable.default_picture);
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					// A URL with no "http" anywhere in it is treated as a site-relative path and
					// gets the fixed host put in front.
					if (!imageUrlStr.contains("http")) {
						imageUrlStr = "http://www.shop.example" + imageUrlStr;
					}
					imageLoader.displayImage(imageUrlStr, imageView, options);
					// 点击图片返回
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
					views.add(imageView);
				}
			}
		}
		vp_image_pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(views.get(position));
			}
		});
		// Opens at the "index" extra, or at the first page when that extra is absent.
		vp_image_pager.setCurrentItem(getIntent().getIntExtra("index", 0));
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
