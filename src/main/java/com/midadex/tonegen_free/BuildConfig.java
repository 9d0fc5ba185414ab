package com.midadex.tonegen_free;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
