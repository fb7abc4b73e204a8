package com.talsato.zsb2c.ui;

// SKELETON: to be written
public class UpdateUserNameActivity extends android.app.Activity {
}
