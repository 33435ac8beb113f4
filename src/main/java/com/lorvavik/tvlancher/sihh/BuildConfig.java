package com.lorvavik.tvlancher.sihh;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
