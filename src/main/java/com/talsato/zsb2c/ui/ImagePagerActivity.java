package com.talsato.zsb2c.ui;

// SKELETON: to be written
public class ImagePagerActivity extends android.app.Activity {
}
