package com.talsato.zsb2c.ui;

// SKELETON: to be written
public class CenterSetActivity extends android.app.Activity {
}
