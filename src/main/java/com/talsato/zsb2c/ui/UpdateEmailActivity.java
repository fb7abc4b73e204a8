package com.talsato.zsb2c.ui;

// SKELETON: to be written
public class UpdateEmailActivity extends android.app.Activity {
}
