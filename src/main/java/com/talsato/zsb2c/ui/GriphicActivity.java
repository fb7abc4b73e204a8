package com.talsato.zsb2c.ui;

// SKELETON: to be written
public class GriphicActivity extends android.support.v4.app.Fragment {
}
