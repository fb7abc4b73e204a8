package com.talsato.zsb2c.ui;

// SKELETON: to be written
public class WelComeActivity extends android.app.Activity {
}
