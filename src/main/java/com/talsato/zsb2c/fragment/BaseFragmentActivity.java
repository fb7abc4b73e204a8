package com.talsato.zsb2c.fragment;

import android.support.v4.app.FragmentActivity;

/**
 * 含Fragment界面的基类。界面的登记与关闭由MainApplication的生命周期回调负责。
 */
public class BaseFragmentActivity extends FragmentActivity {

}
