package com.talsato.zsb2c;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
