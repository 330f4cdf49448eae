package com.syranix.yowifi_android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
