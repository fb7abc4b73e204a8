package com.talsato.zsb2c.ui;

// SKELETON: to be written
public class ApplyForAfterSaleActivity extends android.app.Activity {
}
