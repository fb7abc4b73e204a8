package com.talsato.zsb2c.ui;

// SKELETON: to be written
public class WaitBuyActivity extends android.support.v4.app.Fragment {
}
