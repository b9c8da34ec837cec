package com.my.assignmentreminder;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
