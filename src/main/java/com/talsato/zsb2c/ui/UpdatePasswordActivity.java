package com.talsato.zsb2c.ui;

// SKELETON: to be written
public class UpdatePasswordActivity extends android.app.Activity {
}
