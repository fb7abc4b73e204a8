package com.talsato.zsb2c.ui;

// SKELETON: to be written
public class SelectCropPicBottomActivity extends android.app.Activity {
}
