package com.talsato.zsb2c.ui;

// SKELETON: to be written
public class LoginActivity extends android.app.Activity {
}
