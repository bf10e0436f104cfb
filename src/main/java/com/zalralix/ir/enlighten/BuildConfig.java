package com.zalralix.ir.enlighten;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
