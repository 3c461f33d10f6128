package com.drarinor.violation.mini.manage;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
