package com.talsato.zsb2c.util;

import android.support.v4.app.Fragment;

/**
 * An empty Fragment subclass with no members of its own.
 */
public class FootPrintActivity extends Fragment {
}
