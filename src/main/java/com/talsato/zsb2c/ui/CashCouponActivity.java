package com.talsato.zsb2c.ui;

// SKELETON: to be written
public class CashCouponActivity extends android.support.v4.app.Fragment {
}
