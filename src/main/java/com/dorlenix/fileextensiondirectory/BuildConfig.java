package com.dorlenix.fileextensiondirectory;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
