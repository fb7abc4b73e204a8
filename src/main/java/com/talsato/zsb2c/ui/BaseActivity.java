/*
 * Base for ordinary screens; it gives each subclass the shared ImageLoader instance.
 */
package com.talsato.zsb2c.ui;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 普通界面的基类。界面的登记与关闭由MainApplication的生命周期回调负责。
 */
public class BaseActivity extends Activity {

	protected ImageLoader imageLoader = ImageLoader.getInstance();

}
