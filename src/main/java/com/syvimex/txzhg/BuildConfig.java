package com.syvimex.txzhg;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
