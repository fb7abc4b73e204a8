package com.talsato.zsb2c.ui;

// SKELETON: to be written
public class SeachHistoryActivity extends android.app.Activity {
}
