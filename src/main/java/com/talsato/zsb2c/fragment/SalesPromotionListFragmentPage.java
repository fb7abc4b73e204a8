package com.talsato.zsb2c.fragment;

// SKELETON: to be written
public class SalesPromotionListFragmentPage extends android.support.v4.app.Fragment {
}
